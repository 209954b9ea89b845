/*
 * Declares three long clock readings, which SystemTimeSource implements.
 */
package app.util2;

public interface TimeSource {
    long nanoTime();

    long currentTimeMillis();

    long elapsedRealtime();
}
