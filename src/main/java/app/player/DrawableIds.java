package app.player;

/**
 * Resource ids of the drawables used by the player UI.
 */
public final class DrawableIds {

    /**
     * pauseIconId is set when playback pauses and playIconId when it starts.
     */
    public static final int pauseIconId = 0x7f0800c8;
    public static final int playIconId = 0x7f0800c6;
    /**
     * Shown before metadata loads and as Glide's placeholder and error image.
     */
    public static final int albumPlaceholderId = 0x7f0800c7;
}
