/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package app.analytics;

public final class EmptyStub {
}
