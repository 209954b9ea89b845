/*
 * Declares only type parameters, three inputs and a result, with no methods.
 */
package functional;

public interface Function3<P1, P2, P3, R> {

}
