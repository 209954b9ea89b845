package app.util2;

/**
 * Utility functions for handling different common time unit conversions
 *
 */
public final class TimeUnits {

    /**
     * Converts milliseconds to seconds. Anything other than -1 is divided by 1000, but -1 itself is always returned unchanged.
     *
     * @param millis The duration in milliseconds
     * @return The equivalent duration in seconds
     */
    public static int millisToSeconds(int millis) {
        // Integer division truncates toward zero, so 1999 gives 1 and 999 gives 0.
        return millis == -1 ? -1 : millis / 1000;
    }
}
