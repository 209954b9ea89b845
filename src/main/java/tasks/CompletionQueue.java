package tasks;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

/**
 * Represents a queue of completion listeners that provides a thread-safe draining behavior for
 * invoking the onComplete() method on completion listeners.
 *
 * @param <TResult> The type of the task results.
 */
final class CompletionQueue<TResult> {
  private final Object lock = new Object();

  @GuardedBy("lock")
  private Queue<CompletionListener<TResult>> listeners;

  @GuardedBy("lock")
  private boolean running;

  public final void enqueue(CompletionListener<TResult> listener) {
    synchronized (lock) {
      if (listeners == null) {
        listeners = new ArrayDeque<>();
      }

      listeners.add(listener);
    }
  }

  /**
   * Runs queued listeners on the calling thread until the queue is empty. If another thread is
   * already draining, it returns at once, and that thread also runs listeners enqueued in the
   * meantime.
   */
  public final void drain(Task<TResult> task) {
    CompletionListener<TResult> listener;
    synchronized (lock) {
      if (listeners == null || running) {
        return;
      }

      running = true;
    }

    while (true) {
      synchronized (lock) {
        listener = listeners.poll();
        if (listener == null) {
          running = false;
          return;
        }
      }

      // Called outside the lock, so a listener can enqueue more listeners or complete other tasks
      // without blocking other threads.
      listener.onComplete(task);
    }
  }
}
