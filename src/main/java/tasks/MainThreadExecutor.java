/*
 * Executor that posts each Runnable through a LooperHandler on the main looper, so it runs later
 * on the main thread, not in the caller.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import app.os.LooperHandler;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {
  private final Handler handler = new LooperHandler(Looper.getMainLooper());

  public MainThreadExecutor() {
  }

  @Override
  public final void execute(Runnable runnable) {
    this.handler.post(runnable);
  }
}
