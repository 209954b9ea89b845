package app.player;

/**
 * Resource ids of the strings used by the player, such as the playback error
 * message and the chooser title.
 */
public final class StringIds {

    /**
     * errorMessageId is used both as the error dialog message and as the fallback toast text.
     */
    public static final int errorMessageId = 0x7f1100e2;
    public static final int chooserTitleId = 0x7f1100e4;
}
