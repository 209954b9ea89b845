/*
 * Gives the RemoveAdView attribute array and the indexes of its in and out animation attributes
 * within that array.
 */
package app.purchase;

import com.galvolix.videoslowmotion.R;

/** Attributes of the remove-ads view. */
public final class Styleables {
    public static final int[] attributes = R.styleable.RemoveAdView;
    public static final int inAnimationAttr = R.styleable.RemoveAdView_inAnimation;
    public static final int outAnimationAttr = R.styleable.RemoveAdView_outAnimation;

    private Styleables() {
    }
}
