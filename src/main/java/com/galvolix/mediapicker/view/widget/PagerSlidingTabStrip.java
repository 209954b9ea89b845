/*
 * Builds one equal-width tab per adapter page when setViewPager is called, so the pager's adapter
 * must be set first. Later adapter changes are not picked up until setViewPager runs again. While
 * the pager scrolls, its listener stores the page and offset and calls invalidate. onDraw then
 * slides the indicator between tabs. Selection changes only restyle the tabs.
 */
package com.galvolix.mediapicker.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One tab per page of a ViewPager, titled with the adapter's page titles, with an indicator line
 * under the current page that follows the pager's scrolling.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final Paint indicatorPaint = new Paint();
    /**
     * Set once in the constructor as 3dp converted to pixels, for example 6 px at density 2.0.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    private OnTabClickListener onTabClickListener;
    /**
     * Page under the indicator's left edge, updated on every scroll callback.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way toward the next page. 0 means the indicator sits fully under
     * currentPosition.
     */
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout with no background skips onDraw by default. Without this call, the
        // indicator would never be painted.
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.WHITE);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /** Builds the tabs from the pager's adapter and follows the pager's page changes. */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Tabs are rebuilt from scratch, so calling this again replaces the old tabs.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter yields zero tabs. onDraw then returns early and draws no
        // indicator.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Starts the indicator under the pager's current page with no offset, before any scroll
        // event arrives.
        currentPosition = viewPager.getCurrentItem();
        currentOffset = 0f;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                // Only a redraw is needed, because onDraw computes the indicator from these two
                // fields.
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Tab alpha and selected state change only when a page is selected, not during
                // every drag frame.
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Styles the starting tab right away, since onPageSelected does not fire for the page that
        // is already current.
        updateTabStyles(currentPosition);
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(Color.WHITE);
        tab.setAllCaps(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, so it still sees the page that was current before.
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(position);
                }
                // Moving the pager triggers the scroll callbacks above, which animate the
                // indicator and restyle the tabs.
                pager.setCurrentItem(position);
            }
        });
        // Zero width with weight 1 makes every tab take an equal share of the strip's width.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // Unselected tabs are dimmed to 70% opacity, and the selected one is fully opaque.
            tab.setAlpha(i == selected ? 1f : 0.7f);
            tab.setSelected(i == selected);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards against a position past the last tab, such as a pager page that has no tab
        // because the tabs were built earlier.
        if (getChildCount() == 0 || currentPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Interpolates toward the next tab. With tab edges 100..200, next tab 200..300 and offset
        // 0.25, the indicator spans 125..225. The last tab has no next tab, so it is skipped.
        if (currentOffset > 0f && currentPosition < getChildCount() - 1) {
            View next = getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // The indicator is a bar of indicatorHeight pixels along the strip's bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
