/*
 * Maps the explorer layout's view identifiers from the app's generated R class to constants the
 * dialog uses to find its row, path text, list and buttons.
 */
package app.explorer;

import com.galvolix.videoslowmotion.R;

public final class ViewIds {
    public static final int cancelButtonId = R.id.cancel_button;

    public static final int listId = R.id.list;

    public static final int selectButtonId = R.id.select_button;

    public static final int newFolderIconId = R.id.new_folder_icon;

    public static final int pathTextId = R.id.path_text;

    public static final int upIconId = R.id.up_icon;

    public static final int containerId = R.id.container;
}
