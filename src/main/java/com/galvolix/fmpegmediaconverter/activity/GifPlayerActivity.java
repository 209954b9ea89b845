/*
 * Plays the GIF whose path arrives in the "ARG_GIF_FILE" extra, with a share button and an up
 * action. onCreate checks the path, shows a progress bar and decodes the file on a background
 * thread in loadGif. loadGif posts to the UI thread to show and start the drawable; if decoding
 * fails, it hands the file to another app through createViewIntent and finishes. gifLoaded gates
 * onStart and onStop so playback changes only after the drawable is shown, and onDestroy recycles
 * it.
 */
package com.galvolix.fmpegmediaconverter.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.resids.LayoutIds;
import app.resids.StringIds;
import app.resids.ViewIds;

import ui.ToolbarActivity;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifPlayerActivity extends ToolbarActivity {
    private File gifFile;
    private boolean gifLoaded = false;
    private GifImageView gifImageView;
    private GifDrawable gifDrawable;
    private ProgressBar progressBar;
    private View gifContainer;

    /**
     * Before Android N a plain file URI is returned. From N on, handing file URIs to other apps
     * throws FileUriExposedException, so a FileProvider content URI is used, whose authority is
     * the package name plus ".fileprovider". A null file gives null.
     */
    private static Uri getFileUri(Context context, File file) {
        if (file == null)
            return null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
        }
    }

    /**
     * Runs on the worker thread started in onCreate. gifDrawable is assigned here and then read on
     * the UI thread inside the posted runnable.
     */
    private void loadGif() {
        gifLoaded = false;
        try {
            gifDrawable = new GifDrawable(gifFile);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Left before decoding finished: onDestroy had no drawable to recycle.
                    if (isDestroyed()) {
                        gifDrawable.recycle();
                        return;
                    }
                    gifLoaded = true;
                    progressBar.setVisibility(View.INVISIBLE);
                    gifContainer.setVisibility(View.VISIBLE);
                    gifImageView.setVisibility(View.VISIBLE);
                    gifImageView.setImageDrawable(gifDrawable);
                    gifDrawable.start();
                }
            });

        } catch (Throwable e) {
            Intent intent = createViewIntent();
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ignore) {

            }
            finish();
        }
    }

    /**
     * gif must not be null, since its absolute path is read immediately.
     */
    public static void start(Context context, File gif) {
        context.startActivity(new Intent(context, GifPlayerActivity.class)
                .putExtra("ARG_GIF_FILE", gif.getAbsolutePath()));
    }

    private void shareGif() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri uri = getFileUri(this, gifFile);
        shareIntent.setType("image/gif");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT : Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (shareIntent.resolveActivity(getPackageManager()) == null)
            shareIntent.setType("image/*");

        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(StringIds.shareFailed));
        }
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean createOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.gifPlayer);
        gifImageView = findViewById(ViewIds.gifImage);
        progressBar = findViewById(ViewIds.progress);
        gifContainer = findViewById(ViewIds.gifContainer);
        final String gifPath = getIntent().getStringExtra("ARG_GIF_FILE");

        if (TextUtils.isEmpty(gifPath)) {
            showToast(getString(StringIds.missingGifPath));
            finish();
            return;
        }
        File gifFile = new File(gifPath);
        if (!gifFile.exists()) {
            showToast(getString(StringIds.gifNotFound));
            finish();
            return;
        }
        setToolbarTitle(null);
        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setDisplayShowHomeEnabled(true);
        // Assigned only after the checks above, so shareGif and createViewIntent always see a file
        // that existed at start.
        this.gifFile = gifFile;
        findViewById(ViewIds.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareGif();
            }
        });
        gifContainer.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadGif();
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * gifLoaded is set only on the UI thread after the drawable is attached, so this never touches
     * a drawable that is still decoding.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (gifLoaded && !gifDrawable.isPlaying()) {
            gifDrawable.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gifLoaded && gifDrawable.isPlaying()) {
            gifDrawable.stop();
        }
    }

    public Intent createViewIntent() {
        Intent playIntent = new Intent();
        playIntent.setAction(Intent.ACTION_VIEW);

        Uri uri = getFileUri(this, gifFile);
        playIntent.setDataAndType(uri, "image/gif");
        if (playIntent.resolveActivity(getPackageManager()) == null)
            playIntent.setDataAndType(uri, "image/*");
        playIntent.addFlags(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Intent.FLAG_ACTIVITY_NEW_DOCUMENT : Intent.FLAG_ACTIVITY_NEW_TASK);
        playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return playIntent;
    }
}
