/*
 * Offers a single tappable panel that starts the system recorder for audio or video, as chosen by
 * the ARG_MEDIA_TYPE argument. The recorder is opened through a chooser with its own request code.
 * When a result comes back, its content URI is turned into a file path with PathUtils and passed
 * to onMediaPicked, which forwards it to the host.
 */
package app.media.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.resids.R;

import util.PathUtils;

public class MediaCaptureFragment extends BaseMediaFragment {


    // 1 is audio, anything else is video
    private int mediaType = -1;

    /**
     * The type is kept in the arguments so it survives fragment recreation; onCreate reads it
     * back.
     */
    public static MediaCaptureFragment newInstance(int type) {
        MediaCaptureFragment fragment = new MediaCaptureFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_MEDIA_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean supportsSearch() {
        // Returning false means the base onCreate requests no options menu for this fragment.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry data and come from one of the two request codes
        // started below (120 video, 121 audio) are handled.
        if (resultCode == Activity.RESULT_OK && data != null &&
                (requestCode == 120 ||
                        requestCode == 121)) {

            String path = PathUtils.getPath(getActivity(), data.getData());

            // An empty or null path is dropped, so the host never receives one.
            if (!TextUtils.isEmpty(path)) {
                onMediaPicked(path);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to -1 when the key is absent, which the view treats as video.
            this.mediaType = getArguments().getInt("ARG_MEDIA_TYPE", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_media_capture, container, false);

        FrameLayout layout = root.findViewById(R.id.capture_layout);
        TextView textView = root.findViewById(R.id.title_text);
        ImageView imageView = root.findViewById(R.id.icon_image);

        // Only 1 gives the audio text and icon; any other value, including -1, gives video.
        textView.setText(getString(this.mediaType == 1 ? R.string.record_audio : R.string.record_video));
        imageView.setImageResource(this.mediaType == 1 ? R.drawable.ic_mic : R.drawable.ic_videocam);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaType == 1) {
                    launchAudioRecord();
                } else {
                    launchVideoCapture();
                }
            }
        });

        return root;
    }

    private void launchVideoCapture() {
        Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // resolveActivity returns null when no installed app handles the action; the tap then does
        // nothing.
        if (videoCaptureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            Intent chooser = Intent.createChooser(videoCaptureIntent, getString(R.string.chooser_title));
            // 120 matches the video case in onActivityResult.
            startActivityForResult(chooser, 120);
        }
    }

    private void launchAudioRecord() {
        Intent audioCaptureIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        if (audioCaptureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            Intent chooser = Intent.createChooser(audioCaptureIntent, getString(R.string.chooser_title));
            // 121 matches the audio case in onActivityResult.
            startActivityForResult(chooser, 121);
        }
    }
}
