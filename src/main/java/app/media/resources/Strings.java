package app.media.resources;

import com.galvolix.videoslowmotion.R;

/** String ids of the media picker's tab titles. */
public final class Strings {
    public static final int titleMedia = R.string.titleMedia;
    public static final int titleAlbum = R.string.titleAlbum;
    public static final int titleMediaPick = R.string.titleMediaPick;
    public static final int titleCapture = R.string.titleCapture;
}
