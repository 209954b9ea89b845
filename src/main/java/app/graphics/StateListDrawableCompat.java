/*
 * A DrawableContainer that pairs each child with a state set and, on each state change, shows the
 * first child whose set matches, falling back to the first child that matches the wildcard set.
 * The per-child sets live in the nested StateListState, which can be shared by drawables made from
 * the same constant state until mutate gives one drawable its own copy. That array is kept in step
 * with the container's children: addStateSet stores each set at the index addChild returns, and
 * growArray widens it whenever the child array grows.
 */
package app.graphics;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.util.AttributeSet;
import android.util.StateSet;

@SuppressLint({"RestrictedAPI"})
class StateListDrawableCompat extends DrawableContainer {
    // Makes mutate copy the state sets only once per drawable.
    private boolean mutated;
    // Typed view of the constant state the container holds, kept in sync by setConstantState.
    private StateListState stateListState;

    StateListDrawableCompat(StateListState stateListState) {
        if (stateListState != null) {
            setConstantState(stateListState);
        }
    }

    // The new state shares the given state's sets; the child matching the current state is then
    // selected at once.
    StateListDrawableCompat(StateListState state, Resources res) {
        setConstantState(new StateListState(state, this, res));
        onStateChange(getState());
    }

    @Override
    public void applyTheme(Resources.Theme theme) {
        super.applyTheme(theme);
        // Theming can replace the children's drawables, so selection is run again for the current
        // state.
        onStateChange(getState());
    }

    @Override
    protected void setConstantState(DrawableContainer.DrawableContainerState state) {
        super.setConstantState(state);
        // Only a StateListState updates the typed field; any other container state leaves it as it
        // was.
        if (state instanceof StateListState) {
            this.stateListState = (StateListState) state;
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public Drawable mutate() {
        // The copy happens only when the container mutated into this same object, and at most
        // once.
        if (!this.mutated && super.mutate() == this) {
            this.stateListState.mutate();
            this.mutated = true;
        }
        return this;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean changed = super.onStateChange(stateSet);
        // The search is in child order and the first match wins, so a child with a more specific
        // set must come before a broader one.
        int idx = this.stateListState.findStateIndex(stateSet);
        if (idx < 0) {
            idx = this.stateListState.findStateIndex(StateSet.WILD_CARD);
        }
        // selectDrawable sits on the left of the or, so it runs even when the container already
        // reported a change.
        return selectDrawable(idx) || changed;
    }

    // Builds a state set from an item's attributes; states declared false are stored negated.
    int[] getStateSetFromAttributes(AttributeSet attrs) {
        int count = attrs.getAttributeCount();
        int[] states = new int[count];
        int j = 0;
        for (int i = 0; i < count; i++) {
            int attr = attrs.getAttributeNameResource(i);
            if (attr != 0 && attr != android.R.attr.id && attr != android.R.attr.drawable) {
                // For attributes id, state_pressed true, state_enabled false, drawable: id and
                // drawable are skipped, giving pressed and minus enabled with j equal to 2.
                states[j++] = attrs.getAttributeBooleanValue(i, false) ? attr : -attr;
            }
        }
        return StateSet.trimStateSet(states, j);
    }

    StateListState newConstantState() {
        // The copy gets no Resources and shares this state's set array.
        return new StateListState(this.stateListState, this, null);
    }

    static class StateListState extends DrawableContainer.DrawableContainerState {
        /**
         * Indexed in parallel with the children; entries at or past the child count are unused.
         */
        int[][] stateSets;

        StateListState(StateListState orig, StateListDrawableCompat owner, Resources res) {
            super(orig, owner, res);
            if (orig != null) {
                // Shared by reference; mutate replaces it with a copy.
                this.stateSets = orig.stateSets;
            } else {
                this.stateSets = new int[getChildren().length][];
            }
        }

        @Override
        public Drawable newDrawable() {
            return new StateListDrawableCompat(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new StateListDrawableCompat(this, res);
        }

        int findStateIndex(int[] stateSet) {
            int[][] stateSets = this.stateSets;
            // Only the first getChildCount entries are searched, since the array can be longer
            // than the number of children.
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    return i;
                }
            }
            return -1;
        }

        void mutate() {
            int[][] stateSets = new int[this.stateSets.length][];
            for (int i = stateSets.length - 1; i >= 0; i--) {
                // Each set is cloned, so later edits cannot reach drawables still sharing the old
                // arrays; null entries stay null.
                stateSets[i] = this.stateSets[i] != null ? this.stateSets[i].clone() : null;
            }
            this.stateSets = stateSets;
        }

        int addStateSet(int[] stateSet, Drawable drawable) {
            // addChild grows the arrays through growArray when they are full, so pos is in range
            // for stateSets here.
            int pos = addChild(drawable);
            this.stateSets[pos] = stateSet;
            return pos;
        }

        @Override
        public void growArray(int oldSize, int newSize) {
            super.growArray(oldSize, newSize);
            int[][] newStateSets = new int[newSize][];
            // The first oldSize sets are kept; the new slots start as null.
            System.arraycopy(this.stateSets, 0, newStateSets, 0, oldSize);
            this.stateSets = newStateSets;
        }
    }
}
