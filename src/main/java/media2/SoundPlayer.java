package media2;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

import res.RawIds;

/**
 * Plays a short sound and optionally vibrates.
 * The sound plays only when enabled and the ringer mode is normal.
 */
public final class SoundPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, Closeable {

    private static final String TAG = SoundPlayer.class.getSimpleName();
    private static final int soundResId = RawIds.sound;

    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean soundEnabled = true;
    private boolean vibrateEnabled = false;
    private boolean playEnabled;
    private boolean releaseAfterPlay = false;
    private AudioManager audioManager;

    /**
     * refresh creates the player right away if sound should play at construction time.
     */
    public SoundPlayer(Context context) {
        this.context = context;
        mediaPlayer = null;
        refresh();
    }

    /**
     * Whether the sound should play: it is enabled and the ringer mode is normal.
     */
    private static boolean shouldPlay(boolean soundEnabled, Context context) {

        // Silent or vibrate ringer modes suppress sound even when it is enabled.
        boolean shouldSound = soundEnabled;
        if (shouldSound) {
            // See if sound settings overrides this
            AudioManager audioService = (AudioManager)
                    context.getSystemService(Context.AUDIO_SERVICE);
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                shouldSound = false;
            }
        }
        return shouldSound;
    }

    /**
     * Returns a prepared player, or null after releasing it if loading the resource fails.
     */
    private MediaPlayer createPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            AssetFileDescriptor file = context.getResources().openRawResourceFd(soundResId);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
            } finally {
                // The player does not need the descriptor after setDataSource returns, so it is
                // closed here on every path.
                file.close();
            }
            mediaPlayer.setVolume(0.17f, 0.17f);
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            mediaPlayer.release();
            return null;
        }
    }

    /**
     * Release mediaplayer if possible
     */
    @Override
    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    public synchronized void refresh() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // Settings changes take effect only here. setSoundEnabled alone does not change
        // playEnabled, and disabling sound never releases an existing player.
        playEnabled = shouldPlay(soundEnabled, context);
        if (playEnabled && mediaPlayer == null) {
            if (null != context && context instanceof Activity) {
                // Let the volume keys control the music stream.
                ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }

            mediaPlayer = createPlayer(context);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When the sound has finished playing, release the player if requested,
        // else rewind to queue up another one.
        if (releaseAfterPlay) {
            // Then the player is released after one play and play() does nothing
            // until refresh creates another. Otherwise it rewinds for the next play.
            close();
        } else {
            mediaPlayer.seekTo(0);
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // Server-died errors keep the player. Any other error releases it and rebuilds it through
        // refresh. Returning true marks the error handled, so onCompletion is not called.
        if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            mp.release();
            mediaPlayer = null;
            // retry
            refresh();
        }
        return true;
    }

    public synchronized void play() {
        if (playEnabled && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // Vibration is independent of sound and ignores the ringer mode. It lasts 500 ms.
        if (vibrateEnabled) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
        }
    }

    public void setReleaseAfterPlay(boolean releaseAfterPlay) {
        this.releaseAfterPlay = releaseAfterPlay;
    }

    public void setSoundEnabled(boolean settingEnabled) {
        soundEnabled = settingEnabled;
    }
}
