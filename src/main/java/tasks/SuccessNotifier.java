/*
 * Runs on the listener's executor and, while holding the owner's lock, passes the task's result to
 * the success listener if one is set. The callback therefore runs inside that lock.
 */
package tasks;

final class SuccessNotifier implements Runnable {
    final Task task;
    final SuccessListenerTask owner;

    SuccessNotifier(SuccessListenerTask owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (SuccessListenerTask.getLock(this.owner)) {
            if (SuccessListenerTask.getSuccessListener(this.owner) != null) {
                SuccessListenerTask.getSuccessListener(this.owner).onSuccess(this.task.getResult());
            }

        }

    }
}
