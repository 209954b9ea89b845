package app.api;

import com.google.android.gms.common.api.Status;

/**
 * The result of an API call: its status.
 */
public class ApiResult {
    private final Status status;

    public ApiResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return this.status;
    }
}
