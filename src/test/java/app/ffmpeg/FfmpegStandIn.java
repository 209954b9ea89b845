package app.ffmpeg;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: Debian's ffmpeg stands in for the app's bundled binary. As Android's package
 * manager would, it puts a libffmpeg.so (a two-line sh wrapper, not a symlink: FfmpegManager
 * runs chmod 555 on it) in the app's native library folder, <dataDir>/lib, and points
 * ApplicationInfo.nativeLibraryDir there. It also makes clips and reads their length.
 */
public final class FfmpegStandIn {
    public static final String FFMPEG = "/usr/bin/ffmpeg";

    private FfmpegStandIn() {
    }

    public static void install(Context context) throws IOException {
        ApplicationInfo info = context.getApplicationContext().getApplicationInfo();
        File dir = new File(info.dataDir, "lib");
        dir.mkdirs();
        File wrapper = new File(dir, "libffmpeg.so");
        Files.write(wrapper.toPath(), ("#!/bin/sh\nexec " + FFMPEG + " \"$@\"\n").getBytes(StandardCharsets.UTF_8));
        wrapper.setExecutable(true, false);
        info.nativeLibraryDir = dir.getAbsolutePath();
    }

    /** Runs ffmpeg with the arguments and returns its exit code and stderr as "code\ntext". */
    public static String run(List<String> args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>();
        cmd.add(FFMPEG);
        cmd.addAll(args);
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return process.waitFor() + "\n" + out.toString("UTF-8");
    }

    /**
     * A clip of test pattern at 25 fps (4:4:4, so odd sizes work), with a tone when withAudio.
     */
    public static File makeClip(File dir, String name, int seconds, String size, boolean withAudio)
            throws IOException, InterruptedException {
        File clip = new File(dir, name);
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-v", "error", "-f", "lavfi",
                "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=25"));
        if (withAudio) {
            args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"));
        }
        args.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv444p", clip.getAbsolutePath()));
        String result = run(args);
        if (!result.startsWith("0\n")) {
            throw new IOException("ffmpeg could not make the clip: " + result);
        }
        return clip;
    }

    /** The length in seconds that ffmpeg reports for the file, -1 when it reports none. */
    public static double duration(File file) throws IOException, InterruptedException {
        Matcher m = Pattern.compile("Duration: (\\d+):(\\d+):([\\d.]+)")
                .matcher(run(Arrays.asList("-i", file.getAbsolutePath())));
        if (!m.find()) {
            return -1;
        }
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3));
    }
}
