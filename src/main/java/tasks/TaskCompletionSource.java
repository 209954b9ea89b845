package tasks;

/**
 * Source of a {@link Task} and control for its completion.
 * <p>
 * Often, there is an asynchronous operation that needs to provide a {@link Task} to represent its
 * operation. A {@link TaskCompletionSource} is used to create a {@link Task} that can be returned
 * while the operation runs.
 *
 * @param <TResult> The type of the result of the {@link Task} associated with this {@link
 *                  TaskCompletionSource}.
 */
public class TaskCompletionSource<TResult> {
    /**
     * Created once per source, so every getTask caller sees the same task and the same completion.
     */
    private final TaskImpl<TResult> task = new TaskImpl<>();

    /**
     * Marks this task as completed and triggers completion of the task.
     * <p>
     * Fails if the task has already completed. Use {@link #trySetResult} if it's possible this
     * task is already completed.
     *
     * @param result The result of this task.
     * @see #trySetResult
     * @see #setException
     * @see #trySetException
     */
    public void setResult(TResult result) {
        // Throws on a second completion; the first outcome stays in place.
        this.task.setResult(result);
    }

    /**
     * Returns the {@link Task} associated with this source.
     *
     * @return The task associated with this source.
     */
    public Task<TResult> getTask() {
        return this.task;
    }

    /**
     * Sets an exception as the result unless the task has already been completed.
     *
     * @param exception The exception, must not be null.
     * @return True if the exception was set as the result.
     */
    public boolean trySetException(Exception exception) {
        // Returns false instead of throwing if the task already has an outcome. A null exception
        // is still rejected.
        return this.task.trySetException(exception);
    }

    /**
     * Sets the result of the task unless the task has already been completed.
     *
     * @param result The result.
     * @return True if the result was set, otherwise false.
     */
    public boolean trySetResult(TResult result) {
        // Returns false if an outcome was already set; the first one is kept.
        return this.task.trySetResult(result);
    }

    /**
     * Sets an exception as the result. Fails if the task has already completed.
     *
     * @param exception The exception, must not be null.
     */
    public void setException(Exception exception) {
        // A null exception is rejected before the task changes.
        this.task.setException(exception);
    }
}
