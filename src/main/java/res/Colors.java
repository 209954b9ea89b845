package res;

/** Colour ids of the audio list. */
public final class Colors {
    public static final int swipe_refresh_color = R.color.swipe_refresh_color;
}
