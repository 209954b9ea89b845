/*
 * Keeps one connection manager per process, created on first use under a static lock and tied to
 * the application context. The same lock also guards a handler thread that is started once and
 * then reused. Subclasses do the actual binding and unbinding. `releaseConnection` packs its
 * lookup arguments into a `ConnectionConfig` and hands it to `unbindService`. The package-level
 * static accessors cast an owner to `ConnectionManagerImpl` to reach its handler, tracker,
 * context, lock object and bind timeout. The looper is chosen only when the first instance is
 * built, so later changes to `useHandlerThread` do not affect an existing instance.
 */
package app.common.internal;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * 连接管理器，用于管理绑定服务连接。
 */
public abstract class ConnectionManager {

    /**
     * One monitor guards both `instance` and `handlerThread`, so concurrent first calls create
     * each object only once.
     */
    private static final Object lock = new Object();

    private static ConnectionManagerImpl instance;
    /**
     * This default value is what `getBindFlags` returns.
     */
    private static int bindFlags = 4225;
    private static boolean useHandlerThread;
    static HandlerThread handlerThread;

    /**
     * 懒创建并启动一个名为“GoogleApiHandler”的 HandlerThread（优先级 9）。
     */
    public static HandlerThread getHandlerThread() {
        synchronized (lock) {
            // Later calls get the same thread that was already started, so `start` runs only once
            // per process.
            if (handlerThread != null) {
                return handlerThread;
            }

            handlerThread = new HandlerThread("GoogleApiHandler", 9);
            handlerThread.start();
            return handlerThread;
        }
    }

    public static int getBindFlags() {
        return bindFlags;
    }

    /**
     * 为应用程序的生命周期获取此类的单个实例
     *
     * @param context 提供应用程序上下文
     */
    public static ConnectionManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // Stores the application context, not the caller's; true useHandlerThread selects
                // the GoogleApiHandler looper, false the main looper.
                instance = new ConnectionManagerImpl(
                        context.getApplicationContext(),
                        useHandlerThread ? getHandlerThread().getLooper() : context.getMainLooper());
            }
        }

        return instance;
    }

    /**
     * 绑定服务
     */
    protected abstract boolean bindService(ConnectionConfig config, ServiceConnection serviceConnection, String tag, Executor executor);

    /**
     * 解绑服务
     */
    protected abstract void unbindService(ConnectionConfig config, ServiceConnection serviceConnection, String tag);

    /**
     * Each static accessor needs `owner` to be a `ConnectionManagerImpl`; any other subclass
     * throws `ClassCastException` here.
     */
    static Handler getHandler(ConnectionManager owner) {
        return ((ConnectionManagerImpl) owner).handler;
    }

    static ConnectionTracker getConnectionTracker(ConnectionManager owner) {
        return ((ConnectionManagerImpl) owner).connectionTracker;
    }

    static Context getContext(ConnectionManager owner) {
        return ((ConnectionManagerImpl) owner).context;
    }

    /**
     * Returns the implementation's `trackers` object so that callers can synchronize on it.
     */
    static Object getLock(ConnectionManager owner) {
        return ((ConnectionManagerImpl) owner).trackers;
    }

    static long getBindTimeout(ConnectionManager owner) {
        return ((ConnectionManagerImpl) owner).bindTimeout;
    }

    /**
     * 解绑定给定服务
     *
     * @param action      服务的操作
     * @param packageName 服务所在的包名
     * @param flags       标志
     * @param conn        服务连接
     * @param tag         解绑连接的标签
     */
    public final void releaseConnection(String action, String packageName, int flags, ServiceConnection conn, String tag,
                                            boolean useDynamicLookup) {
        // A new config is built on every call from the four lookup arguments, while `conn` and
        // `tag` pass through unchanged.
        unbindService(new ConnectionConfig(action, packageName, flags, useDynamicLookup), conn, tag);
    }
}
