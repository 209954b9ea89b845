package adapters;

import android.app.Activity;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolix.videoslowmotion.R;

/**
 * Audio rows of the picker's list (cursor columns: 0 title, 2 artist, 4 duration, 9 id). The
 * row's play button is its secondary view.
 */
public class AudioAdapter extends SelectableCursorAdapter {

    /** The drawable shown as each row's icon; 0 keeps the layout's own icon. */
    private final int placeHolder;

    public AudioAdapter(Activity activity, Cursor cursor, int placeHolder) {
        super(activity, cursor);
        this.placeHolder = placeHolder;
    }

    @Override
    protected View createRowView(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio, parent, false);
        if (placeHolder != 0) {
            ((ImageView) row.findViewById(R.id.icon_image)).setImageResource(placeHolder);
        }
        return row;
    }

    @Override
    protected int getSecondaryViewId() {
        return R.id.play_button;
    }

    @Override
    protected void bindRow(View row, Cursor cursor, boolean selected) {
        ((TextView) row.findViewById(R.id.title_view)).setText(cursor.getString(0));
        String artist = cursor.getString(2);
        ((TextView) row.findViewById(R.id.details_view)).setText(
                (artist == null ? "" : artist + "  ") + DateUtils.formatElapsedTime(cursor.getLong(4) / 1000));
        row.findViewById(R.id.selected_indicator).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
