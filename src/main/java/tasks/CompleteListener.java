/*
 * Callback that receives the finished task itself and reads the outcome from it.
 */
package tasks;

public interface CompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
