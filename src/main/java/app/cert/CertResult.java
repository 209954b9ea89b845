/*
 * Holds the outcome of an operation: a success flag plus an optional message and cause, with
 * logFailure writing failures to the debug log. getMessage is overridable so that a subclass can
 * build the message only when it is read.
 */
package app.cert;

import android.util.Log;

import javax.annotation.Nullable;

class CertResult {
    /**
     * Shared instance returned by every ofSuccess call, so successes carry no message or cause.
     */
    private static final CertResult SUCCESS = new CertResult(true, null, null);
    @Nullable
    final String message;
    @Nullable
    final Throwable cause;
    final boolean success;

    CertResult(boolean success, @Nullable String message, @Nullable Throwable cause) {
        this.success = success;
        this.message = message;
        this.cause = cause;
    }

    static CertResult failure(String failMessage) {
        return new CertResult(false, failMessage, null);
    }

    static CertResult failureWithCause(String failMessage, Throwable cause) {
        return new CertResult(false, failMessage, cause);
    }

    static CertResult ofSuccess() {
        return SUCCESS;
    }

    @Nullable
    String getMessage() {
        return message;
    }

    final void logFailure() {
        // Nothing is logged on success or when debug logging is off for the tag.
        if(!success && Log.isLoggable("GoogleCertificatesRslt", Log.DEBUG)) {
            if(cause != null) {
                // Passing the cause makes the log entry include its stack trace.
                Log.d("GoogleCertificatesRslt", this.getMessage(), cause);
            } else {
                Log.d("GoogleCertificatesRslt", this.getMessage());
            }

        }
    }
}
