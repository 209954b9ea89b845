package events;

/** The ad-free state changed; subscribers read the new state from BillingManager. */
public class AdFreeEvent {
}
