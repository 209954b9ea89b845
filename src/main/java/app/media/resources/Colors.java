/*
 * Pairs a main and an alternate colour resource id for the toolbar and for the status bar.
 */
package app.media.resources;

import com.galvolix.videoslowmotion.R;

/** Colour ids of the media picker. */
public final class Colors {
    public static final int toolbarColor = R.color.toolbarColor;
    public static final int toolbarColorAlt = R.color.toolbarColorAlt;
    public static final int statusBarColor = R.color.statusBarColor;
    public static final int statusBarColorAlt = R.color.statusBarColorAlt;
}
