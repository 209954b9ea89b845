/*
 * Holds the conversion progress screen's string ids as constants, each named as in the imported R
 * class, unlike the res package's R.
 */
package resids;

import com.galvolix.videoslowmotion.R;

/** String ids of the conversion progress screen. */
public final class Strings {
    public static final int multiConvertTitle = R.string.multiConvertTitle;
    public static final int runInBackground = R.string.runInBackground;
    public static final int close = R.string.close;
    public static final int noActiveConversion = R.string.noActiveConversion;
    public static final int cannotShareFile = R.string.cannotShareFile;
    public static final int shareChooserTitle = R.string.shareChooserTitle;
}
