package resids;

import com.galvolix.videoslowmotion.R;

/** Dimension ids of the conversion progress screen. */
public final class Dimens {
    public static final int adContainerMinHeightList = R.dimen.adContainerMinHeightList;
    public static final int adContainerMinHeight = R.dimen.adContainerMinHeight;
    public static final int extraTopPadding = R.dimen.extraTopPadding;
}
