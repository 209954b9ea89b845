package app.player;

/**
 * Resource ids of the views in the player layout.
 */
public final class ViewIds {

    /**
     * artistId is bound to the artistText field, which shows the artist name.
     */
    public static final int containerId = 0x7f0901a4;
    public static final int timeId = 0x7f090236;
    public static final int titleId = 0x7f090239;
    public static final int albumArtId = 0x7f090051;
    public static final int playButtonId = 0x7f0901a6;
    public static final int seekBarId = 0x7f0901dc;
    public static final int artistId = 0x7f09005b;
}
