/*
 * Finds the ffmpeg executable shipped as libffmpeg.so, makes it executable, stores its path in
 * shared preferences under "NATIVE_PATH", and runs FfmpegCommand argument lists as child
 * processes. Constructing the shared instance runs that search. getInstance builds a new instance
 * when the known path is empty or the file no longer exists. execute() reads the stored path and
 * places it and -y at the front of the command's list unless they are already there. It then
 * starts the process, streams its error output line by line to a ShellObserver on a separate
 * thread, waits for the exit code and reports it through onEnd. probeClip() runs the same path
 * with ClipInfoParser, which turns ffmpeg's stream report into a MediaInfo.
 */
package app.ffmpeg;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.galvolix.fmpegmediaconverter.ffmpeg.archextractor.NativeLoader;

import logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Java wrapper for using ffmpeg on Android <br/>
 * Usage is simple: <br/>
 * In a thread (as ffmpeg takes a while), do this:<br/>
 * <code>
 * FfmpegCommand command = new FfmpegCommand.Builder()
 * .inputFile(file, false).options(hashMap).build();<br/>
 * int result = FfmpegManager.getInstance(context).execute(command, null);
 * </code>
 */
public class FfmpegManager {

    /**
     * Shared manager returned by getInstance; it is replaced rather than reused once its binary
     * path goes stale.
     */
    private static FfmpegManager instance;
    /**
     * Prefixes that getCpuAbi tests in this order against the ABI reported by NativeLoader.
     */
    private static final List<String> SUPPORTED_ABIS = Arrays.asList(
            "armeabi-v7a",
            "arm64"
    );
    private Context context;
    private SharedPreferences preferences;
    private String nativePath;

    private FfmpegManager(Context context) {
        // Keeps the application context, so the shared instance does not hold the caller's
        // context.
        this.context = context.getApplicationContext();
        // Preferences must be assigned before updateNativePath, because installBinary reads and
        // writes them.
        this.preferences = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
        updateNativePath(this.context);
    }

    private void updateNativePath(Context context) {
        nativePath = installBinary(context);
    }

    /**
     * Returns the shared instance, creating it again when the ffmpeg path is missing.
     * Then just initialize a new {@link FfmpegCommand} and pass it
     * to {@link #execute(FfmpegCommand, ShellObserver)}
     *
     * @return - the shared manager
     */
    public static FfmpegManager getInstance(Context context) {
        // A new instance repeats the binary search and refreshes the stored path.
        if (instance == null || TextUtils.isEmpty(instance.getNativePath()) ||
                !new File(instance.getNativePath()).exists()) {
            instance = new FfmpegManager(context);
        }

        return instance;
    }

    private int runCommand(List<String> subargs, ShellObserver shellObserver) {
        return runProcess(subargs, shellObserver);
    }

    private static boolean isAtLeastLollipop() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Maps the device to "armeabi-v7a" or "arm64". A reported "arm64-v8a" starts with "arm64" and
     * returns "arm64"; the pre-Lollipop downgrade only applies when the reported value is exactly
     * "arm64". A null report becomes "" and matches no prefix, so the code falls back to
     * Build.CPU_ABI, and any unmatched case ends at "armeabi-v7a".
     */
    private static String getCpuAbi() {
        String result = NativeLoader.getCPUABI();
        if (result == null) {
            result = "";
        }
        for (String supportedAbi : SUPPORTED_ABIS) {
            if (result.trim().startsWith(supportedAbi)) {
                if ("arm64".equals(result)) {
                    if (!isAtLeastLollipop()) {
                        return "armeabi-v7a";
                    }
                }
                return supportedAbi;
            }
        }

        // Use the fallback
        String deviceAbi = Build.CPU_ABI;
        if (deviceAbi != null) {
            if (deviceAbi.toLowerCase().equals("arm64-v8a")) {
                if (!isAtLeastLollipop()) {
                    return "armeabi-v7a";
                }
                return "arm64";
            }

            if (deviceAbi.toLowerCase().contains("armeabi")) {
                return "armeabi-v7a";
            }
        }
        return "armeabi-v7a";
    }

    /**
     * Returns the first existing candidate in this order: the native library dir, the arm64 and
     * arm folders under the library root dir, dataDir/lib, and the lib folder beside the files
     * dir. From Android M on, it then returns a path inside the APK without checking that it
     * exists. It returns null when no candidate is found and that last step does not apply.
     */
    public static File findFfmpegBinary(Context context) {
        Context appContext = context.getApplicationContext();
        ApplicationInfo appInfo = appContext.getApplicationInfo();

        String nativeLibraryDir = null;
        String sourceDir = null;
        String dataDir = null;

        dataDir = appInfo.dataDir;
        nativeLibraryDir = appInfo.nativeLibraryDir;
        sourceDir = appInfo.sourceDir;

        // Try to find ffmpeg in native library dir
        if (!TextUtils.isEmpty(nativeLibraryDir)) {
            File ffmpeg = new File(nativeLibraryDir, "libffmpeg.so");
            if (ffmpeg.exists()) {
                return ffmpeg;
            }
        }

        // Look in the native library root directory
        Field nativeRootField;
        try {
            // The field is read by reflection; if it is not visible or reading it fails, the
            // exception is swallowed and the search moves on.
            nativeRootField = ApplicationInfo.class.getField("nativeLibraryRootDir");
            String lib_root = (String) nativeRootField.get(appInfo);

            File lib_arm64 = new File(lib_root, "arm64");
            File lib_arm = new File(lib_root, "arm");
            File ffmpeg;

            ffmpeg = new File(lib_arm64, "libffmpeg.so");
            if (ffmpeg.exists()) {
                return ffmpeg;
            }

            ffmpeg = new File(lib_arm, "libffmpeg.so");
            if (ffmpeg.exists()) {
                return ffmpeg;
            }
        } catch (IllegalAccessException | NoSuchFieldException | NullPointerException e) {
        }

        // Try to find ffmpeg in the lib directory of the data dir
        if (!TextUtils.isEmpty(dataDir)) {
            File ffmpeg = new File(dataDir, "lib/" + "libffmpeg.so");
            if (ffmpeg.exists()) {
                return ffmpeg;
            }
        }

        // Try to find ffmpeg in the lib directory next to the files directory
        File filesDir = appContext.getFilesDir();
        if (filesDir != null) {
            File parentDir = filesDir.getParentFile();
            if (parentDir != null) {
                File ffmpeg = new File(parentDir, "lib/" + "libffmpeg.so");
                if (ffmpeg.exists()) {
                    return ffmpeg;
                }
            }
        }

        // Try to find ffmpeg directly from apk file
        boolean isBelowMarshmallow = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        if (!isBelowMarshmallow && !TextUtils.isEmpty(sourceDir)) {

            // Remove last slash if exists
            String abiPart = !"armeabi-v7a".equals(getCpuAbi()) ? "arm64-v8a" : "armeabi-v7a";
            if (sourceDir.endsWith("/")) {
                sourceDir = sourceDir.substring(0, sourceDir.length() - 1);
            }
            // With sourceDir "/data/app/x/base.apk" on arm64 this yields
            // "/data/app/x/base.apk!/lib/arm64-v8a/libffmpeg.so", naming an entry inside the
            // archive.
            return new File(sourceDir + "!", "lib/" + abiPart + "/" + "libffmpeg.so");
        }
        return null;
    }

    /**
     * Runs once per construction; whatever path it settles on is also written to preferences for
     * execute to read.
     */
    private String installBinary(Context context) {
        SharedPreferences.Editor editor = preferences.edit();
        String nativeFfmpegPath = preferences.getString("NATIVE_PATH", "");

        File ffmpeg = findFfmpegBinary(context);

        // The stored path is used only when the search finds nothing, and only if it ends with
        // libffmpeg.so.
        if (ffmpeg == null && nativeFfmpegPath.endsWith("libffmpeg.so"))
            ffmpeg = new File(nativeFfmpegPath);

        if (ffmpeg == null)
            return null;

        try {
            // Mode 555 gives read and execute to owner, group and others; a failure here is
            // ignored and the path is still recorded.
            Runtime.getRuntime().exec("chmod 555 " + ffmpeg.toString()).waitFor();
        } catch (InterruptedException | IOException ignore) {
        }
        // commit writes synchronously, so a following execute reads the new value.
        editor.putString("NATIVE_PATH", ffmpeg.getAbsolutePath()).commit();
        return ffmpeg.getAbsolutePath();
    }

    /**
     * An IOException from starting the process reaches callers of execute unchecked, through
     * sneakyThrow.
     */
    private int runProcess(List<String> cmds, ShellObserver shellObserver) {
        if ((cmds == null) || (cmds.isEmpty())) {
            throw new IllegalArgumentException("cmds list is empty");
        }
        try {
            return builtAndRunCombinedProcess(cmds, shellObserver);
        } catch (IOException e) {
            // Pass the failure on to the caller unchanged
            throw sneakyThrow(e);
        }
    }

    /**
     * Throws the given exception without declaring it, because the unchecked cast to T is erased
     * at runtime. The RuntimeException return type exists only so callers can write throw
     * sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gets the native path of the ffmpeg command
     *
     * @return native path to ffmpeg command
     */
    public String getNativePath() {
        return nativePath;
    }

    /**
     * Probes the input file and fills the given info with the parsed details
     *
     * @param info info holding the path of the file to probe
     * @return the same info object
     */
    public MediaInfo probeClip(MediaInfo info) {
        // Only -i is passed, with no output, so ffmpeg just prints the input's stream details; the
        // exit code is ignored and the fields come from the parser's callbacks.
        FfmpegCommand.Builder builder = new FfmpegCommand.Builder();
        builder.addOption("-i", new File(info.path).getAbsolutePath());
        execute(builder.build(), new ClipInfoParser(info));
        return info;
    }

    /**
     * Parses ffmpeg output lines into a {@link MediaInfo}
     */
    private class ClipInfoParser extends ShellObserver {

        private int exitCode;
        private MediaInfo info;

        public ClipInfoParser(MediaInfo info) {
            this.info = info;
        }

        /**
         * "01:02:03.50" gives 3600 + 120 + 3.5 = 3723.5 s, returned as 3723500.0 ms. Null, fewer
         * than three parts, or a non-numeric part gives -1.
         */
        private double parseDuration(String input) {
            input = input == null ? "" : input;
            String[] durationSplit = input.split(":");
            if (durationSplit.length < 3) {
                return -1; // invalid input
            }
            double duration = 0;

            try {
                // parse hours
                double hours = Double.parseDouble(durationSplit[0]);
                duration += (hours * 60 * 60);
                // parse minutes
                double minutes = Double.parseDouble(durationSplit[1]);
                duration += (minutes * 60);
                // parse seconds
                double seconds = Double.parseDouble(durationSplit[2]);
                duration += seconds;
            } catch (NumberFormatException e) {
                return -1;
            }

            return duration * 1000;
        }

        /**
         * For "h264 (high), yuv420p, 1280x720, 2000 kb/s, 30 fps" after "video:", this returns
         * "h264,1280x720,2000 kb/s,30 fps". A value that is not found appears as the text "null".
         * The resolution pattern needs at least two characters on each side of the x, and the
         * first character of each side must not be 0.
         */
        private String parseVideoInfo(String videoLine) {

            if (TextUtils.isEmpty(videoLine)) {
                return null;
            }

            if (!videoLine.contains("video:") || videoLine.length() < 6) {
                return null;
            }

            videoLine = videoLine.substring(videoLine.indexOf("video:") + 6).trim();
            String[] videoSplit = videoLine.split(",");
            String videoFormat = videoSplit[0].trim().split(" ")[0].trim();

            Pattern r = Pattern.compile("(\\b[^0]\\d+x[^0]\\d+\\b)", Pattern.MULTILINE);
            Matcher m = r.matcher(videoLine);
            String videoResolution = m.find() ? m.group(0).trim() : null;

            r = Pattern.compile("[ ]*[\\d.]*[ ]*(kb\\/s)", Pattern.MULTILINE);
            m = r.matcher(videoLine);
            String videoBitrate = m.find() ? m.group(0).toLowerCase().trim() : null;

            r = Pattern.compile("([ ]*[\\d.]*[ ]*)(fps)", Pattern.MULTILINE);
            m = r.matcher(videoLine);
            String videoFps = m.find() ? m.group(0).toLowerCase().trim() : null;

            return videoFormat + "," + videoResolution + "," + videoBitrate + "," + videoFps;
        }

        /**
         * For "aac (lc), 44100 hz, stereo, fltp, 128 kb/s" after "audio:", this returns "aac,44100
         * hz,stereo,128 kb/s". Any layout other than stereo is reported as mono.
         */
        private String parseAudioInfo(String audioLine) {

            if (TextUtils.isEmpty(audioLine)) {
                return null;
            }
            if (!audioLine.contains("audio:") || audioLine.length() < 6) {
                return null;
            }
            audioLine = audioLine.trim();
            audioLine = audioLine.substring(audioLine.indexOf("audio:") + 6).trim();
            String[] audioSplit = audioLine.split(",");
            String audioFormat = audioSplit[0].trim().split(" ")[0].trim();

            Pattern r = Pattern.compile("([ ]*[\\d.]*[ ]*)(hz)", Pattern.MULTILINE);
            Matcher m = r.matcher(audioLine);
            String audioSampleRate = m.find() ? m.group(0).trim() : null;

            String audioChannels = !audioLine.toLowerCase().contains("stereo") ? "mono" : "stereo";

            r = Pattern.compile("([ ]*[\\d.]*[ ]*)(kb\\/s)", Pattern.MULTILINE);
            m = r.matcher(audioLine);
            String audioBitrate = m.find() ? m.group(0).toLowerCase().trim() : null;

            return audioFormat + "," + audioSampleRate + "," + audioChannels + "," + audioBitrate;
        }

        /**
         * Receives an already lowercased line; "duration: 00:01:30.50, start: 0.0" yields
         * "00:01:30.50", which parseDuration turns into 90500 ms.
         */
        private String extractDuration(String durationLine) {
            String duration = durationLine.toLowerCase().trim();
            if (!TextUtils.isEmpty(duration) && duration.contains("duration:")) {
                Pattern r = Pattern.compile("(?<=duration:)[ ]*[\\d:.]*", Pattern.MULTILINE);
                Matcher m = r.matcher(duration);
                if (m.find()) {
                    duration = m.group(0).replace("duration:", "").trim();
                    return duration;
                }
            }
            return null;
        }

        @Override
        public void onOutput(String line) {
            Logger.log("Shell::ClipInfo::", line);

            // Lowercasing first lets the checks below match ffmpeg's mixed-case keys such as
            // "Duration:" and "Video:".
            line = line == null ? "" : line;

            line = line.toLowerCase().trim();
            // The duration, video and audio branches exclude each other, while the rotate check
            // below runs on every line.
            if (line.contains("duration:")) {
                String durationString = extractDuration(line);
                info.duration = durationString;
                // A failed parse stores -1 as the duration.
                info.durationMs = (long) parseDuration(durationString);
                Logger.log("Shell::VideoInfo::duration: ", (durationString + ", " + info.durationMs));
            } else if (line.contains(": video:")) {
                String videoInfoString = parseVideoInfo(line);
                Logger.log("Shell::VideoInfo: ", videoInfoString);
                if (videoInfoString != null) {
                    // Splitting on commas gives exactly four parts, because parseVideoInfo's regex
                    // matches and the codec's first word contain no commas.
                    String split[] = videoInfoString.split(",");
                    info.videoCodec = split[0];
                    info.videoResolution = split[1];
                    info.videoBitrate = split[2];
                    info.videoFps = split[3];
                }
            } else if (line.contains(": audio:")) {
                String audioInfoString = parseAudioInfo(line);
                Logger.log("Shell::AudioInfo: ", audioInfoString);
                if (audioInfoString != null) {
                    String split[] = audioInfoString.split(",");
                    info.audioCodec = split[0];
                    info.audioSampleRate = split[1];
                    info.audioChannels = split[2];
                    info.audioBitrate = split[3];
                }
            }

            // "rotate          : 90" becomes "rotate:90" once spaces are removed, and the part
            // after the colon, "90", is stored; a sign such as -90 is kept.
            Pattern rotatePattern = Pattern.compile("rotate[ ]*:[ ]*[\\d+-]*", Pattern.MULTILINE);
            Matcher rotateMatcher = rotatePattern.matcher(line);
            if (rotateMatcher.find()) {
                String rotateString = rotateMatcher.group(0).replaceAll(" ", "").trim();
                String rotateParts[] = rotateString.split(":");
                if (rotateParts.length >= 2) {
                    info.rotation = rotateParts[1].trim();
                    Logger.log("Shell::VideoInfo::rotate: ", info.rotation);
                }
            }

        }

        @Override
        public void onStart(Process p) {
            super.onStart(p);
        }

        @Override
        public void onEnd(int exitCode) {
            this.exitCode = exitCode;
        }
    }

    /**
     * Runs a process and wait for the response, should be run on a separate
     * thread
     *
     * @param command        command to process
     * @param shellObserver observer listener
     * @return returns return code of the process, or -1 if no ffmpeg path is known
     */
    public int execute(FfmpegCommand command, ShellObserver shellObserver) {
        if (command == null) {
            throw new IllegalArgumentException("command is null");
        }
        List<String> commandChain = command.getArgs();
        if (commandChain == null || commandChain.isEmpty()) {
            throw new IllegalArgumentException("commandChain is null");
        }

        // The path comes from preferences, not from the nativePath field.
        String ffmpegPath = preferences.getString("NATIVE_PATH", "");

        // A leading "./ffmpeg" is dropped so the stored path can take its place.
        if (commandChain.get(0).equals("./ffmpeg")) {
            commandChain.remove(0);
        }
        if (TextUtils.isEmpty(ffmpegPath)) {
            return -1;
        }
        if (!ffmpegPath.equals(commandChain.get(0))) {
            commandChain.add(0, ffmpegPath);
        }
        // -y goes at index 1, right after the path, and is added only if it appears nowhere in the
        // list.
        if (!commandChain.contains("-y")) {
            commandChain.add(1, "-y");
        }
        return runCommand(commandChain, shellObserver);
    }

    /**
     * Runs the process synchronously on the calling thread, while a helper thread forwards output
     * lines to the observer.
     */
    private int builtAndRunCombinedProcess(final List<String> cmdAsList, ShellObserver shellObserver) throws IOException {
        String[] cmds = new String[cmdAsList.size()];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cmds.length; i++) {
            // A null argument becomes the text "null" here.
            cmds[i] = String.format(Locale.US, "%s", cmdAsList.get(i));
            sb.append(cmds[i]);
            sb.append(' ');
        }
        // The uppercased command line is used only as the reader thread's name.
        String idString = sb.toString().toUpperCase(Locale.ENGLISH);
        ProcessBuilder processBuilder = new ProcessBuilder(cmds);
        Process shellProcess = null;

        // Stays 1 if waiting is interrupted before the process exits.
        int exitValue = 1;
        if (shellObserver != null) {
            // The observer's first onOutput call is the full command line, before any process
            // output.
            shellObserver.onOutput(sb.toString());
        }
        shellProcess = processBuilder.start();
        if (shellObserver != null) {
            shellObserver.onStart(shellProcess);
        }

        // Only the error stream is read; ffmpeg writes its log and stream details there.
        Thread outputThread = new ShellOutputThread(idString + "*", shellProcess.getErrorStream(), shellObserver);
        outputThread.start();

        try {
            Logger.log("Shell::", "Wait for Process");
            exitValue = shellProcess.waitFor();
            Logger.log("Shell::", "Process finished");
        } catch (InterruptedException ie) {
            // On interruption the process is killed and the reader thread is interrupted, and the
            // method goes on to report exit value 1.
            shellProcess.destroy();
            try {
                //Force shell observer interrupt
                outputThread.interrupt();
            } catch (Throwable e) {
            }

            Logger.log("Shell::", "Processed Interrupted: " + ie.getMessage());
        }

        try {
            long start = System.currentTimeMillis();
            Logger.log("Shell::", "Wait for shellObserver: " + start);
            // Waits at most 200 ms for the reader to deliver the remaining lines before onEnd is
            // called; the reader may still be running afterwards.
            outputThread.join(200);
            Logger.log("Shell::", "shellObserver is Dead: " + System.currentTimeMillis()
                    + ":" + (start + 200));
        } catch (InterruptedException e) {
            Logger.log("Shell::", "Failed Wait for shellObserver");
        }

        Logger.log("Shell::", "Result code: " + exitValue);

        if (shellObserver != null) {
            shellObserver.onEnd(exitValue);
        }
        return exitValue;
    }

    /**
     * Implementing LineListener makes StreamGobbler's constructor register this thread as its own
     * listener; a null observer drops the lines.
     */
    private class ShellOutputThread extends StreamGobbler implements StreamGobbler.LineListener {
        private ShellObserver observer;

        ShellOutputThread(String name, InputStream is, ShellObserver shellObserver) {
            super(name, is);
            this.observer = shellObserver;
        }

        @Override
        public void onLine(String line) {
            if (observer != null) {
                observer.onOutput(line);
            }
        }
    }
}
