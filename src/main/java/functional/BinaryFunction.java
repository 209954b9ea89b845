/*
 * Declares one method mapping two typed arguments to a typed result.
 */
package functional;

public interface BinaryFunction<P1, P2, R> {

    R apply(P1 first, P2 second);
}
