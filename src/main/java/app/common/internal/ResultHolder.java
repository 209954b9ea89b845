/*
 * Process-wide singleton, lazily created under a lock, that keeps the result with the highest
 * status code seen so far.
 */
package app.common.internal;

public final class ResultHolder {
    private static ResultHolder instance;
    private static final ResultParcel EMPTY = new ResultParcel(0, false, false, 0, 0);
    private ResultParcel result;

    private ResultHolder() {
    }

    public static synchronized ResultHolder getInstance() {
        if (instance == null) {
            instance = new ResultHolder();
        }
        return instance;
    }

    public final synchronized void setResult(ResultParcel result) {
        if (result == null) {
            // A null argument resets to EMPTY unconditionally, even over a higher stored code.
            this.result = EMPTY;
            return;
        }

        // Only replace the stored result with one of a higher status code.
        if (this.result == null || this.result.getStatusCode() < result.getStatusCode()) {
            this.result = result;
        }
    }

    public synchronized ResultParcel getResult() {
        return result;
    }
}
