/*
 * Draws a gray handle at the top end that tracks and drives an attached RecyclerView. Scroll and
 * layout events from the list move the handle and show or hide the scroller. Drags on the handle
 * are turned into a fraction of the track height, which becomes a list position.
 * attachRecyclerView must run first: until then, touches are not consumed and the scroller stays
 * invisible.
 */
package com.galvolix.mediapicker.view.widget.recyclerfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A drag handle beside a RecyclerView: it follows the list's scroll position, and dragging it
 * scrolls the list. Touches on the handle go to the handle touch listener first.
 */
public class RecyclerFastScroller extends FrameLayout {

    private final View handle;
    private RecyclerView recyclerView;
    private OnTouchListener onHandleTouchListener;

    public RecyclerFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The handle is 8dp wide and 48dp tall, pinned to the top end. It moves only through its
        // translationY.
        int width = dp(8);
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        addView(handle, new LayoutParams(width, dp(48), Gravity.END | Gravity.TOP));
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The extra listener's return value is ignored, so it observes touches but cannot
                // stop the drag handling.
                if (onHandleTouchListener != null) {
                    onHandleTouchListener.onTouch(v, event);
                }
                return handleDrag(event);
            }
        });
        // Hidden until updateHandlePosition finds the list longer than its visible area.
        setVisibility(INVISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnHandleTouchListener(OnTouchListener onHandleTouchListener) {
        this.onHandleTouchListener = onHandleTouchListener;
    }

    /**
     * Each call adds new listeners and keeps the old ones registered, so a previously attached
     * list can still move the handle.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateHandlePosition();
            }
        });
        recyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Layout changes alter range and extent even without scrolling, so the handle is
                // recomputed here as well.
                updateHandlePosition();
            }
        });
    }

    private void updateHandlePosition() {
        if (recyclerView == null) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        // Shown only when the list is longer than its view.
        if (range <= extent) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        // Example: range 2000, extent 500 and offset 750 give fraction 0.5. With a 1000 px
        // scroller and a 96 px handle, the translation is 0.5 × 904 = 452 px.
        float fraction = offset / (float) (range - extent);
        handle.setTranslationY(fraction * (getHeight() - handle.getHeight()));
    }

    private boolean handleDrag(MotionEvent event) {
        // Returning false on ACTION_DOWN means the handle gets no further events of that gesture.
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // getRawY is in screen coordinates, so the scroller's screen top is subtracted. Half
            // the handle height is also subtracted, so the handle's centre follows the finger.
            float y = event.getRawY() - getLocationOnScreenY() - handle.getHeight() / 2f;
            // Clamped to 0..1. Math.max(1, ...) keeps the divisor positive when the scroller is no
            // taller than the handle.
            float fraction = Math.max(0f, Math.min(1f, y / Math.max(1, getHeight() - handle.getHeight())));
            int count = recyclerView.getAdapter().getItemCount();
            if (count > 0) {
                // Example: fraction 0.5 with 101 items scrolls to position round(50.0) = 50. An
                // empty adapter scrolls nowhere.
                recyclerView.scrollToPosition(Math.round(fraction * (count - 1)));
            }
            // Moves the handle to the finger at once instead of waiting for the list's own scroll
            // callback.
            handle.setTranslationY(fraction * (getHeight() - handle.getHeight()));
            return true;
        }
        // Up and cancel are consumed to end the gesture. Other actions, such as a second pointer,
        // are not consumed.
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }

    private int getLocationOnScreenY() {
        int[] location = new int[2];
        // Screen coordinates are used so they match the raw touch Y used in handleDrag.
        getLocationOnScreen(location);
        return location[1];
    }
}
