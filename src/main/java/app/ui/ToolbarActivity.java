/*
 * An AppCompatActivity base that, each time a layout resource is set as content, looks up the view
 * with id toolbar, gives it the app name as title and installs it as the support action bar. The
 * layout must contain that toolbar, since initToolbar uses it without a null check. Subclasses
 * fill the options menu through createOptionsMenu, and the final onCreateOptionsMenu stores the
 * menu it was given.
 */
package app.ui;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galvolix.videoslowmotion.R;

public class ToolbarActivity extends AppCompatActivity {
    private Menu menu;
    Toolbar toolbar;

    public void setToolbarTitle(String toolbarTitle) {
        if (this.toolbar != null) {
            this.toolbar.setTitle(toolbarTitle);
        }
    }

    public boolean createOptionsMenu(Menu menu) {
        // Returning false by default means no options menu is shown unless a subclass overrides
        // this.
        return false;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean created = createOptionsMenu(menu);
        this.menu = menu;
        return created;
    }

    private void initToolbar() {
        this.toolbar.setTitle(getString(R.string.app_name));
        this.toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(this.toolbar);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.toolbar = findViewById(R.id.toolbar);
        initToolbar();
    }
}
