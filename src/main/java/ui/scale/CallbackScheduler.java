/*
 * Keeps reference-counted PendingTask tokens by string key for callbacks run on the main thread.
 * handleMessage runs a message's callback and then releases the token held in msg.obj. cancel
 * drops a key and removes every queued message tagged with that key's token.
 */
package ui.scale;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public final class CallbackScheduler {

    private static final Map<String, PendingTask> pending =
            new HashMap<>();

    private static final Handler handler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    final Runnable callback = msg.getCallback();
                    if (callback != null) {
                        callback.run();
                        release((PendingTask) msg.obj);
                        return;
                    }
                    super.handleMessage(msg);
                }
            };

    private static final class PendingTask {
        String key;
        int refCount;
    }

    /**
     * The decrement happens under the map's lock. When refCount reaches zero, the key's entry is
     * removed, and it is put back if it had come to hold a different task.
     */
    private static void release(PendingTask task) {
        synchronized (pending) {
            if (--task.refCount == 0) {
                final String key = task.key;
                final PendingTask current = pending.remove(key);
                if (current != task)
                    pending.put(key, current);
            }
        }
    }

    public static void cancel(String key) {
        final PendingTask task;
        synchronized (pending) {
            task = pending.remove(key);
        }
        // The removal runs outside the lock and matches on the token object, so only messages
        // posted with this task as their token are removed.
        if (task != null)
            handler.removeCallbacksAndMessages(task);
    }

}
