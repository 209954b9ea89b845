/*
 * A seek bar that keeps its own reference to the thumb drawable, so getThumb returns whatever
 * setThumb last received. Its setEnabled only switches touch input on or off; while touch is off,
 * onTouchEvent returns false without passing the event to the seek bar.
 */
package com.galvolix.envideoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SaveThumbSeekBar extends AppCompatSeekBar {
    private Drawable thumbDrawable;
    private boolean touchEnabled = true;

    public SaveThumbSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Drawable getThumb() {
        return thumbDrawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    // Only toggles touch handling; the view's own enabled state is left unchanged.
    @Override
    public void setEnabled(boolean enable) {
        touchEnabled = enable;
    }

    @Override
    public void setThumb(Drawable thumb) {
        thumbDrawable = thumb;
        super.setThumb(thumb);
    }
}
