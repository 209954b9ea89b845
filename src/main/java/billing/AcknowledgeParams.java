/*
 * Holds one purchase token for an acknowledge request. The Builder gathers the token, and build()
 * copies it into a new immutable instance.
 */
package billing;

/** The purchase to acknowledge. */
public final class AcknowledgeParams {

    private final String purchaseToken;

    private AcknowledgeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Each call returns a new object. If setPurchaseToken was never called, the token is null.
         */
        public AcknowledgeParams build() {
            return new AcknowledgeParams(purchaseToken);
        }
    }
}
