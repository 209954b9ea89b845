/*
 * Lists videos (media type 0) from a cursor loader in a RecyclerView, with a search box,
 * pull-to-refresh, a fast scroller and multi-selection through an action mode. reloadMedia is the
 * single way into loading: it checks permissions, then starts or restarts loader 2 with the
 * current search text. The loader callbacks hide the list while loading, then swap in the new
 * cursor and drop selected items that no longer exist. A tap plays a video, a secondary click
 * picks one path, and a long press in multi-select mode starts the action mode whose done item
 * hands all selected paths to the host. After any pick, searchResetPending makes onPause and
 * onStop clear the search and the action mode.
 */
package app.media.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resids.R;

import com.galvolix.easypermissionsrequest.PermissionsRequestActivity;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.mediapicker.view.widget.recyclerfastscroll.RecyclerFastScroller;

import adapters.SelectableCursorAdapter;
import adapters.SelectionAdapter;
import loader.MediaLoaderFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaListFragment extends BaseMediaFragment {

    EditText searchInput;
    RecyclerFastScroller fastScroller;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout progressView;


    /**
     * Holds the cursor and the selection (ids mapped to paths). It is created in onCreateView, and
     * the callbacks below use it from then on.
     */
    SelectionAdapter adapter;
    /**
     * Non-null while the multi-select action mode is shown; the click handlers use it to choose
     * between toggling a row and opening or picking it.
     */
    ActionMode actionMode;


    /**
     * Set once media is handed to the host. Search text and action mode are reset afterwards, and
     * onStop clears the flag.
     */
    private boolean searchResetPending;


    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getActivity().getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_done) {
                // Hands over every selected path; the onMediaPicked override also sets
                // searchResetPending.
                onMediaPicked(adapter.getSelectedPaths());
                return true;
            } else if (item.getItemId() == R.id.menu_sort) {
                showSortDialog();
                return true;
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // isAdded guards the cast, which requires the host to be a MediaPickActivity.
            if (isAdded()) {
                ((MediaPickActivity) getActivity()).animateToolbarColorBack();
            }
            if (adapter != null) {
                // Runs however the mode ends, including the finish calls made when the count drops
                // to zero, so the selection never outlives the action mode.
                adapter.clearSelection();
            }
            // Cleared so the next long press starts a new action mode.
            actionMode = null;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the action menu was not changed.
            return false;
        }
    };

    // Cursor columns: 0 is the title, 4 the file path, 9 the id
    private SelectableCursorAdapter.OnItemClickListener itemClickListener = new SelectableCursorAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // A null cursor means the position has no row, and the click is ignored.
            Cursor cursor = adapter.getCursorAt(position);
            if (cursor == null) return;

            final String path = cursor.getString(4);
            final long id = cursor.getLong(9);
            // In action mode a tap toggles selection instead of playing, and the row's check icon
            // is updated directly rather than rebinding the row.
            if (actionMode != null) {
                adapter.toggleSelection(id, path);
                if (view != null) {
                    boolean checked = adapter.isSelected(id);
                    view.findViewById(R.id.check_icon).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                }
                int count = adapter.getSelectedCount();
                // Deselecting the last item ends the action mode; otherwise the title shows the
                // count, e.g. "3".
                if (count == 0) {
                    actionMode.finish();
                } else {
                    actionMode.setTitle(String.valueOf(count));
                }

                return;
            }

            String title = cursor.getString(0);

            // Outside action mode the video plays, titled with column 0.
            openMedia(0, path, title);
        }

        @Override
        public void onItemSecondaryClick(View view, int position) {
            // Negative positions are ignored.
            if (position < 0) return;
            final Cursor cursor = adapter.getCursorAt(position);
            if (cursor == null) return;

            final String path = cursor.getString(4);
            final long id = cursor.getLong(9);

            if (actionMode != null) {
                adapter.toggleSelection(id, path);
                if (view != null) {
                    boolean checked = adapter.isSelected(id);
                    view.findViewById(R.id.check_icon).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                }
                int count = adapter.getSelectedCount();
                if (count == 0) {
                    actionMode.finish();
                } else {
                    actionMode.setTitle(String.valueOf(count));
                }

                return;
            }

            // Outside action mode the single file is picked and sent to the host.
            onMediaPicked(path);
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            if (position < 0) return false;
            Cursor cursor = adapter.getCursorAt(position);
            if (cursor == null) return false;


            long id = cursor.getLong(9);
            String path = cursor.getString(4);
            String title = cursor.getString(0);

            // Long press selects only in multi-select mode. Going from 0 to 1 selected starts the
            // action mode and titles it "1".
            if (isMultiSelect()) {
                adapter.toggleSelection(id, path);

                int count = adapter.getSelectedCount();

                if (view != null) {
                    boolean checked = adapter.isSelected(id);
                    view.findViewById(R.id.check_icon).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                }

                if (count == 0) {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                } else {
                    if (actionMode == null) {
                        // Requires an AppCompatActivity host.
                        actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                    }
                    actionMode.setTitle(String.valueOf(count));
                }

                return true;
            }
            // In single-select mode a long press ends any action mode and plays the item; the
            // result of openMedia, true for type 0, is returned.
            if (actionMode != null) {
                actionMode.finish();
            }

            return openMedia(0, path, title);
        }
    };


    /**
     * Trimmed search text. Empty means unfiltered, which also enables pull-to-refresh and makes
     * updateSelection compare ids against the full cursor.
     */
    private String searchQuery = "";

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The progress view appears only when nothing is displayed yet. The list stays hidden
            // until the load finishes.
            if ((adapter == null || adapter.getItemCount() == 0)) {
                progressView.setVisibility(View.VISIBLE);
            }

            recyclerView.setVisibility(View.INVISIBLE);
            // adapter is dereferenced here; the first reload runs from onActivityCreated, after
            // onCreateView has created it.
            adapter.setLoading(true);

            // The filter is the searchQuery that reloadMedia put in the args.
            String filter = (args != null ? args.getString("ARG_FILTER") : null);
            // The loader gets media type 0 and the current sort order, so a sort change takes
            // effect on the next reload.
            return MediaLoaderFactory.create(getActivity(), filter, getMediaType(), getSortOrder());
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Results arriving after the fragment is detached are ignored.
            if (!isAdded()) return;

            progressView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            adapter.swapCursor(cursor);
            // Selection is pruned against the freshly swapped cursor before loading is marked
            // done.
            updateSelection(cursor);
            adapter.setLoading(false);

            Log.i("onLoadFinishedCalled", "true");

            // Stops the refresh spinner after every load, whether it came from a pull, a search or
            // a sort.
            swipeRefresh.setRefreshing(false);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            if (!isAdded()) return;

            // Drops the adapter's cursor when the loader resets.
            adapter.swapCursor(null);
        }
    };

    private boolean ensurePermissions() {
        String rational = getString(R.string.permission_message, getString(R.string.permission_message_arg));
        String title = getString(R.string.permission_title, getString(R.string.permission_message_arg));

        // When permissions are missing, the permission screen is opened and false stops the
        // reload; onActivityResult reloads once they are granted.
        if (!PermissionsRequestActivity.hasRequiredPermissions(getActivity())) {
            Intent permissionsIntent = PermissionsRequestActivity.createIntent(getActivity(), PermissionsRequestActivity.requiredPermissions, new String[]{rational, title});
            // 11 is the request code of the permission screen
            startActivityForResult(permissionsIntent, 11);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                // A grant triggers the load. A denial shows a centered toast and finishes the
                // activity, because the list cannot load.
                reloadMedia();
            } else {
                if (getActivity() == null) return;
                Toast toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.permission_denied), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                getActivity().finish();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_media_list, parent, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        fastScroller = root.findViewById(R.id.fast_scroller);
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        progressView = root.findViewById(R.id.empty_layout);
        searchInput = root.findViewById(R.id.search_input);

        // No cursor until the first load finishes.
        adapter = new SelectionAdapter(getActivity(), null);
        adapter.setEmptyView(root.findViewById(R.id.empty_view));
        adapter.setOnItemClickListener(itemClickListener);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.accent));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadMedia();
            }
        });
        recyclerView.setHasFixedSize(true);
        // Starts in layout mode 0, matching the base layoutMode.
        adapter.applyLayout(recyclerView, 0);

        fastScroller.setOnHandleTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pull-to-refresh is off while the fast-scroll handle is held, so dragging is not
                // read as a pull. On release it is re-enabled only when no search is active.
                // Returning false lets the scroller still handle the touch.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(false);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    swipeRefresh.setEnabled(TextUtils.isEmpty(searchQuery));
                }
                return false;
            }
        });
        fastScroller.attachRecyclerView(recyclerView);


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that trims to the current query, such as an added trailing space, does not
                // reload.
                if (searchQuery.equals(s.toString().trim())) return;

                searchQuery = s.toString().trim();

                // Pull-to-refresh is disabled while a filter is active.
                swipeRefresh.setEnabled(TextUtils.isEmpty(searchQuery));

                reloadMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        // After a pick, the UI is reset. Clearing the text fires the watcher, which reloads with
        // an empty query. The flag stays set until onStop.
        if (searchResetPending) {
            if (actionMode != null) {
                actionMode.finish();
            }

            if (searchInput != null && !TextUtils.isEmpty(searchInput.getText())) {
                searchInput.setText(null);
            }
        }
    }

    @Override
    public int getMediaType() {
        // Type 0 makes openMedia and the loader use video.
        return 0;
    }

    @Override
    public boolean supportsSearch() {
        return true;
    }

    private void updateSelection(Cursor cursor) {
        // Nothing to prune without a selection.
        if (adapter == null || adapter.getSelectedCount() == 0) return;


        boolean itemsDeleted = false;

        // Unfiltered: any selected id missing from the cursor's id column is dropped, e.g.
        // selected {5, 8} against cursor ids {5, 7} removes 8.
        if (TextUtils.isEmpty(searchQuery)) {
            // An empty result means every selected item is gone. Finishing the action mode clears
            // the selection through onDestroyActionMode; without an action mode it is cleared
            // directly.
            if (cursor == null || !cursor.moveToFirst()) {
                if (actionMode != null) {
                    actionMode.finish();
                } else {
                    adapter.clearSelection();
                }
                return;
            }

            List<Long> ids = new ArrayList<>();

            // moveToFirst above already placed the cursor on row one, so the do-while collects
            // every row's id.
            do {
                ids.add(cursor.getLong(9));
            } while (cursor.moveToNext());


            Iterator<Long> iterator = adapter.getSelectedIds().iterator();
            while (iterator.hasNext()) {
                Long id = iterator.next();
                if (!ids.contains(id)) {
                    iterator.remove();
                    itemsDeleted = true;
                }
            }
        } else {
            // A filtered cursor lacks items, so keep every selected file that still exists

            Iterator<Long> iterator = adapter.getSelectedIds().iterator();
            while (iterator.hasNext()) {
                Long id = iterator.next();
                // A selected id with no stored path, or whose file no longer exists on disk, is
                // dropped.
                String path = adapter.getSelectedPath(id);
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    iterator.remove();
                    itemsDeleted = true;
                }
            }
        }

        if (itemsDeleted) {
            // When none are left, the selection is ended as above. Otherwise the title shows the
            // new count and rows are rebound so their check icons match.
            int count = adapter.getSelectedCount();
            if (count == 0) {
                if (actionMode != null) {
                    actionMode.finish();
                } else {
                    adapter.clearSelection();
                }

            } else {
                if (actionMode != null) {
                    actionMode.setTitle(String.valueOf(count));
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResetFilter() {
        // Does nothing before the view exists.
        if (searchInput == null) return;

        if (!TextUtils.isEmpty(searchInput.getText())) {
            // Clearing the text fires the watcher, which reloads the unfiltered list.
            searchInput.setText(null);
        }

        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void reloadMedia() {
        // While the permission screen is pending, no loader is touched.
        if (!ensurePermissions()) return;

        if (getActivity() == null) return;

        Bundle args = new Bundle();
        args.putString("ARG_FILTER", searchQuery);

        // Loader id 2 holds the media cursor
        LoaderManager lm = getActivity().getSupportLoaderManager();
        // initLoader is used the first time and restartLoader afterwards, because initLoader on an
        // existing loader keeps its old args and so ignores a new filter.
        if (lm.getLoader(2) == null) {
            lm.initLoader(2, args, loaderCallbacks);
        } else {
            lm.restartLoader(2, args, loaderCallbacks);
        }
    }

    @Override
    public void onScrollToTop() {
        // Scrolls only when the list is visible and not empty.
        if (recyclerView != null && adapter != null && recyclerView.getVisibility() == View.VISIBLE && adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onSelectionChanged() {
        // A new sort row reloads so getSortOrder is applied.
        reloadMedia();
    }

    @Override
    public boolean applyLayoutMode(int layoutMode) {
        // With no adapter or an empty list the switch is refused, and the base keeps the old mode
        // and menu.
        if (adapter == null || adapter.isEmpty()) {
            return false;
        }

        this.adapter.applyLayout(recyclerView, layoutMode);
        return true;
    }

    @Override
    public void onMediaPicked(String... paths) {
        // Set before forwarding, so the onPause and onStop that follow the host's reaction reset
        // the search and action mode.
        searchResetPending = true;
        super.onMediaPicked(paths);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Same reset as onPause, but here the flag is cleared so later stops leave the UI alone.
        if (searchResetPending) {
            if (actionMode != null) {
                actionMode.finish();
            }

            if (searchInput != null && !TextUtils.isEmpty(searchInput.getText())) {
                searchInput.setText(null);
            }
            searchResetPending = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs once the view and adapter exist, and the layout-mode menu item is
        // then shown.
        reloadMedia();
        setMenuItemVisible(true);
    }
}
