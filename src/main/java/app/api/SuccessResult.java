package app.api;

import com.google.android.gms.common.api.Status;

/**
 * The result of an API call whose status is a success.
 */
public class SuccessResult extends ApiResult {
    public SuccessResult(Status status) {
        super(status);
    }
}
