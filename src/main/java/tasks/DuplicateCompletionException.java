package tasks;

/**
 * Thrown when a task that already has an outcome is completed again. The message tells the first
 * outcome.
 */
public final class DuplicateCompletionException extends IllegalStateException {

    private DuplicateCompletionException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Builds the exception for a completed task; the task's failure, if any, is the cause.
     */
    public static IllegalStateException of(Task<?> task) {
        if (!task.isComplete()) {
            return new IllegalStateException("DuplicateCompletionException can only be created from a completed Task.");
        }
        Exception failure = task.getException();
        String outcome;
        if (failure != null) {
            outcome = "failure";
        } else if (task.isCanceled()) {
            outcome = "cancellation";
        } else {
            outcome = "result " + task.getResult();
        }
        return new DuplicateCompletionException("Complete with: " + outcome, failure);
    }
}
