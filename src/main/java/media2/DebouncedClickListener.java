package media2;

import android.view.View;

/**
 * Prevents multiple clicks in quick succession on the view.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    // Global so you can't click multiple views in a short window.
    static boolean enabled = true;
    private static final Runnable resetRunnable = new Runnable() {

        @Override
        public void run() {
            enabled = true;
        }
    };

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(final View v) {
        // Clicks on any view are blocked until the posted reset runs.
        if (enabled) {
            enabled = false;
            // The flag is static, so clicks on every view are dropped until this reset runs on the
            // view's next message-queue pass, not after a fixed delay.
            v.post(resetRunnable);

            // This is where we delegate the click to the listener.
            onSingleClick(v);
        }
    }

}
