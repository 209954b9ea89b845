// Part of the app's host (not a test): a device ships ffmpeg inside the app as libffmpeg.so; here
// Debian's /usr/bin/ffmpeg stands in for it, through a two-line wrapper where the app looks for it.
package host;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FfmpegBinary {

    private FfmpegBinary() {
    }

    /** Puts the wrapper into the app's data folder, lib/libffmpeg.so, and returns it. */
    public static File install(Context context) throws IOException {
        File lib = new File(context.getApplicationInfo().dataDir, "lib");
        lib.mkdirs();
        File wrapper = new File(lib, "libffmpeg.so");
        Files.write(wrapper.toPath(), "#!/bin/sh\nexec /usr/bin/ffmpeg \"$@\"\n".getBytes(StandardCharsets.US_ASCII));
        wrapper.setExecutable(true, false);
        return wrapper;
    }
}
