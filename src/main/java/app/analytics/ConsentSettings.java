/*
 * Holds one consent state per ConsentType: true for granted, false for denied and null for unset.
 * parse and toProtocolString convert to and from a flag string such as "G110". fromBundle reads
 * "granted" or "denied" under each type's key. orWith and andWith merge two instances, and
 * hasNewDenialFor reports types denied here but not in another instance. storageMap is written
 * only in the constructors, so every combining method returns a new instance.
 */
package app.analytics;

import android.os.Bundle;

import java.util.EnumMap;

public final class ConsentSettings {
    /**
     * Both tracked types are present in this map, each mapped to null.
     */
    public static final ConsentSettings EMPTY = new ConsentSettings(null, null);
    /**
     * A type can be missing from the map or present with null, and get reads both as unset.
     */
    private final EnumMap storageMap = new EnumMap(ConsentType.class);

    public ConsentSettings(EnumMap enumMap) {
        // Copies the entries, so later changes to the caller's map do not reach this instance.
        this.storageMap.putAll(enumMap);
    }

    public ConsentSettings(Boolean adStorage, Boolean analyticsStorage) {
        this.storageMap.put(ConsentType.AD_STORAGE, adStorage);
        this.storageMap.put(ConsentType.ANALYTICS_STORAGE, analyticsStorage);
    }

    // Reads the flags that follow the two-character prefix; unknown characters leave a type unset.
    public static ConsentSettings parse(String value) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        if (value != null) {
            int i = 0;
            while (true) {
                ConsentType[] trackedTypes = ConsentType.TRACKED_TYPES;
                // The bound of 2 matches the two entries in TRACKED_TYPES.
                if (i >= 2) {
                    break;
                }
                ConsentType consentType = trackedTypes[i];
                // Flags start after the prefix, e.g. "G1-0" reads '-' at index 2 for AD_STORAGE
                // and '0' at index 3 for ANALYTICS_STORAGE.
                int index = i + 2;
                // A string that is too short leaves the type out of the map entirely, e.g. "G1"
                // gives an empty map.
                if (index < value.length()) {
                    char flag = value.charAt(index);
                    Boolean status = null;
                    // '1' maps to true and '0' to false, while '-' or any other character stores
                    // null, e.g. "G11x" gives ad true and analytics null.
                    if (flag != '-') {
                        if (flag != '0') {
                            if (flag == '1') {
                                status = Boolean.TRUE;
                            }
                        } else {
                            status = Boolean.FALSE;
                        }
                    }
                    enumMap.put(consentType, status);
                }
                i++;
            }
        }
        return new ConsentSettings(enumMap);
    }

    public final String toProtocolString() {
        // One flag per tracked type follows "G1", e.g. ad granted and analytics unset give "G11-",
        // which parse reads back to the same values.
        StringBuilder sb = new StringBuilder("G1");
        for (ConsentType consentType : ConsentType.TRACKED_TYPES) {
            Boolean status = (Boolean) this.storageMap.get(consentType);
            char c = '-';
            if (status != null) {
                c = status.booleanValue() ? '1' : '0';
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static ConsentSettings fromBundle(Bundle bundle) {
        Boolean status;
        if (bundle == null) {
            // A null bundle returns the shared EMPTY instance rather than a new one.
            return EMPTY;
        }
        EnumMap enumMap = new EnumMap(ConsentType.class);
        for (ConsentType consentType : ConsentType.values()) {
            String value = bundle.getString(consentType.key);
            if (value == null) {
                status = null;
            } else if (value.equals("granted")) {
                status = Boolean.TRUE;
            } else {
                // Any value other than "granted" or "denied" is stored as null, the same as a
                // missing key.
                status = value.equals("denied") ? Boolean.FALSE : null;
            }
            enumMap.put(consentType, status);
        }
        return new ConsentSettings(enumMap);
    }

    /**
     * These codes (null 0, true 1, false 2) let equals and hashCode treat a missing entry and a
     * null entry alike.
     */
    static final int toInt(Boolean status) {
        if (status == null) {
            return 0;
        }
        return status.booleanValue() ? 1 : 2;
    }

    public final boolean isAllowed(ConsentType consentType) {
        Boolean status = (Boolean) this.storageMap.get(consentType);
        // Only an explicit false denies, so unset counts as allowed.
        return status == null || status.booleanValue();
    }

    public final Boolean getAdStorage() {
        return (Boolean) this.storageMap.get(ConsentType.AD_STORAGE);
    }

    public final Boolean getAnalyticsStorage() {
        return (Boolean) this.storageMap.get(ConsentType.ANALYTICS_STORAGE);
    }

    /**
     * True as soon as one listed type is false here and true or unset in the other. For example,
     * ad false here and true there gives true, and false in both moves on to the next type.
     */
    public final boolean hasNewDenialFor(ConsentSettings consentSettings, ConsentType... consentTypes) {
        for (ConsentType consentType : consentTypes) {
            Boolean current = (Boolean) this.storageMap.get(consentType);
            Boolean other = (Boolean) consentSettings.storageMap.get(consentType);
            Boolean denied = Boolean.FALSE;
            if (current == denied && other != denied) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasNewDenial(ConsentSettings consentSettings) {
        // Only types present in this map are checked, and a type absent here cannot be false here.
        return hasNewDenialFor(consentSettings, (ConsentType[]) this.storageMap.keySet().toArray(new ConsentType[0]));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("settings: ");
        boolean first = true;
        // Every type is listed, e.g. "settings: AD_STORAGE=granted,
        // ANALYTICS_STORAGE=uninitialized".
        for (ConsentType consentType : ConsentType.values()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(consentType.name());
            sb.append("=");
            Boolean status = (Boolean) this.storageMap.get(consentType);
            if (status == null) {
                sb.append("uninitialized");
            } else if (true != status.booleanValue()) {
                sb.append("denied");
            } else {
                sb.append("granted");
            }
        }
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ConsentSettings)) {
            return false;
        }
        ConsentSettings consentSettings = (ConsentSettings) obj;
        for (ConsentType consentType : ConsentType.values()) {
            // Comparing toInt codes makes an absent key equal to a key mapped to null.
            if (toInt((Boolean) this.storageMap.get(consentType)) != toInt((Boolean) consentSettings.storageMap.get(consentType))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same toInt codes as equals, so equal instances hash alike. With both types
        // unset: 17, then 17*31=527, then 527*31=16337.
        int i = 17;
        for (ConsentType consentType : ConsentType.values()) {
            i = (i * 31) + toInt((Boolean) this.storageMap.get(consentType));
        }
        return i;
    }

    /**
     * This instance's value wins when set, otherwise the other's is taken. For example, this
     * ad=false, analytics=null and other ad=true, analytics=true give ad=false, analytics=true.
     */
    public final ConsentSettings orWith(ConsentSettings consentSettings) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        for (ConsentType consentType : ConsentType.values()) {
            Boolean status = (Boolean) this.storageMap.get(consentType);
            if (status == null) {
                status = (Boolean) consentSettings.storageMap.get(consentType);
            }
            enumMap.put(consentType, status);
        }
        return new ConsentSettings(enumMap);
    }

    /**
     * When one side is unset, the other side's value is taken, and when both are set they are
     * ANDed. For example, true with false gives false, and null with true gives true.
     */
    public final ConsentSettings andWith(ConsentSettings consentSettings) {
        EnumMap enumMap = new EnumMap(ConsentType.class);
        for (ConsentType consentType : ConsentType.values()) {
            Boolean current = (Boolean) this.storageMap.get(consentType);
            Boolean other = (Boolean) consentSettings.storageMap.get(consentType);
            if (current == null) {
                current = other;
            } else if (other != null) {
                current = Boolean.valueOf(current.booleanValue() && other.booleanValue());
            }
            enumMap.put(consentType, current);
        }
        return new ConsentSettings(enumMap);
    }

    public static boolean isLessOrEqual(int first, int second) {
        return first <= second;
    }

    // Returns the first consent value in the bundle that is neither "granted" nor "denied".
    public static String getFirstInvalidValue(Bundle bundle) {
        for (ConsentType consentType : ConsentType.values()) {
            // A present key whose value is null is skipped, not reported.
            if (bundle.containsKey(consentType.key)) {
                String value = bundle.getString(consentType.key);
                if (value != null && parseStatus(value) == null) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Same mapping as fromBundle, so a null result here means the value would be stored as unset
     * there.
     */
    private static Boolean parseStatus(String value) {
        if (value == null) {
            return null;
        }
        if (value.equals("granted")) {
            return Boolean.TRUE;
        }
        if (value.equals("denied")) {
            return Boolean.FALSE;
        }
        return null;
    }
}
