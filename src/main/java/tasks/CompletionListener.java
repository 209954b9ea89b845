package tasks;

/**
 * Listener for completion of a {@link Task}.
 */
interface CompletionListener<TResult> {

  /**
   * Called when the {@link Task} is complete.
   *
   * @param task The completed {@link Task}.
   */
  void onComplete(Task<TResult> task);
}
