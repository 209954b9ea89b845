/*
 * Activity that lets the user edit output settings for one video or audio item and returns them to
 * the caller as a JSON string in the result Intent's data Uri. startForResult puts the media type
 * into the extras, and onCreate reads that type and the other flags, wires Save and Cancel, finds
 * all views, then fills the spinners. The spinners cascade: container format drives codec options,
 * codec drives frame sizes, rotations and allowed audio formats, and audio format drives the lossy
 * or lossless section and bitrate choices. Selection listeners rerun the same cascade when the
 * user changes a spinner. collectResultAndFinish reads the final selections, validates the frame
 * rate and builds the JSON.
 */
package com.galvolix.audiovideoconfig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.BaseActivity;
import base.R;

/**
 * Screen for editing one media item's conversion settings; most methods rebuild a spinner's
 * adapter and then select a position, and later spinners read earlier spinners' current
 * selections.
 */
public class AVUpdateConfigActivity extends BaseActivity {

    /**
     * Read from ARG_VIDEO_Can_HAS_AUDIO in onCreate; when false in video mode, the has-audio
     * checkbox is disabled and its row gets no click handler.
     */
    private boolean canHaveAudio = true;

    /**
     * When false for the matching media type, the spinner is hidden and a read-only label shows
     * the same text; the label is kept in sync by updateVideoCodecOptions and updateAudioSection.
     */
    private boolean formatEditable = true; // Whether the format can be changed

    // Media type: audio=2, video=1
    private int mediaType;

    // video param
    private NestedScrollView scrollView;
    /**
     * Filled from VideoFormats.getFormats(); a selection change runs updateVideoCodecOptions.
     */
    private Spinner formatSpinner;
    /**
     * Read-only copy of the selected format, shown instead of formatSpinner when the format is
     * locked.
     */
    private TextView videoFormatLabel;
    /**
     * Its items depend on the selected format; a selection change runs updateVideoOptions. On
     * save, the display text is mapped to an encoder name through getEncoder.
     */
    private Spinner codecSpinner;
    /**
     * Every list that buildFrameSizeList returns has option_default at position 0, and
     * collectResultAndFinish writes "N/A" for that entry.
     */
    private Spinner frameSizeSpinner;
    /**
     * For h.263 the list has no default entry, so a numeric rotation is always written for that
     * codec.
     */
    private Spinner rotationSpinner;
    /**
     * Its position is used directly as a VideoQuality ordinal in both directions, so
     * R.array.video_qualities must list entries in the enum's order.
     */
    private Spinner qualitySpinner;
    /**
     * Holds the frame rate as text; its watcher and collectResultAndFinish both enforce the range
     * 1 to 30.
     */
    private EditText frameRateEdit;

    // audio param
    private LinearLayout audioLayout;
    /**
     * Not clickable itself; it is toggled through the row_has_audio click handler, and its checked
     * state drives audioLayout visibility.
     */
    private CheckBox hasAudioCheckBox;
    /**
     * Read-only copy of the selected audio format, shown instead of the spinner when the format is
     * locked in audio mode.
     */
    private TextView audioFormatLabel;
    private Spinner audioFormatSpinner;
    /**
     * updateAudioSection makes exactly one of lossyLayout and losslessLayout visible, depending on
     * whether the format is lossless.
     */
    private LinearLayout lossyLayout;
    /**
     * Changing the checked button, including through check(), runs updateBitrateOptions.
     */
    private RadioGroup bitrateModeGroup;
    private RadioButton cbrRadio;
    private RadioButton vbrRadio;
    /**
     * Holds CBR bitrates or VBR quality values, depending on the checked mode, with the default
     * entry at position 0.
     */
    private Spinner bitrateSpinner;
    private LinearLayout losslessLayout;
    private Spinner bitDepthSpinner;
    private Spinner sampleRateSpinner;
    private Spinner channelsSpinner;

    /**
     * @brief load arguments
     */
    private void loadArguments() {
        // Reads the launch extras and applies them to the video spinners, then refreshes the
        // dependent spinners in order.
        Intent intent = getIntent();
        Bundle argument = intent.getExtras();
        // A missing extras Bundle is replaced by an empty one, so every lookup below falls back to
        // its default.
        if (argument == null) {
            argument = new Bundle();
        }
        String qualityString = argument.getString("ARG_VIDEO_QUALITY");
        if (qualityString == null) {
            qualityString = "";
        }

        // Names are upper-cased and trimmed before lookup, so "high " matches HIGH; an unknown or
        // empty name throws and falls back to HIGH.
        String quality = null;
        try {
            quality = AVConfigUtils.VideoQuality.valueOf(qualityString.toUpperCase().trim()).toString();
        } catch (IllegalArgumentException e) {
            quality = AVConfigUtils.VideoQuality.HIGH.toString();
        }
        String format = argument.getString("ARG_VIDEO_FORMAT");

        List<String> formats = AVConfigUtils.VideoFormats.getFormats();
        int formatIndex = 0;
        // An exact, case-sensitive match is needed; a missing or unknown format keeps index 0, the
        // first format.
        if (!TextUtils.isEmpty(format) && formats.indexOf(format) != -1) {
            formatIndex = formats.indexOf(format);
        }

        // Set up Spinner
        ArrayAdapter<String> formatSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, android.R.id.text1, formats);
        // The format listener was attached in initVideoViews, so later selection callbacks also
        // rebuild the codec options.
        formatSpinner.setAdapter(formatSpinnerAdapter);
        formatSpinner.setSelection(formatIndex);

        // Set up quality Spinner
        ArrayAdapter<String> qualitySpinnerAdapter = new ArrayAdapter<>(
                this,
                R.layout.item_spinner,
                android.R.id.text1,
                getResources().getStringArray(R.array.video_qualities)
        );
        qualitySpinner.setAdapter(qualitySpinnerAdapter);
        // quality is always a valid enum name at this point, because it came from valueOf or from
        // HIGH, so this valueOf cannot throw.
        qualitySpinner.setSelection(AVConfigUtils.VideoQuality.valueOf(quality).ordinal());

        String frameRate = AVConfigUtils.formatFrameRate(getIntent().getStringExtra("ARG_VIDEO_FRAME_RATE"));
        // Only the text before the first space is kept, so a value such as "24 fps" becomes "24".
        String[] split = frameRate.split(" ");
        frameRate = split[0];
        // Setting the text runs the watcher from initVideoViews, which replaces an out-of-range
        // value with MAX_FRAME_RATE.
        frameRateEdit.setText(frameRate);
        frameRateEdit.clearFocus();

        // Codec options come first because frame sizes and audio formats are built from the
        // selected codec; updateVideoOptions then rebuilds frame sizes, rotations and audio
        // formats.
        updateVideoCodecOptions();
        updateVideoOptions();
        updateOutputSettings();
    }

    /**
     * @brief Use to  init UI.
     */
    private void initVideoViews() {
        // Finds the video views, attaches their listeners and sets which rows are visible; it must
        // run before loadArguments fills these views.
        scrollView = findViewById(R.id.video_scroll_view);
        // videoLayout initialization
        formatSpinner = findViewById(R.id.spinner_video_format);
        videoFormatLabel = findViewById(R.id.text_video_format);
        codecSpinner = findViewById(R.id.spinner_video_codec);
        frameSizeSpinner = findViewById(R.id.spinner_frame_size);
        frameRateEdit = findViewById(R.id.edit_frame_rate);
        rotationSpinner = findViewById(R.id.spinner_rotation);
        qualitySpinner = findViewById(R.id.spinner_video_quality);

        frameRateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is allowed so the user can clear it while typing;
                // collectResultAndFinish rejects empty text on save.
                String frameRateString = s.toString();
                if (TextUtils.isEmpty(frameRateString)) {
                    return;
                }
                try {
                    float frameRate = Float.parseFloat(frameRateString);
                    // Values from 1 to 30 inclusive are kept. Typing "45", or a lone "0" or ".",
                    // replaces the text with MAX_FRAME_RATE, so values below 1 cannot be typed
                    // digit by digit.
                    if (frameRate < 1.0F || frameRate > 30.0F) {
                        // setText runs this callback again with the new text, so the reset stops
                        // only if MAX_FRAME_RATE itself parses within 1 to 30.
                        frameRateEdit.setText(AVConfigUtils.MAX_FRAME_RATE);
                    }
                } catch (NumberFormatException e) {
                    frameRateEdit.setText(AVConfigUtils.MAX_FRAME_RATE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View itemView, int position, long id) {
                // A new format changes the codec list and everything that depends on it.
                updateVideoCodecOptions();
            }

            @Override
            public void onNothingSelected(AdapterView<?> view) {

            }
        });
        frameSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View itemView, int position, long id) {
                updateOutputSettings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> view) {

            }
        });
        codecSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View itemView, int position, long id) {
                // A new codec changes the frame sizes, rotations and allowed audio formats.
                updateVideoOptions();
            }

            @Override
            public void onNothingSelected(AdapterView<?> view) {

            }
        });

        // formatSpinner
        if (mediaType == 1 && !formatEditable) {
            // The format is locked only in video mode; in audio mode the video section is hidden
            // anyway.
            formatSpinner.setVisibility(View.GONE);
            videoFormatLabel.setVisibility(View.VISIBLE);
        } else {
            formatSpinner.setVisibility(View.VISIBLE);
            videoFormatLabel.setVisibility(View.GONE);
        }

        // codecSpinner
        codecSpinner.setVisibility(View.VISIBLE);
        // frameSizeSpinner
        frameSizeSpinner.setVisibility(View.VISIBLE);
        findViewById(R.id.row_scale).setVisibility(View.VISIBLE);
        findViewById(R.id.row_frame_size).setVisibility(View.VISIBLE);
        // rotationSpinner
        rotationSpinner.setVisibility(View.VISIBLE);

        // The generic extra-option rows are not used by this screen and are always hidden.
        findViewById(R.id.video_extra_option_1).setVisibility(View.GONE);
        findViewById(R.id.video_extra_option_2).setVisibility(View.GONE);
        findViewById(R.id.video_extra_option_3).setVisibility(View.GONE);
        findViewById(R.id.video_extra_option_4).setVisibility(View.GONE);
        findViewById(R.id.video_extra_option_5).setVisibility(View.GONE);
    }

    /**
     * 初始化音频相关视图
     */
    private void initAudioViews() {
        // audioLayout initialization
        audioLayout = findViewById(R.id.layout_audio);
        // Finds the audio views, sets up the has-audio toggle and listeners, and sets row
        // visibility; updateAudioFormats fills the spinners afterwards.
        hasAudioCheckBox = findViewById(R.id.checkbox_has_audio);
        audioFormatLabel = findViewById(R.id.text_audio_format);
        audioFormatSpinner = findViewById(R.id.spinner_audio_format);

        lossyLayout = findViewById(R.id.layout_lossy);
        bitrateModeGroup = findViewById(R.id.radio_group_bitrate_mode);
        cbrRadio = findViewById(R.id.radio_cbr);
        vbrRadio = findViewById(R.id.radio_vbr);
        bitrateSpinner = findViewById(R.id.spinner_bitrate);

        losslessLayout = findViewById(R.id.layout_lossless);
        bitDepthSpinner = findViewById(R.id.spinner_bit_depth);

        sampleRateSpinner = findViewById(R.id.spinner_sample_rate);
        channelsSpinner = findViewById(R.id.spinner_channels);

        // Direct taps are ignored; the row handler below is the only way to toggle the box, and it
        // exists only when audio may be changed.
        hasAudioCheckBox.setClickable(false);
        // This listener is attached before setChecked below, so an initial change to checked also
        // shows the audio layout.
        hasAudioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                audioLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        if (mediaType == 1) {
            // A CheckBox starts unchecked, so an extra of false fires no callback; onCreate sets
            // audioLayout visibility explicitly to cover that case.
            hasAudioCheckBox.setChecked(getIntent().getBooleanExtra("ARG_VIDEO_HAS_AUDIO", true));
            boolean audioInVideoIsLocked = getIntent().getBooleanExtra("ARG_AUDIO_IN_VIDEO_IS_LOCKED", false);
            if (canHaveAudio && !audioInVideoIsLocked) {
                findViewById(R.id.row_has_audio).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hasAudioCheckBox.setChecked(!hasAudioCheckBox.isChecked());
                    }
                });
            }
            // The box looks disabled when audio is locked or not allowed, which matches the
            // missing row handler.
            hasAudioCheckBox.setEnabled(canHaveAudio && !audioInVideoIsLocked);
        } else {
            // In audio mode, audio is always present and cannot be turned off;
            // collectResultAndFinish does not read the box for mediaType 2.
            hasAudioCheckBox.setChecked(true);
            hasAudioCheckBox.setEnabled(false);
        }

        bitrateModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Rebuilds the bitrate or quality list whenever CBR or VBR is chosen.
                updateBitrateOptions();
            }
        });

        audioFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A new audio format changes between the lossy and lossless controls and the
                // sample rate and channel choices.
                updateAudioSection();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        if (mediaType == 2 && !formatEditable) {
            audioFormatSpinner.setVisibility(View.GONE);
            audioFormatLabel.setVisibility(View.VISIBLE);
        } else {
            audioFormatSpinner.setVisibility(View.VISIBLE);
            audioFormatLabel.setVisibility(View.GONE);
        }

        bitrateModeGroup.setVisibility(View.VISIBLE);
        findViewById(R.id.row_bitrate_mode).setVisibility(View.VISIBLE);
        bitDepthSpinner.setVisibility(View.VISIBLE);

        sampleRateSpinner.setVisibility(View.VISIBLE);
        channelsSpinner.setVisibility(View.VISIBLE);

        findViewById(R.id.audio_extra_option_1).setVisibility(View.GONE);
        findViewById(R.id.audio_extra_option_2).setVisibility(View.GONE);
        findViewById(R.id.audio_extra_option_3).setVisibility(View.GONE);
        findViewById(R.id.audio_extra_option_4).setVisibility(View.GONE);
        findViewById(R.id.audio_extra_option_5).setVisibility(View.GONE);
    }

    /**
     * 保存参数关闭界面
     */
    private void collectResultAndFinish() {
        // Builds the result JSON from the current selections. On a frame rate error it shows a
        // toast and returns without finishing, so the screen stays open.
        JSONObject result = new JSONObject();
        try {
            result.put("is_video", mediaType == 1);

            if (mediaType == 1) {
                String format = (String) formatSpinner.getSelectedItem();
                // The codec spinner shows display names; getEncoder maps the selected name to the
                // value written under "codec".
                String codec = AVConfigUtils.VideoFormats.getEncoder((String) codecSpinner.getSelectedItem());
                boolean isHasAudio = hasAudioCheckBox.isChecked();
                String frameSize = (String) frameSizeSpinner.getSelectedItem();
                // default
                String scale = "N/A";
                // The scale stays "N/A" for the default entry. The original-size entry is
                // recognised by rebuilding the same formatted string as buildFrameSizeList, and is
                // then replaced with the first token of ARG_ORIGINAL_VIDEO_FRAME_SIZE. Any other
                // entry, such as "1440x720", is used up to its first space.
                if (!getString(R.string.option_default).equalsIgnoreCase(frameSize)) {
                    Point originalSize = AVConfigUtils.parseSize(AVConfigUtils.orientSize(getIntent().getStringExtra(
                            "ARG_ORIGINAL_VIDEO_FRAME_SIZE"), (String) codecSpinner.getSelectedItem()));
                    // The comparison must use the same orientSize input and
                    // original_frame_size_format as buildFrameSizeList, or the original entry
                    // would be written as its display text.
                    scale = originalSize != null && String.format(Locale.US, getString(R.string.original_frame_size_format),
                            originalSize.x, originalSize.y).equalsIgnoreCase(frameSize) ?
                            getIntent().getStringExtra("ARG_ORIGINAL_VIDEO_FRAME_SIZE").toLowerCase().split(" ")[0] :
                            frameSize.split(" ")[0];
                    scale = scale.trim();
                }
                // The spinner position is used as the enum ordinal, which relies on the array
                // order matching VideoQuality.
                String quality = AVConfigUtils.VideoQuality.values()[qualitySpinner.getSelectedItemPosition()].toString();
                String videoFrameRate = frameRateEdit.getText().toString().trim();
                // Same 1-to-30 range as the watcher. An empty field throws NumberFormatException
                // and also gets the toast; the result stays RESULT_CANCELED from onCreate.
                try {
                    float frameRateFloat = Float.parseFloat(videoFrameRate);
                    if (frameRateFloat < 1.0F || frameRateFloat > 30.0F) {
                        showToast(getString(R.string.frame_rate_range_error,
                                AVConfigUtils.MIN_FRAME_RATE,
                                AVConfigUtils.MAX_FRAME_RATE));
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast(getString(R.string.frame_rate_range_error,
                            AVConfigUtils.MIN_FRAME_RATE,
                            AVConfigUtils.MAX_FRAME_RATE));
                    return;
                }
                // default
                String rotation = "N/A";
                String rotationDegreeString = (String) rotationSpinner.getSelectedItem();
                // The default entry writes "N/A"; otherwise the first token loses its degree sign,
                // so an entry such as "90°" gives "90".
                if (!getString(R.string.option_default).equals(rotationDegreeString)) {
                    rotation = rotationDegreeString.split(" ")[0]
                            .replace("°", "").trim();
                }

                JSONObject videoInfo = new JSONObject();
                videoInfo.put("format", format);
                videoInfo.put("codec", codec);
                videoInfo.put("has_audio", isHasAudio);
                videoInfo.put("quality", quality);
                // The frame rate is stored as the trimmed text, not as a number.
                videoInfo.put("frame_rate", videoFrameRate);
                videoInfo.put("rotation", rotation);
                videoInfo.put("scale", scale);

                result.put("video_info", videoInfo);
            }
            // Audio settings are written for audio mode, and in video mode only while the
            // has-audio box is checked.
            if (mediaType == 2 || (mediaType == 1 && hasAudioCheckBox.isChecked())) {
                String audioFormat = (String) audioFormatSpinner.getSelectedItem();
                boolean isLossless = AVConfigUtils.AudioFormats.isLossless(audioFormat);
                String audioCodec = AVConfigUtils.AudioFormats.getCodec(audioFormat);
                String audioFrequency = (String) sampleRateSpinner.getSelectedItem();

                /////// 设置默认值
                String frequency = "N/A";
                // The default entry writes "N/A"; otherwise only the first token is kept, so
                // "44100 Hz" gives "44100".
                if (!getString(R.string.option_default).equals(audioFrequency)) {
                    frequency = audioFrequency.split(" ")[0];
                    frequency = frequency.trim();
                }

                // Only the exact entries "mono" and "stereo" map to 1 and 2; the default entry and
                // any other text write -1.
                int channel = -1;
                String channelString = (String) channelsSpinner.getSelectedItem();
                if ("mono".equals(channelString)) {
                    channel = 1;
                } else if ("stereo".equals(channelString)) {
                    channel = 2;
                }

                JSONObject audioInfo = new JSONObject();
                audioInfo.put("is_lossless", isLossless);
                audioInfo.put("codec", audioCodec);
                audioInfo.put("format", audioFormat);
                // Lossless formats write only bit_depth; lossy formats write bitrate_mode plus
                // either quality or bitrate.
                if (isLossless) {
                    String bitDepth = "N/A";
                    String audioBitDepth = bitDepthSpinner.getSelectedItem().toString().trim();
                    if (!getString(R.string.option_default).equalsIgnoreCase(audioBitDepth)) {
                        bitDepth = audioBitDepth.split(" ")[0];
                        bitDepth = bitDepth.trim();
                    }
                    audioInfo.put("bit_depth", bitDepth);
                } else {
                    // default:
                    String bitrate = "N/A";
                    String bitrateMode;
                    int checkedId = bitrateModeGroup.getCheckedRadioButtonId();
                    // Only radio_vbr takes the VBR path; CBR and no checked button both take the
                    // CBR path.
                    if (checkedId == R.id.radio_vbr) { // vbr
                        String bitrateString = (String) bitrateSpinner.getSelectedItem();
                        if (!getString(R.string.option_default).equals(bitrateString)) {
                            bitrate = bitrateString.split(" ")[0];
                        }
                        bitrateMode = "vbr".toUpperCase();
                        audioInfo.put("bitrate_mode", bitrateMode);
                        // In VBR mode the selected value is written under "quality", not
                        // "bitrate".
                        audioInfo.put("quality", bitrate);
                    } else {
                        String bitrateText = (String) bitrateSpinner.getSelectedItem();
                        if (!getString(R.string.option_default).equals(bitrateText)) {
                            // CBR text loses its spaces and "kbps" becomes "k", so "128 kbps"
                            // gives "128k".
                            bitrate = bitrateText.replace(" ", "").replace("kbps", "k");
                        }
                        bitrateMode = "cbr".toUpperCase();
                        audioInfo.put("bitrate_mode", bitrateMode);
                        audioInfo.put("bitrate", bitrate);
                    }
                }
                audioInfo.put("sample_rate", frequency);
                audioInfo.put("channels", channel);

                result.put("audio_info", audioInfo);
            }
        } catch (JSONException e) {
            // A failed put cancels the screen rather than returning partial settings.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        Intent intent = new Intent();
        // The JSON text is carried as the data Uri, so the caller must read it back as a string
        // from getData().
        intent.setData(Uri.parse(result.toString()));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 更新视频音频部分
     */
    private void updateAudioFormats() {
        // Fills the audio format spinner and selects ARG_AUDIO_FORMAT when it is offered, then
        // refreshes the audio section.
        Bundle argument = getIntent().getExtras();
        if (argument == null) {
            argument = new Bundle();
        }
        String format = argument.getString("ARG_AUDIO_FORMAT");

        List<String> formats = AVConfigUtils.AudioFormats.getFormats();
        // In video mode the formats are limited to those the current container and codec allow,
        // and the list may be null.
        if (mediaType == 1) {
            formats = AVConfigUtils.VideoFormats.getAudioFormats((String) formatSpinner.getSelectedItem(),
                    (String) codecSpinner.getSelectedItem());
        }

        int formatIndex = 0;
        // The requested format is lowercased and trimmed before lookup, so it matches only if the
        // list holds that form; otherwise index 0 is used.
        if (!TextUtils.isEmpty(format) && formats != null
                && formats.indexOf(format.toLowerCase().trim()) != -1) {
            formatIndex = formats.indexOf(format.toLowerCase().trim());
        }

        ArrayAdapter<String> formatSpinnerAdapter = new ArrayAdapter<String>(
                this,
                R.layout.item_spinner,
                android.R.id.text1,
                formats == null ? new ArrayList<String>() : formats);
        audioFormatSpinner.setAdapter(formatSpinnerAdapter);

        audioFormatSpinner.setSelection(formatIndex);

        // Called directly so the dependent spinners are rebuilt even when the selection listener
        // does not fire for an unchanged position.
        updateAudioSection();
    }

    /**
     * 更新音频部分视图
     */
    private void updateAudioSection() {
        // Switches between the lossy and lossless controls for the selected format and rebuilds
        // the sample rate and channel spinners.
        String audioFormat = (String) audioFormatSpinner.getSelectedItem();

        audioFormatLabel.setText(audioFormat);

        boolean isLossless = AVConfigUtils.AudioFormats.isLossless(audioFormat);
        if (!isLossless) {
            lossyLayout.setVisibility(View.VISIBLE);
            losslessLayout.setVisibility(View.GONE);

            List<String> support = AVConfigUtils.AudioFormats.getBitrateModes(audioFormat);
            String selectMode = getIntent().getStringExtra("ARG_BITRATE_MODE");

            int selectId = cbrRadio.getId();
            // VBR is preselected only when ARG_BITRATE_MODE is "vbr" in any case and the format
            // lists "vbr"; every other case selects CBR.
            if (!TextUtils.isEmpty(selectMode) && support != null
                    && support.contains(selectMode.toLowerCase().trim())
                    && "vbr".equalsIgnoreCase(selectMode)) {
                selectId = vbrRadio.getId();
            }

            // Update vbrRadio visibility
            if (support == null || !support.contains("vbr")) {
                vbrRadio.setVisibility(View.GONE);
            } else {
                vbrRadio.setVisibility(View.VISIBLE);
            }

            // Update bitrate options
            if (selectId == bitrateModeGroup.getCheckedRadioButtonId()) {
                updateBitrateOptions();
            } else {
                bitrateModeGroup.check(selectId);
            }
        } else {
            lossyLayout.setVisibility(View.GONE);
            losslessLayout.setVisibility(View.VISIBLE);

            List<String> bitDepths = AVConfigUtils.AudioFormats.getBitDepths(audioFormat);
            if (bitDepths == null) {
                bitDepths = new ArrayList<>();
            }
            // The default entry is inserted at position 0 and selected, so bit_depth is written as
            // "N/A" unless the user picks a value.
            bitDepths.add(0, getString(R.string.option_default));

            ArrayAdapter<String> bitDepthSpinnerAdapter = new ArrayAdapter<>(this, R.layout.item_spinner,
                    android.R.id.text1, bitDepths);
            bitDepthSpinner.setAdapter(bitDepthSpinnerAdapter);
            bitDepthSpinner.setSelection(0);
        }

        // Sample rate spinner
        List<String> sampleRates = AVConfigUtils.AudioFormats.getSampleRates(audioFormat);
        if (sampleRates == null) {
            sampleRates = new ArrayList<>();
        }
        // Sample rate and channels also reset to their default entry at position 0 each time the
        // format changes.
        sampleRates.add(0, getString(R.string.option_default));
        ArrayAdapter<String> sampleRateSpinnerAdapter = new ArrayAdapter<>(this, R.layout.item_spinner,
                android.R.id.text1, sampleRates);
        sampleRateSpinner.setAdapter(sampleRateSpinnerAdapter);
        sampleRateSpinner.setSelection(0);

        // Channels spinner
        List<String> channels = AVConfigUtils.AudioFormats.getChannels(audioFormat);
        if (channels == null) {
            channels = new ArrayList<>();
        }
        channels.add(0, getString(R.string.option_default));
        ArrayAdapter<String> channelsSpinnerAdapter = new ArrayAdapter<>(this, R.layout.item_spinner,
                android.R.id.text1, channels);
        channelsSpinner.setAdapter(channelsSpinnerAdapter);
        channelsSpinner.setSelection(0);
    }

    /**
     * 更新视频
     */
    private void updateVideoOptions() {
        // Rebuilds frame sizes and rotations for the selected codec, then the audio formats that
        // codec allows.
        String codec = (String) codecSpinner.getSelectedItem();
        List<String> frameSizes = buildFrameSizeList(codec);
        if (frameSizes == null) {
            frameSizes = new ArrayList<>();
        }
        ArrayAdapter<String> frameSizeSpinnerAdapter = new ArrayAdapter<>(this, R.layout.item_spinner,
                android.R.id.text1, frameSizes);

        frameSizeSpinner.setAdapter(frameSizeSpinnerAdapter);
        frameSizeSpinner.setSelection(0);

        // Then update the rotation degree
        List<String> rotations;
        // h.263 offers only 0° and 180°, with no default entry; other codecs offer default plus
        // 0°, 90°, 180° and 270°.
        if ("h.263".equalsIgnoreCase(codec)) {
            rotations = new ArrayList<>(Arrays.asList(AVConfigUtils.formatRotation(this, 0) + " (" + getString(R.string.rotation_original) + ")",
                    AVConfigUtils.formatRotation(this, 180)));
        } else {
            rotations = new ArrayList<>(Arrays.asList(getString(R.string.option_default),
                    AVConfigUtils.formatRotation(this, 0) + " (" + getString(R.string.rotation_original) + ")",
                    AVConfigUtils.formatRotation(this, 90),
                    AVConfigUtils.formatRotation(this, 180),
                    AVConfigUtils.formatRotation(this, 270)));
        }

        ArrayAdapter<String> rotationSpinnerAdapter = new ArrayAdapter<>(this, R.layout.item_spinner,
                android.R.id.text1, rotations);
        rotationSpinner.setAdapter(rotationSpinnerAdapter);
        rotationSpinner.setSelection(0);

        // Update the related audio part
        updateAudioFormats();
    }

    /**
     * 构建帧尺寸选项列表
     *
     * @return 帧尺寸选项列表
     */
    private List<String> buildFrameSizeList(String videoCodec) {
        // Returns the frame size choices for a codec, with option_default first on every return
        // path and, when the original size is known, an "original" entry and scaled sizes that
        // keep the original aspect ratio.
        if (videoCodec == null) {
            videoCodec = "";
        }
        videoCodec = AVConfigUtils.VideoFormats.resolveCodec(videoCodec);

        // Copying into a new ArrayList lets the inserts below run without changing the list
        // getFrameSizes returned.
        List<String> resolutions = new ArrayList<>(AVConfigUtils.VideoFormats.getFrameSizes(videoCodec,
                AVConfigUtils.getOrientation(getIntent().getStringExtra("ARG_ORIGINAL_VIDEO_FRAME_SIZE"))));

        // h.263 gets only its fixed sizes plus the default entry, with no original-size entries.
        if ("h.263".equalsIgnoreCase(videoCodec)) {
            resolutions.add(0, getString(R.string.option_default));
            return resolutions;
        }

        // Without a readable original size no aspect ratio can be computed, so only the default
        // entry is added.
        String original = getIntent().getStringExtra("ARG_ORIGINAL_VIDEO_FRAME_SIZE");
        if (TextUtils.isEmpty(original)) {
            resolutions.add(0, getString(R.string.option_default));
            return resolutions;
        }

        Point originalSize = AVConfigUtils.parseSize(original);
        if (originalSize == null) {
            resolutions.add(0, getString(R.string.option_default));
            return resolutions;
        }

        Point selectedSize = AVConfigUtils.parseSize(AVConfigUtils.orientSize(original,
                (String) codecSpinner.getSelectedItem()));
        if (selectedSize == null) {
            resolutions.add(0, getString(R.string.option_default));
            return resolutions;
        }

        // fraction is the long side over the short side, so 1920x1080 gives about 1.78 and
        // 2000x1000 gives 2.0.
        double fraction = Math.max(selectedSize.x, selectedSize.y) /
                (double) Math.min(selectedSize.x, selectedSize.y);

        // Ratios are compared after rounding to two decimals; a 16:9 original gets only the
        // default and original entries ahead of the standard list.
        if (String.format(Locale.US, "%.2f", 16 / 9d).equals(String.format(Locale.US, "%.2f", fraction))) {
            resolutions.add(0, getString(R.string.option_default));
            resolutions.add(1, String.format(Locale.US, getString(R.string.original_frame_size_format),
                    selectedSize.x, selectedSize.y));
            return resolutions;
        }

        List<String> resolutionsByOriginal = new ArrayList<>();

        for (String resolution : resolutions) {
            String orientedResolution = AVConfigUtils.orientSize(resolution, (String) codecSpinner.getSelectedItem());
            Point size = AVConfigUtils.parseSize(orientedResolution);

            if (size == null) {
                continue;
            }

            int width, height;
            // One side of the standard size is kept and the other is scaled by fraction. With
            // fraction 2.0, a landscape 1280x720 keeps height 720 and becomes 1440x720. The int
            // cast truncates.
            if (AVConfigUtils.getOrientation(orientedResolution) == AVConfigUtils.VideoFormats.Orientation.PORTRAIT) {
                // In case the current resolution is in portrait mode
                width = size.x;
                height = (int) (width * fraction);
            } else {
                // Otherwise, we treat it as in landscape mode
                height = size.y;
                width = (int) (height * fraction);
            }

            if ("h.264".equalsIgnoreCase(videoCodec)) {
                // For H.264 encoding, ensure width and height are even
                if (width % 2 != 0) {
                    width = (width / 2) * 2;
                }
                if (height % 2 != 0) {
                    height = (height / 2) * 2;
                }
            }

            resolutionsByOriginal.add(String.format(Locale.US, "%dx%d", width, height));
        }

        List<String> finalFrameSizes = new ArrayList<>();
        // Each standard size is followed by its aspect-matched counterpart, and the default and
        // original entries are then put in front, for example default, original, 1280x720,
        // 1440x720.
        for (int i = 0; i < resolutions.size(); i++) {
            finalFrameSizes.add(resolutions.get(i));
            finalFrameSizes.add(resolutionsByOriginal.get(i));
        }

        finalFrameSizes.add(0, getString(R.string.option_default));
        finalFrameSizes.add(1, String.format(Locale.US, getString(R.string.original_frame_size_format),
                selectedSize.x, selectedSize.y));

        return finalFrameSizes;
    }

    /**
     * 视频编码加载
     */
    private void updateVideoCodecOptions() {
        // Rebuilds the codec list for the selected format and picks ARG_VIDEO_CODEC when it is
        // offered, then refills the frame size and audio format spinners for that codec.
        String format = (String) formatSpinner.getSelectedItem();
        videoFormatLabel.setText(format);

        List<String> codecList = AVConfigUtils.VideoFormats.getCodecs(format);
        if (codecList == null) {
            codecList = new ArrayList<>();
        }
        ArrayAdapter<String> codecSpinnerAdapter = new ArrayAdapter<>(this, R.layout.item_spinner,
                android.R.id.text1, codecList);
        codecSpinner.setAdapter(codecSpinnerAdapter);

        String codec = AVConfigUtils.resolveVideoCodec(format, getIntent().getStringExtra("ARG_VIDEO_CODEC"));
        codec = codec.toLowerCase().trim();
        // The requested codec is resolved and lowercased before lookup; a codec that is not listed
        // falls back to the first one.
        int codecPosition = codecList.indexOf(codec);
        if (codecPosition < 0) {
            codecPosition = 0;
        }
        codecSpinner.setSelection(codecPosition);

        // update size
        List<String> frameSizes = buildFrameSizeList((String) codecSpinner.getSelectedItem());
        if (frameSizes == null) {
            frameSizes = new ArrayList<>();
        }
        ArrayAdapter<String> frameSizeSpinnerAdapter = new ArrayAdapter<>(this, R.layout.item_spinner,
                android.R.id.text1, frameSizes);
        frameSizeSpinner.setAdapter(frameSizeSpinnerAdapter);

        frameSizeSpinner.setSelection(0);

        // update audio
        List<String> formats = AVConfigUtils.VideoFormats.getAudioFormats(format, (String) codecSpinner.getSelectedItem());
        if (formats == null) {
            formats = new ArrayList<>();
        }
        ArrayAdapter<String> formatSpinnerAdapter = new ArrayAdapter<>(this, R.layout.item_spinner,
                android.R.id.text1, formats);
        audioFormatSpinner.setAdapter(formatSpinnerAdapter);

        audioFormatSpinner.setSelection(0);
    }

    private void updateOutputSettings() {
    }

    /**
     * 更新比特率选项
     */
    private void updateBitrateOptions() {
        // No checked mode means no list to build, so the spinner keeps its current items.
        int checkedId = bitrateModeGroup.getCheckedRadioButtonId();
        if (checkedId == View.NO_ID) {
            return;
        }

        String audioFormat = (String) audioFormatSpinner.getSelectedItem();

        List<String> bitrates;
        if (checkedId == R.id.radio_cbr) { // CBR
            bitrates = AVConfigUtils.AudioFormats.getCbrBitrates(audioFormat);
            ((TextView) findViewById(R.id.text_bitrate_title)).setText(getString(R.string.bitrate_title));
        } else { // VBR
            bitrates = AVConfigUtils.AudioFormats.getVbrQualities(audioFormat);
            ((TextView) findViewById(R.id.text_bitrate_title)).setText(getString(R.string.quality_title));
        }
        if (bitrates == null) {
            bitrates = new ArrayList<>();
        }

        String qualityHint = null;
        // The range hint appears only in VBR mode with at least two values, using the first and
        // last; it is built before the default entry is inserted, so the range covers only real
        // values.
        if (checkedId != R.id.radio_cbr && bitrates.size() >= 2) {
            qualityHint = getString(R.string.quality_range_hint, bitrates.get(0), bitrates.get(bitrates.size() - 1));
        }
        ((TextView) findViewById(R.id.text_bitrate_hint)).setText(qualityHint);

        ArrayAdapter<String> bitrateSpinnerAdapter = new ArrayAdapter<>(this, R.layout.item_spinner,
                android.R.id.text1, bitrates);
        bitrateSpinner.setAdapter(bitrateSpinnerAdapter);

        // ArrayAdapter wraps this same list, so the default entry becomes adapter position 0,
        // which is selected next and written as "N/A".
        bitrates.add(0, getString(R.string.option_default));

        bitrateSpinner.setSelection(0);

    }

    private void showToast(String toastText) {
        // Empty or null text shows nothing.
        if (TextUtils.isEmpty(toastText)) {
            return;
        }
        Toast toast = Toast.makeText(getApplicationContext(), toastText,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Launches this screen for a result. The media type is written into the given Bundle under
     * ARG_MEDIA_TYPE, so the caller's Bundle is changed; a null Bundle is replaced by a new one.
     */
    static void startForResult(Activity activity, int mediaType, Bundle argument, int requestCode) {
        if (activity == null) {
            // A null activity is rejected because it is needed both to build the Intent and to
            // start it.
            throw new IllegalArgumentException();
        }
        if (argument == null) {
            argument = new Bundle();
        }
        argument.putInt("ARG_MEDIA_TYPE", mediaType);
        Intent moreSettingIntent = new Intent(activity, AVUpdateConfigActivity.class);
        moreSettingIntent.putExtras(argument);

        activity.startActivityForResult(moreSettingIntent, requestCode);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av_update_config);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // RESULT_CANCELED is the default, so Up, Back and a failed frame rate check all report a
        // cancel unless Save succeeds.
        setResult(RESULT_CANCELED);

        // Without extras, mediaType stays 0 and onCreate takes its audio branch below.
        Bundle argument = getIntent().getExtras();
        if (argument != null) {
            formatEditable = argument.getBoolean("ARG_FORMAT_EDITABLE", true);
            mediaType = argument.getInt("ARG_MEDIA_TYPE");
            canHaveAudio = argument.getBoolean("ARG_VIDEO_Can_HAS_AUDIO", true);
        }

        findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectResultAndFinish();
            }
        });

        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Both init methods must run before loadArguments or updateAudioFormats, because the video
        // cascade also writes to the audio format spinner.
        initVideoViews();
        initAudioViews();

        findViewById(R.id.common_extra_option_1).setVisibility(View.GONE);
        findViewById(R.id.common_extra_option_2).setVisibility(View.GONE);

        if (mediaType == 1) {
            setToolbarTitle(getString(R.string.title_video_settings));
            // Set explicitly because the checkbox listener fires only when the checked state
            // changes, which does not happen when audio is off.
            audioLayout.setVisibility(getIntent().getBooleanExtra("ARG_VIDEO_HAS_AUDIO", true) ? View.VISIBLE : View.GONE);
            loadArguments();
            // Runs after loadArguments so the audio format list matches the codec that was finally
            // selected and ARG_AUDIO_FORMAT is applied.
            updateAudioFormats();
        } else {
            setToolbarTitle(getString(R.string.title_audio_settings));
            updateAudioFormats();
            audioLayout.setVisibility(View.VISIBLE);
            // Audio mode hides the whole video section and shows only the audio settings.
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen with the RESULT_CANCELED set in onCreate.
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
