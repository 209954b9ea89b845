/*
 * Lists the consent categories, each with the Bundle key fromBundle reads it under; TRACKED_TYPES
 * fixes the flag order in protocol strings.
 */
package app.analytics;

public enum ConsentType {
    AD_STORAGE("ad_storage"),
    ANALYTICS_STORAGE("analytics_storage");

    public static final ConsentType[] TRACKED_TYPES = {AD_STORAGE, ANALYTICS_STORAGE};
    public final String key;

    private ConsentType(String key) {
        this.key = key;
    }
}
