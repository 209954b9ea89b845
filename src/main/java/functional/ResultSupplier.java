/*
 * Declares one no-argument method that returns a value of type R.
 */
package functional;

public interface ResultSupplier<R> {

    R get();
}
