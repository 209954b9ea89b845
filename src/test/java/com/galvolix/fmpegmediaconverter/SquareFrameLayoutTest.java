/*
 * Measures SquareFrameLayout under an exact 300 by 500 spec and checks that it squares itself to
 * the width by default, and to the height when the squareMode attribute is set to height.
 */
package com.galvolix.fmpegmediaconverter;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareFrameLayoutTest {

    /**
     * Builds the layout from the given attributes and measures it once with an exact 300 px width
     * and an exact 500 px height, so the two cases differ only in the attribute: 300x300 by width,
     * 500x500 by height.
     */
    private static SquareFrameLayout measured(AttributeSet attrs) {
        SquareFrameLayout layout = new SquareFrameLayout(RuntimeEnvironment.getApplication(), attrs);
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
        return layout;
    }

    @Test
    public void measuresSquareByWidthUnlessTheAttributeSaysHeight() {
        SquareFrameLayout byWidth = measured(Robolectric.buildAttributeSet().build());
        assertEquals(300, byWidth.getMeasuredWidth());
        assertEquals(300, byWidth.getMeasuredHeight());

        SquareFrameLayout byHeight = measured(Robolectric.buildAttributeSet()
                .addAttribute(app.resids.R.attr.squareMode, "height").build());
        assertEquals(500, byHeight.getMeasuredWidth());
        assertEquals(500, byHeight.getMeasuredHeight());
    }
}
