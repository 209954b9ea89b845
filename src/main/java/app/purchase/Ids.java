package app.purchase;

import com.galvolix.videoslowmotion.R;

/** View ids of the remove-ads view. */
public final class Ids {
    public static final int gifView = R.id.gif_view;

    private Ids() {
    }
}
