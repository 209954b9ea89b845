/*
 * Shows each File's name in android.R.id.text1 of a layoutItem row, reusing convertView when one
 * is given. setItems swaps in a new list and calls notifyDataSetChanged so attached views redraw
 * from it.
 */
package app.explorer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the folder explorer: one folder name per row, from layoutItem.
 */
public class FolderAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<File> items = new ArrayList<>();

    public FolderAdapter(Context context, List<File> items) {
        this.inflater = LayoutInflater.from(context);
        // A null list leaves the empty default, so getCount returns 0 instead of throwing.
        if (items != null) {
            // The given list is kept by reference, so the caller's later changes show up at the
            // next redraw.
            this.items = items;
        }
    }

    public void setItems(List<File> items) {
        this.items = items == null ? new ArrayList<File>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(LayoutIds.layoutItem, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(items.get(position).getName());
        return row;
    }
}
