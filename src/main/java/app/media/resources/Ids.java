package app.media.resources;

import com.galvolix.videoslowmotion.R;

/** View ids of the media picker's layout. */
public final class Ids {
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int tabStrip = R.id.tabStrip;
    public static final int viewPager = R.id.viewPager;
}
