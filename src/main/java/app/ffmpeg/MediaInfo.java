/*
 * Plain holder for one clip's probe results, filled field by field by FfmpegManager's parser.
 * Apart from durationMs, its values are strings such as "44100 hz". hasAudio and hasVideo are true
 * when any related field was set, and hasVideo ignores videoFps.
 */
package app.ffmpeg;

public class MediaInfo  {
    public String audioChannels;
    public String audioBitrate;
    public String audioCodec;
    public String audioSampleRate;
    public String videoCodec;
    public String videoResolution;
    public String videoBitrate;
    public String rotation;
    public String duration;
    public long durationMs;
    public String path;
    public String title;

    public String videoFps;

    public MediaInfo(String path) {
        this.path = path;
    }

    public boolean hasAudio() {
        if (audioCodec != null || audioBitrate != null || audioSampleRate != null || audioChannels != null) {
            return true;
        }
        return false;
    }

    public boolean hasVideo() {
        if (videoCodec != null || videoResolution != null || videoBitrate != null) {
            return true;
        }
        return false;
    }
}
