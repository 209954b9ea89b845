package app.ui;

import androidx.appcompat.widget.Toolbar;

public class BaseActivity extends ToolbarActivity {

    /**
     * The layout's toolbar; null until setContentView(int) runs.
     */
    public Toolbar getToolbar() {
        return this.toolbar;
    }
}
