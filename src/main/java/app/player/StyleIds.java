package app.player;

/**
 * Resource id of the theme used by the player's dialogs.
 */
public final class StyleIds {

    /**
     * Used both as the DialogFragment style and as the theme of the error AlertDialog.
     */
    public static final int dialogThemeId = 0x7f120140;
}
