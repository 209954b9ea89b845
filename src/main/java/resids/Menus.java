package resids;

import com.galvolix.videoslowmotion.R;

/** Menu ids of the conversion progress screen. */
public final class Menus {
    public static final int multiConvert = R.menu.multi_convert;
}
