package app.appset;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.appsetid.AppSetIdClient;
import app.appsetid.AppSetIdInfo;
import app.util2.SystemTimeSource;
import tasks.Task;
import tasks.TaskCompletionSource;

/**
 * The local app-set id, used when the services app cannot give one: a random id of this app
 * alone, kept in preferences with the time of its last use. An id unused for longer than
 * EXPIRY_MILLIS is cleared by ExpiryCheckTask, which runs before each request, so the next
 * request makes a new one. The work runs in order on one background thread.
 */
final class LocalAppSetIdClient implements AppSetIdClient {
    static final String PREFS_NAME = "app_set_id_storage";
    static final String KEY_ID = "app_set_id";
    static final String KEY_LAST_USED = "app_set_id_last_used_time";
    static final long EXPIRY_MILLIS = 33696000000L; // 390 days
    private static LocalAppSetIdClient instance;
    private final Context context;
    private final ExecutorService executor;

    private LocalAppSetIdClient(Context context) {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
    }

    static synchronized LocalAppSetIdClient getInstance(Context context) {
        if (instance == null) {
            instance = new LocalAppSetIdClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    static SharedPreferences getStorage(LocalAppSetIdClient client) {
        return client.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static void clearStorage(SharedPreferences storage) {
        storage.edit().remove(KEY_ID).remove(KEY_LAST_USED).commit();
    }

    /**
     * The time after which the stored id is cleared, or -1 when none is stored.
     */
    final long getExpirationTime() {
        long lastUsed = getStorage(this).getLong(KEY_LAST_USED, -1L);
        return lastUsed == -1L ? -1L : lastUsed + EXPIRY_MILLIS;
    }

    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo() {
        TaskCompletionSource<AppSetIdInfo> source = new TaskCompletionSource<AppSetIdInfo>();
        this.executor.execute(new ExpiryCheckTask(this, null));
        this.executor.execute(() -> {
            SharedPreferences storage = getStorage(this);
            String id = storage.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
            }
            storage.edit().putString(KEY_ID, id).putLong(KEY_LAST_USED, SystemTimeSource.getInstance().currentTimeMillis()).commit();
            source.setResult(new AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP));
        });
        return source.getTask();
    }
}
