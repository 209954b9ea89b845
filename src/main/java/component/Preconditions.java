package component;

import java.util.Objects;

/**
 * Simple static methods to be called at the start of your own methods to verify correct arguments,
 * state and non-null references.
 */
public final class Preconditions {

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @param message   detail message to be used in the event that a {@link NullPointerException} is
     *                  thrown
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference, String message) {
        // Returns the reference itself, so the check can be used inline in an assignment.
        return Objects.requireNonNull(reference, message);
    }

    /**
     * The message is built by the caller even when the condition holds.
     */
    public static void checkArgument(boolean condition, String message) {
        if (!condition) throw new IllegalArgumentException(message);
    }

    /**
     * Ensures the truth of an expression involving the state of the calling instance.
     *
     * @param condition    a boolean expression
     * @param errorMessage the exception message to use if the check fails
     * @throws IllegalStateException if {@code condition} is false
     */
    public static void checkState(boolean condition, String errorMessage) {
        if (!condition) throw new IllegalStateException(errorMessage);
    }

    /**
     * Throws IllegalStateException with no detail message when the condition is false.
     */
    public static void checkState(boolean condition) {
        if (!condition) throw new IllegalStateException();
    }

    /**
     * Throws NullPointerException with no detail message when the argument is null.
     */
    public static <T> T checkNotNull(T t) {
        return Objects.requireNonNull(t);
    }
}
