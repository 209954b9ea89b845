package com.galvolix.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that reports preparation, play state, buffering and completion to one callback and
 * hands itself to a VideoControls bar as its player.
 */
public class EnhancedVideoView extends VideoView {

    public interface VideoViewCallback {
        void onPrepared(MediaPlayer mp);

        void onPlayingChanged(boolean isPlaying);

        void onCompletion(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mp);

        void onBufferingStart(MediaPlayer mp);

        void onPlaybackStarted(MediaPlayer mp);
    }

    private VideoViewCallback videoViewCallback;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer mediaPlayer;

    public EnhancedVideoView(Context context) {
        super(context);
        init();
    }

    public EnhancedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * VideoView keeps one listener of each kind, so these stay in place and pass the events on to
     * the callback and to the listener given to setOnPreparedListener.
     */
    private void init() {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                if (videoViewCallback != null) {
                    videoViewCallback.onPrepared(mp);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoViewCallback != null) {
                    videoViewCallback.onPlayingChanged(false);
                    videoViewCallback.onCompletion(mp);
                }
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (videoViewCallback == null) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    videoViewCallback.onBufferingStart(mp);
                    return true;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    videoViewCallback.onBufferingEnd(mp);
                    return true;
                }
                return false;
            }
        });
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.videoViewCallback = callback;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    /**
     * Gives the controls this view as their player.
     */
    public void setMediaController(VideoControls controls) {
        controls.setMediaPlayer(this);
    }

    @Override
    public void start() {
        super.start();
        if (videoViewCallback != null) {
            videoViewCallback.onPlayingChanged(true);
            videoViewCallback.onPlaybackStarted(mediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (videoViewCallback != null) {
            videoViewCallback.onPlayingChanged(false);
        }
    }

    /**
     * Stops playback and frees the player. A second call finds nothing to free.
     */
    public void release() {
        stopPlayback();
        mediaPlayer = null;
    }
}
