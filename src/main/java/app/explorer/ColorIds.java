/*
 * Holds the color resource identifier that tints the new-folder input field.
 */
package app.explorer;

public final class ColorIds {
    public static final int colorAccent = 2131099772;
}
