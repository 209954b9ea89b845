/*
 * Declares a final class with no fields or methods; it carries no state.
 */
package app.analytics;

public final class EmptyMarker {
}
