/*
 * Callback that receives the value of a task that completed successfully.
 */
package tasks;

public interface SuccessListener<TResult> {
    void onSuccess(TResult result);
}
