/*
 * Immutable event holding one int response code, set once in the constructor.
 */
package events;

public class BillingSetupFinishedEvent {

    private final int responseCode;

    public BillingSetupFinishedEvent(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
