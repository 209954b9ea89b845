/*
 * A final class with no members, holding no state and doing nothing.
 */
package app.analytics;

public final class EmptyPlaceholder {
}
