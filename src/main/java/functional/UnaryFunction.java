/*
 * Declares one method mapping a single typed argument to a typed result.
 */
package functional;

public interface UnaryFunction<P1, R> {

    R apply(P1 input);
}
