/*
 * Runs a Callable and completes the given TaskImpl with its return value or with what it threw.
 */
package tasks;

import java.util.concurrent.Callable;

final class CallableRunnable implements Runnable {
    final Callable callable;
    final TaskImpl taskImpl;

    CallableRunnable(TaskImpl taskImpl, Callable callable) {
        this.taskImpl = taskImpl;
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            this.taskImpl.setResult(this.callable.call());
            return;
        } catch (Exception exception) {
            this.taskImpl.setException(exception);
            return;
        } catch (Throwable throwable) {
            this.taskImpl.setException(new RuntimeException(throwable));
            return;
        }
    }
}
