package com.galvolix.audiovideoconfig;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Containers, codecs and option lists of the encoder-settings screen. Encoder names are those of
 * ffmpeg's encoders (libx264, mpeg4, h263, flv, libvpx, libvpx-vp9, aac, libmp3lame, ...).
 */
public class AVConfigUtils {

    /**
     * Same order as R.array.video_qualities: the spinner position maps back through values().
     */
    public enum VideoQuality {
        LOW, MEDIUM, HIGH
    }

    public static final String MIN_FRAME_RATE = "1";
    public static final String MAX_FRAME_RATE = "30";

    /**
     * Frame rate text whose first token is the number; null, empty or unparsable gives
     * MAX_FRAME_RATE. "25 fps" gives "25", "29.970" gives "29.97".
     */
    public static String formatFrameRate(String raw) {
        if (TextUtils.isEmpty(raw) || TextUtils.isEmpty(raw.trim())) {
            return MAX_FRAME_RATE;
        }
        try {
            BigDecimal value = new BigDecimal(raw.trim().split(" ")[0]);
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return MAX_FRAME_RATE;
        }
    }

    /**
     * Parses the first token of "WxH[ label]"; null when unparsable or not positive.
     */
    public static Point parseSize(String size) {
        if (size == null) {
            return null;
        }
        String[] sides = size.trim().toLowerCase(Locale.US).split(" ")[0].split("x");
        if (sides.length != 2) {
            return null;
        }
        try {
            int width = Integer.parseInt(sides[0].trim());
            int height = Integer.parseInt(sides[1].trim());
            if (width <= 0 || height <= 0) {
                return null;
            }
            return new Point(width, height);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Plain "WxH" text of a size entry. The codec needs no turn of the sides: the frame-size lists
     * are already built for the source orientation.
     */
    public static String orientSize(String size, String displayCodec) {
        if (size == null) {
            return null;
        }
        return size.trim().toLowerCase(Locale.US).split(" ")[0];
    }

    /**
     * PORTRAIT when w &lt; h, SQUARE when w == h, otherwise (also for null or unparsable text)
     * LANDSCAPE.
     */
    public static VideoFormats.Orientation getOrientation(String size) {
        Point point = parseSize(size);
        if (point == null) {
            return VideoFormats.Orientation.LANDSCAPE;
        }
        if (point.x < point.y) {
            return VideoFormats.Orientation.PORTRAIT;
        }
        if (point.x == point.y) {
            return VideoFormats.Orientation.SQUARE;
        }
        return VideoFormats.Orientation.LANDSCAPE;
    }

    /**
     * The lowercase display name of a codec given as a display, ffmpeg or encoder name; "" for
     * null. The result need not be one of the format's codecs.
     */
    public static String resolveVideoCodec(String format, String codecArg) {
        if (codecArg == null) {
            return "";
        }
        return VideoFormats.resolveCodec(codecArg.trim()).toLowerCase(Locale.US);
    }

    /**
     * "&lt;deg&gt;°", the number first.
     */
    public static String formatRotation(Context context, int degrees) {
        return String.format(Locale.US, "%d°", degrees);
    }

    private static List<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    private static List<String> withSuffix(String suffix, int... values) {
        List<String> items = new ArrayList<>();
        for (int value : values) {
            items.add(value + suffix);
        }
        return items;
    }

    public static class VideoFormats {

        public enum Orientation {
            LANDSCAPE, PORTRAIT, SQUARE
        }

        public static List<String> getFormats() {
            return list("mp4", "mkv", "webm", "3gp", "avi", "flv", "mov");
        }

        /**
         * Lowercase display names of the codecs a container takes; null for an unknown container.
         */
        public static List<String> getCodecs(String format) {
            if (format == null) {
                return null;
            }
            switch (format.toLowerCase(Locale.US)) {
                case "mp4":
                case "mov":
                case "avi":
                    return list("h.264", "mpeg-4");
                case "mkv":
                    return list("h.264", "mpeg-4", "vp8", "vp9");
                case "webm":
                    return list("vp9", "vp8");
                case "3gp":
                    return list("h.263", "h.264", "mpeg-4");
                case "flv":
                    return list("flv", "h.264");
                default:
                    return null;
            }
        }

        /**
         * The display name of an ffmpeg or encoder name ("libx264" gives "h.264"); other text is
         * returned unchanged.
         */
        public static String resolveCodec(String codec) {
            if (codec == null) {
                return null;
            }
            switch (codec.trim().toLowerCase(Locale.US)) {
                case "h.264":
                case "h264":
                case "avc":
                case "x264":
                case "libx264":
                    return "h.264";
                case "h.263":
                case "h263":
                    return "h.263";
                case "mpeg-4":
                case "mpeg4":
                case "mp4v":
                    return "mpeg-4";
                case "vp8":
                case "libvpx":
                    return "vp8";
                case "vp9":
                case "libvpx-vp9":
                    return "vp9";
                case "flv":
                case "flv1":
                    return "flv";
                default:
                    return codec;
            }
        }

        /**
         * The ffmpeg encoder of a display codec name; other text is returned unchanged.
         */
        public static String getEncoder(String displayCodec) {
            String codec = resolveCodec(displayCodec);
            if (codec == null) {
                return null;
            }
            switch (codec) {
                case "h.264":
                    return "libx264";
                case "h.263":
                    return "h263";
                case "mpeg-4":
                    return "mpeg4";
                case "vp8":
                    return "libvpx";
                case "vp9":
                    return "libvpx-vp9";
                case "flv":
                    return "flv";
                default:
                    return codec;
            }
        }

        /**
         * "WxH (label)" entries, sides swapped for PORTRAIT. H.263 takes only its fixed sizes.
         */
        public static List<String> getFrameSizes(String codec, Orientation orientation) {
            if ("h.263".equalsIgnoreCase(resolveCodec(codec))) {
                return list("128x96 (SQCIF)", "176x144 (QCIF)", "352x288 (CIF)", "704x576 (4CIF)",
                        "1408x1152 (16CIF)");
            }
            int[][] sizes = {{1920, 1080}, {1280, 720}, {854, 480}, {640, 360}, {426, 240}};
            String[] labels = {"1080p", "720p", "480p", "360p", "240p"};
            List<String> frameSizes = new ArrayList<>();
            for (int i = 0; i < sizes.length; i++) {
                int width = sizes[i][0];
                int height = sizes[i][1];
                if (orientation == Orientation.PORTRAIT) {
                    width = sizes[i][1];
                    height = sizes[i][0];
                }
                frameSizes.add(String.format(Locale.US, "%dx%d (%s)", width, height, labels[i]));
            }
            return frameSizes;
        }

        /**
         * Lowercase audio formats a container takes next to the codec; empty when unknown.
         */
        public static List<String> getAudioFormats(String format, String codec) {
            if (format == null) {
                return new ArrayList<>();
            }
            switch (format.toLowerCase(Locale.US)) {
                case "mp4":
                    return list("aac", "mp3", "ac3", "alac");
                case "mov":
                    return list("aac", "mp3", "ac3", "alac", "wav");
                case "mkv":
                    return list("aac", "mp3", "ogg", "opus", "ac3", "flac");
                case "webm":
                    return list("opus", "ogg");
                case "3gp":
                    return list("aac");
                case "avi":
                    return list("mp3", "aac", "ac3", "wav");
                case "flv":
                    return list("aac", "mp3");
                default:
                    return new ArrayList<>();
            }
        }
    }

    public static class AudioFormats {

        public static List<String> getFormats() {
            return list("aac", "mp3", "ogg", "opus", "ac3", "flac", "wav", "alac");
        }

        public static boolean isLossless(String format) {
            return "flac".equals(format) || "wav".equals(format) || "alac".equals(format);
        }

        /**
         * The ffmpeg audio encoder of a format; null when unknown.
         */
        public static String getCodec(String format) {
            if (format == null) {
                return null;
            }
            switch (format) {
                case "aac":
                    return "aac";
                case "mp3":
                    return "libmp3lame";
                case "ogg":
                    return "libvorbis";
                case "opus":
                    return "libopus";
                case "ac3":
                    return "ac3";
                case "flac":
                    return "flac";
                case "wav":
                    return "pcm_s16le";
                case "alac":
                    return "alac";
                default:
                    return null;
            }
        }

        /**
         * "cbr" and, where the encoder has a quality scale (-q:a), "vbr".
         */
        public static List<String> getBitrateModes(String format) {
            if ("mp3".equals(format) || "ogg".equals(format)) {
                return list("cbr", "vbr");
            }
            if (format == null || isLossless(format)) {
                return new ArrayList<>();
            }
            return list("cbr");
        }

        public static List<String> getCbrBitrates(String format) {
            if ("opus".equals(format)) {
                return withSuffix(" kbps", 32, 64, 96, 128, 192, 256);
            }
            if ("ac3".equals(format)) {
                return withSuffix(" kbps", 96, 128, 192, 256, 384, 448, 640);
            }
            if (format == null || isLossless(format)) {
                return new ArrayList<>();
            }
            return withSuffix(" kbps", 64, 96, 128, 160, 192, 256, 320);
        }

        /**
         * The -q:a values of the encoder, best first for mp3 (0..9), worst first for ogg (0..10).
         */
        public static List<String> getVbrQualities(String format) {
            if ("mp3".equals(format)) {
                return withSuffix("", 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
            }
            if ("ogg".equals(format)) {
                return withSuffix("", 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
            }
            return new ArrayList<>();
        }

        public static List<String> getBitDepths(String format) {
            if (isLossless(format)) {
                return list("16 bit", "24 bit");
            }
            return new ArrayList<>();
        }

        public static List<String> getSampleRates(String format) {
            if ("opus".equals(format)) {
                return withSuffix(" Hz", 8000, 12000, 16000, 24000, 48000);
            }
            if ("ac3".equals(format)) {
                return withSuffix(" Hz", 32000, 44100, 48000);
            }
            if (format == null) {
                return new ArrayList<>();
            }
            return withSuffix(" Hz", 8000, 11025, 16000, 22050, 32000, 44100, 48000);
        }

        /**
         * Exactly "mono" and "stereo": the screen compares these words when saving.
         */
        public static List<String> getChannels(String format) {
            if (format == null) {
                return new ArrayList<>();
            }
            return list("mono", "stereo");
        }
    }
}
