package res;

/** Drawable ids of the audio list. */
public final class Drawables {
    public static final int list_divider = R.drawable.list_divider;
}
