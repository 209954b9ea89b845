package events;

/** Posted by BillingManager when the stored ad-free flag changes; it reaches AdFreeEvent subscribers too. */
public class AdFreeChangedEvent extends AdFreeEvent {

    private final boolean adFree;

    public AdFreeChangedEvent(boolean adFree) {
        this.adFree = adFree;
    }
}
