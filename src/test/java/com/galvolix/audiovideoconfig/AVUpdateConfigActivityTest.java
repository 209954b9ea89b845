/*
 * Drives the audio and video settings screen through the intent its startForResult builds. Each
 * test sets spinners and fields, presses save and reads back the JSON returned as the result
 * intent's data string. Media type 1 opens the video settings and type 2 opens audio only. The
 * Bundle carries the starting choices under ARG_ keys, and the tests check how these map to the
 * selected items and back to saved values; for example, the encoder libvpx-vp9 is shown as vp9 and
 * saved again as libvpx-vp9. Two tests also run the local ffmpeg binary to confirm that the saved
 * encoder names appear in its list.
 */
package com.galvolix.audiovideoconfig;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import base.R;

@RunWith(RobolectricTestRunner.class)
public class AVUpdateConfigActivityTest {

    /** Starts the screen the way a caller does, through startForResult. */
    private AVUpdateConfigActivity start(int mediaType, Bundle args) {
        // A plain host activity records the started intent rather than launching the screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7; the intent is taken back from the host's shadow, so it carries exactly
        // the extras startForResult put in.
        AVUpdateConfigActivity.startForResult(host, mediaType, args, 7);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // The screen is built with that captured intent, so it sees the media type and arguments a
        // real caller would pass.
        AVUpdateConfigActivity activity = Robolectric.buildActivity(AVUpdateConfigActivity.class, intent)
                .setup().get();
        // Runs the posted work so the spinners and fields hold their initial values.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static Spinner spinner(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // Each adapter item is read as a String.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add((String) spinner.getAdapter().getItem(i));
        }
        return items;
    }

    private static void select(Spinner spinner, String item) {
        int position = items(spinner).indexOf(item);
        // On a miss the failure message lists the available items, so a changed label is easy to
        // find.
        assertTrue(item + " in " + items(spinner), position >= 0);
        spinner.setSelection(position);
    }

    private static JSONObject save(Activity activity) throws Exception {
        // Save is followed by an idle so the result is set and finish has run before the checks.
        activity.findViewById(R.id.button_save).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is a JSON object carried as the data URI's string form.
        return new JSONObject(shadowOf(activity).getResultIntent().getData().toString());
    }

    private static String ffmpegEncoders() throws Exception {
        // Merging stderr into stdout lets one reader drain all output, so the process cannot stall
        // on a full stderr pipe.
        Process process = new ProcessBuilder("/usr/bin/ffmpeg", "-hide_banner", "-encoders")
                .redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
        }
        // Waits only after reading to end of stream.
        process.waitFor();
        return out.toString();
    }

    @Test
    public void videoSaveReturnsChosenValuesWithFfmpegEncoders() throws Exception {
        Bundle args = new Bundle();
        args.putString("ARG_VIDEO_FORMAT", "mkv");
        // an encoder name, as the screen itself returns it
        args.putString("ARG_VIDEO_CODEC", "libvpx-vp9");
        args.putString("ARG_VIDEO_QUALITY", "medium");
        // "25 fps" is expected to appear as just "25" in the frame rate field.
        args.putString("ARG_VIDEO_FRAME_RATE", "25 fps");
        args.putString("ARG_ORIGINAL_VIDEO_FRAME_SIZE", "1920x1080");
        // Upper-case "MP3" is expected to select the lower-case "mp3" item.
        args.putString("ARG_AUDIO_FORMAT", "MP3");
        args.putString("ARG_BITRATE_MODE", "vbr");
        AVUpdateConfigActivity activity = start(1, args);

        assertEquals("vp9", spinner(activity, R.id.spinner_video_codec).getSelectedItem());
        assertEquals("25", ((EditText) activity.findViewById(R.id.edit_frame_rate)).getText().toString());
        assertEquals("mp3", spinner(activity, R.id.spinner_audio_format).getSelectedItem());
        assertEquals(R.id.radio_vbr, ((android.widget.RadioGroup) activity.findViewById(R.id.radio_group_bitrate_mode))
                .getCheckedRadioButtonId());
        // The frame size item names the original size; it is saved as the bare "1920x1080" scale.
        select(spinner(activity, R.id.spinner_frame_size), "Original (1920x1080)");
        select(spinner(activity, R.id.spinner_rotation), "90°");
        select(spinner(activity, R.id.spinner_bitrate), "2");
        select(spinner(activity, R.id.spinner_sample_rate), "44100 Hz");
        select(spinner(activity, R.id.spinner_channels), "stereo");

        JSONObject result = save(activity);
        assertTrue(result.getBoolean("is_video"));
        JSONObject video = result.getJSONObject("video_info");
        assertEquals("mkv", video.getString("format"));
        assertEquals("libvpx-vp9", video.getString("codec"));
        // Quality "medium" comes back upper-cased.
        assertEquals("MEDIUM", video.getString("quality"));
        assertEquals("25", video.getString("frame_rate"));
        assertEquals("90", video.getString("rotation"));
        assertEquals("1920x1080", video.getString("scale"));
        assertTrue(video.getBoolean("has_audio"));
        JSONObject audio = result.getJSONObject("audio_info");
        assertFalse(audio.getBoolean("is_lossless"));
        // The mp3 format is saved as the encoder name libmp3lame, and in VBR mode the chosen
        // bitrate item "2" is saved as quality.
        assertEquals("libmp3lame", audio.getString("codec"));
        assertEquals("VBR", audio.getString("bitrate_mode"));
        assertEquals("2", audio.getString("quality"));
        assertEquals("44100", audio.getString("sample_rate"));
        // "stereo" is saved as the integer 2.
        assertEquals(2, audio.getInt("channels"));

        String encoders = ffmpegEncoders();
        // The surrounding spaces make only a whole encoder name match, not a longer name that
        // contains it.
        assertTrue(encoders.contains(" libvpx-vp9 "));
        assertTrue(encoders.contains(" libmp3lame "));
    }

    @Test
    public void h263WithoutAudioOffersItsFixedSizesAndWritesNoAudioInfo() throws Exception {
        Bundle args = new Bundle();
        args.putString("ARG_VIDEO_FORMAT", "3gp");
        args.putString("ARG_VIDEO_CODEC", "h263");
        args.putString("ARG_ORIGINAL_VIDEO_FRAME_SIZE", "720x1280");
        // An unrecognised quality string; the saved value below is HIGH.
        args.putString("ARG_VIDEO_QUALITY", "unknown");
        // With no audio, the audio section is hidden and the result has no audio_info.
        args.putBoolean("ARG_VIDEO_HAS_AUDIO", false);
        AVUpdateConfigActivity activity = start(1, args);

        assertEquals(View.GONE, activity.findViewById(R.id.layout_audio).getVisibility());
        // h263 is expected to list six frame sizes and two rotations.
        assertEquals(6, items(spinner(activity, R.id.spinner_frame_size)).size());
        assertEquals(2, items(spinner(activity, R.id.spinner_rotation)).size());
        select(spinner(activity, R.id.spinner_frame_size), "176x144 (QCIF)");

        JSONObject result = save(activity);
        JSONObject video = result.getJSONObject("video_info");
        assertEquals("h263", video.getString("codec"));
        // No frame rate or rotation was passed, and the saved values are "30" and "0".
        assertEquals("HIGH", video.getString("quality"));
        assertEquals("30", video.getString("frame_rate"));
        assertEquals("176x144", video.getString("scale"));
        assertEquals("0", video.getString("rotation"));
        assertFalse(video.getBoolean("has_audio"));
        assertFalse(result.has("audio_info"));

        String encoders = ffmpegEncoders();
        assertTrue(encoders.contains(" h263 "));
    }

    @Test
    public void audioStartShowsOnlyAudioAndReturnsLosslessAudioInfo() throws Exception {
        Bundle args = new Bundle();
        args.putString("ARG_AUDIO_FORMAT", "flac");
        AVUpdateConfigActivity activity = start(2, args);

        // Type 2 hides the video settings entirely.
        assertEquals(View.GONE, activity.findViewById(R.id.video_scroll_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_audio).getVisibility());
        // flac shows the lossless controls and hides the lossy ones.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_lossless).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_lossy).getVisibility());
        select(spinner(activity, R.id.spinner_bit_depth), "24 bit");
        select(spinner(activity, R.id.spinner_channels), "mono");

        JSONObject result = save(activity);
        assertFalse(result.getBoolean("is_video"));
        assertFalse(result.has("video_info"));
        JSONObject audio = result.getJSONObject("audio_info");
        assertTrue(audio.getBoolean("is_lossless"));
        assertEquals("flac", audio.getString("codec"));
        assertEquals("24", audio.getString("bit_depth"));
        // In this lossless case the sample rate is saved as the literal "N/A", and bitrate_mode is
        // left out.
        assertEquals("N/A", audio.getString("sample_rate"));
        assertEquals(1, audio.getInt("channels"));
        assertFalse(audio.has("bitrate_mode"));
    }

    @Test
    public void frameRateOutsideTheRangeIsRejected() {
        AVUpdateConfigActivity activity = start(1, new Bundle());
        EditText frameRate = activity.findViewById(R.id.edit_frame_rate);

        // A value above the maximum is replaced with 30 as soon as it is entered.
        frameRate.setText("45");
        assertEquals("30", frameRate.getText().toString());

        // An empty field is accepted in the field itself, but save rejects it with a toast and the
        // screen stays open.
        frameRate.setText("");
        activity.findViewById(R.id.button_save).performClick();
        assertEquals("The frame rate must be between 1 and 30", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelReturnsCanceled() {
        // Cancel finishes the screen with RESULT_CANCELED and no JSON.
        AVUpdateConfigActivity activity = start(1, new Bundle());
        activity.findViewById(R.id.button_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
