/*
 * Carries a single immutable int response code, supplied when the event is created.
 */
package events;

public class PurchaseResultEvent {

    private final int responseCode;

    public PurchaseResultEvent(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
