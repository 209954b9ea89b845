/*
 * A frame layout that measures itself as a square by passing one dimension's measure spec for both
 * sides. It uses the width spec in width mode (1, the default) and the height spec for any other
 * value. The mode comes from a styled attribute read once in the constructor.
 */
package com.galvolix.fmpegmediaconverter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.resids.StyleableIds;

public class SquareFrameLayout extends FrameLayout {
    private static final int WIDTH_SQUARE = 1;
    private int squareMode = WIDTH_SQUARE;

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Load attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.styleableAttrs, 0, 0);
        if (typedArray.hasValue(StyleableIds.squareModeAttr)) {
            squareMode = typedArray.getInt(StyleableIds.squareModeAttr, 2); // 2 is HEIGHT_SQUARE
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, in width mode with a width spec of exactly 300px and a height spec of
        // 500px, both are measured as 300px, and the height spec is ignored.
        if (squareMode == WIDTH_SQUARE) {
            // Force the height to be the same as the width
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            // Force the width to be the same as the height
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }
}
