/*
 * Holds the picker tab and toolbar string ids as constants taken from R.string of package res.
 * Every field except toolbarTitle has the name of its resource.
 */
package res;

/** String ids of the picker tabs and the toolbar. */
public final class Strings {
    public static final int app_name = R.string.app_name;
    /**
     * toolbarTitle and app_name hold the same id. Editing the app_name string changes the toolbar
     * title too, and a separate title needs a new string resource.
     */
    public static final int toolbarTitle = R.string.app_name;
    public static final int permission_storage = R.string.permission_storage;
    public static final int permission_rationale = R.string.permission_rationale;
    public static final int permission_denied = R.string.permission_denied;
    public static final int video = R.string.video;
    public static final int audio = R.string.audio;
    public static final int pick_media_hint = R.string.pick_media_hint;
    public static final int file_not_found = R.string.file_not_found;
    public static final int path_not_resolved = R.string.path_not_resolved;
    public static final int rejected_file_title = R.string.rejected_file_title;
    public static final int rejected_file_message = R.string.rejected_file_message;
    public static final int chooser_title = R.string.chooser_title;
}
