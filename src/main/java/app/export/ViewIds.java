/*
 * Holds the view ids that ExportFileDialog looks up in its inflated layout, one constant per
 * widget it binds; each is assigned once in the static block below.
 */
package app.export;

public final class ViewIds {
	public static final int directoryView;
	public static final int extensionView;
	public static final int descriptionEdit;
	public static final int titleEdit;
	public static final int cancelButton;
	public static final int fileNameEdit;
	/**
	 * Hidden along with the browse button when scoped storage is in use.
	 */
	public static final int metaInfoView;
	public static final int saveButton;
	public static final int showAdvancedButton;
	public static final int tagEdit;
	public static final int advancedLayout;
	public static final int browseButton;

	static {
		directoryView = 2131296448;
		extensionView = 2131296515;
		descriptionEdit = 2131296469;
		titleEdit = 2131296472;
		cancelButton = 2131296392;
		fileNameEdit = 2131296497;
		metaInfoView = 2131296656;
		saveButton = 2131296454;
		showAdvancedButton = 2131296603;
		tagEdit = 2131296468;
		advancedLayout = 2131296594;
		browseButton = 2131296402;
	}
}
