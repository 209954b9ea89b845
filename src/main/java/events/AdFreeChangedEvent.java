package events;

/** Posted by BillingManager when the stored ad-free flag changes; it reaches AdFreeEvent subscribers too. */
public class AdFreeChangedEvent extends AdFreeEvent {

    /** @param adFree the new state; subscribers read it from BillingManager */
    public AdFreeChangedEvent(boolean adFree) {
    }
}
