/*
 * A final class without members; instances hold no data at all.
 */
package app.analytics;

public final class EmptyToken {
}
