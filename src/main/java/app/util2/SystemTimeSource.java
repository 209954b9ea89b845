/*
 * Singleton TimeSource backed by the device clocks. nanoTime and currentTimeMillis come from
 * System, and elapsedRealtime comes from SystemClock, which includes time spent in deep sleep.
 */
package app.util2;

import android.os.SystemClock;

public class SystemTimeSource implements TimeSource {
    private static final SystemTimeSource INSTANCE = new SystemTimeSource();

    public static TimeSource getInstance() {
        return INSTANCE;
    }

    private SystemTimeSource() { }

    @Override
    public final long nanoTime() {
        return System.nanoTime();
    }

    @Override
    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public final long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
