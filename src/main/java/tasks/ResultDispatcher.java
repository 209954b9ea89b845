/*
 * Does ContinuationCompletion's work for one finished task on the executor that was chosen.
 */
package tasks;

final class ResultDispatcher implements Runnable {

    final ContinuationCompletion owner;
    final Task task;

    // Constructor
    ResultDispatcher(ContinuationCompletion owner, Task task) {
        this.owner     = owner;
        this.task      = task;
    }


    @Override
    public final void run() {

        // Cancellation short-circuits: the continuation is never called, and the outer task only
        // gets a cancellation attempt.
        if (this.task.isCanceled()) {
            ContinuationCompletion.getCompletionSource(this.owner).trySetCanceled();
            return;
        }

        Object result;

        try {
            result = ContinuationCompletion.getContinuation(this.owner).then(this.task);
        } catch (WrappedException wrappedException) {
            if (wrappedException.getCause() instanceof Exception) {
                ContinuationCompletion.getCompletionSource(this.owner).setException((Exception)wrappedException.getCause());
                return;
            } else {
                ContinuationCompletion.getCompletionSource(this.owner).setException(wrappedException);
                return;
            }
        } catch (Exception e) {
            ContinuationCompletion.getCompletionSource(this.owner).setException(e);
            return;
        }

        // Reached only when the continuation returned normally. A null result is stored as it is,
        // whereas ContinuationRunnable rejects null.
        ContinuationCompletion.getCompletionSource(this.owner).setResult(result);

    }

}
