/*
 * Turns the service's binder callback into task completion. It converts the parcel into
 * AppSetIdInfo and lets TaskResultHelper settle the completion source according to the status.
 */
package app.appset;

import com.google.android.gms.common.api.Status;

import app.appsetid.AppSetIdInfo;
import app.appsetid.AppSetIdParcel;
import app.common.api.internal.TaskResultHelper;
import tasks.TaskCompletionSource;

final class AppSetIdCallbackAdapter extends AppSetIdCallbackStub {
  final TaskCompletionSource completionSource;

  AppSetIdCallbackAdapter(AppSetClient client, TaskCompletionSource taskCompletionSource) {
    super();
    this.completionSource = taskCompletionSource;
  }

  @Override
  public final void onAppSetIdResult(Status status, AppSetIdParcel result) {
    // A null parcel gives a null info, so a status that arrives with no payload still reaches the
    // helper.
    AppSetIdInfo appSetIdInfo = result != null ? new AppSetIdInfo(result.getId(), result.getScope()) : null;
    TaskResultHelper.setResultOrException(status, appSetIdInfo, completionSource);
  }
}
