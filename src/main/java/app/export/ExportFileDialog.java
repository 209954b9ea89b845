/*
 * Shows a dialog where the user picks a folder, a file name and, optionally, a title, description
 * and tag for an export, then passes the result to a callback as an ExportedFile. show builds an
 * instance through createInstance, which packs every option into the argument Bundle, removes any
 * dialog already under the same tag, and shows the new one. onCreate reads those arguments,
 * normalizes the extension and chooses the start folder; onCreateView binds the views and makes
 * the name unique; onViewCreated fills the fields and attaches listeners. save rebuilds the path
 * from the fields, remembers the folder, calls back and dismisses, all through the shared
 * directoryPath, fileName and extension fields.
 */
package app.export;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.explorer.ExplorerDialog;
import util.StorageUtils;

import java.io.File;
import java.util.Date;
import java.util.Locale;

public class ExportFileDialog extends DialogFragment {
	private String prefKeyPrefix;
	private String directoryPath;
	private String fileName;
	private String extension;
	private EditText fileNameEdit;
	private TextView extensionView;
	private TextView directoryView;
	private Button browseButton;
	private TextView cancelButton;
	private TextView saveButton;
	private LinearLayout advancedLayout;
	private TextView showAdvancedButton;
	private EditText tagEdit;
	private EditText descriptionEdit;
	private EditText titleEdit;
	private boolean metaInfo;
	private SharedPreferences prefs;
	private ExportCallback listener;
	/**
	 * Evaluated once, when the class loads.
	 */
	public static File externalStorageDir = Environment.getExternalStorageDirectory();
	/**
	 * Static, so every instance shares it; onCreate rewrites it with a trailing slash, and
	 * setDirectory, populateFields and save all strip or re-add it to move between absolute and
	 * displayed paths.
	 */
	private static String storageRoot = externalStorageDir.getAbsolutePath();

	/**
	 * Invoked from save only, once per save click; cancelling never calls it.
	 */
	public interface ExportCallback {
		void onExported(ExportedFile file);
	}

	/**
	 * Any earlier dialog under the tag "ExportFileDialog" is removed first, so a second call
	 * replaces the visible dialog instead of stacking a new one on top.
	 */
	public static ExportFileDialog show(
			FragmentManager fragmentManager,
			String saveDirName,
			String saveDirTag,
			String defaultName,
			String fileExtension,
			int dialogStyle,
			boolean showMetaInfo,
			ExportCallback listener) {

		ExportFileDialog dialog = createInstance(saveDirName, saveDirTag, defaultName, fileExtension, dialogStyle, showMetaInfo, listener);

		dismissExisting(fragmentManager, "ExportFileDialog");

		dialog.show(fragmentManager, "ExportFileDialog");
		return dialog;
	}

	/**
	 * Same as the full overload with showMetaInfo set to true.
	 */
	public static ExportFileDialog show(
			FragmentManager fragmentManager,
			String saveDirName,
			String saveDirTag,
			String defaultName,
			String fileExtension,
			int dialogStyle,
			ExportCallback listener) {

		return show(fragmentManager, saveDirName, saveDirTag, defaultName, fileExtension, dialogStyle, true, listener);
	}

	/**
	 * The found fragment is cast to DialogFragment, so this tag must only ever be given to
	 * dialogs.
	 */
	private static void dismissExisting(FragmentManager fm, String dialogTag) {
		Fragment fragment = fm.findFragmentByTag(dialogTag);

		if (fragment != null) {
			((DialogFragment) fragment).dismiss();
			fm.beginTransaction().remove(fragment).commit();
		}
	}

	/**
	 * Receives the folder chosen in the explorer. For example, with storageRoot "/sd/", picking
	 * "/sd/Download" stores "/sd/Download/" and displays "/Download/"; a folder outside the root
	 * is displayed in full.
	 */
	private void setDirectory(File file) {
		directoryPath = file.getAbsolutePath();

		if(!directoryPath.endsWith("/")) {
			directoryPath += "/";
		}

		String path = directoryPath;

		if (!StorageUtils.usesScopedStorage() && path.startsWith(storageRoot)) {
			path = path.substring(storageRoot.length());

			if (!path.startsWith("/")) {
				path = "/" + path;
			}
		}

		directoryView.setText(path);
	}

	/**
	 * True for a non-empty path that mkdirs creates, or that already exists as a visible
	 * directory; mkdirs returns false for a folder that already exists, hence the second check.
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	private boolean ensureDirectory(String path) {
		return !TextUtils.isEmpty(path) &&
				(new File(path).mkdirs() ||
						(new File(path).exists() &&
								new File(path).isDirectory() &&
								!new File(path).isHidden()));
	}

	public void setListener(ExportCallback listener) {
		this.listener = listener;
	}

	/**
	 * Rejects a null, blank or one-character extension by dismissing early. "MP3" becomes ".mp3",
	 * and "." alone is rejected because the length test runs before the dot is added.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences are stored in a private file named after the app's package.
		prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
		Bundle args = getArguments();
		String extension = args.getString(Constants.ARG_FORMAT);

		if(extension == null || TextUtils.isEmpty(extension.trim())){
			dismiss();
			return;
		}

		if(extension.length() <= 1) {
			dismiss();
			return;
		}

		String saveDirName = args.getString(Constants.ARG_SAVE_DIR_NAME);

		if(	saveDirName == null ||
			saveDirName.trim().length() == 0) {

			saveDirName = "";
		}

		this.extension = extension.toLowerCase();

		if(!this.extension.startsWith(".")) {
			this.extension = "." + this.extension;
		}

		// if we are using scoped storage,

		if(StorageUtils.usesScopedStorage()) {

			// set recommended directory path

			File[] dirs = getActivity().getExternalMediaDirs();
			// Under scoped storage the folder saved in preferences is ignored; the first media
			// directory is always the base.
			directoryPath = dirs[0].toString();

			// if non-empty directory name specified,
			// create a path using that sub-directory name (if needed)

			if(!TextUtils.isEmpty(saveDirName.trim())) {
				directoryPath = new File(directoryPath, saveDirName).toString();
			}
		}
		else {
			// get environment storage root

			storageRoot = externalStorageDir.getAbsolutePath();

			if (!storageRoot.endsWith("/")) {
				storageRoot += "/";
			}

			// reference any saved export path,
			// and if absent or inexistent, the above storage path,

			prefKeyPrefix = args.getString(Constants.ARG_SAVE_DIR_TAG, "");

			if (!TextUtils.isEmpty(prefKeyPrefix)) {
				prefKeyPrefix += "_";
			}

			String path = prefs.getString(prefKeyPrefix + Constants.PREF_DIR_PATH, "");

			// The saved folder is used only if ensureDirectory confirms or creates it; otherwise
			// the root plus saveDirName is used, unchecked.
			if (ensureDirectory(path)) {
				directoryPath = new File(path).getAbsolutePath();
			} else {
				directoryPath = storageRoot;

				// if using a sub-directory, append it to default path

				if(!TextUtils.isEmpty(saveDirName.trim())) {
					directoryPath = new File(directoryPath, saveDirName).toString();
				}
			}
		}

		// get nonempty default filename without extension

		String fileName = args.getString(Constants.ARG_DEFAULT_PREFIX);

		if (TextUtils.isEmpty(fileName)) {
			// Fallback name is the current time in milliseconds.
			fileName = "" + new Date().getTime();
		}

		// replace chars invalid in file names with '_'

		fileName = fileName.replaceAll("[\\\\/:*?#\"<>|]", "_");

		this.fileName = fileName;

		// if needed, add '/' to directory path
		// so when we combine it with filename
		// it wont create a new name segment

		if (!this.directoryPath.endsWith("/")) {
			this.directoryPath += "/";
		}

		// toggle metainfo field visibility

		metaInfo = args.getBoolean(Constants.ARG_META_INFO);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// FEATURE_NO_TITLE must be requested before the window gets its content, so it is done
		// here rather than in onCreateView.
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		Window window = dialog.getWindow();

		if(window != null) {
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The advanced section starts hidden; its button reveals it once and then hides itself.
		// Under scoped storage the browse button and metaInfoView are hidden, so the folder cannot
		// be changed.
		View root = inflater.inflate(LayoutIds.layoutExportDialog, container, false);

		fileNameEdit = root.findViewById(ViewIds.fileNameEdit);
		extensionView = root.findViewById(ViewIds.extensionView);
		directoryView = root.findViewById(ViewIds.directoryView);
		browseButton = root.findViewById(ViewIds.browseButton);
		cancelButton = root.findViewById(ViewIds.cancelButton);
		saveButton = root.findViewById(ViewIds.saveButton);
		advancedLayout = root.findViewById(ViewIds.advancedLayout);
		showAdvancedButton = root.findViewById(ViewIds.showAdvancedButton);
		tagEdit = root.findViewById(ViewIds.tagEdit);
		descriptionEdit = root.findViewById(ViewIds.descriptionEdit);
		titleEdit = root.findViewById(ViewIds.titleEdit);

		showAdvancedButton.setOnClickListener
		(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				advancedLayout.setVisibility(View.VISIBLE);
				showAdvancedButton.setVisibility(View.GONE);
			}
		});

		advancedLayout.setVisibility(View.GONE);
		showAdvancedButton.setVisibility(metaInfo ? View.VISIBLE : View.GONE);
		browseButton.setVisibility(StorageUtils.usesScopedStorage() ? View.GONE : View.VISIBLE);

		root.findViewById(ViewIds.metaInfoView)
			.setVisibility(StorageUtils.usesScopedStorage() ? View.GONE : View.VISIBLE);

		// Runs before populateFields copies fileName into the edit box, so the user sees the
		// unique name.
		makeFileNameUnique();

		return root;
	}

	/**
	 * With "song.mp3" and "song1.mp3" present, i=0 tries "song" and sets suffix "1", i=1 tries
	 * "song1" and sets "2", "song2" is free, giving "song2". The check is made only when the view
	 * is built; save does not repeat it.
	 */
	private void makeFileNameUnique() {

		// if the full path with filename and desired extension already exists,
		// increment a number attached to the filename until we get a unique name

		String suffix = "";

		for(int i = 0; new File(directoryPath, fileName + suffix + extension).exists(); i++) {
			// Locale.ENGLISH keeps the digits ASCII under any device locale.
			suffix = String.format(Locale.ENGLISH, "%d", i + 1);
		}

		fileName = fileName + suffix;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Keeps the keyboard closed at first and resizes the dialog when it opens.
		final Window window = getDialog().getWindow();

		if(window != null) {
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		populateFields();
	}

	@Override
	public void dismiss() {
		// Skips super.dismiss when the fragment is not attached to an activity, as when onCreate
		// rejects its arguments.
		if (isAdded()) {
			super.dismiss();
		}
	}

	private void populateFields() {
		String path = directoryPath;

		if (!StorageUtils.usesScopedStorage() && path.startsWith(storageRoot)) {
			path = path.substring(storageRoot.length());

			if (!path.startsWith("/")) {
				path = "/" + path;
			}
		}

		directoryView.setText(path);
		extensionView.setText(extension);
		fileNameEdit.setText(fileName);
		// Listeners are attached only after every view reference is bound.
		bindListeners();
	}

	private void bindListeners() {
		browseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen folder goes through setDirectory, which updates both directoryPath
				// and the displayed path.
				ExplorerDialog.showExplorer(getFragmentManager(), null, 0,
						new ExplorerDialog.OnFolderSelectListener() {
							@Override
							public void onFolderSelected(File path) {
								setDirectory(path);
							}
						});
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		});
	}

	private void save() {
		// The name is re-read and re-sanitized from the edit box because the user may have changed
		// it after makeFileNameUnique.
		fileName = fileNameEdit.getText().toString().trim();

		if (TextUtils.isEmpty(fileName)) {
			fileName = "" + new Date().getTime();
		}

		fileName = fileName.replaceAll("[\\\\/:*?#\"<>|]", "_");
		// The extension is taken from the displayed text, which populateFields set from the
		// normalized one.
		extension = extensionView.getText().toString().toLowerCase().trim();

		if (!StorageUtils.usesScopedStorage() && directoryPath.startsWith(storageRoot)) {
			// A folder inside storageRoot is shown relative, starting with "/", as setDirectory and
			// populateFields produce. Dropping that character rejoins it to storageRoot: "/sd/" +
			// "Music/". A folder elsewhere is shown, and kept, as its absolute path.
			directoryPath = storageRoot + directoryView.getText().toString().substring(1);
		}

		if (!directoryPath.endsWith("/")) {
			directoryPath += "/";
		}

		// commit writes synchronously, so the next dialog with the same tag finds this folder in
		// onCreate.
		prefs.edit().putString(prefKeyPrefix + Constants.PREF_DIR_PATH, directoryPath).commit();
		String filePath = new File(directoryPath, fileName + extension).toString();

		// fileName plus extension is also kept on its own, separate from the full path; the meta
		// fields are read even when the advanced section stayed hidden.
		ExportedFile ef = new ExportedFile(
				filePath,
				titleEdit.getText().toString(),
				descriptionEdit.getText().toString(),
				tagEdit.getText().toString(),
				fileName + extension);

		// The listener may be null, and the dialog still closes.
		if (listener != null) {
			listener.onExported(ef);
		}

		dismiss();
	}

	/**
	 * A dialogStyle of 0 selects StyleIds.defaultStyle; the window is always untitled.
	 */
	private static ExportFileDialog createInstance(
			String saveDirName,
			String saveDirTag,
			String defaultName,
			String fileExtension,
			int dialogStyle,
			boolean showMetaInfo,
			final ExportCallback listener) {

		ExportFileDialog dialog = new ExportFileDialog();

		Bundle args = new Bundle();
		args.putString(Constants.ARG_SAVE_DIR_NAME, saveDirName);
		args.putString(Constants.ARG_SAVE_DIR_TAG, saveDirTag);
		args.putString(Constants.ARG_DEFAULT_PREFIX, defaultName);
		args.putString(Constants.ARG_FORMAT, fileExtension);
		args.putBoolean(Constants.ARG_META_INFO, showMetaInfo);
		dialog.setArguments(args);
		dialog.setListener(listener);

		// set dialog style
		dialogStyle = dialogStyle == 0 ? StyleIds.defaultStyle : dialogStyle;
		dialog.setStyle(DialogFragment.STYLE_NO_TITLE, dialogStyle);

		return dialog;
	}

	/**
	 * Keys for the argument Bundle, plus the suffix of the preference key for the remembered
	 * folder.
	 */
	private static class Constants {
		private static final String ARG_FORMAT = "ARG_FORMAT";
		private static final String ARG_META_INFO = "ARG_META_INFO";
		private static final String ARG_SAVE_DIR_TAG = "ARG_SAVE_DIR_TAG";
		private static final String ARG_SAVE_DIR_NAME = "ARG_SAVE_DIR_NAME";
		private static final String ARG_DEFAULT_PREFIX = "ARG_DEFAULT_PREFIX";
		private static final String PREF_DIR_PATH = "PREF_DIR_PATH";
	}
}
