/*
 * Copies one dimen id from the app's R class.
 */
package app.ui2;

import com.galvolix.videoslowmotion.R;

public final class DimenResIds {
    public static final int timelineThumbSize = R.dimen.timeline_thumb_size;
}
