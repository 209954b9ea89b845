package app.media.resources;

import com.galvolix.videoslowmotion.R;

/** Layout ids of the media picker. */
public final class Layouts {
    public static final int mediaPick = R.layout.activity_media_pick;
}
