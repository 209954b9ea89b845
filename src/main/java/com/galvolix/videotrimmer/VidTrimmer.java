package com.galvolix.videotrimmer;

import android.app.Activity;
import android.content.Intent;

/**
 * Entry point of the trimming screen. The screen answers RESULT_OK with the chosen start and
 * length, both int milliseconds, under EXTRA_TRIM_START_POSITION and EXTRA_TRIM_TIME.
 */
public final class VidTrimmer {
    public static final String EXTRA_TRIM_START_POSITION = "EXTRA_TRIM_START_POSITION";
    public static final String EXTRA_TRIM_TIME = "EXTRA_TRIM_TIME";

    static final String ARG_PATH = "trim_path";
    static final String ARG_DURATION = "trim_duration";
    static final String ARG_MIN_TRIM = "trim_min";
    static final String ARG_MAX_TRIM = "trim_max";
    static final String ARG_START = "trim_start";
    static final String ARG_END = "trim_end";
    static final String ARG_TITLE = "trim_title";
    static final String ARG_SUBTITLE = "trim_subtitle";

    /**
     * A maxTrimMs of 0 or less leaves the length without upper limit.
     */
    public static Intent createIntent(Activity activity, String path, int durationMs, int minTrimMs, int maxTrimMs,
                                      int startMs, int endMs, String title, String subtitle) {
        return new Intent(activity, VideoTrimmerActivity.class)
                .putExtra(ARG_PATH, path)
                .putExtra(ARG_DURATION, durationMs)
                .putExtra(ARG_MIN_TRIM, minTrimMs)
                .putExtra(ARG_MAX_TRIM, maxTrimMs)
                .putExtra(ARG_START, startMs)
                .putExtra(ARG_END, endMs)
                .putExtra(ARG_TITLE, title)
                .putExtra(ARG_SUBTITLE, subtitle);
    }
}
