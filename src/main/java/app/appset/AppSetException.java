/*
 * Defines a checked exception that carries only a message and adds no state of its own.
 */
package app.appset;

final class AppSetException extends Exception {
    public AppSetException(String message) {
        super(message);
    }
}
