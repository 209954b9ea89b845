package ui.scale;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the main thread, each after its own delay in milliseconds. Tasks that share a
 * non-null serial run one after another, in the order they were handed in. The id only names
 * the task.
 */
public final class TaskExecutor {

    private static final ScheduledExecutorService executor =
            Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());

    private static final Map<String, Queue<Task>> running = new HashMap<>();

    public static void execute(Task task) {
        if (task.serial != null) {
            synchronized (running) {
                Queue<Task> queue = running.get(task.serial);
                // A queue exists while a task of this serial runs; the new one waits in it.
                if (queue != null) {
                    queue.add(task);
                    return;
                }
                running.put(task.serial, new ArrayDeque<Task>());
            }
        }
        submit(task);
    }

    private static void submit(final Task task) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    if (task.serial != null) {
                        Task next;
                        synchronized (running) {
                            next = running.get(task.serial).poll();
                            if (next == null) {
                                running.remove(task.serial);
                            }
                        }
                        if (next != null) {
                            submit(next);
                        }
                    }
                }
            }
        };
        if (task.delay > 0) {
            executor.schedule(runnable, task.delay, TimeUnit.MILLISECONDS);
        } else {
            executor.execute(runnable);
        }
    }

    public abstract static class Task implements Runnable {
        private final long delay;
        private final String serial;

        public Task(String id, long delay, String serial) {
            this.delay = delay;
            this.serial = serial;
        }
    }

}
