/*
 * When execute runs, starts the stored intent for a result from the stored activity with the
 * stored request code; a null intent does nothing.
 */
package app.common.internal;

import android.app.Activity;
import android.content.Intent;

final class StartActivityForResultTask extends StartTask {
  final Intent intent;

  final Activity activity;

  final int requestCode;

  StartActivityForResultTask(final Intent intent, final Activity activity, final int requestCode) {
    this.intent = intent;
    this.activity = activity;
    this.requestCode = requestCode;
  }

  @Override
  public final void execute() {
    Intent intent = this.intent;
    if (intent != null) {
      this.activity.startActivityForResult(intent, this.requestCode);
    }
  }

}
