/*
 * Gives callers a single getAppSetIdInfo. It first asks the remote service through AppSetClient
 * and, for certain failure codes, retries with a local client. Because the result is chained with
 * continueWithTask, the fallback runs only after the first task has finished with a failure. Two
 * other failure codes are replaced by plain exceptions with retry messages.
 */
package app.appset;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;

import app.appsetid.AppSetIdClient;
import app.appsetid.AppSetIdInfo;
import app.cert.ApiAvailability;
import tasks.Task;
import tasks.Tasks;

public final class AppSetIdProvider implements AppSetIdClient {
    private final AppSetIdClient appSetClient;
    private final AppSetIdClient fallbackClient;

    public AppSetIdProvider(Context context) {
        ApiAvailability apiAvailability = ApiAvailability.getInstance();
        this.appSetClient = new AppSetClient(context, apiAvailability);
        // The fallback is the LocalAppSetIdClient singleton for this context.
        this.fallbackClient = LocalAppSetIdClient.getInstance(context);
    }

    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo() {
        // Successful and cancelled tasks, failures other than ApiException, and unlisted codes
        // all pass through unchanged.
        return this.appSetClient.getAppSetIdInfo().continueWithTask(task -> {
            // Only failed tasks are examined; cancellation is excluded explicitly alongside
            // success.
            if (!task.isSuccessful() && !task.isCanceled()) {
                Exception exception = task.getException();
                if (exception instanceof ApiException) {
                    int statusCode = ((ApiException) exception).getStatusCode();
                    // These codes are served by the fallback client instead.
                    if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != CommonStatusCodes.API_NOT_CONNECTED) {
                        // Code 43000 becomes a plain Exception with a retry message, so callers no
                        // longer see an ApiException status code.
                        if (statusCode == 43000) {
                            task = Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                        } else if (statusCode == CommonStatusCodes.TIMEOUT) {
                            // TIMEOUT gets the same treatment with its own message and is returned
                            // at once.
                            return Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
                        }
                    } else {
                        // For example, when the service is unavailable AppSetClient fails with
                        // status 17, which lands here, so the caller receives the local client's
                        // task instead.
                        task = this.fallbackClient.getAppSetIdInfo();
                    }
                }
            }
            return task;
        });
    }
}
