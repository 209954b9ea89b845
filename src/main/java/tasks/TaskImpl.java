package tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

import component.Preconditions;

/**
 * Completion happens once, under the lock. Listeners queued before or after it are drained outside
 * the lock.
 */
final class TaskImpl<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final CompletionQueue<TResult> completionQueue = new CompletionQueue<>();
    @GuardedBy("lock")
    private boolean completed;
    /**
     * Volatile so isCanceled can read it without the lock. It is written only together with
     * completed, under the lock.
     */
    private volatile boolean canceled;
    @GuardedBy("lock")
    private TResult result;
    @GuardedBy("lock")
    private Exception exception;

    /**
     * Dispatches completion listeners if the task has completed.
     */
    private void dispatchIfCompleted() {
        synchronized (lock) {
            if (!completed) {
                return;
            }
        }
        // Before completion, listeners stay queued, and the completing call drains them.
        completionQueue.drain(this);
    }

    /**
     * Throws if the task has not completed.
     */
    @GuardedBy("lock")
    private void checkComplete() {
        Preconditions.checkState(this.completed, "Task is not yet complete");
    }

    /**
     * Throws if the task has been canceled.
     */
    @GuardedBy("lock")
    private void checkNotCanceled() {
        if (canceled) {
            throw new CancellationException("Task is already canceled.");
        }
    }

    /**
     * Throws if the task has completed.
     */
    @GuardedBy("lock")
    private void checkNotComplete() {
        if (completed) {
            throw DuplicateCompletionException.of(this);
        }
    }

    @Override
    public final Task<TResult> addOnCompleteListener(Executor executor, CompleteListener<TResult> listener) {
        // Enqueue comes before the completion check, so a listener added while another thread
        // completes the task is not lost: either this call or the completing call drains it.
        completionQueue.enqueue(new ListenerTask<>(executor, listener));
        dispatchIfCompleted();
        return this;
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        TaskImpl<TContinuationResult> task = new TaskImpl<>();
        completionQueue.enqueue(new ContinuationCompletion<>(executor, continuation, task));
        dispatchIfCompleted();
        return task;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation) {
        // Uses the main-thread executor, so the continuation is posted to the main looper.
        return continueWithTask(TaskExecutors.mainThreadExecutor, continuation);
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            // A canceled task is completed with no exception, so the canceled check is needed as
            // well.
            return completed && !canceled && exception == null;
        }
    }

    /**
     * Sets an exception as the result. Fails if the task has already completed.
     *
     * @param e The exception, must not be null.
     */
    public final void setException(Exception e) {
        // Checked before locking, so a null leaves the task unchanged.
        Preconditions.checkNotNull(e, "Exception must not be null");
        synchronized (lock) {
            // A second completion throws DuplicateCompletionException and keeps the first outcome.
            checkNotComplete();
            this.completed = true;
            this.exception = e;
        }
        // Drained after the lock is released, so listeners that run inline do not hold it.
        completionQueue.drain(this);
    }

    @Override
    public final Task<TResult> addOnCanceledListener(Executor executor, CancelListener listener) {
        completionQueue.enqueue(new CancelListenerTask<>(executor, listener));
        dispatchIfCompleted();
        return this;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWithTask(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation) {
        TaskImpl<TContinuationResult> task = new TaskImpl<>();

        completionQueue.enqueue(
                new ChainedCompletion<>(executor, continuation, task));

        dispatchIfCompleted();
        return task;
    }

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            return completed;
        }
    }

    /**
     * Sets the result of the task unless the task has already been completed.
     *
     * @param result The result.
     * @return True if the result was set, otherwise false.
     */
    public final boolean trySetResult(TResult result) {
        synchronized (lock) {
            // Returns false rather than throwing when any outcome, including cancellation, is
            // already set.
            if (completed) {
                return false;
            }
            this.completed = true;
            this.result = result;
        }
        completionQueue.drain(this);
        return true;
    }

    @Override
    public final Task<TResult> addOnFailureListener(Executor executor, FailureListener listener) {
        completionQueue.enqueue(new FailureListenerTask<>(executor, listener));
        dispatchIfCompleted();
        return this;
    }

    @Override
    public final boolean isCanceled() {
        return canceled;
    }

    /**
     * Sets an exception as the result unless the task has already been completed.
     *
     * @param e The exception, must not be null.
     * @return True if the exception was set as the result.
     */
    public final boolean trySetException(Exception e) {
        Preconditions.checkNotNull(e, "Exception must not be null");
        synchronized (lock) {
            if (completed) {
                return false;
            }
            this.completed = true;
            this.exception = e;
        }
        completionQueue.drain(this);
        return true;
    }

    /**
     * Marks this task as completed and triggers completion of the task.
     * <p>
     * Fails if the task has already completed. Use {@code #trySetResult} if it's possible this
     * task is already completed.
     *
     * @param result The result of this task.
     * @see TaskCompletionSource#setResult
     */
    public final void setResult(TResult result) {
        synchronized (lock) {
            checkNotComplete();
            completed = true;
            this.result = result;
        }
        completionQueue.drain(this);
    }

    @Override
    public final Task<TResult> addOnCompleteListener(CompleteListener<TResult> listener) {
        // With no executor given, the listener is posted to the main looper.
        completionQueue.enqueue(new ListenerTask<>(TaskExecutors.mainThreadExecutor, listener));
        dispatchIfCompleted();
        return this;
    }

    @Override
    public final Task<TResult> addOnSuccessListener(Executor executor, SuccessListener<? super TResult> listener) {
        completionQueue.enqueue(new SuccessListenerTask<>(executor, listener));
        dispatchIfCompleted();
        return this;
    }

    /**
     * Attempts to cancel execution of the task.
     * It will return true if the task has not already completed.
     *
     * @return True if task has been cancelled before completing.
     */
    public final boolean trySetCanceled() {
        // Cancellation counts as completion, so a later setResult or setException throws, and the
        // try methods return false.
        synchronized (lock) {
            if (completed) {
                return false;
            }
            this.completed = true;
            this.canceled = true;
        }
        completionQueue.drain(this);
        return true;
    }

    @Override
    public final TResult getResult() {
        TResult result;
        synchronized (lock) {
            // The order of checks decides which error an incomplete, canceled or failed task
            // raises. A stored exception is rethrown wrapped, never returned.
            checkComplete();
            checkNotCanceled();
            if (exception != null) {
                throw new WrappedException(exception);
            }
            // Read under the lock so that a result set on another thread is visible here.
            result = this.result;
        }
        return result;
    }
}
