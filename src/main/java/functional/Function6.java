/*
 * Declares only type parameters, six inputs and a result, with no methods.
 */
package functional;

public interface Function6<P1, P2, P3, P4, P5, P6, R> {

}
