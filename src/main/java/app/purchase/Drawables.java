package app.purchase;

import com.galvolix.videoslowmotion.R;

/** Drawables of the remove-ads view. */
public final class Drawables {
    public static final int adViewBackground = R.drawable.remove_ad_background;

    private Drawables() {
    }
}
