/*
 * Holds the conversion progress screen's view and menu item ids, each equal to the R.id entry of
 * the same name. Unlike res.Ids, these come from the imported app R class.
 */
package resids;

import com.galvolix.videoslowmotion.R;

/** View and menu item ids of the conversion progress screen. */
public final class Ids {
    /**
     * A missing id in a layout or menu shows up here as a build error, not at run time.
     */
    public static final int processList = R.id.processList;
    public static final int removeAdView = R.id.removeAdView;
    public static final int loadingProgress = R.id.loadingProgress;
    public static final int processTitle = R.id.processTitle;
    public static final int progressPercent = R.id.progressPercent;
    public static final int processProgress = R.id.processProgress;
    public static final int progressLayout = R.id.progressLayout;
    public static final int actionButton = R.id.actionButton;
    public static final int adContainer = R.id.adContainer;
    public static final int menuAction = R.id.menuAction;
}
