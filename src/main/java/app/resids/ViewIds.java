package app.resids;

/** View and menu item ids of the report and GIF player screens. */
public final class ViewIds {
    public static final int actionDone = R.id.actionDone;
    public static final int adFrame = R.id.adFrame;
    public static final int header = R.id.header;
    public static final int processList = R.id.processList;
    public static final int removeAdView = R.id.removeAdView;
    public static final int gifImage = R.id.gifImage;
    public static final int progress = R.id.progress;
    public static final int gifContainer = R.id.gifContainer;
    public static final int shareButton = R.id.shareButton;
}
