/*
 * Reads the clip path, duration, trim limits and initial range from the intent, sets up the range
 * bar, position bar and preview, and keeps them in step. A user drag on the range bar pauses the
 * preview, seeks to the new start and refreshes the labels. Tapping the video container toggles
 * playback, and while it plays positionUpdater polls every 100 ms on the main thread until the
 * range end. Done rounds the range to whole milliseconds for the result.
 */
package com.galvolix.videotrimmer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import app.ui.BaseActivity;

import com.galvolix.envideoview.SaveThumbSeekBar;
import com.galvolix.videoslowmotion.R;
import com.galvolix.videotrimmer.view.RangeSeekBarView;
import com.galvolix.videotrimmer.view.TimeLineView;

import java.io.File;
import java.util.Locale;

/**
 * Trimming screen started through VidTrimmer.createIntent: a preview, the clip's frame strip with
 * the range handles on top, and the start, end and length of the range. Done returns the range,
 * Back returns RESULT_CANCELED.
 */
public class VideoTrimmerActivity extends BaseActivity {
    /**
     * With this interval the preview can run up to about 100 ms past the range end before it is
     * paused.
     */
    private static final int POSITION_UPDATE_MS = 100;
    private VideoView videoView;
    private ImageView playIcon;
    private SaveThumbSeekBar positionBar;
    private TimeLineView timeLineView;
    private RangeSeekBarView rangeBar;
    private TextView startText;
    private TextView endText;
    private TextView lengthText;
    /**
     * Bound to the main looper, so positionUpdater reads and updates views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Moves the position bar while the preview plays and stops the preview at the range end.
     */
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            int position = videoView.getCurrentPosition();
            positionBar.setProgress(position);
            // Not reposting here ends the polling loop once playback reaches the range end.
            if (position >= rangeBar.getCurrentRange()[1]) {
                pausePreview();
                return;
            }
            handler.postDelayed(this, POSITION_UPDATE_MS);
        }
    };

    private static String formatTime(int ms) {
        // Minutes, seconds and tenths: 83456 ms gives 01:23.4; minutes do not wrap, so an hour
        // shows as 60:00.0.
        return String.format(Locale.US, "%02d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10);
    }

    private void updateLabels() {
        float[] range = rangeBar.getCurrentRange();
        int start = Math.round(range[0]);
        int end = Math.round(range[1]);
        startText.setText(getString(R.string.trimmer_start, formatTime(start)));
        endText.setText(getString(R.string.trimmer_end, formatTime(end)));
        // Length comes from the rounded ends, so start plus length always equals the end shown.
        lengthText.setText(getString(R.string.trimmer_length, formatTime(end - start)));
    }

    private void pausePreview() {
        // Removing the callback first means no queued poll runs after the pause.
        handler.removeCallbacks(positionUpdater);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        playIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Playing starts at the range start unless the position already lies inside the range.
     */
    private void togglePreview() {
        if (videoView.isPlaying()) {
            pausePreview();
            return;
        }
        float[] range = rangeBar.getCurrentRange();
        int position = videoView.getCurrentPosition();
        // The range end is excluded: with a range of 2000 to 5000, a position of 5000 seeks back
        // to 2000, while 3000 resumes in place.
        if (position < range[0] || position >= range[1]) {
            videoView.seekTo(Math.round(range[0]));
        }
        videoView.start();
        playIcon.setVisibility(View.GONE);
        handler.post(positionUpdater);
    }

    private void confirm() {
        float[] range = rangeBar.getCurrentRange();
        int start = Math.round(range[0]);
        int end = Math.round(range[1]);
        setResult(RESULT_OK, new Intent()
                .putExtra(VidTrimmer.EXTRA_TRIM_START_POSITION, start)
                .putExtra(VidTrimmer.EXTRA_TRIM_TIME, end - start));
        finish();
    }

    @Override
    public boolean createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_trimmer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_trim_done) {
            confirm();
            return true;
        }
        // Up goes through onBackPressed so it also sets RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Set before super so the result is in place when the activity closes.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimmer);
        Intent intent = getIntent();
        String path = intent.getStringExtra(VidTrimmer.ARG_PATH);
        int duration = intent.getIntExtra(VidTrimmer.ARG_DURATION, 0);
        int start = intent.getIntExtra(VidTrimmer.ARG_START, 0);
        setToolbarTitle(intent.getStringExtra(VidTrimmer.ARG_TITLE));
        getToolbar().setSubtitle(intent.getStringExtra(VidTrimmer.ARG_SUBTITLE));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        videoView = findViewById(R.id.video_view);
        playIcon = findViewById(R.id.play_icon);
        positionBar = findViewById(R.id.position_bar);
        timeLineView = findViewById(R.id.timeline);
        rangeBar = findViewById(R.id.range_bar);
        startText = findViewById(R.id.trim_start_text);
        endText = findViewById(R.id.trim_end_text);
        lengthText = findViewById(R.id.trim_length_text);

        // The strip starts on its first size change, so the video is set before the first layout.
        timeLineView.setVideo(Uri.fromFile(new File(path)));
        // A missing maximum defaults to -1, which the range bar treats as no upper limit on the
        // length.
        rangeBar.setRange(duration, intent.getIntExtra(VidTrimmer.ARG_MIN_TRIM, 0),
                intent.getIntExtra(VidTrimmer.ARG_MAX_TRIM, -1));
        // A missing end defaults to the whole clip; setValue clamps both ends and applies the
        // interval limits.
        rangeBar.setValue(start, intent.getIntExtra(VidTrimmer.ARG_END, duration));
        // The range bar calls this only from touch events, never from setRange or setValue.
        rangeBar.setOnRangeChangedListener(new RangeSeekBarView.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBarView view, float leftValue, float rightValue, boolean isFromUser) {
                // A moved range leaves the playing position stale, so the preview stops and jumps
                // to the new start.
                pausePreview();
                videoView.seekTo(Math.round(leftValue));
                positionBar.setProgress(Math.round(leftValue));
                updateLabels();
            }
        });
        // Needed once here, since the listener does not fire for the initial range.
        updateLabels();

        // The position bar runs over the whole clip in milliseconds and only mirrors playback.
        positionBar.setMax(duration);
        positionBar.setProgress(start);
        positionBar.setEnabled(false);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Reads the range at prepare time, so a drag made before the video was ready still
                // decides where the preview starts.
                videoView.seekTo(Math.round(rangeBar.getCurrentRange()[0]));
            }
        });
        // Loading starts after the prepared listener is set, so the seek cannot be missed.
        videoView.setVideoPath(path);
        findViewById(R.id.video_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePreview();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback and polling whenever the screen leaves the foreground.
        pausePreview();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending poll so none runs against a destroyed screen.
        handler.removeCallbacks(positionUpdater);
        timeLineView.cancel();
        super.onDestroy();
    }
}
