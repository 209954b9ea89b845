package tasks;

import java.util.concurrent.Executor;

/**
 * Represents an asynchronous operation. {@link TaskImpl} is the one implementation; a
 * {@link TaskCompletionSource} creates and completes it.
 * <p>
 * Of the listeners, {@code addOnCompleteListener} hands over the task on any outcome,
 * {@code addOnSuccessListener} the result on success, {@code addOnCanceledListener} is told of a
 * cancel and {@code addOnFailureListener} of a failure.
 *
 * @param <TResult> The type of the result.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(CompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Executor executor, CompleteListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(Executor executor, SuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnCanceledListener(Executor executor, CancelListener listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, FailureListener listener);

    public abstract <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor, Continuation<TResult, TContinuationResult> continuation);

    public abstract <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation);

    public abstract <TContinuationResult> Task<TContinuationResult> continueWithTask(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation);
}
