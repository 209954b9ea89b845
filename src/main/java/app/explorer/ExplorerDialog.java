/*
 * Shows a dialog for browsing the visible subfolders of primary external storage, creating a
 * folder and confirming one as the selection. showExplorer builds the fragment through
 * newInstance, dismisses any dialog already shown under the same tag, and shows the new one.
 * onCreate reads the optional start folder, onCreateView binds the views, and onViewCreated wires
 * the listeners and does the first refresh. currentDir is the one piece of navigation state: list
 * taps, the parent row, the back key and folder creation change it, then call refresh to redraw
 * the header and list.
 */
package app.explorer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galvolix.easypermissionsrequest.PermissionsRequestActivity;

import util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExplorerDialog extends DialogFragment {
    /**
     * Fixed browsing root, read once when the class loads; navigation never climbs above it.
     */
    private static final String storageRoot = Environment.getExternalStorageDirectory().getPath();

    private FolderAdapter adapter;
    /**
     * Folder currently shown; starts at the root and onCreate may swap in the start folder from
     * the arguments.
     */
    private File currentDir = new File(storageRoot);
    /**
     * Receives the confirmed folder; set by setListener or onAttach and cleared in onDetach.
     */
    private OnFolderSelectListener listener;

    LinearLayout parentRow;

    ImageView upButton;

    TextView currentPathText;

    ImageView newFolderButton;

    ListView folderList;

    TextView cancelButton;

    TextView confirmButton;

    /**
     * Tapping a row makes that subfolder current; the adapter's items are the File objects refresh
     * stored, hence the cast.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            currentDir = (File) adapter.getItem(position);

            refresh();
        }
    };

    private void showNewFolderDialog() {
        // Inflated with a null parent because the AlertDialog supplies the container; the lint
        // warning for that is suppressed.
        @SuppressLint("InflateParams") final EditText input = (EditText) getActivity().getLayoutInflater().inflate(LayoutIds.layoutInput, null, false);

        // Background tint lists exist only from API 21, so older devices keep the default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            input.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(getActivity(), ColorIds.colorAccent));

        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), StyleIds.themeDialog)
                .setView(input)
                .setTitle(getActivity().getString(StringIds.titleText))
                .setPositiveButton(StringIds.positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button and the keyboard's Done action both pass the trimmed text,
                        // so surrounding spaces never become part of the name.
                        createFolder(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    createFolder(input.getText().toString().trim());

                    // The positive button closes the prompt on its own, but an editor action does
                    // not, so it is dismissed here.
                    if (dialog != null)
                        dialog.dismiss();

                    return true;
                }
                return false;
            }
        });

        final Window window = dialog.getWindow();
        if (window != null) {
            // Forces the keyboard up when the prompt opens and keeps the layout from resizing
            // around it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        dialog.show();
    }

    private boolean isAtRoot() {
        // Compares path strings, so a separate File built from the root path still counts as the
        // root.
        return currentDir.getPath().equals(new File(storageRoot).getPath());
    }

    private void createFolder(final String directoryName) {
        // Built before the checks so both error branches can reuse it; it is shown only after a
        // message is set.
        final Toast toast = Toast.makeText(getActivity().getApplicationContext(), null, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);

        // A blank entry, including one of only spaces, is ignored without a message.
        if (TextUtils.isEmpty(directoryName))
            return;

        if (!isValidName(directoryName)) {
            toast.setText(getActivity().getString(StringIds.errorInvalidName));
            toast.show();
            return;
        }

        final File file = new File(currentDir, directoryName);

        // A name that already names a visible folder just navigates into it, since mkdirs would
        // return false for it.
        if (file.exists() && file.isDirectory() && !file.isHidden()) {
            currentDir = file;
            refresh();
            return;
        }

        // mkdirs also creates missing parents; it returns false when a plain file or hidden folder
        // already uses the name, which ends in the error toast.
        final boolean created = file.mkdirs();

        if (created) {
            currentDir = file;
            refresh();
        } else {
            toast.setText(getActivity().getString(StringIds.errorCreateFolder));
            toast.show();
        }
    }

    /**
     * The start folder travels in the arguments bundle, while the listener is held only in a
     * field.
     */
    private static ExplorerDialog newInstance(
            final String initDirectory,
            final int theme,
            final OnFolderSelectListener listener
    ) {
        final ExplorerDialog explorerDialog = new ExplorerDialog();
        final Bundle arguments = new Bundle();

        arguments.putString("ARGS_INIT_DIRECTORY", initDirectory);

        explorerDialog.setArguments(arguments);
        explorerDialog.setListener(listener);

        int definedTheme = theme;

        // Zero means no theme was chosen, e.g. showExplorer(fm, null, 0, l) uses
        // StyleIds.themeDialog.
        if (definedTheme == 0) {
            definedTheme = StyleIds.themeDialog;
        }

        explorerDialog.setStyle(DialogFragment.STYLE_NO_TITLE, definedTheme);

        return explorerDialog;
    }

    private boolean isValidName(final String directoryName) {
        // createFolder already drops empty names before calling this, so this branch is not
        // reached from there.
        if (TextUtils.isEmpty(directoryName)) {
            return true;
        }

        // Rejects separators and characters reserved in common file systems, e.g. "a/b" or "x:y"
        // fail while "My Clips" passes.
        final String[] invalid = new String[]{"|", "/", "\\", "?", "*", "<", "\"", ":", ">"};

        for (String anInvalid : invalid) {
            if (directoryName.contains(anInvalid)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Displaying a folder explorer.
     *
     * @param fragmentManager A manager for interacting with fragments associated with this activity.
     * @param initDirectory   The initial display directory. (default = root of primary storage)
     */
    public static ExplorerDialog showExplorer(
            FragmentManager fragmentManager,
            String initDirectory,
            int theme,
            OnFolderSelectListener listener) {

        if (fragmentManager == null)
            throw new IllegalArgumentException("fragmentManager should not be null");

        final ExplorerDialog explorerDialog = newInstance(initDirectory, theme, listener);

        // Only one explorer lives under this tag; an earlier one is dismissed and removed first.
        dismissExisting(fragmentManager, "ExplorerDialog");

        explorerDialog.show(fragmentManager, "ExplorerDialog");

        return explorerDialog;
    }

    private void setupViews() {
        // Starts with no items; the refresh at the end of this method fills it.
        adapter = new FolderAdapter(getActivity(), null);

        folderList.setAdapter(adapter);
        folderList.setDivider(new ColorDrawable(Color.parseColor("#d7d3d3")));
        folderList.setDividerHeight(1);
        folderList.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        folderList.setOnItemClickListener(itemClickListener);

        parentRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the root the row does nothing, so the user cannot leave the storage root
                // upward.
                if (isAtRoot())
                    return;

                final File parent = currentDir.getParentFile();
                if (parent != null) {
                    currentDir = parent;
                    refresh();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the folder shown in the header; tapping a row only navigates into it.
                if (listener != null)
                    listener.onFolderSelected(currentDir);
                dismiss();
            }
        });

        newFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewFolderDialog();
            }
        });

        // Back is acted on at key release only, so one tap moves up a single level, and returning
        // true keeps the dialog from cancelling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    goBack();
                    return true;
                }
                return false;
            }
        });

        refresh();
    }

    private void refresh() {
        // Without permission the list stays as is; onRequestPermissionsResult calls refresh again
        // once access is granted.
        if (!hasStoragePermission())
            return;

        final List<File> files = new ArrayList<>();

        // At the root the up arrow is hidden and the row makes no click sound, matching its no-op
        // handler.
        if (this.isAtRoot()) {
            upButton.setVisibility(View.GONE);
            parentRow.setSoundEffectsEnabled(false);
        } else {
            upButton.setVisibility(View.VISIBLE);
            parentRow.setSoundEffectsEnabled(true);
        }

        // Only the last path segment is shown, e.g. /storage/emulated/0/Movies shows Movies.
        currentPathText.setText(currentDir.getName());

        // A current folder removed since it was chosen is recreated before listing.
        if (!currentDir.exists() || !currentDir.isDirectory()) {
            //noinspection ResultOfMethodCallIgnored
            currentDir.mkdirs();
        }

        // listFiles returns null when the path is not a readable directory.
        final File[] directories = currentDir.listFiles();
        if (directories == null) {
            // Walk up until a readable directory or the root is reached
            while (!currentDir.exists() || !currentDir.isDirectory() || currentDir.isHidden() || currentDir.listFiles() == null) {
                // Stopping at the root even when the root itself is unreadable keeps this loop
                // finite.
                if (this.isAtRoot()) {
                    break;
                } else {
                    // e.g. an unreadable /storage/emulated/0/A/B steps to A, then to the root if A
                    // cannot be listed either.
                    currentDir = currentDir.getParentFile();
                    if (currentDir == null) {
                        currentDir = new File(storageRoot);
                    }
                }
            }
            // An unreadable root lists nothing instead of walking again.
            if (currentDir.listFiles() != null) refresh(); else adapter.setItems(files);
            return;
        }

        // Keeps only visible subdirectories, in the order listFiles returned them.
        for (File directory : directories) {
            if (directory.isDirectory() && !directory.isHidden()) {
                files.add(directory);
            }
        }

        adapter.setItems(files);
    }

    private static void dismissExisting(final FragmentManager fragmentManager, final String tag) {
        // Anything under this tag is cast to DialogFragment, dismissed, then removed in its own
        // transaction.
        final Fragment existing = fragmentManager.findFragmentByTag(tag);

        if (existing == null)
            return;

        ((DialogFragment) existing).dismiss();

        fragmentManager
                .beginTransaction()
                .remove(existing)
                .commit();
    }

    public void setListener(final OnFolderSelectListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NewApi")
    boolean hasStoragePermission() {
        if (!StorageUtils.REQUIRES_RUNTIME_PERMISSION)
            return true;

        if (PermissionsRequestActivity.hasRequiredPermissions(getActivity()))
            return true;

        // Request code 1 must match onRequestPermissionsResult; the answer arrives later, so this
        // check reports false for now.
        requestPermissions(PermissionsRequestActivity.requiredPermissions, 1);

        return false;
    }

    public void goBack() {
        // Below the root back acts like tapping the parent row; at the root it closes the dialog.
        if (!isAtRoot())
            parentRow.callOnClick();
        else
            this.dismiss();
    }

    @Override
    public void dismiss() {
        // Skips dismissal when the fragment is no longer attached to an activity.
        if (isAdded())
            super.dismiss();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // A host context implementing the listener replaces one passed to showExplorer.
        if (context != null && context instanceof OnFolderSelectListener)
            this.listener = (OnFolderSelectListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();

        if (arguments != null) {
            final String initDir = arguments.getString("ARGS_INIT_DIRECTORY");

            if (!TextUtils.isEmpty(initDir)) {
                // Appending the separator before startsWith keeps a sibling such as
                // /storage/emulated/01 from matching a root of /storage/emulated/0.
                final File initDirFile = new File(initDir);

                // The initial folder is used only if it is an existing, visible directory inside
                // the root. Otherwise the dialog stays at the root.
                if (initDirFile.exists() && initDirFile.isDirectory() && !initDirFile.isHidden()
                        && (initDirFile.getPath() + File.separator).startsWith(new File(storageRoot).getPath() + File.separator)) {
                    currentDir = new File(initDir);
                }
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature must run before content is set on the window, which happens later when
        // the fragment's view is attached.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();

        if (window != null)
            window.requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, since DialogFragment places the view in its dialog itself.
        final View rootView = inflater.inflate(LayoutIds.layoutExplorer, container, false);

        parentRow = rootView.findViewById(ViewIds.containerId);
        upButton = rootView.findViewById(ViewIds.upIconId);
        currentPathText = rootView.findViewById(ViewIds.pathTextId);
        newFolderButton = rootView.findViewById(ViewIds.newFolderIconId);
        folderList = rootView.findViewById(ViewIds.listId);
        cancelButton = rootView.findViewById(ViewIds.cancelButtonId);
        confirmButton = rootView.findViewById(ViewIds.selectButtonId);

        // On emulated storage the new-folder icon is hidden, so creating folders is offered only
        // on non-emulated storage.
        final boolean emulated = StorageUtils.isExternalStorageEmulated();

        newFolderButton.setVisibility(emulated ? View.GONE : View.VISIBLE);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Granted permissions trigger the listing; a denial closes the dialog.
        if (requestCode == 1) {
            if (PermissionsRequestActivity.hasRequiredPermissions(getActivity())) {
                refresh();
            } else {
                dismiss();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applied on each resume so the window keeps full height and content width.
        final Window window = getDialog().getWindow();

        if (window != null) {
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Views are already bound by onCreateView, so setupViews can wire them and perform the
        // first listing.
        setupViews();
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(File folder);
    }
}
