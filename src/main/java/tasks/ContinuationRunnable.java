/*
 * Runs ChainedCompletion's continuation on the finished task and links the task it returns back to
 * the owner's callbacks.
 */
package tasks;

import java.util.concurrent.Executor;

final class ContinuationRunnable implements Runnable {
    final ChainedCompletion owner;
    final Task task;

    ContinuationRunnable(ChainedCompletion owner, Task task) {
        this.owner    = owner;
        this.task     = task;
    }

    @Override
    public final void run() {
        Task task;

        try {
            task = (Task)ChainedCompletion.getContinuation(this.owner).then(this.task);
        } catch (WrappedException wrappedException) {
            if (wrappedException.getCause() instanceof Exception) {
                ChainedCompletion.getCompletionSource(this.owner).setException((Exception)wrappedException.getCause());
                return;
            }

            ChainedCompletion.getCompletionSource(this.owner).setException(wrappedException);
            return;
        } catch (Exception exception) {
            ChainedCompletion.getCompletionSource(this.owner).setException(exception);
            return;
        }

        // A null task cannot carry listeners, so the outer task is failed through the owner with a
        // NullPointerException.
        if (task == null) {
            this.owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }

        // The owner's three callbacks only forward to completionSource, and all three are
        // registered on the package's direct executor.
        Executor executor = TaskExecutors.directExecutor;
        task.addOnSuccessListener(executor, this.owner);
        task.addOnFailureListener(executor, this.owner);
        task.addOnCanceledListener(executor, this.owner);
    }
}
