/*
 * The activity needs a serialized DayRecordingItem under EXTRA_RECORDING and closes at once
 * without one. onCreate sets up the thumbnail zone editor, the time range slider and the upload
 * button. onUploadClicked turns the title, description, zone and range into an UploadData, keeps
 * it in pendingUploadData and opens the Google account chooser. The chooser's result saves the
 * account, starts YouTubeUploadService with that data and finishes the activity. The chooser
 * therefore opens on every upload, with the last saved account selected when there is one.
 */
package com.lansalor.app.youtube;

import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.lansalor.app.asyncbitmaps.ImageFetcher;
import com.lansalor.app.asyncbitmaps.ImageWorker;
import com.lansalor.devices.zones.model.ActivityZone;
import com.lansalor.app.databinding.ActivityYoutubeShareBinding;
import com.lansalor.app.recordings.BaseDayRecordingItem;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.videoeditor.EditData;
import com.lansalor.commonresources.R;
import com.lansalor.logger.ArloLog;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.youtube.YouTubeScopes;

import java.util.Collections;
import java.util.List;

/**
 * Lets the user review a recording before it goes to YouTube: the area and the part of the video
 * to keep, a title and a description. Upload asks for the Google account and hands the job to
 * YouTubeUploadService.
 */
public class YouTubeReviewActivity extends AppCompatActivity {

    private static final String TAG = YouTubeReviewActivity.class.getSimpleName();
    /**
     * onCreate reads the recording back under this key and casts it to DayRecordingItem.
     */
    private static final String EXTRA_RECORDING = "com.lansalor.app.YOUTUBE_RECORDING";

    private ActivityYoutubeShareBinding binding;
    private DayRecordingItem recording;
    /**
     * onUploadClicked sets this just before the chooser opens, and the chooser result reads it. A
     * later click replaces it.
     */
    private UploadData pendingUploadData;

    /**
     * Registered as a field initializer because the activity result API must be registered before
     * the activity reaches the started state.
     */
    private final ActivityResultLauncher<Intent> chooseAccountLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // A cancelled chooser, or one that returns no data, gives a null name.
                String accountName = result.getData() != null
                        ? result.getData().getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
                // Without an account nothing is uploaded and the screen stays open.
                if (result.getResultCode() == RESULT_OK && accountName != null && pendingUploadData != null) {
                    // The account must be saved before the service starts, because the service
                    // reads it back from preferences and not from the intent.
                    YouTubeUploadService.saveAccountName(this, accountName);
                    startService(YouTubeUploadService.getStartUploadIntent(this, pendingUploadData));
                    finish();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityYoutubeShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        recording = (DayRecordingItem) getIntent().getSerializableExtra(EXTRA_RECORDING);
        if (recording == null) {
            ArloLog.w(TAG, "No recording to upload");
            finish();
            return;
        }

        binding.progressBar.setVisibility(View.GONE);
        setupThumbnail();
        setupRangeSlider();
        binding.uploadButton.setOnClickListener(v -> onUploadClicked());
    }

    private void setupThumbnail() {
        // The default drawable shows until the presigned thumbnail loads. If loading fails, it
        // stays, and only a debug log records the failure.
        binding.thumbnailviewShare.setImageDrawable(AppSingleton.getInstance().getDefaultDrawable());
        binding.thumbnailviewShare.setParentScrollView(binding.activityYoutubeScrollview);
        binding.thumbnailviewShare.setIsEditMode(true);
        new ImageFetcher(this).loadImage(recording.getPresignedThumbnailUrl(), new ImageWorker.OnImageLoadedListener() {
            @Override
            public void onImageLoaded(BitmapDrawable bitmapDrawable) {
                binding.thumbnailviewShare.setImageDrawable(bitmapDrawable);
            }

            @Override
            public void onImageLoadFailed() {
                ArloLog.d(TAG, "Failed to download thumbnail image with url: " + recording.getPresignedThumbnailUrl());
            }
        });
        // The selectable area starts as the whole frame, in normalized 0..1 coordinates.
        binding.thumbnailviewShare.addActivityZone(new ActivityZone(
                new PointF(0.0f, 0.0f),
                new PointF(1.0f, 0.0f),
                new PointF(1.0f, 1.0f),
                new PointF(0.0f, 1.0f),
                "default",
                "default",
                null), true);
    }

    /**
     * Seconds of the recording; the whole clip is selected at first. Only videos can be cut.
     */
    private void setupRangeSlider() {
        // The range is at least 1 second, so valueFrom and valueTo never coincide. For example, a
        // 0-second recording gets a range of 0 to 1.
        float duration = Math.max(1, recording.getMediaDurationSecond());
        binding.rangeSliderShare.setValueFrom(0.0f);
        binding.rangeSliderShare.setValueTo(duration);
        binding.rangeSliderShare.setValues(0.0f, duration);
        updateRangeLabels(0, (int) duration);
        binding.rangeSliderShare.addOnChangeListener((slider, value, fromUser) -> {
            List<Float> values = slider.getValues();
            // Rounding applies only to the labels. The slider keeps fractional seconds, which
            // onUploadClicked turns into milliseconds.
            updateRangeLabels(Math.round(values.get(0)), Math.round(values.get(1)));
        });
        // For a recording that is not a video the slider is only hidden, so its full range still
        // goes into EditData on upload.
        if (recording.getType() != BaseDayRecordingItem.RecordingType.VIDEO) {
            binding.rangeSliderShare.setVisibility(View.GONE);
            binding.rangeSliderShareMinValue.setVisibility(View.GONE);
            binding.rangeSliderShareMaxValue.setVisibility(View.GONE);
            binding.youtubeEditVideoTextView.setVisibility(View.GONE);
        }
    }

    private void updateRangeLabels(int minSeconds, int maxSeconds) {
        binding.rangeSliderShareMinValue.setText(getString(R.string.rule_label_recording_time_unit_seconds, minSeconds));
        binding.rangeSliderShareMaxValue.setText(getString(R.string.rule_label_recording_time_unit_seconds, maxSeconds));
    }

    /**
     * A title is required; the description may be empty.
     */
    private void onUploadClicked() {
        // The text is trimmed, so a title of only spaces counts as empty.
        String title = binding.youtubeTitleEditText.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            binding.youtubeTitleEditTextContainer.setError(getString(R.string.social_sharing_youtube_upload_status_please_try_again));
            return;
        }
        binding.youtubeTitleEditTextContainer.setError(null);
        String description = binding.youtubeDescriptionEditText.getText().toString().trim();

        // Only the top-left and bottom-right corners go into EditData, in the order x1, y1, x2,
        // y2. For the default zone set in setupThumbnail, that gives 0, 0, 1, 1.
        ActivityZone zone = binding.thumbnailviewShare.getActivityZone();
        Object[] areaCoord = new Object[4];
        areaCoord[0] = zone.getTopLeft().x;
        areaCoord[1] = zone.getTopLeft().y;
        areaCoord[2] = zone.getBottomRight().x;
        areaCoord[3] = zone.getBottomRight().y;
        // For example, thumbs at 2.5 and 10 become 2500 and 10000 ms. The int cast drops any
        // fraction of a millisecond.
        List<Float> values = binding.rangeSliderShare.getValues();
        // Slider values are seconds; the editor takes milliseconds.
        EditData editData = new EditData(areaCoord, (int) (values.get(0) * 1000), (int) (values.get(1) * 1000));

        // Without a name, the unique id plus .mp4 is used. The service keeps only the last path
        // segment of this name for its cache file.
        String fileName = recording.getName() != null ? recording.getName() : recording.getUniqueId() + ".mp4";
        pendingUploadData = new UploadData(fileName, recording.getPresignedContentUrl(), title, description, editData);

        // This credential only builds the chooser intent with the upload scope and, when an
        // account was saved, selects that account in advance.
        GoogleAccountCredential credential = GoogleAccountCredential
                .usingOAuth2(this, Collections.singleton(YouTubeScopes.YOUTUBE_UPLOAD));
        String savedAccount = YouTubeUploadService.getAccountName(this);
        if (savedAccount != null) {
            credential.setSelectedAccountName(savedAccount);
        }
        chooseAccountLauncher.launch(credential.newChooseAccountIntent());
    }
}
