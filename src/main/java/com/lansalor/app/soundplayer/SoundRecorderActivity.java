/*
 * Records a short audio clip, plays it back and saves it to a base station's sound playlist. The
 * activity finds the base station from an intent extra. It works out free playlist storage as the
 * capability storage size minus the bytes already in the playlist, and hands that to a
 * SoundRecorderController. The controller reports state changes, remaining recording time and
 * playback progress through listener callbacks, which redraw the buttons, timers and seek bar.
 * Saving is a chain of asynchronous steps (normalize, hash, fetch URLs, upload, read duration,
 * update the playlist on the device), and each failing step offers a retry that re-enters the
 * chain at that step.
 */
package com.lansalor.app.soundplayer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.toolbar.RefreshDecoratedToolbarAccountObserver;
import com.lansalor.app.widget.InputDialog;
import com.lansalor.app.widget.InputDialogCallback;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.app.communication.processor.OnResultProcessor;
import com.lansalor.devices.soundplayer.Sound;
import com.lansalor.devices.soundplayer.SoundPlayerController;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.MD5Utils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder;
import com.lansalor.ui.toolbar.DecoratedToolbarController;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that acts as the controller's state, timer and playback listener. Every state change goes
 * through updateControls, so that method is the single place that maps controller state to widget
 * appearance.
 */
public class SoundRecorderActivity extends RequestPermissionsCompatActivity implements View.OnClickListener, OnRecorderControllerStateChangedListener, RecordingTimerCallback, OnSoundPlaybackEventListener {

    private static final String TAG = SoundRecorderActivity.class.getSimpleName();
    private SoundRecorderController mController;
    /**
     * True until the first onResume and again after each onPause. The playlist callbacks check it
     * so they do not touch dialogs or finish while the screen is in the background.
     */
    private boolean isPaused = true;
    private SeekBar mPlaybackSeekbar;
    private ArloTextView mTimerTextView;
    private ArloTextView mSmallButton;
    private ImageView mLargeButton;
    private ArloButton mTryAgainButton;
    private ArloTextView mTimerRemainingTextView;
    /**
     * The HTTP task currently in flight for the save chain, either the URL request or the file
     * upload. onPause cancels it and clears it.
     */
    private AsyncTask mAsyncTask;
    private BaseStation mBaseStation;
    private SoundPlayerController mSoundPlayerController;
    /**
     * Holds a sound that has been uploaded but not yet confirmed in the device playlist. When it
     * is non-null, saveRecording skips normalizing and uploading and only retries the playlist
     * update with the new title.
     */
    private Sound mUploadedSound;
    private ArloTextView mRecordingStatusTextView;
    private ArloTextView mAccessMicroTextView;
    private View mRecordingStatusContainer;
    private View mRecordingStatusCircleIndicator;
    private LinearLayout mRootContainer;
    private RelativeLayout mInfoContainer;
    private LinearLayout mButtonsContainer;
    /**
     * Elapsed recording seconds taken from the last timer callback. The stop button is enabled
     * only once this reaches 1, so a recording shorter than a second cannot be stopped and saved.
     */
    private int mSecondsFromStartRecording = 0;
    private ArloToolbar arloToolbar;
    private DecoratedToolbarController decoratedToolbarController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IsUx4EnabledInteractor ux4EnabledInteractor = new IsUx4EnabledInteractor();
        // The theme must be set before super.onCreate and setContentView, or the inflated views
        // would not pick it up.
        setTheme(ux4EnabledInteractor.invoke() ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sound_recorder_activity);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // The decorated toolbar controller is created from the app bar and set up before the
        // lifecycle observer is added. The observer can then refresh the toolbar against account
        // changes for as long as the activity lives.
        decoratedToolbarController = UIUtilsApiPublicComponentHolder.INSTANCE.get()
                .getDecoratedToolbarController(appBarLayout, this);
        decoratedToolbarController.setup();
        RefreshDecoratedToolbarAccountObserver refreshDecoratedToolbarAccountObserver =
                new RefreshDecoratedToolbarAccountObserver(this, decoratedToolbarController);
        getLifecycle().addObserver(refreshDecoratedToolbarAccountObserver);

        // The base station is looked up by the unique id passed in the intent. A missing extra, an
        // unknown id or a station without a sound player controller all leave one of the two
        // fields null.
        if (getIntent().hasExtra("com.lansalor.app.BASESTATION")) {
            mBaseStation = DeviceUtils.getInstance().getBaseStationByUniqueId((getIntent().getStringExtra("com.lansalor.app.BASESTATION")));
            mSoundPlayerController = mBaseStation != null ? mBaseStation.getSoundPlayerController() : null;
        }
        // Every later method dereferences mBaseStation and mSoundPlayerController without checks.
        // Finishing here guards against that, and the early return also leaves mController null,
        // which is why onStop and onDestroy test it.
        if (mBaseStation == null || mSoundPlayerController == null) {
            ArloLog.d(TAG, "Basestation or SoundPlayerController is null", true);
            finish();
            return;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initToolbar();

        mRootContainer = findViewById(R.id.sound_recorder_root_container);
        mInfoContainer = findViewById(R.id.sound_recorder_info_container);
        mButtonsContainer = findViewById(R.id.sound_recorder_buttons_container);
        // This has to run after the three containers are found, because it rewrites their layout
        // params for the current orientation.
        setupContainersOrientation();

        mAccessMicroTextView = findViewById(R.id.sound_recorder_label_access_micro);
        mAccessMicroTextView.setText(Html.fromHtml(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_sound_from_recording_error_mobile_mic_disabled)));
        mAccessMicroTextView.setOnClickListener(this);

        mTimerTextView = findViewById(R.id.sound_recorder_textview_timer);
        mTimerRemainingTextView = findViewById(R.id.sound_recorder_textview_timer_remaining);
        mRecordingStatusTextView = findViewById(R.id.sound_recorder_textview_recording_status);
        mRecordingStatusTextView.setTypeface(AppTypeface.BOLD);
        mRecordingStatusContainer = findViewById(R.id.sound_recorder_recording_status_container);
        mRecordingStatusContainer.setVisibility(View.GONE);
        mRecordingStatusCircleIndicator = findViewById(R.id.sound_recorder_red_circle_recording);
        mSmallButton = findViewById(R.id.sound_recorder_button_small);
        // Disabled at start because the initial ready state has nothing to stop or save.
        // updateControls enables it once the state allows.
        mSmallButton.setEnabled(false);
        mSmallButton.setTypeface(AppTypeface.BOLD);
        mSmallButton.setOnClickListener(this);
        mLargeButton = findViewById(R.id.sound_recorder_button_large);
        mLargeButton.setOnClickListener(this);
        mTryAgainButton = findViewById(R.id.sound_recorder_button_try_again);
        mTryAgainButton.setOnClickListener(this);
        mTryAgainButton.setVisibility(View.GONE);
        mPlaybackSeekbar = findViewById(R.id.sound_recorder_playback_seekbar);

        DeviceCapabilities deviceCapabilities = mBaseStation.getDeviceCapabilities();
        // The capability storage size counts as 0 whenever the capabilities, the audio playback
        // block or its size are missing. Subtracting the playlist bytes can then give a negative
        // free size; for example 0 - 200000 = -200000. The same derivation is repeated in
        // updateControls and resetTimers so the value stays current after other playlist edits.
        long bytesFree = deviceCapabilities != null && deviceCapabilities.getAudioPlayback() != null && deviceCapabilities.getAudioPlayback().getStorageSize() != null ? deviceCapabilities.getAudioPlayback().getStorageSize() : 0;
        long freeBytes = bytesFree - mSoundPlayerController.getPlaylistBytes();
        mController = new SoundRecorderController(this, freeBytes);
        // All three listeners are registered before resetTimers and updateControls run, so the
        // first redraw and every later controller event reach this activity.
        mController.setOnStateChangedListener(this);
        mController.setRecordingTimerCallback(this);
        mController.setOnSoundPlaybackEventListener(this);

        mPlaybackSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateTimerForPlayback(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mController.pausePlayRecording();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mController.seekPlayRecording(seekBar.getProgress());
                mController.startPlayRecording();
            }
        });

        resetTimers();
        updateControls();
    }

    private void initToolbar() {
        arloToolbar = findViewById(R.id.arlo_toolbar);
        arloToolbar.setBackClickListener(() -> {
            onBackPressed();
        });
    }

    /**
     * Leaving the screen stops an active recording, which moves it to a finished clip, and pauses
     * playback. A paused recording is left as it is.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mController != null) {
            if (mController.getCurrentState() == SoundRecorderController.STATE.recording) {
                stopRecording();
            } else if (mController.getCurrentState() == SoundRecorderController.STATE.playing) {
                pausePlayRecording();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sound_recorder_button_small:
                onSmallButtonPressed();
                break;
            case R.id.sound_recorder_button_large:
                // The large button only acts once RECORD_AUDIO is granted. updateControls runs
                // first so the screen redraws with the granted permission before the state action.
                checkPermissionsAndRun(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_sound_from_recording_dialog_title_access_mic), () -> {
                    updateControls();
                    onLargeButtonPressed();
                }, null, new String[]{Manifest.permission.RECORD_AUDIO});
                break;
            case R.id.sound_recorder_button_try_again:
                // Discards the current clip. The elapsed counter and timer text are then reset so
                // the stop button and remaining-time label match a fresh recording.
                mController.reset();
                mSecondsFromStartRecording = 0;
                resetTimers();
                break;
            default:
                break;
        }
    }

    /**
     * The large button is a single toggle whose action depends on the state: record, pause or
     * resume recording, then play, pause or resume playback once the clip is finished.
     */
    private void onLargeButtonPressed() {
        switch (mController.getCurrentState()) {
            case ready:
                startRecording();
                break;
            case recording:
                pauseRecording();
                break;
            case paused:
                resumeRecording();
                break;
            case finished:
                startPlayRecording();
                break;
            case playing:
                pausePlayRecording();
                break;
            case playingPaused:
                resumePlayRecording();
                break;
        }
    }

    private void startPlayRecording() {
        mController.startPlayRecording();
    }

    private void stopPlayRecording() {
        mController.stopPlayRecording();
    }

    private void pausePlayRecording() {
        mController.pausePlayRecording();
    }

    private void resumePlayRecording() {
        mController.resumePlayRecording();
    }

    private void startRecording() {
        mController.startRecording();
    }

    private void pauseRecording() {
        mController.pauseRecording();
    }

    private void resumeRecording() {
        mController.resumeRecording();
    }

    /**
     * Refreshes the free space first, because the maximum recording length depends on it. There
     * are three outcomes: missing permission shows the microphone link, a maximum under one second
     * disables both buttons, and otherwise the current state picks the button images, labels and
     * visibility.
     */
    private void updateControls() {
        if (isPermissionsGranted(Manifest.permission.RECORD_AUDIO)) {
            DeviceCapabilities deviceCapabilities = mBaseStation.getDeviceCapabilities();
            long bytesFree = deviceCapabilities != null && deviceCapabilities.getAudioPlayback() != null && deviceCapabilities.getAudioPlayback().getStorageSize() != null ? deviceCapabilities.getAudioPlayback().getStorageSize() : 0;
            long freeBytes = bytesFree - mSoundPlayerController.getPlaylistBytes();
            mController.setFreeBytes(freeBytes);

            if (mController.getMaxRecordingSeconds() >= 1) {
                mSmallButton.setEnabled(true);
                mLargeButton.setEnabled(true);
                mAccessMicroTextView.setVisibility(View.GONE);

                // Padding and background are cleared before the switch because only the finished
                // state sets them. Without this, the padded play styling would carry over into
                // later states.
                mLargeButton.setPadding(0, 0, 0, 0);
                mLargeButton.setBackgroundResource(0);

                switch (mController.getCurrentState()) {
                    case ready:
                        mLargeButton.setImageResource(R.drawable.sound_recorder_button_record_selector);
                        mSmallButton.setText("");
                        mSmallButton.setBackgroundResource(com.lansalor.app.R.drawable.sound_recorder_button_stop_selector);
                        // In ready there is nothing to stop yet, so the stop button stays disabled
                        // even though its stop image is shown.
                        mSmallButton.setEnabled(false);
                        mRecordingStatusContainer.setVisibility(View.GONE);
                        mPlaybackSeekbar.setVisibility(View.GONE);
                        mTryAgainButton.setVisibility(View.GONE);
                        // The remaining-time label shows the full allowance before recording
                        // starts. For example, 150 seconds gives the minutes-and-seconds text with
                        // 2 and 30.
                        String timeRemaining = getTimeRemainingString(mController.getMaxRecordingSeconds());
                        mTimerRemainingTextView.setText(timeRemaining);
                        break;
                    case recording:
                        mLargeButton.setImageResource(R.drawable.sound_recorder_button_pause_selector);
                        mSmallButton.setText("");
                        mSmallButton.setBackgroundResource(R.drawable.sound_recorder_button_stop_selector);
                        // Enabled only after at least one full second has been recorded, using the
                        // counter the timer callback keeps up to date.
                        mSmallButton.setEnabled(mSecondsFromStartRecording >= 1);
                        mRecordingStatusCircleIndicator.setVisibility(View.VISIBLE);
                        mRecordingStatusTextView.setText(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_sound_from_recording_status_label_rec));
                        mRecordingStatusTextView.setTextColor(AttrUtil.getColorFromAttr(this, com.lansalor.commonresources.R.attr.uiColorError));
                        mRecordingStatusContainer.setVisibility(View.VISIBLE);
                        mPlaybackSeekbar.setVisibility(View.GONE);
                        mTryAgainButton.setVisibility(View.GONE);
                        break;
                    case paused:
                        mLargeButton.setImageResource(R.drawable.sound_recorder_button_record_selector);
                        mSmallButton.setText("");
                        mSmallButton.setBackgroundResource(R.drawable.sound_recorder_button_stop_selector);
                        mSmallButton.setEnabled(mSecondsFromStartRecording >= 1);
                        mRecordingStatusCircleIndicator.setVisibility(View.GONE);
                        mRecordingStatusTextView.setText(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_sound_from_recording_status_label_paused));
                        mRecordingStatusTextView.setTextColor(AttrUtil.getColorFromAttr(this, com.lansalor.commonresources.R.attr.uiColorError));
                        mRecordingStatusContainer.setVisibility(View.VISIBLE);
                        mPlaybackSeekbar.setVisibility(View.GONE);
                        mTryAgainButton.setVisibility(View.GONE);
                        break;
                    case finished:
                        mLargeButton.setBackgroundResource(R.drawable.bbc_widget_button_background_selector);
                        mLargeButton.setImageResource(R.drawable.ic_play_triangle_green);
                        // 35 dp of padding on every side shrinks the play icon inside the round
                        // button background set just above.
                        int padding = PixelUtil.dpToPx(this, 35);
                        mLargeButton.setPadding(padding, padding, padding, padding);
                        mSmallButton.setText(getString(R.string.activity_save));
                        mSmallButton.setBackgroundResource(R.drawable.sound_recorder_button_save_selector);
                        mSmallButton.setEnabled(true);
                        mRecordingStatusCircleIndicator.setVisibility(View.GONE);
                        mRecordingStatusTextView.setText(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_sound_from_recording_status_label_recording_ended));
                        mRecordingStatusTextView.setTextColor(AttrUtil.getColorFromAttr(this, ir.mahdi.mzip.R.attr.colorAccent));
                        mRecordingStatusContainer.setVisibility(View.VISIBLE);
                        mPlaybackSeekbar.setVisibility(View.GONE);
                        mTryAgainButton.setVisibility(View.VISIBLE);
                        break;
                    case playing:
                        // During playback the status row is hidden and the seek bar takes its
                        // place. Save and Try again stay available.
                        mLargeButton.setImageResource(R.drawable.sound_recorder_button_pause_selector);
                        mSmallButton.setText(getString(R.string.activity_save));
                        mSmallButton.setBackgroundResource(R.drawable.sound_recorder_button_save_selector);
                        mSmallButton.setEnabled(true);
                        mRecordingStatusContainer.setVisibility(View.GONE);
                        mPlaybackSeekbar.setVisibility(View.VISIBLE);
                        mTryAgainButton.setVisibility(View.VISIBLE);
                        break;
                    case playingPaused:
                        mLargeButton.setImageResource(R.drawable.sound_recorder_button_play_selector);
                        mSmallButton.setText(getString(R.string.activity_save));
                        mSmallButton.setBackgroundResource(R.drawable.sound_recorder_button_save_selector);
                        mSmallButton.setEnabled(true);
                        mRecordingStatusContainer.setVisibility(View.GONE);
                        mPlaybackSeekbar.setVisibility(View.VISIBLE);
                        mTryAgainButton.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                // not enough space to record...
                mSmallButton.setEnabled(false);
                mLargeButton.setEnabled(false);
                mAccessMicroTextView.setVisibility(View.GONE);
                mTryAgainButton.setVisibility(View.GONE);
            }
        } else {
            // no record-audio permission granted
            mSmallButton.setEnabled(false);
            mAccessMicroTextView.setVisibility(View.VISIBLE);
            mTryAgainButton.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm dialog for a full playlist. The positive button opens playlist settings in
     * removal-only mode for this base station. The negative button closes the recorder unless
     * allowContinue is true, which lets an already finished recording still be played or saved.
     */
    private void showNotEnoughStorageDialog(boolean allowContinue) {
        Alert dialog = new Alert(this, Alert.ALERT_TYPE.CONFIRM);
        dialog.setPositiveButtonText(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_record_own_out_of_storage_dialog_button_take_me_to_storage));
        dialog.show(
                getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_record_own_out_of_storage_dialog_title),
                getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_record_own_out_of_storage_dialog_info),
                (dialog1, which) -> {
                    Intent intent = new Intent(SoundRecorderActivity.this, SoundPlayerPlaylistSettingsActivity.class);
                    intent.putExtra("com.lansalor.app.BASESTATION", mBaseStation.getUniqueId());
                    intent.putExtra("com.lansalor.app.BUNDLE_IS_REMOVAL_ONLY", true);
                    startActivity(intent);
                },
                (dialog12, which) -> {
                    if (!allowContinue) {
                        finish();
                    }
                }
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before the task is cancelled so any playlist callback that arrives afterwards skips
        // its UI work.
        isPaused = true;
        getProgressDialogManager().hideProgress();

        // Cancelling the pending URL request or upload stops the save chain at that step. The
        // progress spinner is hidden above, so the user can save again after returning.
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
            mAsyncTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Redraws on every return, since the permission or playlist storage may have changed while
        // the activity was in the background.
        updateControls();
        // With no room for even one second the recorder cannot be used, so the dialog is shown
        // with allowContinue false and dismissing it closes the screen.
        if (mController.getMaxRecordingSeconds() < 1) {
            showNotEnoughStorageDialog(false);
        }
    }

    private void stopRecording() {
        mController.stopRecording();
    }

    /**
     * The small button is stop while recording or paused, and save otherwise. The playing and
     * playingPaused cases stop playback and then fall through into the finished case, so all three
     * open the name dialog.
     */
    private void onSmallButtonPressed() {
        switch (mController.getCurrentState()) {
            case recording:
            case paused:
                stopRecording();
                break;
            case playing:
            case playingPaused:
                stopPlayRecording();
            case finished:
                // show the text input dialog
                InputDialog dialog = InputDialog.newInstance(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_sound_from_recording_saving_dialog_title_enter_name), "", InputDialog.INPUT_TYPE.text, getString(R.string.regexpr_first_or_last_name), "");
                dialog.setCallback(new InputDialogCallback() {
                    @Override
                    public void onValueEntered(String key, String value) {
                        saveRecording(value);
                    }
                });
                dialog.show(getFragmentManager(), "INPUT_DIALOG");
                break;
        }
    }

    /**
     * Entry point of the save chain. A fresh save normalizes the recording, hashes the resulting
     * file and asks the server for presigned upload and download URLs for that hash. A retry after
     * a failed playlist update reuses mUploadedSound and goes straight to onSoundUploaded.
     */
    private void saveRecording(final String title) {
        if (mUploadedSound == null) {
            getProgressDialogManager().showProgress();
            mController.normalize((success, filePath) -> {
                if (success) {
                    File file = new File(filePath);
                    // The returned HTTP task is stored so onPause can cancel the URL request.
                    MD5Utils.calculateMD5(file, md5sum -> mAsyncTask = HttpApi.getInstance().getSoundUploadUrl(md5sum, new OnResultProcessor<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            try {
                                String presignedUploadUrl = jsonObject.getString("presignedUploadURL");
                                String presignedDownloadURL = jsonObject.getString("presignedDownloadURL");
                                // Both URLs are required. A missing key throws JSONException, and
                                // only the stack trace is printed.
                                onSoundUploadUrlFetched(file, title, md5sum, presignedUploadUrl, presignedDownloadURL);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String httpMessage) {
                            ArloLog.d(TAG, httpMessage, true);
                            mAsyncTask = null;
                            getProgressDialogManager().hideProgress();
                            // Retrying restarts saveRecording from the top with the same title, so
                            // the file is normalized and hashed again.
                            showUploadFailedDialog((dialog1, which) -> {
                                getProgressDialogManager().showProgress();
                                // retry
                                saveRecording(title);
                            }, null);
                        }
                    }));
                } else {
                    // Normalization failed, so there is no file to upload. The retry again starts
                    // from normalization.
                    getProgressDialogManager().hideProgress();
                    showUploadFailedDialog((dialog1, which) -> {
                        getProgressDialogManager().showProgress();
                        // retry
                        saveRecording(title);
                    }, null);
                }
            });
        } else {
            mUploadedSound.setTitle(title);
            getProgressDialogManager().showProgress();
            onSoundUploaded(mUploadedSound);
        }

    }

    /**
     * Uploads the normalized file to the presigned URL and builds the Sound from the result. The
     * title, hash, file size and download URL passed in are reused unchanged, so a retry uploads
     * the same file to the same URL.
     */
    private void onSoundUploadUrlFetched(final File file, final String title, final String md5sum, final String presignedUploadUrl, final String presignedDownloadURL) {
        mAsyncTask = HttpApi.getInstance().uploadFile(presignedUploadUrl, file, new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean httpResult, int httpStatusCode, String httpMessage) {
                // Cleared as soon as the upload finishes so onPause does not cancel a task that
                // has already completed.
                mAsyncTask = null;
                if (httpResult) {
                    Uri uri = Uri.parse(file.getAbsolutePath());
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    // The duration is read from the local file just uploaded, not from the server
                    // copy.
                    mmr.setDataSource(getApplicationContext(), uri);
                    String durationString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try {
                        // The retriever is released before the duration string is parsed, and a
                        // failing release is only printed.
                        mmr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int duration = Integer.parseInt(durationString);
                    // Converts milliseconds to whole seconds with rounding. For example 4600 ms
                    // gives 4.6 and rounds to 5, while 4400 ms rounds to 4.
                    duration = Math.round((float) duration / 1000f);
                    onSoundUploaded(new Sound(title, md5sum, file.length(), duration, presignedDownloadURL));
                } else {
                    getProgressDialogManager().hideProgress();
                    showUploadFailedDialog((dialog, which) -> {
                        getProgressDialogManager().showProgress();
                        // retry
                        onSoundUploadUrlFetched(file, title, md5sum, presignedUploadUrl, presignedDownloadURL);
                    }, null);
                }
            }
        });
    }

    /**
     * Adds the sound to the local playlist and sends the whole playlist JSON to the base station
     * firmware. The sound is kept in mUploadedSound until the device confirms, so a later save can
     * skip the upload.
     */
    private void onSoundUploaded(final Sound uploadedSound) {
        mUploadedSound = uploadedSound;
        mSoundPlayerController.addSound(uploadedSound);
        DeviceFirmwareApiUtils.getFirmwareApi(mBaseStation).setAudioPlaybackPlaylist(mSoundPlayerController.getPlaylistJSONObject(), new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                // Once confirmed, nothing is left pending. The screen closes only if it is in the
                // foreground.
                mUploadedSound = null;
                if (!isPaused) {
                    getProgressDialogManager().hideProgress();
                    finish();
                }
            }

            @Override
            public void onError(DeviceMessengerException error) {
                if (!isPaused) {
                    getProgressDialogManager().hideProgress();
                    ArloLog.d(TAG, "playlist change failed: " + error, true);
                    // The sound is taken out of the local playlist so the retry's addSound in
                    // onSoundUploaded does not add it twice.
                    mSoundPlayerController.removeSound(mUploadedSound.getId()); // for the next attempt
                    showUploadFailedDialog((dialog, which) -> {
                        getProgressDialogManager().showProgress();
                        // retry
                        onSoundUploaded(mUploadedSound);
                    }, null);
                }
            }
        });
    }

    /**
     * Zeroes the elapsed timer and recomputes the allowance from current free space, so Try again
     * shows the full remaining time again.
     */
    private void resetTimers() {
        mTimerTextView.setText("00:00");

        DeviceCapabilities deviceCapabilities = mBaseStation.getDeviceCapabilities();
        long bytesFree = deviceCapabilities != null && deviceCapabilities.getAudioPlayback() != null && deviceCapabilities.getAudioPlayback().getStorageSize() != null ? deviceCapabilities.getAudioPlayback().getStorageSize() : 0;
        long freeBytes = bytesFree - mSoundPlayerController.getPlaylistBytes();
        mController.setFreeBytes(freeBytes);
        String timeRemaining = getTimeRemainingString(mController.getMaxRecordingSeconds());
        mTimerRemainingTextView.setText(timeRemaining);
    }

    @Override
    public void onRecorderControllerStateChanged(SoundRecorderController.STATE curState) {
        updateControls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting releases whatever the controller is recording or playing. The null check
        // covers the early finish in onCreate.
        if (mController != null) {
            mController.reset();
        }
    }

    /**
     * Splits a number of seconds into minutes and leftover seconds and picks the minutes-only
     * string when the remainder is zero. For example 120 gives 2 with remainder 0 and the
     * minutes-only text, and 95 gives 1 and 35.
     */
    private String getTimeRemainingString(int secondsUntilStop) {
        long mins = TimeUnit.SECONDS.toMinutes(secondsUntilStop);
        long sec = secondsUntilStop - TimeUnit.MINUTES.toSeconds(mins);
        return sec == 0 ? getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_sound_from_recording_status_label_mins_remaining, mins) : getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_sound_from_recording_status_label_mins_sec_remaining, mins, sec);
    }

    @Override
    public void onRecordingTimeRemainingChanged(int secondsUntilStop) {
        String timeRemaining = getTimeRemainingString(secondsUntilStop);
        mTimerRemainingTextView.setText(timeRemaining);
        int secondsFromStart = mController.getMaxRecordingSeconds() - secondsUntilStop;
        long mins = TimeUnit.SECONDS.toMinutes(secondsFromStart);
        long sec = secondsFromStart - java.util.concurrent.TimeUnit.MINUTES.toSeconds(mins);
        // The "#00" pattern pads to at least two digits, so 5 prints as 05 and 12 as 12.
        DecimalFormat decimalFormat = new DecimalFormat("#00");
        String timer = decimalFormat.format(mins) + ":" + decimalFormat.format(sec);
        mTimerTextView.setText(timer);
        mSecondsFromStartRecording = secondsFromStart;
        mSmallButton.setEnabled(secondsFromStart >= 1);
        // Reaching zero means the storage allowance is used up. allowContinue is true so the
        // finished clip can still be kept.
        if (secondsUntilStop == 0) {
            // max length reached
            showNotEnoughStorageDialog(true);
        }
    }

    @Override
    public void onSoundProgressChanged(int millisecondsFromStart, int millisDuration) {
        // The seek bar range is in milliseconds and is set from the reported duration. It is only
        // reset when the duration differs from the current maximum.
        if (mPlaybackSeekbar.getMax() != millisDuration) {
            mPlaybackSeekbar.setMax(millisDuration);
        }
        mPlaybackSeekbar.setProgress(millisecondsFromStart);
    }

    /**
     * Converts a seek bar position in milliseconds to an mm:ss label. For example 75500 ms gives
     * 75 whole seconds, which is 1 minute with 15 left over, shown as 01:15.
     */
    private void updateTimerForPlayback(int progress) {
        long mins = TimeUnit.MILLISECONDS.toSeconds(progress);
        long secs = TimeUnit.SECONDS.toMinutes(mins);
        long sec = mins - TimeUnit.MINUTES.toSeconds(secs);
        DecimalFormat decimalFormat = new DecimalFormat("#00");
        String timer = decimalFormat.format(secs) + ":" + decimalFormat.format(sec);
        mTimerTextView.setText(timer);
    }

    @Override
    public void onSoundCompleted() {
    }

    /**
     * Shared retry dialog for every step of the save chain. The positive listener runs the
     * caller's retry, and the second listener handles dismissal; every caller here passes null for
     * it.
     */
    private void showUploadFailedDialog(DialogInterface.OnClickListener onClickListener1, DialogInterface.OnClickListener onClickListener2) {
        Alert dialog = new Alert(this, Alert.ALERT_TYPE.CONFIRM);
        dialog.setPositiveButtonText(getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again));
        dialog.show(getString(com.lansalor.commonresources.R.string.social_sharing_youtube_upload_status_upload_failed), getString(com.lansalor.commonresources.R.string.social_sharing_youtube_upload_status_please_try_again), onClickListener1, onClickListener2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity redraws its containers in place on configuration changes, so the layout
        // weights must be recalculated here.
        setupContainersOrientation();
    }

    /**
     * Stacks the info and button areas vertically in portrait with a 6 to 4 split, and side by
     * side in landscape with equal halves. The dimension along the stacking axis is set to 0 so
     * the weights alone divide the space.
     */
    private void setupContainersOrientation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mRootContainer.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams infoLayoutParams = (LinearLayout.LayoutParams) mInfoContainer.getLayoutParams();
                    infoLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    infoLayoutParams.height = 0;
                    infoLayoutParams.weight = 6f;
                    mInfoContainer.setLayoutParams(infoLayoutParams);

                    LinearLayout.LayoutParams buttonsLayoutParams = (LinearLayout.LayoutParams) mButtonsContainer.getLayoutParams();
                    buttonsLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    buttonsLayoutParams.height = 0;
                    buttonsLayoutParams.weight = 4f;
                    mButtonsContainer.setLayoutParams(buttonsLayoutParams);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mRootContainer.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams infoLayoutParams = (LinearLayout.LayoutParams) mInfoContainer.getLayoutParams();
                    infoLayoutParams.width = 0;
                    infoLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    infoLayoutParams.weight = 5f;
                    mInfoContainer.setLayoutParams(infoLayoutParams);

                    LinearLayout.LayoutParams buttonsLayoutParams = (LinearLayout.LayoutParams) mButtonsContainer.getLayoutParams();
                    buttonsLayoutParams.width = 0;
                    buttonsLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    buttonsLayoutParams.weight = 5f;
                    mButtonsContainer.setLayoutParams(buttonsLayoutParams);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An unfinished recording is discarded before leaving. A finished or playing clip is left
        // to the reset in onDestroy.
        if (mController.getCurrentState() == SoundRecorderController.STATE.recording || mController.getCurrentState() == SoundRecorderController.STATE.paused) {
            mController.reset();
        }
        finish();
    }
}
