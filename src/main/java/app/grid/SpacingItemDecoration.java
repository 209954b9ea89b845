/*
 * Offsets RecyclerView grid items so that each gap between neighbouring columns adds up to
 * spacing, with left and right swapped for Arabic, Persian and Hebrew locales. The column is the
 * adapter position modulo spanCount. The Context used for the locale check is taken from the first
 * view passed to getItemOffsets.
 */
package app.grid;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

/**
 * Grid spacing decoration that splits the spacing between the columns of each row.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;

    private int spacing;

    private boolean includeEdge;

    private Context context;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * 是否从右至左布局 从右至左的为RTL
     * @return true for a right-to-left language
     */
    private boolean isRtl() {
        if (context == null)
            return false;
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return "ar".equals(language)    // Arabic
                || "fa".equals(language)   // Persian
                || "iw".equals(language)   // Hebrew
                || "he".equals(language);  // Hebrew
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (context == null) {
            context = view.getContext();
        }
        int position = parent.getChildAdapterPosition(view);
        //获取第几列
        int column = position % spanCount;
        if (includeEdge) {
            if (isRtl()) {
                outRect.right = spacing - column * spacing / spanCount;
                outRect.left = (column + 1) * spacing / spanCount;
            } else {
                // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and
                // 10/30, so each inner gap is 30 and both outer edges get 30. The right of column
                // c and the left of column c+1 both use (c+1)*spacing/spanCount, so the pair still
                // adds up exactly under integer division.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
            }
            // Only the first row gets a top offset, and every row gets a bottom offset, so each
            // vertical gap is spacing once.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            if (isRtl()) {
                outRect.right = column * spacing / spanCount;
                outRect.left = spacing - (column + 1) * spacing / spanCount;
            } else {
                // The same grid without edges gives 0/20, 10/10 and 20/0, so inner gaps still add
                // up to 30 and the outer edges get nothing.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }

            // Rows after the first get spacing above them, which leaves the first row flush with
            // the top.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
