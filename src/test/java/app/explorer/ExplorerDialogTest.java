/*
 * Drives ExplorerDialog inside a Robolectric Activity after granting the permissions that
 * PermissionsRequestActivity lists. One test creates folders through the new-folder prompt, checks
 * the toast for an invalid name and the view after entering the new folder, then reads the
 * selection callback. The other starts outside storage, checks that the explorer opens at its root
 * with no up icon, and checks that goBack there removes it. NullTextToast is installed as a toast
 * shadow through @Config.
 */
package app.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galvolix.easypermissionsrequest.PermissionsRequestActivity;
import com.galvolix.videoslowmotion.R;

import host.NullTextToast;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NullTextToast.class)
public class ExplorerDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Depth-first search of a view tree for the first EditText, children in index order; returns
     * null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the new-folder prompt, types the name and confirms it. */
    private static void newFolder(View explorer, String name) {
        // Clicking the new-folder icon opens an AlertDialog, read back as the latest dialog so its
        // text field can be filled.
        explorer.findViewById(R.id.new_folder_icon).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        findEditText(prompt.getWindow().getDecorView()).setText(name);
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the positive button before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createsAndSelectsFolderAndRefusesInvalidName() {
        // Grants the listed permissions up front, so the explorer runs as if the user had allowed
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsRequestActivity.requiredPermissions);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final File[] selected = new File[1];
        // Null start folder and 0 for the third argument; the callback stores the selected folder.
        ExplorerDialog explorer = ExplorerDialog.showExplorer(host.getFragmentManager(), null, 0,
                folder -> selected[0] = folder);
        // Commits the fragment transaction so the explorer is attached and getView returns its
        // view.
        host.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        View root = explorer.getView();

        // A name containing ':' is refused and the error toast shows the invalid-name string.
        newFolder(root, "bad:name");
        assertEquals(host.getString(StringIds.errorInvalidName), ShadowToast.getTextOfLatestToast());

        newFolder(root, "Clips");
        // After creation the explorer has entered "Clips": the path text shows it and the up icon
        // is visible.
        assertEquals("Clips", ((TextView) root.findViewById(R.id.path_text)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.up_icon).getVisibility());

        root.findViewById(R.id.select_button).performClick();
        assertEquals("Clips", selected[0].getName());
        assertTrue(selected[0].isDirectory());
        // The refused name left no folder beside "Clips".
        assertTrue(!new File(selected[0].getParentFile(), "bad:name").exists());
    }

    @Test
    public void aStartFolderOutsideStorageOpensAtTheRootAndBackCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsRequestActivity.requiredPermissions);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A temporary folder, which lies outside the storage the explorer browses.
        File outside = tmp.newFolder("card");
        ExplorerDialog explorer = ExplorerDialog.showExplorer(host.getFragmentManager(), outside.getPath(), 0, null);
        host.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // The explorer opened at its root, where the up icon is hidden.
        assertEquals(View.GONE, explorer.getView().findViewById(R.id.up_icon).getVisibility());

        // At the root, going back closes the explorer.
        explorer.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(explorer.isAdded());
    }
}
