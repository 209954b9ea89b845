/*
 * Lays six cells in a three-column grid with SpacingItemDecoration(3, 30, includeEdge) and
 * compares each cell's left, right, top and bottom insets as read from the layout manager. With
 * edges, every column's left and right sum to 40, which is 30 × 4 / 3, and the first row also gets
 * a top inset. Without edges, they sum to 20, which is 30 × 2 / 3, and only the second row gets a
 * top inset.
 */
package app.grid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpacingItemDecorationTest {

    /** Lays out six cells in three columns and returns {left, right, top, bottom} per cell. */
    private static List<List<Integer>> insets(boolean includeEdge) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView grid = new RecyclerView(context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        grid.setLayoutManager(layoutManager);
        // Three columns matching the layout manager's span count, and 30 px spacing.
        grid.addItemDecoration(new SpacingItemDecoration(3, 30, includeEdge));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                // Fixed 50 px height, so both rows fit in 600 px and all six cells are laid out as
                // children.
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // Exact 300 by 600 measure followed by layout, so the children exist with their
        // decorations applied.
        grid.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 600);
        List<List<Integer>> result = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            result.add(List.of(layoutManager.getLeftDecorationWidth(cell), layoutManager.getRightDecorationWidth(cell),
                    layoutManager.getTopDecorationHeight(cell), layoutManager.getBottomDecorationHeight(cell)));
        }
        return result;
    }

    @Test
    public void splitsSpacingAcrossColumnsWithAndWithoutEdges() {
        // With edges, column c gets left 30 − 10c and right 10(c + 1): 30/10, 20/20, 10/30. Top is
        // 30 in the first row only, bottom 30 on every cell.
        assertEquals(List.of(
                List.of(30, 10, 30, 30), List.of(20, 20, 30, 30), List.of(10, 30, 30, 30),
                List.of(30, 10, 0, 30), List.of(20, 20, 0, 30), List.of(10, 30, 0, 30)), insets(true));
        // Without edges, column c gets left 10c and right 20 − 10c: 0/20, 10/10, 20/0. Top is 30
        // from the second row on, and bottom is 0.
        assertEquals(List.of(
                List.of(0, 20, 0, 0), List.of(10, 10, 0, 0), List.of(20, 0, 0, 0),
                List.of(0, 20, 30, 0), List.of(10, 10, 30, 0), List.of(20, 0, 30, 0)), insets(false));
    }
}
