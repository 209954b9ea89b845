package billing;

/** Answer to a consume request; BillingManager keeps one but never consumes. */
public interface ConsumeListener {
}
