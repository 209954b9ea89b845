package app.resids;

/** Colour ids of the report screen. */
public final class ColorIds {
    public static final int divider = R.color.divider;
}
