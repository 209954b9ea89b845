/*
 * Plays one local audio file inside a small full-width dialog fragment and falls back to offering
 * other apps when playback cannot start. showPlayer builds the fragment with the file uri and
 * title as arguments. The lifecycle then runs in order: onCreate resolves the path, onCreateView
 * binds the views and the AudioManager, and onActivityCreated creates the time formatter and calls
 * loadTrackInfo. loadTrackInfo fills title, artist and art from the media store, then prepares the
 * MediaPlayer, and the first onResume starts it. The mediaPlayer, audioFocus and progressUpdater
 * state is shared by the start, pause, seek and release paths, which each check for a null player.
 */
package app.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvolix.easypermissionsrequest.PermissionsRequestActivity;

import util.PathUtils;
import util.StorageUtils;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

public class MusicPlayerDialog extends DialogFragment implements MediaPlayer.OnCompletionListener {

    /**
     * Base uri for album art; albumArtUriFor appends an album id from the media store to it.
     */
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it.
     */
    private final Handler handler = new Handler();
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Passes false, so playback resumes here only while focus is held, after a
                    // transient loss.
                    startPlayback(false);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // A permanent loss gives focus up, so the next start requests it again.
                    pausePlayback(focusChange == AudioManager.AUDIOFOCUS_LOSS);
                    break;
            }
        }
    };
    /**
     * Runs every 100 ms while playing, moving the seek bar to the player position in milliseconds
     * and refreshing the elapsed text; pausePlayback and a drag start remove it.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            updateProgress();
            handler.postDelayed(this, 100);
        }
    };
    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser filters out the updater's own setProgress calls, so only drags seek;
            // progress is in milliseconds because the bar's max is the duration.
            if (mediaPlayer != null && fromUser) {
                mediaPlayer.seekTo(progress);
                updateProgress();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the updater during a drag so it does not pull the thumb back to the playing
            // position.
            handler.removeCallbacks(progressUpdater);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Restarts the updater only if the track is playing, since a paused player's position
            // does not move.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                handler.post(progressUpdater);
            }
        }
    };
    private String filePath;
    private MediaPlayer mediaPlayer;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private TextView titleText;
    private TextView artistText;
    private TextView elapsedText;
    private ImageView albumArt;
    private AppCompatSeekBar seekBar;
    private FrameLayout clickArea;
    private ImageView playButton;
    private AlertDialog errorDialog;
    private Context context;
    private String title;
    /**
     * -1 means focus is not held; a granted request stores 1, the same value as AUDIOFOCUS_GAIN,
     * which the start check compares against.
     */
    private int audioFocus = -1;
    private AudioManager audioManager;
    /**
     * Makes onResume start playback only once per onActivityCreated, so returning from the
     * background stays paused after onStop.
     */
    private boolean firstResume = true;

    /**
     * A null path is passed on as a null uri. The activity must be non-null or showPlayer throws.
     */
    public static MusicPlayerDialog showPlayer(Activity context, String filePath) {
        return showPlayer(context, filePath == null ? null : Uri.fromFile(new File(filePath)), null);
    }

    /**
     * Shows the track's title, artist and album art from the media store when
     * storage access is granted, then prepares the player.
     */
    private void loadTrackInfo() {
        // Shows the argument title, or the file name, until the media store lookup replaces it.
        titleText.setText(!TextUtils.isEmpty(title) ? title : PathUtils.getFileName(filePath));
        // Resets art and artist first so a failed or empty lookup leaves no stale values.
        albumArt.setImageResource(DrawableIds.albumPlaceholderId);
        artistText.setText(null);
        // Without permission, hasStoragePermission has already requested it, and
        // onRequestPermissionsResult runs this method again once granted.
        if (hasStoragePermission()) {
            Cursor cursor = null;
            ContentResolver contentResolver = getActivity().getContentResolver();
            try {
                String[] projection = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID};
                // Selects the media store row whose DATA column equals the path; column indexes 1
                // to 3 follow the projection order, with DATA at 0.
                cursor = contentResolver.query(MediaStore.Audio.Media.getContentUriForPath(filePath), projection, MediaStore.Audio.Media.DATA + "=?", new String[]{filePath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String title = cursor.getString(1);
                    String artist = cursor.getString(2);
                    long albumId = cursor.getLong(3);
                    // Glide shows the placeholder while loading and again if the album has no art.
                    Glide.with(getActivity()).load(albumArtUriFor(albumId)).placeholder(DrawableIds.albumPlaceholderId).error(DrawableIds.albumPlaceholderId).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(albumArt);
                    titleText.setText(title);
                    // The media store reports a missing artist as "<unknown>", which is shown as
                    // an empty field.
                    artistText.setText("<unknown>".equals(artist) ? null : artist);
                } else if (TextUtils.isEmpty(filePath)) {
                    onPlaybackFailed();
                    return;
                }
            } catch (Exception e) {
                // With a non-empty path, a failed query is ignored and the player is still
                // prepared with the file name as title.
                if (TextUtils.isEmpty(filePath)) {
                    onPlaybackFailed();
                    return;
                }
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        } else {
            return;
        }
        // Reached only with permission granted, so the player is never created before the lookup.
        preparePlayer(filePath);
    }

    private void togglePlayback() {
        // Taps before the player exists, or after it is released, do nothing.
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            // A tap pause gives focus up, while a tap start passes true so it plays even if focus
            // is refused.
            pausePlayback(true);
        } else {
            startPlayback(true);
        }
    }

    private static float dpToPx(float dp, Context context) {
        // Scales by densityDpi over 160; at 480 dpi, 114 dp becomes 114 * 3 = 342 px.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    private void pausePlayback(boolean finishSession) {
        // Focus is abandoned even when there is no player, so releasePlayer always leaves focus
        // free.
        if (finishSession) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioFocus = -1;
        }
        if (mediaPlayer == null) {
            return;
        }
        clearKeepScreenOn();
        mediaPlayer.pause();
        playButton.setImageResource(DrawableIds.playIconId);
        // Stopping the updater keeps it from calling into a paused or released player.
        handler.removeCallbacks(progressUpdater);
    }

    private static void dismissExistingDialog(FragmentManager fragmentManager) {
        // Finds a player already shown under the shared tag so only one is on screen at a time.
        Fragment prev = fragmentManager.findFragmentByTag("MusicPlayer");
        if (prev != null) {
            ((DialogFragment) prev).dismiss();
            fragmentManager.beginTransaction().remove(prev).commit();
        }
    }

    private void onPlaybackFailed() {
        // Releases first so no player keeps running behind the error dialog.
        releasePlayer();
        showOpenWithDialog();
    }

    private void updateProgress() {
        elapsedText.setText(formatTime(seekBar.getProgress()));
    }

    private void showOpenWithDialog() {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            final Intent intent = createOpenIntent(packageManager, filePath);
            // Clears the old dialog's dismiss listener first, so replacing it does not dismiss
            // this fragment.
            if (errorDialog != null) {
                errorDialog.setOnDismissListener(null);
                errorDialog.dismiss();
            }
            errorDialog = new AlertDialog.Builder(getActivity(), StyleIds.dialogThemeId)
                    .setMessage(getString(StringIds.errorMessageId))
                    .setTitle(null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The chooser is only started when some installed activity can handle
                            // the intent.
                            if (intent != null && context != null) {
                                if (intent.resolveActivity(packageManager) != null) {
                                    context.startActivity(Intent.createChooser(intent, context.getString(StringIds.chooserTitleId)));
                                }
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    })
                    .create();
            // Closing the error dialog by any button or back also closes the player fragment.
            errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissAllowingStateLoss();
                }
            });
            errorDialog.show();
        } catch (Throwable ignored) {
            // Any failure while building the dialog falls back to a short toast with the same
            // message.
            if (context != null) {
                Toast.makeText(context.getApplicationContext(), context.getString(StringIds.errorMessageId), Toast.LENGTH_SHORT).show();
            }
        } finally {
            // Runs in every case, so the fragment's own window closes whether the error dialog or
            // the toast is shown.
            dismissAllowingStateLoss();
        }
    }

    @SuppressLint("NewApi")
    private boolean hasStoragePermission() {
        // Request code 1 is the one onRequestPermissionsResult matches.
        if (StorageUtils.requiresRuntimePermission &&
                !PermissionsRequestActivity.hasRequiredPermissions(getActivity())) {
            requestPermissions(PermissionsRequestActivity.requiredPermissions, 1);
            return false;
        }
        return true;
    }

    private static MusicPlayerDialog showPlayer(Activity context, Uri fileUri, String title) {
        // Fails at once, because the activity is needed for its fragment manager.
        if (context == null) {
            throw new IllegalArgumentException();
        }
        MusicPlayerDialog fragment = new MusicPlayerDialog();
        // Keeps the activity so the error dialog can start the chooser and show toasts through it.
        fragment.setContext(context);
        Bundle arguments = new Bundle();
        arguments.putParcelable("ARG_FILE_URI", fileUri);
        arguments.putString("ARG_TITLE", title);
        fragment.setArguments(arguments);
        // No title bar; onResume later sets the window size.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, StyleIds.dialogThemeId);
        FragmentManager fragmentManager = context.getFragmentManager();
        dismissExistingDialog(fragmentManager);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(fragment, "MusicPlayer");
        // Allows showing after the activity state is saved, at the cost of losing the fragment if
        // state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        return fragment;
    }

    private void releasePlayer() {
        // Pausing first abandons focus and removes the updater before the player is released.
        pausePlayback(true);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling lets every later call see that no player exists and return early.
            mediaPlayer = null;
        }
    }

    private String formatTime(int milliseconds) {
        // For 3,725,000 ms: 3725 s gives 5 seconds, 62 % 60 = 2 minutes and 1 hour, formatted as
        // "1:02:05"; 65,000 ms gives "01:05".
        int seconds = (milliseconds / 1000) % 60;
        int minutes = (milliseconds / 1000) / 60 % 60;
        int hours = (milliseconds / 1000) / 3600;
        // Formatter appends to formatBuilder, so it is emptied first or each result would include
        // earlier times.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void preparePlayer(String filePath) {
        // MediaPlayer.create returns an already prepared player, or null when the file cannot be
        // opened.
        mediaPlayer = MediaPlayer.create(getActivity(), filePath == null ? Uri.parse("") : Uri.fromFile(new File(filePath)));
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setLooping(false);
            // The bar's range is the track length in milliseconds, so progress values pass
            // straight to seekTo.
            seekBar.setMax(mediaPlayer.getDuration());
            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onPlaybackFailed();
                    // Returning true marks the error handled, so the completion listener is not
                    // called as well.
                    return true;
                }
            });
        } else {
            onPlaybackFailed();
        }
    }

    private void keepScreenOn() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private static Uri getFileUri(File file, Context context) {
        Uri fileUri = null;
        if (file != null) {
            // Below Android N a plain file uri is used; from N on, sharing a file uri with another
            // app is refused, so a FileProvider content uri is built.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                fileUri = Uri.fromFile(file);
            } else {
                // The authority must match a FileProvider declared in the app manifest under the
                // package name plus ".fileprovider".
                fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
            }
        }
        return fileUri;
    }

    private void startPlayback(boolean isRequested) {
        if (mediaPlayer == null) {
            return;
        }
        // Keeps the screen on while playing; pausePlayback clears the flag.
        keepScreenOn();
        // Focus is requested only when it is not already held, so a start after a permanent loss
        // requests it again.
        if (audioFocus != AudioManager.AUDIOFOCUS_GAIN) {
            audioFocus = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // A user tap starts even when focus is refused, while automatic starts need focus.
        if (audioFocus == AudioManager.AUDIOFOCUS_GAIN || isRequested) {
            mediaPlayer.start();
            playButton.setImageResource(DrawableIds.pauseIconId);
            handler.post(progressUpdater);
        }
    }

    private Intent createOpenIntent(PackageManager packageManager, String filePath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(filePath);
        intent.setDataAndType(getFileUri(file, getActivity()), "audio/*");
        // Falls back to any type when no installed app accepts audio, so the chooser can still
        // list something.
        if (intent.resolveActivity(packageManager) == null) {
            intent.setDataAndType(getFileUri(file, getActivity()), "*/*");
        }
        intent.setFlags(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT : Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the receiving app read the content uri produced for Android N and later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private void clearKeepScreenOn() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private Uri albumArtUriFor(long albumId) {
        return ContentUris.withAppendedId(albumArtUri, albumId);
    }

    @Override
    public void dismiss() {
        // Dismissing a fragment that is not attached is skipped instead of failing.
        if (isAdded()) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (isAdded()) {
            try {
                // Errors from dismissing after state loss are swallowed, since error paths may
                // call this more than once.
                super.dismissAllowingStateLoss();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        firstResume = true;
        formatBuilder = new StringBuilder();
        // Created before loadTrackInfo, because formatTime needs it once playback updates start.
        formatter = new Formatter(formatBuilder, Locale.US);
        loadTrackInfo();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the button to play, clears the screen flag and gives up focus at the end of the
        // track.
        pausePlayback(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The path is resolved from the uri through PathUtils; an empty result stops the fragment
        // in its constructor flow by throwing.
        Uri fileUri = arguments.getParcelable("ARG_FILE_URI");
        filePath = PathUtils.getPath(getActivity(), fileUri);
        title = arguments.getString("ARG_TITLE");
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("file uri should not be null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.playerLayoutId, container, false);
        albumArt = view.findViewById(ViewIds.albumArtId);
        titleText = view.findViewById(ViewIds.titleId);
        artistText = view.findViewById(ViewIds.artistId);
        clickArea = view.findViewById(ViewIds.containerId);
        playButton = view.findViewById(ViewIds.playButtonId);
        seekBar = view.findViewById(ViewIds.seekBarId);
        elapsedText = view.findViewById(ViewIds.timeId);
        // The audio manager must be set before any start or pause, both of which use it.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        seekBar.setOnSeekBarChangeListener(seekListener);
        clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grant reloads track info and prepares playback; refusal closes the player.
        if (requestCode == 1) {
            if (PermissionsRequestActivity.allGranted(grantResults)) {
                loadTrackInfo();
            } else {
                dismissAllowingStateLoss();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Sizes the dialog to full width and 114 dp high each time it resumes.
                int desiredHeight = (int) dpToPx(114, getActivity());
                if (attributes == null) {
                    attributes = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, desiredHeight);
                } else {
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = desiredHeight;
                }
                window.setAttributes(attributes);
            }
        }
        if (firstResume) {
            // Passes false, so the first automatic start happens only if audio focus is granted.
            startPlayback(false);
            firstResume = false;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping pauses and gives up focus; with firstResume already false, returning does not
        // restart playback.
        pausePlayback(true);
    }
}
