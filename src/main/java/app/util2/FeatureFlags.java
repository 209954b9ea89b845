/*
 * isEnabled always returns false and consults no state.
 */
package app.util2;

public class FeatureFlags {

    public static boolean isEnabled() {
        return false;
    }

}
