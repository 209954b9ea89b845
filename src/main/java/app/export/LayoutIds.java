/*
 * Holds the layout id that ExportFileDialog inflates for its view.
 */
package app.export;

public final class LayoutIds {
	public static final int layoutExportDialog;
	static {
		layoutExportDialog = 2131492934;
	}
}
