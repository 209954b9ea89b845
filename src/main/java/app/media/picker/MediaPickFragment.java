/*
 * Lets the user pick one media file through an external picker app rather than from a list.
 * newInstance stores the media type in the arguments and onCreate reads it back. onCreateView
 * turns the type into a hint label and a MIME type. Tapping the container launches a chooser with
 * request code 100, and if no app can handle it, an ACTION_PICK on the MediaStore collection.
 * onActivityResult resolves the returned Uri to a file path and passes it to onMediaPicked, which
 * rejects some files for media type 1 with a dialog before handing the rest to the base class.
 */
package app.media.picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import res.Ids;
import res.Layouts;
import res.Strings;
import util.PathUtils;

public class MediaPickFragment extends BaseMediaFragment {

    /**
     * Defaults to -1 when the argument is absent, which makes onCreateView throw.
     */
    private int mediaType;
    /**
     * Set in onCreateView and read by openPicker when the container is tapped.
     */
    private String mimeType;
    FrameLayout container;


    public static MediaPickFragment newInstance(int mediaType) {
        MediaPickFragment fragment = new MediaPickFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putInt("ARG_MEDIA_TYPE", mediaType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code of both intents in openPicker.
        if (requestCode == 100) {
            // A cancelled pick is ignored without any message.
            if (resultCode == Activity.RESULT_OK) {
                if (data.getData() != null) {
                    Uri selectedMedia = data.getData();
                    // An empty result means the Uri could not be turned into a file path, which is
                    // reported with a toast.
                    String realPath =
                            PathUtils.getPath(getActivity(), selectedMedia);

                    if (!TextUtils.isEmpty(realPath)) {
                        final File selectedFile = new File(realPath);
                        if (selectedFile.exists()) {
                            onMediaPicked(realPath);
                            return;
                        }

                        showToast(Strings.file_not_found);
                    } else {
                        showToast(Strings.path_not_resolved);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mediaType = getArguments().getInt("ARG_MEDIA_TYPE", -1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater
                .inflate(Layouts.fragment_media_pick, container, false);

        this.container = view.findViewById(Ids.pick_container);
        int title = 0;

        switch (mediaType) {
            case 0:
                title = Strings.video;
                mimeType = "video/*";
                break;
            case 1:
                title = Strings.audio;
                mimeType = "*/*";
                break;
            default:
                throw new IllegalArgumentException(mediaType + " is unknown data type");
        }

        String name = getString(title);

        TextView textView = view.findViewById(Ids.pick_hint);
        // The label is lowercased before it is formatted into the hint text.
        textView.setText(getString(Strings.pick_media_hint, name.toLowerCase()));

        this.container.setOnClickListener(v -> openPicker());

        return view;
    }

    @Override
    public boolean supportsSearch() {
        return false;
    }

    private void showToast(int message) {
        Toast toast = Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }



    @Override
    public void onMediaPicked(String... path) {
        // Rejection needs all three conditions: media type 1, a file type other than 2, and a
        // non-empty extension. A path without an extension is always passed on.
        if (mediaType == 1 && PathUtils.getFileType(path[0]) != 2 &&
                !TextUtils.isEmpty(PathUtils.getExtension(path[0]))) {
            final AlertDialog.Builder builder =
                    new AlertDialog.Builder(
                            getActivity(),
                            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                            .setTitle(getString(Strings.rejected_file_title))
                            .setMessage(getString(Strings.rejected_file_message))
                            .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                            })
                            .setCancelable(true);

            builder.create().show();
        } else {
            super.onMediaPicked(path);
        }
    }

    private void openPicker() {
        final Intent pickerIntent = PathUtils.createPickerIntent();
        pickerIntent.setType(mimeType);
        final Intent chooser = Intent.createChooser(pickerIntent, getString(Strings.chooser_title));
        try {
            startActivityForResult(chooser, 100);
        } catch (ActivityNotFoundException ex) {

            // Used only when no app answers the chooser. It asks for the MediaStore video
            // collection for type 0 and the audio collection otherwise.
            final Intent fallbackIntent = new Intent(Intent.ACTION_PICK,
                    (mediaType == 0) ?
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI :
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            try {
                startActivityForResult(fallbackIntent, 100);
            } catch (ActivityNotFoundException e) {
                // no picker available, nothing to do
            }
        }
    }
}
