package app.resids;

/** Layout ids of the report and GIF player screens. */
public final class LayoutIds {
    public static final int convertReport = R.layout.activity_convert_report;
    public static final int gifPlayer = R.layout.activity_gif_player;
}
