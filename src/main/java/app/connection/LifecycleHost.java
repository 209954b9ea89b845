package app.connection;

import android.content.Intent;

/**
 * Something that can start an activity for a result, such as an activity or a fragment.
 */
public interface LifecycleHost {
    void startActivityForResult(Intent intent, int requestCode);
}
