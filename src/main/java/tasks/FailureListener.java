/*
 * Callback that takes the Exception that made a task fail.
 */
package tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
