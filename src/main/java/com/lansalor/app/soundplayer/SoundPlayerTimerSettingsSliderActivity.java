/*
 * Lets the user choose the sound player's auto-off duration on a seek bar and sends it to the base
 * station when the save action is pressed. onCreate resolves the base station, its capabilities
 * and its controller from the intent extra. refresh builds the slider once, with bounds from the
 * capability timer range, and resets its value from the controller on every resume.
 * handleSaveAction reads the slider only at save time and sends the duration in milliseconds.
 * After a successful reply it closes the screen, so the switch screen refreshes from the updated
 * controller.
 */
package com.lansalor.app.soundplayer;

import android.os.Bundle;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.settings.ArloToolbarActivity;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.soundplayer.SoundPlayerController;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemSeekBar;
import com.lansalor.ui.entryadapter.ISeekBarChangedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick the auto-off duration in minutes and sends it to the base station on save.
 * Expects the same "com.lansalor.app.BASESTATION" extra as the switch screen.
 */
public class SoundPlayerTimerSettingsSliderActivity extends ArloToolbarActivity implements ISeekBarChangedListener {

    private static final String TAG = SoundPlayerTimerSettingsSliderActivity.class.getSimpleName();

    private ListView mListView;
    private EntryAdapter mAdapter;

    private ArrayList<Item> mItems;
    private EntryItemSeekBar mTimerSlider;

    private SoundPlayerController mSoundController;
    private BaseStation mBaseStation;
    private DeviceCapabilities mCapabilities;

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the slider from the controller each time the screen returns to the foreground, so
        // an unsaved move is discarded.
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme((new IsUx4EnabledInteractor().invoke()) ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);

        super.onCreate(savedInstanceState);
        // Finishes without the extra or without a sound player controller, since refresh and
        // saving both dereference them.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("com.lansalor.app.BASESTATION")) {
            mBaseStation = DeviceUtils.getInstance().getBaseStationByUniqueId(getIntent().getExtras().getString("com.lansalor.app.BASESTATION"));
            mCapabilities = mBaseStation != null ? mBaseStation.getDeviceCapabilities() : null;
            mSoundController = mBaseStation != null ? mBaseStation.getSoundPlayerController() : null;
            if (mSoundController == null) {
                ArloLog.e(TAG, "SoundPlayerController is null");
                finish();
                return;
            }
            mItems = new ArrayList<>();

            mListView = (ListView) findViewById(R.id.settings_list);
            mAdapter = new EntryAdapter(this, mItems);
            mAdapter.setOnSeekBarChangedListener(this);
            mListView.setAdapter(mAdapter);

            refresh();
        } else {
            ArloLog.e(TAG, "Trying to start activity with no BaseStation provided");
            finish();
        }
    }

    @Override
    protected void initToolbar(ArloToolbar toolbar) {
        toolbar.setTitle(getString(com.lansalor.commonresources.R.string.bbc_player_timer_title));
        // The save action is the only path that sends the chosen duration.
        toolbar.showActionButton(getString(R.string.activity_save), () -> handleSaveAction());
    }

    private void refresh() {
        // The slider is created once; later refreshes only reset its value.
        if (mTimerSlider == null) {
            mItems.clear();
            mItems.add(new SeparatorItem());
            // Fallback bounds in minutes, used when no capability timer range is known.
            int min = 5;
            int max = 180;
            int step = 1;
            if(mCapabilities != null){
                if(mCapabilities.getAudioPlayback() != null
                        && mCapabilities.getAudioPlayback().getTimerRange() != null){
                    // Capability values are in seconds and are converted with truncation, e.g. min
                    // 300 s, max 10800 s and step 60 s give 5, 180 and 1 minutes.
                    min = (int)  TimeUnit.SECONDS.toMinutes(mCapabilities.getAudioPlayback().getTimerRange().getMin());
                    max = (int) TimeUnit.SECONDS.toMinutes(mCapabilities.getAudioPlayback().getTimerRange().getMax());
                    step = (int) TimeUnit.SECONDS.toMinutes(mCapabilities.getAudioPlayback().getTimerRange().getStep());
                }
            }
            mTimerSlider = new EntryItemSeekBar(getString(com.lansalor.commonresources.R.string.system_settings_babycam_subtitle_sound_player_timer_turn_off_after), null, 1, min, max, step);
            // Formats each slider value as a minutes label.
            mTimerSlider.setStringifier(new EntryItemSeekBar.ValueStringifier() {
                @Override
                public String stringify(int value) {
                    return getString(com.lansalor.commonresources.R.string.mode_siren_duration_label_minutes, value);
                }
            });
            mItems.add(mTimerSlider);
        }

        int timerMinutes = 5;
        // Uses the remaining time only while auto-off is set, rounding a partial minute up, e.g.
        // 250,000 ms gives 4 + 1 = 5; otherwise it uses the capability default, or 5.
        if (mSoundController.getSleepTime() != 0 && mSoundController.timeLeftBeforeSleep() > 0) {
            timerMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(mSoundController.timeLeftBeforeSleep()) + 1;
        } else {
            if (mCapabilities != null && mCapabilities.getAudioPlayback() != null && mCapabilities.getAudioPlayback().getTimerRange() != null) {
                timerMinutes = (int)TimeUnit.SECONDS.toMinutes(mCapabilities.getAudioPlayback().getTimerRange().getDefault());
            }
        }

        // Raises values below the slider minimum to that minimum, e.g. 3 minutes becomes 5 when
        // the minimum is 5; values above the maximum are not limited here.
        mTimerSlider.setValue(Math.max(timerMinutes, mTimerSlider.getMinimum()));

        mAdapter.notifyDataSetChanged();
    }

    private void handleSaveAction() {
        getProgressDialogManager().showProgress();
        // Converts the chosen minutes to milliseconds, e.g. 45 gives 2,700,000.
        long sleepTimeMillis = TimeUnit.MINUTES.toMillis(mTimerSlider.getValue());

        DeviceFirmwareApiUtils.getFirmwareApi(mBaseStation).setAudioPlaybackConfig(null, null, sleepTimeMillis, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Stores the returned properties in the controller so the switch screen's refresh
                // shows the saved duration.
                if (response.has("properties")) {
                    try {
                        JSONObject properties = response.getJSONObject("properties");
                        mBaseStation.getSoundPlayerController().parseJsonResponseObject(properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                getProgressDialogManager().hideProgress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the superclass's onBackPressed to close this screen once the save
                        // has succeeded.
                        SoundPlayerTimerSettingsSliderActivity.super.onBackPressed();
                    }
                });
            }

            @Override
            public void onError(DeviceMessengerException error) {
                ArloLog.d(TAG, "Setting Sound Player Timer failed: " + error, true);
                // On failure the screen stays open with the chosen value, so the user can save
                // again.
                getProgressDialogManager().hideProgress();
            }
        });
    }


    /**
     * Left empty because the value is read only when saving.
     */
    @Override
    public void onSeekBarChanged(EntryItemSeekBar itemSeekBar) {
    }

    @Override
    public int getLayoutResource() {
        return R.layout.sound_player_timer_settings;
    }
}
