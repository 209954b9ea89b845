/*
 * Holds string resource identifiers for the new-folder prompt's title, confirm button and error
 * toasts.
 */
package app.explorer;

public final class StringIds {
    public static final int errorCreateFolder = 2131820664;

    public static final int positiveButton = 2131820662;

    public static final int errorInvalidName = 2131820665;

    public static final int titleText = 2131820663;
}
