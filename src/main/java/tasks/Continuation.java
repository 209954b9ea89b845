package tasks;

/**
 * A function to be executed as a continuation of a {@link Task Tasks}.
 * <p>
 * When a {@code Continuation} is added to a {@link Task}, it will be invoked when the {@code Task}
 * is completed. The result of this {@code Continuation} will be the result
 * of the generated {@code Task}.
 *
 * @param <TResult>             The result type of the input task.
 * @param <TContinuationResult> The result type of this continuation itself.
 */
public interface Continuation<TResult, TContinuationResult> {

  /**
   * Called when the {@link Task} it was chained to completes.
   *
   * @param task The completed Task.
   * @return The result of the Continuation.
   */
  TContinuationResult then(Task<TResult> task);
}
