/*
 * Declares an empty class with no members, which ExpiryCheckTask takes as a constructor argument.
 */
package app.appset;

public final class AppSetEmptyHolder {
}
