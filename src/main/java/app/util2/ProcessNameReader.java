/*
 * Returns the current process name, read once from /proc/<pid>/cmdline and cached in static fields
 * for later calls. The pid is fetched on first use and reused. If reading throws IOException the
 * name stays null, so the next call tries again.
 */
package app.util2;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

import component.Preconditions;

public class ProcessNameReader {

    public static String getProcessName() {
        if (cachedProcessName == null) {
            if (cachedPid == 0) {
                cachedPid = android.os.Process.myPid();
            }
            if (cachedPid > 0) {
                BufferedReader reader = null;
                try {
                    String path = new StringBuilder(25).append("/proc/").append(cachedPid).append("/cmdline").toString();
                    // Disk reads are allowed only while the file is opened, and the previous
                    // StrictMode policy is restored even if opening throws.
                    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                    try {
                        reader = new BufferedReader(new FileReader(path));
                    } finally {
                        StrictMode.setThreadPolicy(oldPolicy);
                    }
                    String line = reader.readLine();
                    Preconditions.checkNotNull(line);
                    // String.trim drops leading and trailing characters up to U+0020, which
                    // includes NUL.
                    cachedProcessName = line.trim();
                } catch (IOException exception) {
                    /* ignore */
                } finally {
                    IoUtils.closeQuietly(reader);
                }
            }
        }
        return cachedProcessName;

    }


    @Nullable
    private static String cachedProcessName;

    private static int cachedPid = 0;

}
