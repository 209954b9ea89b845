/*
 * Lets a continuation return a further task and makes completionSource follow that task.
 * onComplete posts a ContinuationRunnable to the executor, which calls the continuation and
 * attaches this object as success, failure and cancel listener on the task it returns. The three
 * callbacks then copy that inner task's result, exception or cancellation into completionSource.
 * onFailure is also called directly when the continuation returns null.
 */
package tasks;

import java.util.concurrent.Executor;

final class ChainedCompletion<TResult, TContinuationResult>
            implements SuccessListener<TContinuationResult>,
                FailureListener,
                CancelListener,
                CompletionListener {

    private final Executor executor;
    private final Continuation<TResult, Task<TContinuationResult>> continuation;
    private final TaskImpl<TContinuationResult> completionSource;

    public ChainedCompletion(Executor executor,
                             Continuation<TResult, Task<TContinuationResult>> continuation,
                             TaskImpl<TContinuationResult> completionSource) {
        this.executor         = executor;
        this.continuation     = continuation;
        this.completionSource = completionSource;
    }

    /**
     * Package-level accessors through which ContinuationRunnable reads the private fields.
     */
    static Continuation getContinuation(ChainedCompletion<?,?> owner) {
        return owner.continuation;
    }

    static TaskImpl getCompletionSource(ChainedCompletion<?,?> owner) {
        return owner.completionSource;
    }

    @Override
    public final void onFailure(Exception e) {
        this.completionSource.setException(e);
    }

    @Override
    public final void onComplete(Task task) {
        this.executor.execute(new ContinuationRunnable(this, task));

    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        this.completionSource.setResult(result);
    }

    @Override
    public final void onCanceled() {
        this.completionSource.trySetCanceled();
    }
}
