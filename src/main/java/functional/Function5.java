/*
 * Declares only type parameters, five inputs and a result, with no methods.
 */
package functional;

public interface Function5<P1, P2, P3, P4, P5, R> {

}
