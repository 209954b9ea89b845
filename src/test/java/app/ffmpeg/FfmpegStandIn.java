package app.ffmpeg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.TestClips;

/** Test helper: runs Debian's ffmpeg and makes clips with it. */
public final class FfmpegStandIn {
    public static final String FFMPEG = "/usr/bin/ffmpeg";

    private FfmpegStandIn() {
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
    public static File makeClip(File dir, String name, int seconds, String size, boolean withAudio) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi",
                "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=25"));
        if (withAudio) {
            args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"));
        }
        args.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv444p"));
        return TestClips.make(dir, name, args.toArray(new String[0]));
    }
}
