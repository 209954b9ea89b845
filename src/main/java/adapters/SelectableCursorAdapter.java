package adapters;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A RecyclerView adapter over a MediaStore cursor whose column 9 is the row id, with a selection
 * of ids and their file paths. A row tap, a tap on the row's secondary view and a long press go
 * to the OnItemClickListener with the row view and its position.
 */
public abstract class SelectableCursorAdapter extends RecyclerView.Adapter<SelectableCursorAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemSecondaryClick(View view, int position);

        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    private static final int ID_COLUMN = 9;

    protected final Activity activity;
    private Cursor cursor;
    private View emptyView;
    private boolean loading;
    private OnItemClickListener onItemClickListener;
    /** Selected row ids with their paths, in selection order. */
    private final LinkedHashMap<Long, String> selection = new LinkedHashMap<>();

    public SelectableCursorAdapter(Activity activity, Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
        setHasStableIds(true);
    }

    /** Inflates the row view for a view type. */
    protected abstract View createRowView(ViewGroup parent, int viewType);

    /** The id of the row view that fires onItemSecondaryClick. */
    protected abstract int getSecondaryViewId();

    /** Fills the row from the cursor, which is moved to the row. */
    protected abstract void bindRow(View row, Cursor cursor, boolean selected);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(createRowView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Cursor c = getCursorAt(position);
        if (c != null) {
            bindRow(holder.itemView, c, isSelected(c.getLong(ID_COLUMN)));
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        Cursor c = getCursorAt(position);
        return c == null ? RecyclerView.NO_ID : c.getLong(ID_COLUMN);
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /** The cursor moved to the row, or null when there is no such row. */
    public Cursor getCursorAt(int position) {
        if (cursor == null || position < 0 || !cursor.moveToPosition(position)) {
            return null;
        }
        return cursor;
    }

    /** Shows the new rows; the old cursor is left open for its loader to close. */
    public void swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return;
        }
        cursor = newCursor;
        notifyDataSetChanged();
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(!loading && getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void toggleSelection(long id, String path) {
        if (selection.containsKey(id)) {
            selection.remove(id);
        } else {
            selection.put(id, path);
        }
    }

    public boolean isSelected(long id) {
        return selection.containsKey(id);
    }

    public int getSelectedCount() {
        return selection.size();
    }

    public String[] getSelectedPaths() {
        return selection.values().toArray(new String[0]);
    }

    /** The live set of selected ids: removing through its iterator deselects. */
    public Set<Long> getSelectedIds() {
        return selection.keySet();
    }

    public String getSelectedPath(Long id) {
        return selection.get(id);
    }

    public void clearSelection() {
        selection.clear();
        notifyDataSetChanged();
    }

    /** Rebinds the rows so their selection marks match the selection. */
    public void refreshSelection() {
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(itemView, getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemClickListener != null
                            && onItemClickListener.onItemLongClick(itemView, getAdapterPosition());
                }
            });
            View secondary = itemView.findViewById(getSecondaryViewId());
            if (secondary != null) {
                secondary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemSecondaryClick(itemView, getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
}
