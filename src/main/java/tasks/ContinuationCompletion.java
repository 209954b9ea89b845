/*
 * Applies a continuation that maps a finished task to a plain value. onComplete does no work
 * itself: it posts a ResultDispatcher to the executor, which runs the continuation and settles
 * completionSource with a result, an exception or a cancellation. The static accessors give that
 * dispatcher the private fields.
 */
package tasks;

import java.util.concurrent.Executor;

final class ContinuationCompletion<TResult, TContinuationResult>
        implements CompletionListener<TResult> {

    private final Executor executor;
    private final Continuation<TResult, TContinuationResult> continuation;

    private final TaskImpl<TContinuationResult> completionSource;


    public ContinuationCompletion(Executor executor,
                                  Continuation<TResult, TContinuationResult> continuation,
                                  TaskImpl<TContinuationResult> completionSource) {
        this.executor         = executor;
        this.continuation     = continuation;
        this.completionSource = completionSource;
    }


    static Continuation getContinuation(ContinuationCompletion<?,?> owner) {
        return owner.continuation;
    }

    static TaskImpl getCompletionSource(ContinuationCompletion<?,?> owner) {
        return owner.completionSource;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        this.executor.execute(new ResultDispatcher(this, task));

    }
}
