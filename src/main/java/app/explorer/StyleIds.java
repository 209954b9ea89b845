/*
 * Holds the dialog theme used when callers pass theme zero.
 */
package app.explorer;

public final class StyleIds {
    public static final int themeDialog = 2131886360;
}
