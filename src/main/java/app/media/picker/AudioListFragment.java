/*
 * Shows a searchable list of audio entries and hands the chosen file paths to onMediaPicked. The
 * list is loaded through a LoaderManager cursor loader. loadMedia is the one entry point for
 * loading: it checks the storage permission, requesting it if missing and resuming from
 * onActivityResult, and then inits or restarts loader 1 with the current searchQuery.
 * loaderCallbacks switches between the progress view and the list, swaps the cursor into the
 * adapter and prunes stale selections. A tap picks one entry, while a long press in multi-select
 * mode starts an ActionMode whose title tracks the selection count and whose done item picks every
 * selected path.
 */
package app.media.picker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvolix.easypermissionsrequest.PermissionsRequestActivity;
import com.galvolix.mediapicker.util.LinearLayoutManagerWithSmoothScroller;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.mediapicker.view.widget.recyclerfastscroll.RecyclerFastScroller;

import java.io.File;

import adapters.AudioAdapter;
import adapters.SelectableCursorAdapter;
import loader.MediaLoaderFactory;
import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Menus;
import res.Strings;

public class AudioListFragment extends BaseMediaFragment {

    RecyclerView recyclerView;
    RecyclerFastScroller fastScroller;
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout progressView;
    EditText searchEdit;

    /**
     * Non-null exactly while the selection action mode is shown, because onDestroyActionMode sets
     * it back to null. The click handlers branch on it to choose between toggling a selection and
     * picking or opening an entry.
     */
    ActionMode actionMode;

    AudioAdapter adapter;
    /**
     * Set by onMediaPicked and cleared at the end of onStop, so the lifecycle reset runs only
     * after a pick.
     */
    private boolean searchResetPending;
    /**
     * Finishing this action mode is how the selection gets cleared, because onDestroyActionMode
     * calls adapter.clearSelection. Callers therefore finish the mode rather than clearing the
     * adapter while a mode is active.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getActivity().getMenuInflater().inflate(Menus.menu_selection, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu inflated in onCreateActionMode was not
            // changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == Ids.action_done) {
                onMediaPicked(adapter.getSelectedPaths());
                return true;
            } else if (itemId == Ids.action_sort) {
                showSortDialog();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // The mode can be destroyed after the fragment has left its activity, so the toolbar
            // call and its cast to MediaPickActivity run only while the fragment is attached.
            if (isAdded()) {
                ((MediaPickActivity) getActivity()).animateToolbarColorBack();
            }

            if (adapter != null)
                adapter.clearSelection();
            actionMode = null;
        }
    };

    /**
     * Trimmed text from searchEdit, where empty means no filter. It is sent to the loader as
     * ARG_FILTER, decides how pruneSelection treats the selection, and keeps pull-to-refresh
     * disabled while it is non-empty.
     */
    private String searchQuery = "";

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The progress view appears only when nothing is listed yet, but the list is hidden
            // for every reload.
            if (adapter != null) {
                long count = adapter.getItemCount();
                if (count == 0L)
                    progressView.setVisibility(View.VISIBLE);
            } else {
                progressView.setVisibility(View.VISIBLE);
            }

            recyclerView.setVisibility(View.INVISIBLE);
            adapter.setLoading(true);

            // Without args the loader receives a null query.
            String query = null;
            if (args != null) {
                query = args.getString("ARG_FILTER");
            }

            return MediaLoaderFactory
                    .create(getActivity(), query, getMediaType(), getSortOrder());
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Results that arrive while isAdded() is false are dropped, and the cursor is not swapped
            // in.
            if (!isAdded()) return;

            progressView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            // After the swap, pruneSelection walks the same cursor that the adapter now holds.
            adapter.swapCursor(data);

            pruneSelection(data);

            adapter.setLoading(false);
            // Stops the spinner of a pull-to-refresh, which also ends up in loadMedia.
            swipeRefresh.setRefreshing(false);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            if (!isAdded()) return;

            // Drops the adapter's reference to the cursor that the reset loader owned.
            adapter.swapCursor(null);
        }
    };


    // cursor column 0 is the title, 1 the path and 9 the id of an entry
    private SelectableCursorAdapter.OnItemClickListener itemClickListener = new SelectableCursorAdapter.OnItemClickListener() {
        @Override
        public void onItemSecondaryClick(View view, int position) {
            // Negative positions, such as RecyclerView.NO_POSITION (-1) for a row that is being
            // removed, are ignored.
            if (position < 0) return;

            Cursor cursor = adapter.getCursorAt(position);
            if (cursor == null) return;

            String path = cursor.getString(1);
            long id = cursor.getLong(9);


            // While selecting, a tap toggles the entry instead of opening it. When the count drops
            // to 0 the mode is finished, which clears the selection through the callback.
            // Otherwise the title shows the new count, for example "3".
            if (actionMode != null) {
                adapter.toggleSelection(id, path);

                // Updates the indicator on the tapped row directly instead of rebinding the whole
                // list.
                if (view != null) {
                    boolean isSelected = adapter.isSelected(id);
                    view.findViewById(Ids.selected_indicator)
                            .setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                }

                int count = adapter.getSelectedCount();
                if (count == 0) {
                    actionMode.finish();


                } else {
                    actionMode.setTitle(String.valueOf(count));
                }
                return;
            }

            String title = cursor.getString(0);
            // Outside selection mode, the secondary click opens the entry with its title.
            openMedia(1, path, title);

        }

        @Override
        public void onItemClick(View view, int position) {
            if (position < 0) return;

            Cursor cursor = adapter.getCursorAt(position);
            if (cursor == null) return;

            String path = cursor.getString(1);
            long id = cursor.getLong(9);

            // Same selection toggling as the secondary click. Outside selection mode the tap picks
            // this single path at once.
            if (actionMode != null) {
                adapter.toggleSelection(id, path);

                if (view != null) {
                    boolean isSelected = adapter.isSelected(id);
                    view.findViewById(Ids.selected_indicator)
                            .setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                }

                int count = adapter.getSelectedCount();
                if (count == 0) {
                    actionMode.finish();
                } else {
                    actionMode.setTitle(String.valueOf(count));
                }
                return;
            }

            onMediaPicked(path);
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            if (position < 0) return false;

            Cursor cursor = adapter.getCursorAt(position);
            if (cursor == null) return false;

            long id = cursor.getLong(9);
            String path = cursor.getString(1);
            String title = cursor.getString(0);

            // Only in multi-select mode does a long press start a selection. The first long press
            // selects the entry, the count becomes 1, the action mode is created and its title
            // reads "1".
            if (isMultiSelect()) {
                adapter.toggleSelection(id, path);

                if (view != null) {
                    boolean isSelected = adapter.isSelected(id);
                    view.findViewById(Ids.selected_indicator)
                            .setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                }

                int count = adapter.getSelectedCount();
                if (count == 0) {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                } else {
                    if (actionMode == null) {
                        actionMode = ((AppCompatActivity) getActivity())
                                .startSupportActionMode(actionModeCallback);
                    }
                    actionMode.setTitle(String.valueOf(count));

                }
                return true;
            }

            // Outside multi-select mode any open selection mode is ended, and the result of
            // openMedia decides whether the long press counts as consumed.
            if (actionMode != null) {
                actionMode.finish();
            }

            return openMedia(1, path, title);
        }
    };

    /**
     * Returns false after launching the permission request with request code 10. Loading then
     * resumes from onActivityResult instead of from the caller. The two messages are passed to the
     * request in the order rationale, then permission name.
     */
    private boolean checkStoragePermission() {
        final String permissionStorage = getString(Strings.permission_storage,
                getString(Strings.app_name));

        final String permissionRationaleMessage = getString(Strings.permission_rationale,
                getString(Strings.app_name));

        if (PermissionsRequestActivity.hasRequiredPermissions(getActivity())) {
            return true;
        } else {
            startActivityForResult(
                    PermissionsRequestActivity.createIntent(getActivity(), PermissionsRequestActivity.requiredPermissions,
                            new String[]{permissionRationaleMessage, permissionStorage}), 10);
            return false;
        }
    }

    // drops selected entries that are no longer part of the loaded data
    private void pruneSelection(Cursor data) {
        if (adapter == null) return;

        if (adapter.getSelectedCount() == 0) return;

        boolean needsUpdate = false;

        // With a search active the cursor holds only matches, so selections made under other
        // filters are kept. A selected entry is dropped only if its stored path is empty or the
        // file no longer exists on disk.
        if (!TextUtils.isEmpty(searchQuery)) {

            java.util.Iterator<Long> iterator = adapter.getSelectedIds().iterator();

            while (iterator.hasNext()) {

                Long selection = iterator.next();
                String realPath = adapter.getSelectedPath(selection);

                if (TextUtils.isEmpty(realPath) ||
                        !new File(realPath).exists()) {
                    needsUpdate = true;
                    iterator.remove();
                }
            }

        } else if (data != null && data.moveToFirst()) {

            java.util.List<Long> ids = new java.util.ArrayList<>();
            do {
                ids.add(data.getLong(9));
            } while (data.moveToNext());


            java.util.Iterator<Long> iterator = adapter.getSelectedIds().iterator();
            while (iterator.hasNext()) {
                Long selection = iterator.next();

                if (!ids.contains(selection)) {
                    needsUpdate = true;
                    iterator.remove();
                }
            }

        } else {
            if (actionMode != null) {
                actionMode.finish();
            } else {
                adapter.clearSelection();
            }
            return;
        }

        // If pruning emptied the selection, the mode is finished so the callback clears it.
        // Otherwise the title is updated to the remaining count and the rows are redrawn.
        if (needsUpdate) {
            int selected = adapter.getSelectedCount();
            if (selected == 0) {
                if (actionMode != null) {
                    actionMode.finish();
                } else {
                    adapter.clearSelection();
                }
            } else {
                if (actionMode != null) {
                    actionMode.setTitle(String.valueOf(selected));
                }

                adapter.refreshSelection();
            }
        }
    }

    private void loadMedia() {
        if (checkStoragePermission()) {
            // Checked only after permission is granted, because the request itself needs
            // getActivity().
            if (getActivity() == null) return;

            Bundle args = new Bundle();
            args.putString("ARG_FILTER", searchQuery);

            LoaderManager loaderManager = getActivity().getSupportLoaderManager();
            Loader<Cursor> loader = loaderManager
                    .getLoader(1);

            // initLoader is used on the first call. Later calls use restartLoader, because
            // initLoader would keep an existing loader and ignore the new ARG_FILTER query.
            if (loader == null) {
                loaderManager
                        .initLoader(1, args, loaderCallbacks);
            } else {
                loaderManager
                        .restartLoader(1, args, loaderCallbacks);
            }
        }
    }

    @Override
    public void onMediaPicked(String... path) {
        // Records that a pick happened, so onPause and onStop later end the action mode and clear the
        // search.
        searchResetPending = true;
        super.onMediaPicked(path);
    }

    @Override
    public void onSelectionChanged() {
        // Any change of selection elsewhere reloads the list with the current query and sort.
        loadMedia();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10 is the request code used by checkStoragePermission. A denial shows a toast and closes
        // the screen through getActivity().finish().
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                loadMedia();
            } else {
                if (getActivity() == null) return;

                final Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                        getString(Strings.permission_denied), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                getActivity().finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load runs here, after onCreateView has created the views that the loader
        // callbacks touch.
        loadMedia();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.fragment_audio_list, container, false);

        recyclerView = view.findViewById(Ids.recycler_view);
        fastScroller = view.findViewById(Ids.fast_scroller);
        swipeRefresh = view.findViewById(Ids.swipe_refresh);
        progressView = view.findViewById(Ids.progress_view);
        searchEdit = view.findViewById(Ids.search_edit);

        if (getActivity() != null) {
            swipeRefresh.setColorSchemeColors(
                    ContextCompat.getColor(getActivity(), Colors.swipe_refresh_color));
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMedia();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManagerWithSmoothScroller(getActivity().getApplicationContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(), linearLayoutManager.getOrientation());

        Drawable divider = ContextCompat.getDrawable(requireContext(),
                Drawables.list_divider);
        dividerItemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Without arguments the adapter gets placeholder 0.
        int placeHolder = 0;
        if (getArguments() != null) {
            placeHolder = getArguments().getInt("ARG_PLACE_HOLDER", 0);
        }

        // The adapter starts with no cursor until the first onLoadFinished swaps one in.
        adapter = new AudioAdapter(getActivity(), null, placeHolder);
        adapter.setEmptyView(view.findViewById(Ids.no_media_view));
        adapter.setOnItemClickListener(itemClickListener);

        recyclerView.setAdapter(adapter);

        fastScroller.setOnHandleTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the fast-scroll handle is held, pull-to-refresh is switched off so the
                // drag cannot start a refresh. On release it comes back only if no search is
                // active.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(false);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    swipeRefresh.setEnabled(TextUtils.isEmpty(searchQuery));
                }

                // Returning false leaves the touch to the fast scroller itself.
                return false;
            }
        });

        fastScroller.attachRecyclerView(recyclerView);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Comparing trimmed text means edits that only add or remove surrounding spaces,
                // such as "rock" to "rock ", do not reload.
                if (searchQuery.equals(s.toString().trim())) return;
                searchQuery = s.toString().trim();
                swipeRefresh.setEnabled(TextUtils.isEmpty(searchQuery));
                loadMedia();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (searchResetPending) {
            if (actionMode != null) {
                actionMode.finish();
            }

            if (searchEdit == null) return;
            if (!TextUtils.isEmpty(searchEdit.getText())) {
                // Clearing the text fires onTextChanged, which resets searchQuery to empty and
                // reloads the unfiltered list.
                searchEdit.setText(null);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (searchResetPending) {
            if (actionMode != null) {
                actionMode.finish();
            }

            // Repeats the onPause reset in case the fragment stopped with the search text still
            // set or a selection mode still open.
            if (searchEdit != null && !TextUtils.isEmpty(searchEdit.getText())) {
                searchEdit.setText(null);
            }

            // Only onStop resets the flag, so after one pick both onPause and onStop run the reset.
            searchResetPending = false;
        }
    }

    @Override
    public  int getMediaType() {
        return 1;
    }

    @Override
    public  boolean supportsSearch() {
        return true;
    }

    @Override
    public  void onResetFilter() {

        // Clearing the text reloads through the text watcher, and finishing the mode clears any
        // selection.
        if (searchEdit == null) return;
        if (!TextUtils.isEmpty(searchEdit.getText())) {
            searchEdit.setText(null);
        }

        if (actionMode != null) {
            actionMode.finish();
        }
    }

    @Override
    public  void onScrollToTop() {

        // Scrolls only when the list is shown and has rows, so nothing happens while loading or
        // when the list is empty.
        if (recyclerView != null && adapter != null &&
                recyclerView.getVisibility() == View.VISIBLE && adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
