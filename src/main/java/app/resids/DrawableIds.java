package app.resids;

/** Drawable ids of the report screen. */
public final class DrawableIds {
    public static final int divider = R.drawable.divider;
}
