/*
 * When execute runs, starts the stored intent for a result through the LifecycleHost, always with
 * request code 2; a null intent does nothing.
 */
package app.common.internal;

import android.content.Intent;

import app.connection.LifecycleHost;

final class StartIntentTask extends StartTask {
  final Intent intent;

  final LifecycleHost host;

  StartIntentTask(final Intent intent, final LifecycleHost host, final int requestCode) {
    this.intent = intent;
    this.host = host;
  }

  @Override
  public final void execute() {
    Intent intent = this.intent;
    if (intent != null) {
      this.host.startActivityForResult(intent, 2);
    }
  }
}
