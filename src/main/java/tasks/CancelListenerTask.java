package tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class CancelListenerTask<TResult> implements CompletionListener<TResult> {
    private final Executor executor;
    private final Object lock = new Object();

    @Nullable
    @GuardedBy("lock")
    private CancelListener listener;

    public CancelListenerTask(Executor executor, CancelListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static Object getLock(CancelListenerTask task) {
        return task.lock;
    }

    static CancelListener getListener(CancelListenerTask task) {
        return task.listener;
    }

    /**
     * Called on every completion but acts only on cancellation; successful and failed tasks are
     * ignored.
     */
    @Override
    public final void onComplete(Task<TResult> task) {
        // Only canceled tasks notify the listener
        if (task.isCanceled()) {

            synchronized (this.lock) {
                // Skips scheduling when no listener is set. CancelNotifier checks again under
                // the same lock when it runs.
                if (this.listener == null) return;
            }
            executor.execute(new CancelNotifier(this));
        }
    }
}
