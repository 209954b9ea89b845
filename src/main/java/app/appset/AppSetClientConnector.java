/*
 * Makes the remote call behind AppSetClient.getAppSetIdInfo. Given the connected service client
 * and a task completion source, it sends a request through the service proxy along with a callback
 * adapter that later completes that source.
 */
package app.appset;

import app.appsetid.AppSetIdRequestParams;
import app.common.api.internal.ServiceCall;
import app.common.internal.ServiceClient;
import tasks.TaskCompletionSource;

public final class AppSetClientConnector implements ServiceCall {
  public final AppSetClient client;

  public AppSetClientConnector(AppSetClient client) {
    this.client = client;
  }

  @Override
  public final void accept(Object client, Object callback) {
    // client must be an AppSetServiceClient and callback a TaskCompletionSource, or a
    // ClassCastException is thrown.
    ServiceClient serviceClient = (AppSetServiceClient) client;
    TaskCompletionSource completionSource = (TaskCompletionSource) callback;
    AppSetServiceProxy serviceProxy = (AppSetServiceProxy) serviceClient.getService();
    AppSetIdRequestParams request = new AppSetIdRequestParams(null, null);
    AppSetIdCallbackAdapter callbackAdapter = new AppSetIdCallbackAdapter(this.client, completionSource);
    // The adapter completes the task when the service calls back through it; returning from this
    // call does not complete it.
    serviceProxy.fetchAppSetId(request, callbackAdapter);
  }
}
