package app.common.api.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import tasks.TaskCompletionSource;

public final class TaskResultHelper {
    private TaskResultHelper() {
    }

    /**
     * A successful status completes the source with the result, any other with an ApiException
     * that carries the status.
     */
    public static <T> void setResultOrException(Status status, T result, TaskCompletionSource<T> source) {
        if (status.isSuccess()) {
            source.setResult(result);
        } else {
            source.setException(new ApiException(status));
        }
    }
}
