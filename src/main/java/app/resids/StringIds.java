/*
 * Mirrors six R.string entries under names grouped by screen, so callers can refer to these
 * strings through this class instead of R.
 */
package app.resids;

/** String ids of the report and GIF player screens. */
public final class StringIds {
    public static final int shareChooserTitle = R.string.shareChooserTitle;
    public static final int noShareApp = R.string.noShareApp;
    public static final int convertReportTitle = R.string.convertReportTitle;
    public static final int shareFailed = R.string.shareFailed;
    public static final int missingGifPath = R.string.missingGifPath;
    public static final int gifNotFound = R.string.gifNotFound;
}
