/*
 * Runs on the listener's executor. While holding the owner's lock, it passes the failed task's
 * exception, after Preconditions.checkNotNull, to the failure listener if one is set.
 */
package tasks;

import component.Preconditions;

final class FailureNotifier implements Runnable {
    final Task task;
    final FailureListenerTask owner;

    FailureNotifier(FailureListenerTask owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (FailureListenerTask.getLock(this.owner)) {
            if (FailureListenerTask.getFailureListener(this.owner) != null)
                    FailureListenerTask.getFailureListener(this.owner).onFailure(Preconditions.checkNotNull(this.task.getException()));
        }

    }
}
