/*
 * Draws a slider whose one thumb holds a whole value from 10 to 100, with a rounded bubble over
 * the thumb while description text is set. Touches and setValue both pass through updateValue,
 * which clamps, rounds, notifies the listener and invalidates; onDraw then places the thumb from
 * the stored value.
 */
package com.galvolix.videoslowmotion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar for the speed in percent: one thumb (the left value) that moves in whole steps from
 * MIN_VALUE to MAX_VALUE, with a bubble above it showing the progress description. The right value
 * is fixed at MAX_VALUE.
 */
public class BubbleRangeSeekBar extends View {
    /**
     * Both bounds feed thumbX and the touch mapping, which divide by their difference of 90.
     */
    private static final float MIN_VALUE = 10F;
    private static final float MAX_VALUE = 100F;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();
    private final float thumbRadius;
    private final float bubbleHeight;
    /**
     * Starts at MAX_VALUE, so the thumb sits at the right end until setValue or a touch moves it.
     */
    private float value = MAX_VALUE;
    /**
     * Kept non-null by setProgressDescription; an empty string hides the bubble in onDraw.
     */
    private String description = "";
    private OnRangeChangedListener listener;

    public interface OnRangeChangedListener {
        void onRangeChanged(BubbleRangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);
    }

    public BubbleRangeSeekBar(Context context) {
        this(context, null);
    }

    public BubbleRangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius also insets both track ends, so the thumb circle fits inside the padding at
        // either end.
        thumbRadius = dp(10);
        bubbleHeight = dp(28);
        trackPaint.setColor(0xFFBDBDBD);
        trackPaint.setStrokeWidth(dp(3));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFF4081);
        progressPaint.setStrokeWidth(dp(3));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        bubblePaint.setColor(0xFF303F9F);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(dp(13));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Converts dp to pixels by the display density; at density 2, dp(10) is 20 px.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * [0] is the thumb's value, [1] the upper end of the range.
     */
    public float[] getCurrentRange() {
        return new float[]{value, MAX_VALUE};
    }

    /**
     * Text shown in the bubble over the thumb.
     */
    public void setProgressDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    /**
     * Moves the thumb to the value, kept within the range and rounded to a whole step.
     */
    public void setValue(float value) {
        updateValue(value, false);
    }

    private void updateValue(float newValue, boolean fromUser) {
        // Clamp first, then round: 55.6 becomes 56, 3 becomes 10 and 140 becomes 100.
        float stepped = Math.round(Math.max(MIN_VALUE, Math.min(MAX_VALUE, newValue)));
        // Drags within one step return here without a callback; setValue always notifies, even
        // with an unchanged value.
        if (stepped == value && fromUser) {
            return;
        }
        value = stepped;
        if (listener != null) {
            listener.onRangeChanged(this, value, MAX_VALUE, fromUser);
        }
        invalidate();
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float thumbX() {
        // Linear map from value to x: with the track from 20 to 380 px, value 55 gives 20 + 360 *
        // 45 / 90 = 200.
        return trackStart() + (trackEnd() - trackStart()) * (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height stacks the bubble, an 8 dp gap, the thumb's diameter and the vertical padding;
        // resolveSize lets the parent's spec override it.
        int height = (int) (bubbleHeight + dp(8) + thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumb's centre sits one radius above the bottom padding, and the bubble is stacked
        // upward from there.
        float cy = getHeight() - getPaddingBottom() - thumbRadius;
        float x = thumbX();
        canvas.drawLine(trackStart(), cy, trackEnd(), cy, trackPaint);
        canvas.drawLine(trackStart(), cy, x, cy, progressPaint);
        canvas.drawCircle(x, cy, thumbRadius, progressPaint);
        if (!description.isEmpty()) {
            // Half-width is at least half the bubble height, so short text gets a circle; longer
            // text gets its width plus 12 dp.
            float half = Math.max(bubbleHeight, textPaint.measureText(description) + dp(12)) / 2;
            // The bubble's bottom sits 6 dp above the thumb's top.
            float top = cy - thumbRadius - dp(6) - bubbleHeight;
            bubble.set(x - half, top, x + half, top + bubbleHeight);
            canvas.drawRoundRect(bubble, bubbleHeight / 2, bubbleHeight / 2, bubblePaint);
            // Ascent is negative and descent positive, so subtracting their mean moves the
            // baseline to centre the glyphs in the bubble.
            canvas.drawText(description, x, bubble.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag; the down event then falls
                // through, so a tap jumps the thumb to the touch.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float span = trackEnd() - trackStart();
                // Before layout the span can be zero or negative; skipping then avoids a division
                // by zero. Halfway along the track gives 10 + 0.5 * 90 = 55.
                if (span > 0) {
                    updateValue(MIN_VALUE + (event.getX() - trackStart()) / span * (MAX_VALUE - MIN_VALUE), true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
