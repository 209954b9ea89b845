package app.common.internal;

import com.google.android.gms.common.api.Status;

import app.api.ApiResult;
import app.api.SuccessResult;

public class ResultFactory {
    /**
     * Creates either a {@link ApiResult} or {@link SuccessResult} based on the provided
     * {@link Status}. Returns {@link SuccessResult} when {@code status.isSuccess()} returns
     * {@code true} and {@link ApiResult} otherwise.
     */
    public static ApiResult createResult(Status status) {
        // A null status throws here, before either result is built.
        if (status.isSuccess()) {
            return new SuccessResult(status);
        } else {
            return new ApiResult(status);
        }
    }
}
