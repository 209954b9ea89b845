/*
 * Declares only type parameters, four inputs and a result, with no methods.
 */
package functional;

public interface Function4<P1, P2, P3, P4, R> {

}
