package resids;

import com.galvolix.videoslowmotion.R;

/** Layout ids of the conversion progress screen. */
public final class Layouts {
    public static final int activityMultiConvert = R.layout.activity_multi_convert;
}
