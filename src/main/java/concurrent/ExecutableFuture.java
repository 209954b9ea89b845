/*
 * Adds to Future one method that takes a Runnable and an Executor.
 */
package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutableFuture<V> extends Future<V> {

    void execute(Runnable runnable, Executor executor);
}
