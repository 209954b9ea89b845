package com.galvolix.audiovideoconfig;

import android.content.Context;
import android.graphics.Point;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Output size and video encoder options of a conversion, from the codec tables of AVConfigUtils.
 */
public class VideoConfig {

    /**
     * The size to encode a "WxH" source at: each side rounded down to even, as 4:2:0 encoders
     * need (321x241 gives 320x240). Null when the size is unknown.
     */
    public static Point probeResolution(String resolution) {
        Point size = AVConfigUtils.parseSize(resolution);
        if (size == null || size.x < 2 || size.y < 2) {
            return null;
        }
        return new Point(size.x / 2 * 2, size.y / 2 * 2);
    }

    /**
     * Output video options (codec and quality) for the container's first codec, in argument
     * order. The quality is a VideoQuality name; an unknown one counts as HIGH. The frame size is
     * left to the caller's filter graph.
     */
    public static Map<String, String> createEncoderConfig(Context context, String format, Point output, String quality) {
        AVConfigUtils.VideoQuality videoQuality = AVConfigUtils.VideoQuality.HIGH;
        for (AVConfigUtils.VideoQuality q : AVConfigUtils.VideoQuality.values()) {
            if (q.toString().equalsIgnoreCase(quality)) {
                videoQuality = q;
            }
        }
        List<String> codecs = AVConfigUtils.VideoFormats.getCodecs(format);
        String encoder = AVConfigUtils.VideoFormats.getEncoder(codecs == null || codecs.isEmpty() ? "h.264" : codecs.get(0));
        int level = videoQuality.ordinal();

        Map<String, String> options = new LinkedHashMap<>();
        options.put("-vcodec", encoder);
        if ("libx264".equals(encoder)) {
            options.put("-preset", "veryfast");
            options.put("-crf", String.valueOf(new int[]{28, 23, 18}[level]));
            options.put("-pix_fmt", "yuv420p");
        } else if (encoder.startsWith("libvpx")) {
            options.put("-crf", String.valueOf(new int[]{40, 32, 24}[level]));
            options.put("-b:v", "0");
        } else {
            options.put("-q:v", String.valueOf(new int[]{10, 5, 2}[level]));
        }
        return options;
    }
}
