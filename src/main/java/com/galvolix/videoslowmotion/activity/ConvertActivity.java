/*
 * Lets the user pick a slow-motion speed for one video, optionally trim it, name the output and
 * hand an ffmpeg job to MultiConvertActivity. Without ARG_RETURN_DATA in its intent it only opens
 * the media picker and finishes. With it, the intent's data string is probed, a thumbnail is
 * loaded and the trim window defaults to the whole clip. The seek bar's left value is a speed
 * percentage whose ratio (percent/100) drives the timestamp stretch, the fps filter, the audio
 * tempo and the output length. The trim bounds live in trimStart and trimEnd, in milliseconds.
 */
package com.galvolix.videoslowmotion.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.ToolbarActivity;
import app.ads.AdUnitIds;
import app.ads.ContentUtils;
import app.ads.DebouncedClickListener;
import app.export.ExportedFile;
import app.export.ExportFileDialog;
import app.ffmpeg.FfmpegCommand;

import com.galvolix.audiovideoconfig.AVConfigUtils;
import com.galvolix.audiovideoconfig.VideoConfig;
import com.galvolix.fmpegmediaconverter.activity.MultiConvertActivity;
import com.galvolix.mediapicker.view.activity.MediaPickActivity;
import com.galvolix.videoslowmotion.R;
import com.galvolix.videoslowmotion.view.BubbleRangeSeekBar;
import com.galvolix.videotrimmer.VidTrimmer;

import media.MediaInfo;
import media2.VideoThumbnails;

import java.util.Locale;

public class ConvertActivity extends ToolbarActivity {
    /**
     * Request code matched in onActivityResult to recognise the trimmer's result.
     */
    private static final int CODE_TRIM_CONTRACT = 101;
    @BindView(R.id.preview) ImageView mThumb;
    @BindView(R.id.loading_failed_tv) TextView mLoadingThumbFailed;
    @BindView(R.id.pb_loading) ProgressBar mPbLoadThumb;
    @BindView(R.id.range_seek_bar) BubbleRangeSeekBar mBubbleSeek;
    @BindView(R.id.seek_desc) TextView mTxtSeekDesc;
    @BindView(R.id.cut) ImageView mCut;
    /**
     * Probed source video; null until the callback in loadFromIntent succeeds.
     */
    private MediaInfo mediaInfo;
    /**
     * Trim window in milliseconds of the source; loadThumbnail resets it to 0..duration and
     * onActivityResult replaces it with the trimmer's choice.
     */
    private int trimStart = 0;
    private int trimEnd = 0;
    /**
     * Opens the trimmer on the current window, so a second trim starts from the previous
     * selection; debounced so a double tap does not launch it twice.
     */
    private View.OnClickListener cutListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            Intent intent = VidTrimmer.createIntent(ConvertActivity.this, mediaInfo.getPath(), (int)mediaInfo.getDuration(),
                    1000, -1, trimStart, trimEnd, getString(R.string.cut), mediaInfo.getLabel());
            startActivityForResult(intent, CODE_TRIM_CONTRACT);
        }
    };

    /**
     * Resets the screen and the trim window for the newly probed video, then decodes a thumbnail
     * off the main thread, sized to the preview view.
     */
    private void loadThumbnail() {
        setToolbarTitle(mediaInfo.getLabel());
        mPbLoadThumb.setVisibility(View.VISIBLE);
        mLoadingThumbFailed.setVisibility(View.INVISIBLE);
        mCut.setVisibility(View.VISIBLE);
        mThumb.setImageBitmap(null);
        trimStart = 0;
        trimEnd = (int) mediaInfo.getDuration();
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap thumbnail = VideoThumbnails.getThumbnail(ConvertActivity.this,
                        mediaInfo.getPath(), mediaInfo.getDuration(),
                        mThumb.getWidth(), mThumb.getHeight());
                // Views may only be changed on the main thread, so the result is posted to a
                // Handler on the main looper; a null bitmap shows the failure text and leaves the
                // preview empty.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPbLoadThumb.setVisibility(View.INVISIBLE);
                        if (thumbnail == null) {
                            mLoadingThumbFailed.setVisibility(View.VISIBLE);
                        }
                        mThumb.setImageBitmap(thumbnail);
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the media picker, passing this class and the banner ad unit id; onCreate finishes this
     * instance right after.
     */
    private void startMediaPicker() {
        startActivity(MediaPickActivity.createIntent(this,
                0, 0, ConvertActivity.class, null, false,
                AdUnitIds.getBannerAdUnitId()));
    }

    private void setupListeners() {
        mCut.setOnClickListener(cutListener);
        // Only the left thumb is read: its rounded value is the speed percentage shown on the
        // bubble and in the description, e.g. 37.6 displays as 38.
        mBubbleSeek.setOnRangeChangedListener(new BubbleRangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(BubbleRangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                float[] range = view.getCurrentRange();
                view.setProgressDescription(String.valueOf(Math.round(range[0])));
                mTxtSeekDesc.setText(getString(R.string.seek_desc, String.valueOf(Math.round(range[0]))));
            }
        });
        findViewById(R.id.btn_convert).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onConvertClicked();
            }
        });
    }

    /**
     * Both OK and any other dismissal close the activity, since without a readable video the
     * screen has nothing to show; the isFinishing check keeps a dialog from being attached to an
     * activity that is already going away.
     */
    private void showErrorDialog(String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(error)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .setCancelable(true);
        Dialog dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Warns that audio is dropped below 50% speed; Continue goes on to naming the output, while
     * Cancel leaves the screen as it is.
     */
    private void showLowSpeedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.hint)
                .setMessage(R.string.low_speed_remove_audio_hint)
                .setPositiveButton(R.string.continueTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startSaveDialog();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        Dialog dialog = builder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Builds the default output name: the source label cut to 15 characters, "VID" if that is
     * empty, then "-" and the current time in milliseconds, e.g. "my_holiday_video_clip" becomes
     * "my_holiday_vide-" followed by the millis.
     */
    private void startSaveDialog() {
        String suffix = "-" + System.currentTimeMillis();
        String label = mediaInfo.getLabel();
        int index = label.lastIndexOf(suffix);
        if (index >= 0) {
            label = label.substring(0, index);
        }
        if (label.length() > 15) {
            label = label.substring(0, 15);
        }
        if (label.isEmpty()) {
            label = "VID";
        }
        label += suffix;

        // The dialog collects the output location and metadata; only its export callback continues
        // to the conversion.
        ExportFileDialog.show(getFragmentManager(), "Video Slow-Motion",
                "", label, "mp4", 0, new ExportFileDialog.ExportCallback() {
                    @Override
                    public void onExported(ExportedFile result) {
                        launchConversion(result, "Video Slow-Motion");
                    }
                });
    }

    /**
     * Puts the screen in its empty state with the speed at 100%, which onConvertClicked treats as
     * unchanged.
     */
    private void resetViews() {
        mCut.setVisibility(View.INVISIBLE);
        mThumb.setImageDrawable(null);
        mPbLoadThumb.setVisibility(View.INVISIBLE);
        mLoadingThumbFailed.setVisibility(View.INVISIBLE);
        mBubbleSeek.setValue(100.0F);
        mTxtSeekDesc.setText(getString(R.string.seek_desc, String.valueOf(100)));
    }

    /**
     * Reads the bar again here rather than reusing onConvertClicked's value, so a change made
     * while the dialogs were open is the one converted.
     */
    private void launchConversion(ExportedFile result, String title) {
        float[] range = mBubbleSeek.getCurrentRange();
        int percent = Math.round(range[0]);
        float ratio = percent / 100f;
        FfmpegCommand ffmpegCommand = buildFfmpegCommand(result, ratio);
        String savedPath = result.path;
        // Expected output length in ms: the trimmed span stretched by 1/ratio, e.g. 4000 ms at
        // ratio 0.5 gives 8000.
        long duration = (long) ((trimEnd - trimStart) * (1 / ratio));
        MultiConvertActivity.ProcessBuilder processBuilder = MultiConvertActivity.ProcessBuilder.newInstance();
        processBuilder.add(ffmpegCommand, savedPath, (int) duration, title);
        startActivity(MultiConvertActivity.createIntent(this, MainActivity.class, R.drawable.slow_motion_notification, AdUnitIds.getBannerAdUnitId(),
                AdUnitIds.getInterstitialAdUnitId(), processBuilder));
        // This screen closes once the job has been handed off.
        finish();
    }

    /**
     * Assembles the ffmpeg arguments in this order: seek, input, encoder options, a single
     * filter_complex graph producing [v] and optionally [a], stream maps, output length, metadata
     * and the output file.
     */
    private FfmpegCommand buildFfmpegCommand(ExportedFile exportedFile, float ratio) {
        FfmpegCommand.Builder builder = new FfmpegCommand.Builder();
        builder.addDefaults();
        // Placing -ss before -i makes ffmpeg seek the input, so the graph's timestamps start at
        // the trim start; the option is skipped when trimStart is 0.
        if (trimStart > 0) {
            builder.addOption("-ss", ContentUtils.formatTime("HH:mm:ss.SSS", trimStart));
        }
        builder.addOption("-i", mediaInfo.getPath());
        Point output = VideoConfig.probeResolution(mediaInfo.getResolution());
        String v_filter;
        // Resizing is needed only when the probed output size differs from the source's "WxH"
        // text, compared case-insensitively; otherwise the graph has no pad or scale step.
        if (output != null && !String.format(Locale.US, "%dx%d", output.x, output.y)
                .equalsIgnoreCase(mediaInfo.getResolution())) {
            v_filter = buildScaleFilter(output);
        } else {
            v_filter = "";
        }

        if (!TextUtils.isEmpty(v_filter)) {
            v_filter += ",";
        }
        // setpts multiplies every timestamp by 1/ratio, e.g. ratio 0.25 gives "setpts=4.0*PTS", so
        // playback is four times slower.
        v_filter = "[0:v]" + v_filter + "setpts=" + (1.0 / ratio) + "*PTS";

        // The first token of the frame-rate text (e.g. "25 fps") is read as a frame rate; if it is
        // not an integer, no fps filter is added.
        String[] fpsTokens = mediaInfo.getVideoFps().trim().split(" ");
        if (fpsTokens.length > 1) { // the text holds a number and its unit
            int fps = -1;
            try {
                fps = Integer.parseInt(fpsTokens[0]);
            } catch (NumberFormatException ignored) {

            }
            if(fps != -1) {
                // The frame rate is scaled by the same ratio, so the stretched video keeps the
                // source's frames without duplicating any, e.g. 30 fps at ratio 0.5 gives
                // "fps=15.0".
                v_filter += ",fps=" + fps*ratio;
            }
        }
        v_filter += "[v]";

        builder.options(VideoConfig.createEncoderConfig(this, "mp4", output, AVConfigUtils.VideoQuality.HIGH.toString()));
        // video quality is fixed to AVConfigUtils.VideoQuality.HIGH

        String a_filter = "";
        // ffmpeg's atempo accepts no factor below 0.5, so audio is re-encoded at the speed ratio
        // only from 50% up; lower speeds, and sources without audio, get -an. This matches the 50%
        // warning in onConvertClicked.
        if (ratio >= 0.5 && mediaInfo.hasAudio()) {
            builder.addOption("-acodec", "aac");
            builder.addOption("-b:a", "192k");
            a_filter = ";" + "[0:a]atempo=" + ratio + "[a]";
        } else {
            // remove audio stream if speed rate is too small
            builder.addFlag("-an");
        }

        builder.addOption("-filter_complex", v_filter + a_filter);
        // Labelled filter_complex outputs are not selected automatically, so each one is mapped
        // explicitly; [a] is mapped only when the audio branch exists.
        builder.addOption("-map", "[v]");
        if (!TextUtils.isEmpty(a_filter)) {
            builder.addOption("-map", "[a]");
        }

        int duration = trimEnd - trimStart;
        // -t takes seconds of output, which setpts stretches by 1/ratio, e.g. a 5500 ms trim at
        // ratio 0.5 gives "11.0".
        builder.addOption("-t", "" + duration / 1000d / ratio);
        builder.metadata(exportedFile.title, exportedFile.description, exportedFile.tag);
        builder.inputFile(exportedFile.path, true);
        return builder.build();
    }

    /**
     * Letterboxes the source to the output's aspect ratio and then scales it. The side that
     * already fits is kept, the other is padded, and both are rounded up to even values. E.g. for
     * 1440x1080 into 1280x720, 1440/1080 is below 16/9, so the height of 1080 stays and the width
     * becomes 1920; the filter pads to 1920x1080 and scales to 1280x720.
     */
    private String buildScaleFilter(Point output) {
        String filter = "";
        Point input = AVConfigUtils.parseSize(mediaInfo.getResolution());
        if (output != null && !output.equals(input)) {
            double ow = output.x, oh = output.y;
            double target_dar = ow / oh; // [target display aspect ratio]
            double target_dar_inverted = oh / ow;
            if (input != null) {
                double iw = input.x, ih = input.y;
                int scaled_w, scaled_h;
                if (iw / ih > target_dar) {  // keep the width, pad the height
                    scaled_w = input.x;
                    scaled_h = (int) (scaled_w * target_dar_inverted);
                } else {  // keep the height, pad the width
                    scaled_h = input.y;
                    scaled_w = (int) (scaled_h * target_dar);
                }
                // The clamps keep the pad box at least as large as the input, since pad cannot
                // shrink a frame.
                if (scaled_h < input.y) {
                    scaled_h = input.y;
                }
                if (scaled_w < input.x) {
                    scaled_w = input.x;
                }

                // Odd sizes are rounded up to the next even value, e.g. 1081 becomes (540*2)+2 =
                // 1082 using integer division.
                if ((scaled_h % 2) != 0) {
                    scaled_h = (scaled_h / 2) * 2 + 2;
                }
                if (scaled_w % 2 != 0) {
                    scaled_w = (scaled_w / 2) * 2 + 2;
                }

                filter = "pad=" + scaled_w + ":" + scaled_h + ":(ow-iw)/2:(oh-ih)/2,scale="
                        + output.x + ":" + output.y + ",setdar=dar=" + target_dar + ",setsar=sar=1/1";
            } else {
                filter = "pad='if(gt(a," + target_dar + "),iw,ih*" + target_dar + ")':"
                        + "'if(gt(a," + target_dar + "),iw*" + target_dar_inverted + ",ih)'"
                        + ":(ow-iw)/2:(oh-ih)/2,scale="
                        + output.x + ":" + output.y + ",setdar=dar=" + target_dar + ",setsar=sar=1/1";
            }
        }
        return filter;
    }

    /**
     * Probes the picked file in the background; no result, or one without a video stream, ends in
     * the error dialog, otherwise the info is converted and the thumbnail loaded.
     */
    private void loadFromIntent(String data) {
        VideoThumbnails.generateThumbnails(this, new VideoThumbnails.ThumbnailCallback() {
            @Override
            public void onThumbnailsReady(app.ffmpeg.MediaInfo... videoInfos) {
                app.ffmpeg.MediaInfo info = videoInfos[0];
                if (info == null || !info.hasVideo()) {
                    showErrorDialog(getString(R.string.read_file_failed));
                } else {
                    mediaInfo = MediaInfo.fromFileInfo(ConvertActivity.this, info);
                    loadThumbnail();
                }
            }

            @Override
            public void onThumbnailsFailed() {
                showErrorDialog(getString(R.string.read_file_failed));
            }
        }, data);
    }

    /**
     * A ratio of exactly 1 (percent 100) only shows a message, since the output would match the
     * source. Below 50% with audio, the warning comes first; otherwise the name dialog opens. 50
     * itself keeps audio, matching the ratio >= 0.5 test in the builder.
     */
    private void onConvertClicked() {
        float[] range = mBubbleSeek.getCurrentRange();
        int percent = Math.round(range[0]);
        float ratio = percent / 100f;
        if (ratio == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(null)
                    .setMessage(R.string.speed_not_changed_msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setCancelable(true);
            Dialog dialog = builder.create();
            if (!isFinishing()) {
                dialog.show();
            }
            return;
        }

        if (percent < 50 && mediaInfo.hasAudio()) {
            showLowSpeedDialog();
        } else {
            startSaveDialog();
        }
    }

    @Override
    public boolean createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.privacy_policy_menu, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The trimmer result is accepted only when both extras are present and at least 1000 ms is
        // selected; otherwise the earlier window stays.
        if (requestCode == CODE_TRIM_CONTRACT) {
            if (resultCode == RESULT_OK && data != null) {
                int start = data.getIntExtra("EXTRA_TRIM_START_POSITION", -1);
                int duration = data.getIntExtra("EXTRA_TRIM_TIME", -1);
                if (start < 0 || duration < 1000) {
                    return;
                }
                // The start is raised to at least 200 ms while the end is computed from the raw
                // start, e.g. a start of 100 and a length of 3000 give the window 200..3100.
                trimStart = start < 200 ? 200 : start;
                trimEnd = start + duration;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert);
        ButterKnife.bind(this);
        resetViews();
        setupListeners();
        // With ARG_RETURN_DATA, the intent's data string names the file to open; without it, this
        // instance only starts the picker and closes.
        if (getIntent().getBooleanExtra("ARG_RETURN_DATA", false)) {
            String data = getIntent().getDataString();
            loadFromIntent(data);
        } else {
            startMediaPicker();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.policy) {
            ContentUtils.openUrl(this, "http://www.apps.example/privacy-policy");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
