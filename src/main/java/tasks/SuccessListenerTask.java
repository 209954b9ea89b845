/*
 * Adapts a SuccessListener to the CompletionListener callback. For a successful task it posts a
 * SuccessNotifier to the executor; failed and canceled tasks are dropped.
 */
package tasks;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

final class SuccessListenerTask<TResult> implements CompletionListener<TResult> {
    private final Executor executor;
    private final Object lock = new Object();

    @Nullable
    @GuardedBy("lock")
    private SuccessListener<? super TResult> successListener;

    public SuccessListenerTask(Executor executor, SuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.successListener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful()) {
            // The check under the lock only saves posting work when no listener is set.
            // SuccessNotifier repeats the check under the same lock.
            synchronized(this.lock) {
                if (this.successListener == null) {
                    return;
                }
            }

            this.executor.execute(new SuccessNotifier(this, task));
        }
    }

    static SuccessListener getSuccessListener(SuccessListenerTask<?> task) {
        return task.successListener;
    }

    static Object getLock(SuccessListenerTask<?> task) {
        return task.lock;
    }


}
