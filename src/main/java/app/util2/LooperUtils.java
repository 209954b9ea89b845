package app.util2;

import android.os.Looper;

/**
 * Some utility methods for {@link Looper}s
 */
public final class LooperUtils {

    /**
     * 判断当前线程是否为主线程
     * Returns true if this is the main (Android UI) thread.
     *
     * @return True if the Looper is the main Looper.
     */
    public static boolean isMainThread() {
        // 获取当前线程的 Looper。如果没有 Looper，则返回 null
        // 获取应用主线程的 Looper
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
