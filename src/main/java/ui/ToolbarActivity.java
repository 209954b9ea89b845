package ui;

import android.view.Menu;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import res.Ids;
import res.Strings;

/**
 * Hooks the toolbar into setContentView, so a subclass gets a configured support action bar
 * without touching the toolbar itself.
 */
public class ToolbarActivity extends AppCompatActivity {

    Toolbar toolbar;
    private Menu menu;

    private void setupToolbar() {
        toolbar.setTitle(getString(Strings.toolbarTitle));
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
    }

    // Subclasses override this to fill the options menu.
    public boolean createOptionsMenu(Menu menu) {
        return false;
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Final so the menu reference is always saved. Subclasses fill the menu through createOptionsMenu
     * instead.
     */
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        boolean created = createOptionsMenu(menu);
        this.menu = menu;
        return created;
    }

    @Override
    public void setContentView(int layoutResId) {
        // The layout has to be inflated before findViewById can find the toolbar. The toolbar
        // stays null until this runs, which is why setToolbarTitle checks for null.
        super.setContentView(layoutResId);
        toolbar = findViewById(Ids.toolbar);
        setupToolbar();
    }

    /** Prepares the saved menu again, so labels that depend on state are rebuilt. */
    public void refreshMenu() {
        if (menu != null) {
            onPrepareOptionsMenu(menu);
        }
    }

    public ActionBar actionBar() {
        return getSupportActionBar();
    }

    @Override
    public void setTitle(int titleId) {
        setToolbarTitle(getString(titleId));
    }
}
