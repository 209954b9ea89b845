/*
 * Holds layout resource identifiers inflated by the folder explorer dialog.
 */
package app.explorer;

public final class LayoutIds {
    public static final int layoutItem = 2131492927;

    public static final int layoutInput = 2131492925;

    public static final int layoutExplorer = 2131492926;
}
