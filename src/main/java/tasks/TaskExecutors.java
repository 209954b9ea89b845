package tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    /**
     * Shared executors. backgroundExecutor is package-private and attaches listeners to
     * continuation tasks.
     */
    public static final Executor directExecutor = new MainThreadExecutor();
    static final Executor backgroundExecutor = new DirectExecutor();


}
