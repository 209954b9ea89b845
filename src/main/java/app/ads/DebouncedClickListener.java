/*
 * Runs onDebouncedClick only when no click has been accepted in the last 200 ms. The flag and its
 * reset runnable are static, so one click on any listener blocks clicks on all the others until
 * the delay runs.
 */
package app.ads;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    // Shared by all listeners: ignores further clicks until the interval has passed.
    static boolean enabled = true;
    private static final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    private long intervalMillis = 200;

    @Override
    public final void onClick(View view) {
        if (enabled) {
            enabled = false;
            // The reset is posted before the callback runs, so a callback that throws still gets
            // the flag restored.
            view.postDelayed(resetRunnable, intervalMillis);
            onDebouncedClick(view);
        }
    }

    public abstract void onDebouncedClick(View view);
}
