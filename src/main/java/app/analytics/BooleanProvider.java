/*
 * Single-method contract for anything that reports an on or off state.
 */
package app.analytics;

public interface BooleanProvider {
    boolean isEnabled();
}
