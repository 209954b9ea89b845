/*
 * Unchecked wrapper for any Throwable. The continuation runners unwrap its cause when that cause
 * is an Exception.
 */
package tasks;

public class WrappedException extends RuntimeException {
    public WrappedException(Throwable th) {
        super(th);
    }
}
