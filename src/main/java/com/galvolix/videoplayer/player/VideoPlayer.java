/*
 * Full-screen activity that plays a local video file named by its intent's data URI. onCreate
 * builds the toolbar, tap gesture and a VideoControls layout placed in the bottom controls
 * container; onStart loads and prepares the file, and onStop records whether playback was paused,
 * then releases the player, saving its position for the next prepare. The toolbar and container
 * slide in and out together, and a 3 s hide runnable on handler auto-hides them while playing.
 * Files that fail validation or playback get a dialog offering another app through a FileProvider
 * URI, and closing that dialog finishes the activity.
 */
package com.galvolix.videoplayer.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import java.io.File;

import app.ui.BaseActivity;
import media.VideoFileValidator;
import res.R;
import util.PathUtils;

public class VideoPlayer extends BaseActivity {

    Handler handler = new Handler();

    private AlertDialog dialog;
    EnhancedVideoView videoView;
    private Toolbar toolbar;
    private String videoPath;
    private GestureDetector gestureDetector;
    /**
     * Updated only when a slide animation ends, and read by toggleControls to pick the direction.
     */
    private boolean controlsHidden;
    private ViewGroup controlsContainer;
    private ProgressBar progressBar;
    /**
     * Saved by releasePlayer and applied on every prepare after the first; onNewIntent resets it
     * to 0.
     */
    private int seekPosition;
    private boolean firstPrepare = true;
    /**
     * Read by loadVideo: a video that was paused when the activity stopped is prepared again
     * without starting.
     */
    private boolean pausedOnStop;
    private VideoControls mediaController;
    /**
     * Guards the window flag so it is added and cleared only on a real change.
     */
    private boolean keepScreenOn;
    /**
     * Elapsed-realtime ms of the last back press that showed the toast; starts at 0.
     */
    private long lastBackPressTime;

    /**
     * Posted 3 s ahead by showControls and the prepare callback, and cancelled by hideControls and
     * touches on the controls.
     */
    Runnable hideControlsRunnable = new Runnable() {
        public void run() {
            hideControls(700L);
        }
    };

    /**
     * Runs from every onStart, and from onNewIntent while started. A missing data URI gets an
     * error dialog whose dismissal finishes the activity. If the video was paused when the
     * activity stopped, it is prepared again without auto-play.
     */
    private void loadVideo() {
        // Hidden at once, with no animation, until the new video reports playback.
        hideControls(0);
        Uri data = getIntent().getData();
        if (data == null) {
            showDialog(this, R.string.could_not_play_the_video, android.R.string.ok, null, -1, null, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            return;
        }
        // PathUtils turns the data URI into a file path; a path that fails isValidVideo leads to
        // the open-with dialog.
        videoPath = PathUtils.getPath(this, data);
        if (isValidVideo(videoPath)) {
            String title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
            setToolbarTitle(TextUtils.isEmpty(title) ? getString(R.string.default_title) : title);
            // On the first start pausedOnStop is false, so the video auto-plays.
            prepareVideo(!pausedOnStop);
        } else {
            showOpenWithDialog(videoPath);
        }
    }

    /**
     * The duration is that of the slide animation, so 0 hides at once.
     * controlsHidden flips only when the toolbar animation ends, so a tap during the slide still
     * sees the old state.
     */
    private void hideControls(long duration) {
        int top = getResources().getDimensionPixelOffset(R.dimen.controls_offset);
        int bottom = getResources().getDimensionPixelOffset(R.dimen.controls_offset);
        // Cancels a pending auto-hide so it cannot run again after this hide.
        handler.removeCallbacks(hideControlsRunnable);
        toolbar.animate().translationY(-top).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                controlsHidden = true;
            }
        }).start();
        controlsContainer.animate().translationY(bottom).setDuration(duration).start();
    }

    private Intent createOpenVideoIntent(PackageManager pm, String videoPath) {
        if (videoPath == null) {
            return null;
        }
        Intent result = new Intent();
        result.setAction(Intent.ACTION_VIEW);
        final File file = new File(videoPath);
        result.setDataAndType(getVideoUri(file, this), "video/*");
        if (result.resolveActivity(pm) == null) {
            result.setDataAndType(getVideoUri(file, this), "*/*");
        }
        // A new document on API 21 and above, otherwise a new task; the read grant lets the
        // receiving app open the FileProvider URI.
        result.setFlags(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT : Intent.FLAG_ACTIVITY_NEW_TASK);
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return result;
    }

    /**
     * The authority is the package name plus ".fileprovider" and has to match a provider declared
     * by the app; getUriForFile throws for files outside that provider's configured paths.
     */
    public static Uri getVideoUri(File videoFile, Context context) {
        return videoFile != null ?
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", videoFile) : null;
    }

    private static Intent createIntent(Context context, String path, String title) {
        return createIntentInternal(context, path, title, -1);
    }

    private static Intent createIntentInternal(Context context, String path, String title, int seekTo) {
        return new Intent(context, VideoPlayer.class).setData(Uri.fromFile(new File(path))).putExtra(Intent.EXTRA_TITLE, title);
    }

    public static void start(Context context, String videoPath, String title) {
        context.startActivity(createIntent(context, videoPath, title));
    }

    /**
     * Listeners are set again on every call, so the autoPlay captured by the prepared listener
     * always comes from the latest call.
     */
    private void prepareVideo(final boolean autoPlay) {
        if (isValidVideo(videoPath)) {
            videoView.setVideoViewCallback(videoViewCallback);
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    clearKeepScreenOn();
                    hideControls(0);
                    showOpenWithDialog(videoPath);
                    // Returning true marks the error handled, so MediaPlayer does not also report
                    // completion, which would finish the activity through the callback.
                    return true;
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The first prepare starts at 0; later ones resume at seekPosition, e.g. a
                    // stop at 42000 ms resumes there on the next start.
                    if (!firstPrepare) {
                        videoView.seekTo(seekPosition);
                    }
                    firstPrepare = false;
                    if (autoPlay) {
                        videoView.start();
                    }
                }
            });
            videoView.requestFocus();
            videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
            setKeepScreenOn();
        } else {
            clearKeepScreenOn();
            hideControls(0);
            showOpenWithDialog(videoPath);
        }
    }

    /**
     * The position is read first so the next prepare can seek back to it.
     */
    private void releasePlayer() {
        seekPosition = videoView.getCurrentPosition();
        videoView.release();
        clearKeepScreenOn();
    }

    private void clearKeepScreenOn() {
        if (keepScreenOn) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            keepScreenOn = false;
        }
    }

    /**
     * Auto-hide is armed only while playing, so paused controls stay up; controlsHidden flips to
     * false when the toolbar slide ends.
     */
    private void showControls(long duration) {
        if (videoView.isPlaying()) {
            handler.postDelayed(hideControlsRunnable, 3000);
        } else {
            handler.removeCallbacks(hideControlsRunnable);
        }
        toolbar.animate().translationY(0).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                controlsHidden = false;
            }
        }).start();
        controlsContainer.animate().translationY(0).setDuration(duration).start();
    }

    /**
     * OK opens a chooser when some app can take the file; either button dismisses the dialog, and
     * dismissal always finishes the activity.
     */
    private void showOpenWithDialog(final String path) {
        showDialog(this, R.string.this_is_not_a_valid, android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PackageManager pm = getPackageManager();
                Intent intent = createOpenVideoIntent(pm, path);
                if (intent != null && intent.resolveActivity(pm) != null) {
                    startActivity(Intent.createChooser(intent, getString(R.string.open_with)));
                }
            }
        }, android.R.string.no, null, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        // Hides the buffering spinner, which would otherwise stay visible behind the dialog.
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void toggleControls() {
        if (controlsHidden) {
            showControls(700);
        } else {
            hideControls(700);
        }
    }

    /**
     * check is video valid or not
     *
     * @return true or false
     */
    private boolean isValidVideo(String videoPath) {
        // The path must be non-empty and exist, and VideoFileValidator must accept the MIME type
        // that PathUtils reports for the file.
        return !TextUtils.isEmpty(videoPath) && new File(videoPath).exists() && VideoFileValidator.isVideo(PathUtils.getMimeType(new File(videoPath)));
    }

    private void setKeepScreenOn() {
        if (!keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            keepScreenOn = true;
        }
    }

    public void showDialog(final Activity activity, int title, int positive, final DialogInterface.OnClickListener positiveListener, int negative, final DialogInterface.OnClickListener negativeListener, final DialogInterface.OnDismissListener dismissListener) {
        // A finishing activity or a title of 0 shows nothing, and the dismiss listener is not
        // called either.
        if (activity == null || activity.isFinishing() || title == 0) {
            return;
        }
        // Only one dialog is kept; dismissing the previous one also runs its dismiss listener,
        // which finishes the activity for the error dialogs here.
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.VideoPlayer_Dialog).setMessage(title);
        // A button id of 0 leaves that button out.
        if (positive != 0) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != 0) {
            builder.setNegativeButton(negative, negativeListener);
        }
        dialog = builder.create();
        dialog.setOnDismissListener(dismissListener);
        // If this activity is finishing, the dismiss listener runs directly so its follow-up still
        // happens without showing the dialog.
        if (!isFinishing()) {
            dialog.show();
        } else if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Keeps the buffering spinner and the controls in step with the video view's playback events.
     */
    private EnhancedVideoView.VideoViewCallback videoViewCallback = new EnhancedVideoView.VideoViewCallback() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            progressBar.setVisibility(View.INVISIBLE);
            handler.removeCallbacks(hideControlsRunnable);
            // Restarts the 3 s auto-hide from the moment the video is ready.
            handler.postDelayed(hideControlsRunnable, 3000);
        }

        @Override
        public void onPlayingChanged(boolean isPlaying) {

        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Playback reaching its end closes the player.
            finish();
        }

        @Override
        public void onBufferingEnd(MediaPlayer mp) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onBufferingStart(MediaPlayer mp) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPlaybackStarted(MediaPlayer mp) {
            progressBar.setVisibility(View.INVISIBLE);
            // Playback starting slides the controls in, and showControls then arms the 3 s
            // auto-hide.
            showControls(700);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        toolbar = getToolbar();
        if (toolbar != null) {
            // 170 of 255 makes the toolbar background about two-thirds opaque so video shows
            // through.
            toolbar.getBackground().setAlpha(170);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        final View contentView = findViewById(R.id.contentFrame);
        // Only confirmed single taps toggle the controls; onTouchEvent feeds every touch to this
        // detector.
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleControls();
                return true;
            }
        });
        videoView = findViewById(R.id.videoView);
        mediaController = new VideoControls(this);
        mediaController.setAnchorView(contentView);
        // During a drag the auto-hide is cancelled and the controls snap fully into view;
        // releasing re-arms the 3 s hide only while playing.
        mediaController.setSeekListener(new VideoControls.SeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(hideControlsRunnable);
                showControls(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (videoView != null && videoView.isPlaying()) {
                    handler.postDelayed(hideControlsRunnable, 3000);
                }
            }
        });
        // Any touch on the controls cancels auto-hide and shows them at once; returning true
        // consumes the touch.
        mediaController.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handler.removeCallbacks(hideControlsRunnable);
                showControls(0);
                return true;
            }
        });
        controlsContainer = findViewById(R.id.controllersLayout);
        // The controls live inside the container that hideControls slides, so they hide and show
        // with it.
        controlsContainer.addView(mediaController);
        videoView.setMediaController(mediaController);
        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the position and clears the keep-screen-on flag.
        releasePlayer();
    }

    /**
     * Back must be pressed twice within 2 s: a press at 10000 ms after one at 0 ms (diff 10000)
     * only shows the toast, and a second at 11500 ms (diff 1500) reaches the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long current = SystemClock.elapsedRealtime();
            long diff = current - lastBackPressTime;
            if (diff > 2000) {
                lastBackPressTime = current;
                // show message and consume this event
                Toast.makeText(getApplicationContext(), R.string.return_to_files, Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * firstPrepare is already false, so without this reset the new file would be seeked to the old
     * position. The new intent is read by loadVideo, here while the activity is started (it is on
     * top, so only onPause and onResume run around this), else in onStart.
     */
    @Override
    public void onNewIntent(Intent intent) {
        releasePlayer();
        seekPosition = 0;
        setIntent(intent);
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            loadVideo();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideControls(700);
        // Dismissing an open error dialog here runs its dismiss listener, which finishes the
        // activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Read before releasePlayer so the next onStart knows whether to auto-play.
        pausedOnStop = !videoView.isPlaying();
        releasePlayer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity go only to the tap detector.
        return gestureDetector.onTouchEvent(event);
    }
}
