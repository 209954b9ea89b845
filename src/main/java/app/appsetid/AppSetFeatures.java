package app.appsetid;

import com.google.android.gms.common.Feature;

/**
 * The service features an app-set id call needs.
 */
public final class AppSetFeatures {
    public static final Feature[] FEATURES = {new Feature("app_set_id", 1L)};

    private AppSetFeatures() {
    }
}
