package app.player;

/**
 * Resource ids of the drawables used by the player UI.
 */
public final class DrawableIds {

    /**
     * The play button shows playIconId (videoplayer_play) while paused and pauseIconId
     * (videoplayer_pause) while playing.
     */
    public static final int playIconId = 0x7f0800c8;
    public static final int pauseIconId = 0x7f0800c6;
    /**
     * Shown before metadata loads and as Glide's placeholder and error image.
     */
    public static final int albumPlaceholderId = 0x7f0800c7;
}
