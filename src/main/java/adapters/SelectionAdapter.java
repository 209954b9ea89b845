/*
 * Adds video rows to the selectable cursor adapter and can show them as a list or a three-column
 * grid. applyLayout records the mode, swaps the layout manager and spacing decoration, and
 * attaches the adapter. Because the view type is the mode, a mode change leads RecyclerView to
 * build new rows through createRowView with the matching layout. It does not reuse rows inflated
 * for the other mode.
 */
package adapters;

import android.app.Activity;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.grid.SpacingItemDecoration;

import com.galvolix.videoslowmotion.R;

/**
 * Video rows of the picker's list (cursor columns: 0 title, 2 duration, 3 size, 9 id). Layout mode
 * 0 is a list, 1 a grid; the row's pick button is its secondary view.
 */
public class SelectionAdapter extends SelectableCursorAdapter {

    /**
     * The grid layout manager and its spacing decoration both use this count, so the spacing
     * matches the columns.
     */
    private static final int GRID_SPAN_COUNT = 3;

    private int layoutMode = 0;
    private RecyclerView.ItemDecoration gridDecoration;

    public SelectionAdapter(Activity activity, Cursor cursor) {
        super(activity, cursor);
    }

    /**
     * Sets the layout manager for the mode on the RecyclerView and attaches this adapter to it.
     */
    public void applyLayout(RecyclerView recyclerView, int mode) {
        layoutMode = mode;
        // Removing the old decoration first keeps repeated switches from adding spacing twice.
        if (gridDecoration != null) {
            recyclerView.removeItemDecoration(gridDecoration);
            gridDecoration = null;
        }
        // Any mode other than 1 falls back to the list.
        if (mode == 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, GRID_SPAN_COUNT));
            gridDecoration = new SpacingItemDecoration(GRID_SPAN_COUNT,
                    activity.getResources().getDimensionPixelSize(R.dimen.grid_spacing), true);
            recyclerView.addItemDecoration(gridDecoration);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        recyclerView.setAdapter(this);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the current mode as its type, so all rows share one layout at a time.
        return layoutMode;
    }

    @Override
    protected View createRowView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext())
                .inflate(viewType == 1 ? R.layout.item_video_grid : R.layout.item_video_list, parent, false);
    }

    @Override
    protected int getSecondaryViewId() {
        return R.id.pick_button;
    }

    @Override
    protected void bindRow(View row, Cursor cursor, boolean selected) {
        ((TextView) row.findViewById(R.id.title_view)).setText(cursor.getString(0));
        TextView details = row.findViewById(R.id.details_view);
        // A row layout without a details_view just skips this text.
        if (details != null) {
            // Duration is stored in milliseconds and converted to seconds; 95000 becomes 95, shown
            // as 01:35, followed by the short file size.
            details.setText(DateUtils.formatElapsedTime(cursor.getLong(2) / 1000) + "  "
                    + Formatter.formatShortFileSize(activity, cursor.getLong(3)));
        }
        // INVISIBLE keeps the icon's space, so rows don't shift when selection changes.
        row.findViewById(R.id.check_icon).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
