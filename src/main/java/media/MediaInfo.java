/*
 * Holds probe data for one media file, mostly as strings, and carries it between Android
 * components as a Parcelable. fromFileInfo fills it from an app.ffmpeg.MediaInfo: it normalizes
 * the rotation and reverses the resolution's two numbers for rotations other than 0 and 180. The
 * string setters turn null or the text "null" into an empty string. setResolution derives
 * orientation, and this is the only place that sets it. The parcel constructor and writeToParcel
 * must handle the same fields in the same order.
 */
package media;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.ads.ContentUtils;

import util.PathUtils;

import java.io.File;
import java.util.Locale;

public class MediaInfo implements Parcelable {

    /**
     * Parcelable needs this static creator; createFromParcel hands the parcel to the protected
     * constructor below.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
    private String path;
    private String label;
    private String description;
    private long duration;
    private String mediaTitle;
    private String codec;
    private String audioCodec;
    private String audioSampleRate;
    private boolean hasAudio;
    private String fileExtension;
    private String resolution;
    private String audioChannels;
    private String videoFps;
    private String audioBitrate;
    private String videoBitrate;
    private int rotation;
    private long fileSize;
    private int frameCount;
    private Orientation orientation;
    private boolean autoRotate;

    public MediaInfo() {
    }

    /**
     * Reads the nineteen values in exactly the order writeToParcel writes them. Moving a field on
     * one side without the other shifts every later read. A boolean comes back from a single byte,
     * where nonzero means true. orientation is not read, so it stays null here.
     */
    protected MediaInfo(Parcel in) {
        mediaTitle = in.readString();
        audioCodec = in.readString();
        fileExtension = in.readString();
        videoBitrate = in.readString();
        resolution = in.readString();
        videoFps = in.readString();
        codec = in.readString();
        audioSampleRate = in.readString();
        audioBitrate = in.readString();
        rotation = in.readInt();
        hasAudio = in.readByte() != 0;
        label = in.readString();
        duration = in.readLong();
        fileSize = in.readLong();
        frameCount = in.readInt();
        path = in.readString();
        description = in.readString();
        autoRotate = in.readByte() != 0;
        audioChannels = in.readString();
    }

    protected static String applyRotation(String baseRes, int rotation) {
        // Folds the angle into range: 450 gives 90, and -90 gives 360 + (-90) = 270.
        int normRotation = (rotation >= 0) ? rotation % 360 : 360 + (rotation % 360);
        // For any angle other than 0 and 180, the two parsed components are printed in reverse
        // order. Locale.US keeps the digits ASCII. An unparsable size is returned unchanged.
        if (normRotation != 0 && normRotation != 180) {
            Point p = com.galvolix.audiovideoconfig.AVConfigUtils.parseSize(baseRes);
            if (p == null) {
                return baseRes;
            }
            return String.format(Locale.US, "%dx%d", p.y, p.x);
        }
        return baseRes;
    }

    /**
     * Derives orientation from resolution and, as a side effect, rewrites the stored resolution
     * string.
     */
    private Orientation computeOrientation() {
        int width = -1;
        int height = -1;
        if (resolution == null) {
            resolution = "";
        }
        // Keeps only the lowercased text before the first space, so "1920X1080 (sar)" is stored as
        // "1920x1080".
        resolution = resolution.toLowerCase().split(" ")[0];
        if (resolution != null) {
            String[] res = resolution.split("x");
            // Input that does not split into exactly two parts, such as "", leaves width and
            // height at -1. Because -1 == -1, the final line then yields SQUARE.
            if (res.length == 2) {
                try {
                    width = Integer.parseInt(res[0]);
                    height = Integer.parseInt(res[1]);

                    // Zero or negative numbers, like non-numeric parts such as "axb", fall back to
                    // LANDSCAPE.
                    if (width <= 0 || height <= 0) {
                        return Orientation.LANDSCAPE;
                    }
                } catch (NumberFormatException ex) {
                    return Orientation.LANDSCAPE;
                }
            }
        }
        // For example, "1080x1920" gives PORTRAIT, "1920x1080" gives LANDSCAPE and "720x720" gives
        // SQUARE.
        return width < height ? Orientation.PORTRAIT : (width == height) ? Orientation.SQUARE : Orientation.LANDSCAPE;

    }

    public static MediaInfo fromFileInfo(Context context, app.ffmpeg.MediaInfo fileInfo) {
        // Null input gives null, not an empty object.
        if (fileInfo == null) {
            return null;
        }
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setPath(fileInfo.path);
        mediaInfo.setLabel(ContentUtils.getTitle(context, fileInfo.path));
        mediaInfo.setDuration(fileInfo.durationMs);
        mediaInfo.setCodec(fileInfo.videoCodec);
        mediaInfo.setAudioCodec(fileInfo.audioCodec);
        mediaInfo.setDuration(fileInfo.durationMs);
        mediaInfo.setVideoBitrate(fileInfo.videoBitrate);
        mediaInfo.setVideoFps(fileInfo.videoFps);
        mediaInfo.setAudioBitrate(fileInfo.audioBitrate);
        mediaInfo.setAudioChannels(fileInfo.audioChannels);
        mediaInfo.setAudioSampleRate(fileInfo.audioSampleRate);
        mediaInfo.setMediaTitle(fileInfo.title);
        String extension = PathUtils.getExtension(fileInfo.path);
        // Drops the first character of the extension only when it is longer than one character, so
        // ".mp4" would become "mp4". An empty or one-character result is kept as is.
        mediaInfo.setFileExtension(TextUtils.isEmpty(extension) || extension.length() <= 1 ? extension : extension.substring(1));
        // Must come before the resolution line, because applyRotation reads the already normalized
        // value through getRotation().
        mediaInfo.setRotation(fileInfo.rotation);
        mediaInfo.setResolution(applyRotation(fileInfo.videoResolution, mediaInfo.getRotation()));
        // Reads the size from disk; File.length gives 0 when the path does not exist.
        mediaInfo.setFileSize(new File(fileInfo.path).length());
        mediaInfo.setHasAudio(fileInfo.hasAudio());
        return mediaInfo;
    }

    /**
     * Parses the text and folds it as applyRotation does, so "-90" stores 270 and "450" stores 90.
     * Unparsable text, including null, stores 0.
     */
    public void setRotation(String rotation) {
        try {
            this.rotation = Integer.parseInt(rotation);

            this.rotation = (this.rotation >= 0) ? this.rotation % 360 : 360 + (this.rotation % 360);
        } catch (NumberFormatException e) {
            this.rotation = 0;
        }

    }

    public String getPath() {
        return path;
    }

    public void setAudioSampleRate(String audioSampleRate) {
        // Like the other string setters here, this maps null and "null" in any letter case to "",
        // so a field set this way is never null.
        if (audioSampleRate == null || audioSampleRate.equalsIgnoreCase("null")) {
            audioSampleRate = "";
        }
        this.audioSampleRate = audioSampleRate;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public void setAudioBitrate(String audioBitrate) {
        if (audioBitrate == null || audioBitrate.equalsIgnoreCase("null")) {
            audioBitrate = "";
        }
        this.audioBitrate = audioBitrate;
    }

    public void setAudioChannels(String audioChannels) {
        if (audioChannels == null || audioChannels.equalsIgnoreCase("null")) {
            audioChannels = "";
        }
        this.audioChannels = audioChannels;
    }

    public void setVideoFps(String videoFps) {
        if (videoFps == null || videoFps.equalsIgnoreCase("null")) {
            videoFps = "";
        }
        this.videoFps = videoFps;
    }

    public void setResolution(String resolution) {
        if (resolution == null || resolution.equalsIgnoreCase("null")) {
            resolution = "";
        }
        this.resolution = resolution;

        // orientation is recomputed on every call. computeOrientation may also trim and lowercase
        // the resolution, so getResolution can differ from the argument passed in.
        this.orientation = computeOrientation();
    }

    public void setFileExtension(String fileExtension) {
        if (fileExtension == null || fileExtension.equalsIgnoreCase("null")) {
            fileExtension = "";
        }
        this.fileExtension = fileExtension;
    }

    public void setCodec(String codec) {
        if (codec == null || codec.equalsIgnoreCase("null")) {
            codec = "";
        }
        this.codec = codec;
    }


    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setMediaTitle(String mediaTitle) {
        if (mediaTitle == null || mediaTitle.equalsIgnoreCase("null")) {
            mediaTitle = "";
        }
        this.mediaTitle = mediaTitle;
    }


    public void setPath(String path) {
        this.path = path;
    }

    public int getRotation() {
        return rotation;
    }

    public long getDuration() {
        return duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setAudioCodec(String audioCodec) {
        if (audioCodec == null || audioCodec.equalsIgnoreCase("null")) {
            audioCodec = "";
        }
        this.audioCodec = audioCodec;
    }

    public String getLabel() {
        return label;
    }


    public void setVideoBitrate(String videoBitrate) {
        if (videoBitrate == null || videoBitrate.equalsIgnoreCase("null")) {
            videoBitrate = "";
        }
        this.videoBitrate = videoBitrate;
    }

    public String getVideoFps() {
        return videoFps;
    }

    public String getResolution() {
        return resolution;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the parcel constructor field for field. Booleans go out as one
        // byte, 1 or 0, and orientation is not written.
        dest.writeString(mediaTitle);
        dest.writeString(audioCodec);
        dest.writeString(fileExtension);
        dest.writeString(videoBitrate);
        dest.writeString(resolution);
        dest.writeString(videoFps);
        dest.writeString(codec);
        dest.writeString(audioSampleRate);
        dest.writeString(audioBitrate);
        dest.writeInt(rotation);
        dest.writeByte((byte) (hasAudio ? 1 : 0));
        dest.writeString(label);
        dest.writeLong(duration);
        dest.writeLong(fileSize);
        dest.writeInt(frameCount);
        dest.writeString(path);
        dest.writeString(description);
        dest.writeByte((byte) (autoRotate ? 1 : 0));
        dest.writeString(audioChannels);
    }

    public enum Orientation {
        LANDSCAPE, PORTRAIT, SQUARE
    }
}
