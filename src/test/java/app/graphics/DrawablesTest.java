/*
 * Tests two drawable helpers. DrawableWrapper must pass bounds, tint and alpha to its child,
 * report the child's invalidation as its own, and detach from a child it replaces.
 * StateListDrawableCompat must pick the first state set that matches, falling back to the wildcard
 * entry when none does.
 */
package app.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawablesTest {

    /** A child that remembers the tint it was given. */
    static class TintedChild extends ColorDrawable {
        /**
         * Last tint list given, kept so the test can read what the wrapper forwarded.
         */
        ColorStateList tint;

        TintedChild() {
            super(Color.BLACK);
        }

        @Override
        public void setTintList(ColorStateList tint) {
            this.tint = tint;
            super.setTintList(tint);
        }
    }

    @Test
    public void wrapperForwardsToChildAndReraisesItsInvalidation() {
        TintedChild child = new TintedChild();
        DrawableWrapper wrapper = new DrawableWrapper(child);
        List<Drawable> invalidated = new ArrayList<>();
        wrapper.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                invalidated.add(who);
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });

        // Each setter is called on the wrapper; the assertions below read the results from the
        // child.
        wrapper.setBounds(0, 0, 10, 20);
        wrapper.setTint(Color.RED);
        wrapper.setAlpha(0);
        // Setters may invalidate too, so the list is cleared to count only the child's own
        // invalidation.
        invalidated.clear();
        child.invalidateSelf();

        assertEquals(new Rect(0, 0, 10, 20), child.getBounds());
        assertEquals(Color.RED, child.tint.getDefaultColor());
        assertEquals(0, child.getAlpha());
        // The callback sees the wrapper, not the child, because the wrapper stands between the
        // child and its callback.
        assertEquals(List.of(wrapper), invalidated);

        wrapper.setWrappedDrawable(new ColorDrawable());
        // Replacing the child clears the old child's callback.
        assertNull(child.getCallback());
    }

    @Test
    public void stateListPicksFirstMatchingChildElseWildcard() {
        // Built with null arguments; entries are added straight to its constant state.
        StateListDrawableCompat list = new StateListDrawableCompat(null, null);
        StateListDrawableCompat.StateListState state =
                (StateListDrawableCompat.StateListState) list.getConstantState();
        Drawable pressed = new ColorDrawable(Color.RED);
        Drawable checked = new ColorDrawable(Color.GREEN);
        Drawable other = new ColorDrawable(Color.BLUE);
        // Entries are tried in the order added.
        state.addStateSet(new int[]{android.R.attr.state_pressed}, pressed);
        // A negative attribute means the state must be absent: this entry needs checked and not
        // enabled.
        state.addStateSet(new int[]{android.R.attr.state_checked, -android.R.attr.state_enabled}, checked);
        state.addStateSet(StateSet.WILD_CARD, other);

        // Pressed plus checked matches the first entry before the second is considered.
        list.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_checked});
        assertSame(pressed, list.getCurrent());
        // Checked with enabled absent matches the second entry.
        list.setState(new int[]{android.R.attr.state_checked});
        assertSame(checked, list.getCurrent());
        // Enabled rules out the second entry, so only the wildcard matches.
        list.setState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled});
        assertSame(other, list.getCurrent());
    }
}
