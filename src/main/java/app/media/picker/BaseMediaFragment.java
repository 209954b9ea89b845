/*
 * Base class for media picker screens that requires the host activity to implement
 * OnMediaClickListener and hands it chosen file paths through onMediaPicked. It builds the shared
 * options menu with sort, info and layout-mode items, and keeps the chosen sort row and layout
 * mode as state for subclasses. Subclasses plug in through supportsSearch, applyLayoutMode,
 * onSelectionChanged and getMediaType. Choosing a row in the sort dialog stores its index and
 * calls onSelectionChanged, so a subclass can reload with the ORDER BY from getSortOrder.
 */
package app.media.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.resids.R;

import com.galvolix.videoplayer.player.VideoPlayer;

import app.player.MusicPlayerDialog;

public abstract class BaseMediaFragment extends Fragment {


    /**
     * Set in onAttach; onMediaPicked does nothing while it is null.
     */
    private OnMediaClickListener mediaClickListener;

    /**
     * Either 0 or 1; the menu shows the grid string and icon for 0 and the list ones for 1.
     */
    private int layoutMode = 0;
    /**
     * Read in onPrepareOptionsMenu to show or hide the layout-mode item; change it only through
     * setMenuItemVisible so the menu is rebuilt.
     */
    private boolean menuItemVisible = false;
    /**
     * Starts at 0, which getSortOrder maps to title order.
     */
    private int selectedIndex;

    public interface OnMediaClickListener {
        void onMediaSelected(String... paths);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails for any host that does not implement the interface, and the rethrown
            // exception names that host.
            mediaClickListener = (OnMediaClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                                         + " must implement OnMediaClickListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With supportsSearch false, no options menu is requested, so none of the menu callbacks
        // below run for that fragment.
        setHasOptionsMenu(supportsSearch());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_media_picker, menu);
        MenuItem infoItem = menu.findItem(R.id.menu_info);
        // The info item is shown only when the ARG_MULTI_SELECT argument is true.
        infoItem.setVisible(isMultiSelect());

        MenuItem layoutItem = menu.findItem(R.id.menu_layout_mode);
        if (layoutItem != null) {
            // findItem returns null when the inflated menu has no item with this id, hence the
            // guard.
            layoutItem.setTitle(getString(layoutMode == 0 ? R.string.layout_grid : R.string.layout_list));
            layoutItem.setIcon(layoutMode == 0 ? R.drawable.ic_grid : R.drawable.ic_list);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_sort) {
            showSortDialog();
            return true;
        } else if (item.getItemId() == R.id.menu_info) {
            return showMessageDialog();
        } else if (item.getItemId() == R.id.menu_layout_mode) {
            // Flips between the two modes, e.g. 0 becomes 1. The field, title and icon change only
            // when the subclass accepts the switch, so a refused switch leaves the menu as it was.
            int targetMode = (layoutMode == 0) ? 1 : 0;
            boolean result = applyLayoutMode(targetMode);
            if (result) {
                layoutMode = targetMode;
                item.setTitle(getString(targetMode == 0 ? R.string.layout_grid : R.string.layout_list));
                item.setIcon(layoutMode == 0 ? R.drawable.ic_grid : R.drawable.ic_list);
            }
            return result;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Runs again after invalidateOptionsMenu, so visibility, title and icon are refreshed from
        // the current fields.
        MenuItem layoutItem = menu.findItem(R.id.menu_layout_mode);
        layoutItem.setVisible(menuItemVisible);
        if (layoutItem != null) {
            layoutItem.setTitle(getString(layoutMode == 0 ? R.string.layout_grid : R.string.layout_list));
            layoutItem.setIcon(layoutMode == 0 ? R.drawable.ic_grid : R.drawable.ic_list);
        }
    }

    private boolean showMessageDialog() {
        // Without an activity no dialog can be built, so the item is reported as not handled.
        if (getActivity() == null) return false;
        // Media type 1 is audio, anything else is video
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.info_title)
                .setMessage(getString(R.string.info_message_format,
                                      getString(getMediaType() == 1 ? R.string.info_audio_type : R.string.info_video_type)))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();

        // A finishing activity gets no dialog, yet the click still counts as handled.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }

        return true;
    }

    public abstract boolean supportsSearch();

    public boolean isMultiSelect() {
        // Read on each call; missing arguments or a missing key mean single selection.
        Bundle args = getArguments();
        return (args != null && args.getBoolean("ARG_MULTI_SELECT", false));
    }

    /**
     * Empty hook for subclasses.
     */
    public void onResetFilter() {
    }

    public void onScrollToTop() {
    }

    /**
     * mediaType selects the player: 0 opens the video player and 1 the music dialog. Any other
     * value opens nothing and returns false.
     */
    boolean openMedia(int mediaType, String path, String title) {
        if (mediaType == 0) {
            VideoPlayer.start(getActivity(), path, title);
        } else if (mediaType == 1) {
            MusicPlayerDialog.showPlayer(getActivity(), path);
        } else {
            return false;
        }
        return true;
    }

    public void onSelectionChanged() {
        // Empty here, can be overriden in child classes
    }

    /**
     * Returning true makes onOptionsItemSelected record the new mode and update the menu item.
     */
    public boolean applyLayoutMode(int layoutMode) {
        // Empty here, can be overriden in child classes to implement layout mode
        return true;
    }

    public void onMediaPicked(String... paths) {
        if (mediaClickListener != null) {
            mediaClickListener.onMediaSelected(paths);
        }
    }

    /**
     * Only a real change rebuilds the menu; setting the same value again does nothing.
     */
    public void setMenuItemVisible(boolean visible) {
        if (menuItemVisible != visible) {
            menuItemVisible = visible;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The MediaStore ORDER BY for the row chosen in the sort dialog, in R.array.sort_options order:
     * title, newest first, largest first, longest first.
     */
    public String getSortOrder() {
        // Any index outside 1 to 3, including the initial 0, falls through to the case-insensitive
        // title order; e.g. index 2 sorts by the size column, largest first.
        switch (selectedIndex) {
            case 1:
                return MediaStore.MediaColumns.DATE_ADDED + " DESC";
            case 2:
                return MediaStore.MediaColumns.SIZE + " DESC";
            case 3:
                return MediaStore.MediaColumns.DURATION + " DESC";
            default:
                return MediaStore.MediaColumns.TITLE + " COLLATE NOCASE ASC";
        }
    }

    /**
     * -1 matches neither player type; the info dialog shows the video text for any value other
     * than 1.
     */
    public int getMediaType() {
        return -1;
    }

    public void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog preselects the current row. Picking a row, even the same one, dismisses it,
        // stores the index and calls onSelectionChanged.
        builder.setSingleChoiceItems(getResources().getStringArray(R.array.sort_options), selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                selectedIndex = which;
                onSelectionChanged();
            }

        }).setTitle(R.string.sort_by_title).setCancelable(true);

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
