/*
 * Wraps an inflated playback-control layout in a FrameLayout and drives it from a
 * MediaPlayerControl given through setMediaPlayer. setAnchorView inflates and binds the views, and
 * show and hide switch only the showing flag and the timers. messageHandler runs two jobs: message
 * 1 hides after a timeout, and message 2 refreshes the seek bar and times, re-posting itself at
 * each whole second while shown, playing and not being dragged. A separate 500 ms loop on
 * uiHandler keeps the play/pause icon current until the view leaves the window. Seek-bar drags
 * seek the player directly and are forwarded to an optional SeekListener.
 */
package com.galvolix.videoplayer.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

import res.R;

class VideoControls extends FrameLayout {


    private Context context;

    /**
     * Most methods call this without a null check, so setMediaPlayer must run before the user can
     * press keys, tap or drag.
     */
    private MediaController.MediaPlayerControl player;

    private View controlView;

    /**
     * True from the first show with an anchor set until hide; message 2 re-posts itself only while
     * this holds.
     */
    private boolean showing;

    private ImageView playPauseButton;

    private ProgressBar progressBar;

    private TextView totalTimeText;

    private TextView currentTimeText;

    /**
     * Set while the seek bar is dragged; updateProgress then returns 0 without touching the bar,
     * so the periodic refresh cannot pull the thumb back under the finger.
     */
    private boolean userSeeking;

    /**
     * Created in bindViews and shared by every formatTime call; formatTime empties the builder
     * first because the Formatter appends to it.
     */
    StringBuilder formatBuilder;
    Formatter formatter;

    private Activity activity;

    private WindowManager.LayoutParams layoutParams;

    private Handler uiHandler;
    /**
     * Both show and hide do nothing until setAnchorView has stored a non-null view here.
     */
    private View rootView;

    private FrameLayout touchArea;

    private SeekListener seekListener;

    /**
     * updatePlayPauseButton reposts this runnable 500 ms ahead, so once started the refresh keeps
     * repeating while the control view and touch area exist, until the controls leave the window.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (controlView != null) {
                updatePlayPauseButton();
                updateProgress();
            }
        }
    };

    /**
     * Message 1 is the delayed auto-hide queued by show; message 2 is the progress refresh.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int pos;
            switch (msg.what) {
                case 1:
                    hide();
                    break;

                case 2:
                    pos = updateProgress();
                    if (!userSeeking && showing && player.isPlaying()) {
                        msg = obtainMessage(2);
                        // The delay aims at the next whole second of playback: at position 12345
                        // ms the next refresh comes after 1000 - 345 = 655 ms, landing near 13000
                        // ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };


    public VideoControls(Activity activity) {
        this(activity, true);
        this.activity = activity;
    }


    public VideoControls(Activity activity, boolean useFastForward) {
        super(activity);
        this.activity = activity;
        this.context = activity;
        uiHandler = new Handler();

        initLayoutParams();
    }


    /**
     * Taps on the touch area toggle playback and keep the controls shown for 3 s more.
     */
    private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayPause();
            show(3000);
        }
    };


    /**
     * Decides from the player's current state rather than a stored flag, then refreshes the icon
     * to match.
     */
    private void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        updatePlayPauseButton();
    }


    /**
     * The seek bar's range is 0 to 1000 (set in bindViews), so progress is a fraction of the
     * duration in thousandths.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The external listener sees every change, including programmatic ones, before the
            // fromUser filter below.
            if (seekListener != null) {
                seekListener.onProgressChanged(seekBar, progress, fromUser);
            }

            if (!fromUser) return;

            // For a 120000 ms video at progress 250 this gives 30000 ms; the long product keeps
            // duration times progress from overflowing an int.
            long newPosition = ((long) player.getDuration() * progress) / 1000L;
            player.seekTo((int) newPosition);
            if (currentTimeText != null) currentTimeText.setText(formatTime((int) newPosition));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekListener != null) {
                seekListener.onStartTrackingTouch(seekBar);
            }
            // An hour-long timeout keeps the controls up for the whole drag; onStopTrackingTouch
            // replaces it with 3 s.
            show(3600000);
            userSeeking = true;
            // Stops the per-second refresh while the user drags.
            messageHandler.removeMessages(2);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekListener != null) {
                seekListener.onStopTrackingTouch(seekBar);
            }
            // The flag is cleared before updateProgress, which would otherwise return early, and
            // message 2 is then sent to restart the refresh loop.
            userSeeking = false;
            updateProgress();
            updatePlayPauseButton();
            show(3000);
            messageHandler.sendEmptyMessage(2);
        }
    };

    /**
     * Takes milliseconds and drops the remainder: 3725000 ms gives 1:02:05, and 65000 ms gives
     * 01:05, since hours appear only when non-zero.
     */
    private String formatTime(int time) {
        int totalSeconds = time / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }


    /**
     * Disables the touch area when the player reports it cannot pause; it never re-enables it. The
     * caught error covers a player object that lacks canPause.
     */
    private void updateTouchArea() {
        try {
            if (touchArea != null && player != null && player.canPause() == false) {
                touchArea.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
        }
    }


    /**
     * Needs the inflated views. Shows pause while playing and play while paused, then queues
     * updateRunnable, in place of any queued one, to refresh again.
     */
    private void updatePlayPauseButton() {
        if (controlView == null || touchArea == null) {
            return;
        }


        playPauseButton.setImageResource(player.isPlaying() ? R.drawable.videoplayer_pause : R.drawable.videoplayer_play);

        // Removing before posting keeps a single pending refresh however often this is called.
        uiHandler.removeCallbacks(updateRunnable);
        uiHandler.postDelayed(updateRunnable, 500);
    }


    private View.OnClickListener rewindClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int pos = player.getCurrentPosition();
            pos -= 5000;
            player.seekTo(pos);
            updateProgress();

            show(3000);
        }
    };

    private View.OnClickListener fastForwardClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int pos = player.getCurrentPosition();
            pos += 15000;
            player.seekTo(pos);
            updateProgress();

            show(3000);
        }
    };


    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.token = null;
        layoutParams.windowAnimations = 0;
    }


    /**
     * Each view lookup may return null and later code checks for that, except playPauseButton,
     * which updatePlayPauseButton uses once touchArea is present.
     */
    private void bindViews(View v) {
        touchArea = v.findViewById(R.id.touch_area);
        if (touchArea != null) {
            touchArea.requestFocus();
            touchArea.setOnClickListener(playPauseClickListener);
        }
        playPauseButton = v.findViewById(R.id.pause);
        SeekBar seeker = v.findViewById(R.id.mediacontroller_progress);
        progressBar = seeker;
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                ((SeekBar) progressBar).setOnSeekBarChangeListener(seekBarListener);
                progressBar.setProgress(0);
            }
            // With a max of 1000, progress values map to thousandths of the duration and buffer
            // percent is scaled by 10.
            progressBar.setMax(1000);
        }
        totalTimeText = v.findViewById(R.id.time);
        currentTimeText = v.findViewById(R.id.time_current);
        // The Formatter is bound to this builder with the default locale, which affects digit
        // characters in the time text.
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

    }


    /**
     * Returns the playback position in ms, or 0 when there is no player or a drag is in progress;
     * messageHandler uses the result to time its next refresh.
     */
    public int updateProgress() {
        if (player == null || userSeeking) {
            return 0;
        }

        // update progress bar or seek bar
        int position = player.getCurrentPosition();
        int duration = player.getDuration();

        if (progressBar != null) {
            // A zero or negative duration leaves the primary progress as it was; for 30000 of
            // 120000 ms the bar is set to 250.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }

            int percent = player.getBufferPercentage();
            // Buffer percent 0 to 100 becomes 0 to 1000 on the bar's scale, so 45 percent shows at
            // 450.
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (totalTimeText != null)
            totalTimeText.setText(formatTime(duration));

        if (currentTimeText != null)
            currentTimeText.setText(formatTime(position));

        return position;
    }


    /**
     * Each call discards any previous control view and inflates a fresh one filling this layout;
     * the stored view enables show and hide.
     */
    public void setAnchorView(View rootview) {
        LayoutParams frameParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        rootView = rootview;
        super.removeAllViews();

        View v = makeControllerView();
        super.addView(v, frameParams);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the first key-down acts, so key repeats and key-ups are consumed without toggling
        // again.
        boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;

        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayPause();
                show(3000);
                if (touchArea != null) {
                    touchArea.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !player.isPlaying()) {
                player.start();
                updatePlayPauseButton();
                show(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && player.isPlaying()) {
                player.pause();
                updatePlayPauseButton();
                show(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // Volume and camera keys go to normal handling without showing the controls.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and menu are always consumed here; the key-down hides the controls.
            if (uniqueDown) {
                hide();
            }
            return true;
        }

        // Any other key shows the controls for 3 s before normal dispatch.
        show(3000);
        return super.dispatchKeyEvent(event);
    }


    /**
     * Refreshes the icon at once, which also starts the 500 ms refresh loop if the views are
     * bound.
     */
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
        updatePlayPauseButton();
    }


    /**
     * Only clears the showing flag and stops the progress loop; the views stay attached, and their
     * on-screen hiding is left to whatever hosts this layout.
     */
    public void hide() {
        if (rootView == null) {
            return;
        }

        if (showing) {
            try {
                messageHandler.removeMessages(2);
            } catch (IllegalArgumentException ex) {
                Log.w("MediaController", "already removed");
            }
            showing = false;
        }
    }


    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public interface SeekListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }


    /**
     * Binds only if makeControllerView already inflated a control view; the super call is skipped.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onFinishInflate() {
        if (controlView != null) {
            bindViews(controlView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the 500 ms refresh loop that updatePlayPauseButton keeps re-posting.
        uiHandler.removeCallbacks(updateRunnable);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoControls.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoControls.class.getName());
    }

    /**
     * Returning false leaves the trackball event for other handlers while still showing the
     * controls.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(3000);
        return false;
    }

    /**
     * Inflates the controller layout and binds its views.
     *
     * @return the inflated controller view
     */
    protected View makeControllerView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        controlView = inflater.inflate(R.layout.videoplayer_controls, null);
        bindViews(controlView);

        return controlView;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (touchArea != null) {
            touchArea.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        // Runs after the enable above so a player that cannot pause keeps the touch area disabled
        // even when enabling.
        updateTouchArea();
        super.setEnabled(enabled);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * The first call after hiding refreshes progress and focus; every call refreshes the icon and
     * kicks message 2. A timeout of 0 schedules no auto-hide and leaves any earlier scheduled hide
     * queued, while a non-zero one replaces it.
     */
    public void show(int timeout) {
        if (!showing && rootView != null) {
            updateProgress();
            if (touchArea != null) {
                touchArea.requestFocus();
            }
            updateTouchArea();
            showing = true;
        }
        updatePlayPauseButton();
        messageHandler.sendEmptyMessage(2);
        Message msg = messageHandler.obtainMessage(1);
        if (timeout != 0) {
            messageHandler.removeMessages(1);
            messageHandler.sendMessageDelayed(msg, timeout);
        }
    }
}
