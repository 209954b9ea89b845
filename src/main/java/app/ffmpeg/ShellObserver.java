package app.ffmpeg;

/**
 * A utility class for {@link FfmpegManager} to use as an callback listener
 */
public class ShellObserver {
    /**
     * Called to observe shell output
     *
     * @param output shell output
     */
    public void onOutput(String output) {
    }

    /**
     * Called once right after the process starts. Lines from the process arrive only after it.
     */
    public void onStart(Process p) {

    }

    /**
     * Called when execution finishes
     *
     * @param exitCode exit code returns by shell
     */
    public void onEnd(int exitCode) {
    }
}
