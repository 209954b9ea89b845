package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import component.Preconditions;

/**
 * Creates tasks that fail at once or run a {@link Callable}, and waits for a task.
 */
public final class Tasks {

    private Tasks() {
    }

    /**
     * Returns a task that has already failed with the given exception.
     */
    public static <TResult> Task<TResult> forException(Exception exception) {
        TaskImpl<TResult> task = new TaskImpl<>();
        task.setException(exception);
        return task;
    }

    /**
     * Returns a task that the executor completes with the callable's value or failure.
     */
    public static <TResult> Task<TResult> call(Executor executor, Callable<TResult> callable) {
        Preconditions.checkNotNull(executor, "Executor must not be null");
        Preconditions.checkNotNull(callable, "Callback must not be null");
        TaskImpl<TResult> task = new TaskImpl<>();
        executor.execute(new CallableRunnable(task, callable));
        return task;
    }

    /**
     * Blocks until the task completes or the timeout passes, then returns its result.
     *
     * @throws ExecutionException    if the task failed; the cause is its exception
     * @throws CancellationException if the task was canceled
     * @throws TimeoutException      if the timeout passed first
     */
    public static <TResult> TResult await(Task<TResult> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        Preconditions.checkNotNull(task, "Task must not be null");
        Preconditions.checkNotNull(unit, "TimeUnit must not be null");
        if (!task.isComplete()) {
            BlockingWaiter waiter = new BlockingWaiter(new Sentinel());
            // Inline on the completing thread, so a waiting main thread is still released.
            Executor executor = TaskExecutors.directExecutor;
            task.addOnSuccessListener(executor, waiter);
            task.addOnFailureListener(executor, waiter);
            task.addOnCanceledListener(executor, waiter);
            if (!waiter.await(timeout, unit)) {
                throw new TimeoutException("Timed out waiting for Task");
            }
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }
}
