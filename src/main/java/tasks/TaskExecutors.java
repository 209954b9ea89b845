package tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    /**
     * Shared executors. directExecutor is package-private and attaches listeners to
     * continuation tasks.
     */
    public static final Executor mainThreadExecutor = new MainThreadExecutor();
    static final Executor directExecutor = new DirectExecutor();


}
