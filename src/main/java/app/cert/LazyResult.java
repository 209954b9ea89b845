/*
 * A failure CertResult whose message is produced by a Callable each time getMessage runs, with any
 * exception from the Callable rethrown as a RuntimeException.
 */
package app.cert;

import java.util.concurrent.Callable;

import e5.ConstructorMarker;

final class LazyResult extends CertResult {
    private final Callable<String> callable;

    LazyResult(Callable<String> callable, ConstructorMarker m) {
        super(false, null, null);
        this.callable = callable;
    }

    @Override
    final String getMessage() {
        try {
            return this.callable.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
