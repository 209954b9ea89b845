/*
 * Adapts a FailureListener to the CompletionListener callback. A task is passed on only if it
 * neither succeeded nor was canceled, and it is passed on by posting a FailureNotifier to the
 * executor.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class FailureListenerTask<TResult> implements CompletionListener<TResult> {
    private final Executor executor;
    private final Object lock = new Object();

    @Nullable
    @GuardedBy("lock")
    private FailureListener failureListener;

    public FailureListenerTask(Executor executor, FailureListener listener) {
        this.executor = executor;
        this.failureListener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (!task.isSuccessful() && !task.isCanceled()) {
            // The check under the lock only avoids posting needless work. FailureNotifier checks
            // again under the same lock when it runs.
            synchronized(this.lock) {
                if (this.failureListener == null) {
                    return;
                }
            }

            this.executor.execute(new FailureNotifier(this, task));
        }
    }

    static FailureListener getFailureListener(FailureListenerTask<?> task) {
        return task.failureListener;
    }

    static Object getLock(FailureListenerTask<?> task) {
        return task.lock;
    }
}
