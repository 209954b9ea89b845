package app.player;

/**
 * Resource id of the layout inflated for the music player.
 */
public final class LayoutIds {

    /**
     * Inflated in onCreateView without attaching to the container; the dialog window supplies the
     * parent.
     */
    public static final int playerLayoutId = 0x7f0c005b;
}
