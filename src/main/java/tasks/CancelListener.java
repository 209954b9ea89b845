/*
 * Callback with no arguments, registered through addOnCanceledListener to hear that a task was
 * canceled.
 */
package tasks;

public interface CancelListener {
    void onCanceled();
}
