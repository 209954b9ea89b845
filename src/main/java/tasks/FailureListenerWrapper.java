package tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class FailureListenerWrapper<TResult> implements CompletionListener<TResult> {
    private final Executor executor;
    private final Object lock = new Object();

    @Nullable
    @GuardedBy("mLock")
    private CancelListener listener;

    public FailureListenerWrapper(Executor executor, CancelListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static Object getLock(FailureListenerWrapper wrapper) {
        return wrapper.lock;
    }

    static CancelListener getListener(FailureListenerWrapper wrapper) {
        return wrapper.listener;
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
                // Skips scheduling when no listener is set. FailureNotifier2 checks again under
                // the same lock when it runs.
                if (this.listener == null) return;
            }
            executor.execute(new FailureNotifier2(this));
        }
    }
}
