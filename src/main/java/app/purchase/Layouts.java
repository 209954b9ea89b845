package app.purchase;

import com.galvolix.videoslowmotion.R;

/** Layouts of the remove-ads view. */
public final class Layouts {
    public static final int removeAdView = R.layout.remove_ad_view;

    private Layouts() {
    }
}
