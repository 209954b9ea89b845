/*
 * Checks under Robolectric that SaveThumbSeekBar hands back the very drawable given to setThumb,
 * and that setEnabled(false) only stops touch handling. While disabled, onTouchEvent returns false
 * and isEnabled still reports true; after setEnabled(true) the same down event is accepted again.
 */
package com.galvolix.envideoview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveThumbSeekBarTest {

    @Test
    public void keepsGivenThumbAndIgnoresTouchesWhileDisabled() {
        SaveThumbSeekBar seekBar = new SaveThumbSeekBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        ColorDrawable thumb = new ColorDrawable(Color.RED);
        seekBar.setThumb(thumb);
        assertSame(thumb, seekBar.getThumb());

        // One ACTION_DOWN at (1, 1) is built once and fed to both calls, so the enabled flag is
        // the only thing that differs between the two results.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0);
        seekBar.setEnabled(false);
        assertFalse(seekBar.onTouchEvent(down));
        // Only touch handling is switched off; the view stays enabled.
        assertTrue(seekBar.isEnabled());
        seekBar.setEnabled(true);
        assertTrue(seekBar.onTouchEvent(down));
    }
}
