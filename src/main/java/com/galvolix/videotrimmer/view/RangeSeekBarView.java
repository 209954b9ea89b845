package com.galvolix.videotrimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two handles over [0, max], drawn on top of the frame strip. The values span the width inside
 * the padding; the handles are drawn outside the range, so the padding leaves room for them. The
 * handles stay at least the minimum interval apart and, when a maximum interval above 0 is set,
 * at most that far apart.
 */
public class RangeSeekBarView extends View {
    private static final int NONE = 0, LEFT = 1, RIGHT = 2;

    private final Paint shadePaint = new Paint();
    private final Paint thumbPaint = new Paint();
    private final int thumbWidth;
    private float max = 1;
    private float minInterval;
    private float maxInterval;
    private float left;
    private float right = 1;
    private int pressedThumb = NONE;
    private OnRangeChangedListener listener;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = Math.round(6 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(Color.argb(153, 0, 0, 0));
        thumbPaint.setColor(Color.rgb(255, 193, 7));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float max, float minInterval, float maxInterval) {
        this.max = max;
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        setValue(left, right);
    }

    /**
     * The right value is kept first; a range below the minimum interval is widened, to the left
     * where the right end would pass the maximum.
     */
    public void setValue(float leftValue, float rightValue) {
        right = clamp(rightValue, 0, max);
        left = clamp(leftValue, 0, right);
        if (right - left < minInterval) {
            right = Math.min(max, left + minInterval);
            left = Math.max(0, right - minInterval);
        }
        if (maxInterval > 0 && right - left > maxInterval) {
            right = left + maxInterval;
        }
        invalidate();
    }

    public float[] getCurrentRange() {
        return new float[]{left, right};
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private float valueToX(float value) {
        return getPaddingLeft() + value / max * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float xToValue(float x) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return 0;
        }
        // Values are whole units, so the interval limits hold exactly.
        return clamp(Math.round((x - getPaddingLeft()) / width * max), 0, max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float leftX = valueToX(left);
        float rightX = valueToX(right);
        int height = getHeight();
        canvas.drawRect(getPaddingLeft(), 0, leftX, height, shadePaint);
        canvas.drawRect(rightX, 0, getWidth() - getPaddingRight(), height, shadePaint);
        canvas.drawRect(leftX - thumbWidth, 0, leftX, height, thumbPaint);
        canvas.drawRect(rightX, 0, rightX + thumbWidth, height, thumbPaint);
    }

    /**
     * A touch takes the nearer handle; a moved handle stops where the interval limits are met,
     * the other handle stays in place.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = xToValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = value - left < right - value ? LEFT : RIGHT;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the pressed handle jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == LEFT) {
                    float lowest = maxInterval > 0 ? Math.max(0, right - maxInterval) : 0;
                    left = clamp(value, lowest, Math.max(lowest, right - minInterval));
                } else if (pressedThumb == RIGHT) {
                    float highest = maxInterval > 0 ? Math.min(max, left + maxInterval) : max;
                    right = clamp(value, Math.min(highest, left + minInterval), highest);
                } else {
                    return false;
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, left, right, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = NONE;
                return true;
        }
        return false;
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBarView view, float leftValue, float rightValue, boolean isFromUser);
    }
}
