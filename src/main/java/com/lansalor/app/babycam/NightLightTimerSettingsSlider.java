/*
 * Reads the camera named by the intent extra, builds a one-item list whose slider range comes from
 * the camera's night-light timer capability, and sets the slider's value from a running timer or
 * the capability default. refresh is called from onCreate and again on each onResume, so the value
 * is reset whenever the screen comes back, while the slider itself is built only once. The save
 * action turns the chosen minutes into an absolute sleep time, sends it with
 * SetNightLightConfiguration behind a progress dialog, and leaves the screen only when the request
 * succeeds.
 */
package com.lansalor.app.babycam;

import android.os.Bundle;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.settings.ArloToolbarActivity;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.domain.SetNightLightConfiguration;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemSeekBar;
import com.lansalor.ui.entryadapter.ISeekBarChangedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Picks how many minutes the night light stays on before it turns itself off. The value is sent
 * only with the save action; leaving by back discards it.
 */
public class NightLightTimerSettingsSlider extends ArloToolbarActivity implements ISeekBarChangedListener {
    private static final String TAG = NightLightTimerSettingsSlider.class.getSimpleName();

    private ListView mListView;
    private EntryAdapter mAdapter;

    private ArrayList<Item> mItems;
    private EntryItemSeekBar mTimerSlider;

    private CameraInfo mCameraInfo;
    private DeviceCapabilities mCapabilities;

    /**
     * onResume also runs right after onCreate, so refresh can run twice on first start; that
     * second run only resets the value because the slider already exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate may have called finish() without setting mCameraInfo, and onResume still
        // follows; the null check keeps refresh from reaching the missing camera, list and
        // adapter.
        if (mCameraInfo != null) {
            refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, which inflates the views with it.
        setTheme(new IsUx4EnabledInteractor().invoke() ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);
        super.onCreate(savedInstanceState);

        // The extra holds the camera's device id, as NightLightTimerSettings sends it.
        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("com.lansalor.app.CAMERA_INFO")) {
            ArloLog.e(TAG, "Trying to start activity with no CameraInfo provided");
            finish();
            return;
        }

        // The extra is a device id string, looked up among the devices DeviceUtils knows; an
        // unknown id gives null and the screen closes.
        mCameraInfo = DeviceUtils.getInstance().getCamera(getIntent().getExtras().getString("com.lansalor.app.CAMERA_INFO"));
        if (mCameraInfo == null) {
            ArloLog.e(TAG, "Camera not found");
            finish();
            return;
        }
        mCapabilities = mCameraInfo.getDeviceCapabilities();

        mItems = new ArrayList<>();
        mListView = findViewById(R.id.settings_list);
        mAdapter = new EntryAdapter(this, mItems);
        // The activity listens to the slider, although onSeekBarChanged does nothing with it.
        mAdapter.setOnSeekBarChangedListener(this);
        mListView.setAdapter(mAdapter);

        refresh();
    }

    @Override
    protected void initToolbar(ArloToolbar toolbar) {
        toolbar.setTitle(getString(com.lansalor.commonresources.R.string.bbc_nightlight_player_timer_title));
        toolbar.showActionButton(getString(R.string.activity_save), () -> handleSaveAction());
    }

    private void refresh() {
        // The slider and its range are made once, from the capabilities seen on the first refresh.
        if (mTimerSlider == null) {
            mItems.clear();
            mItems.add(new SeparatorItem());
            // Fallback range in minutes for when the camera reports no timer range.
            int min = 5;
            int max = 180;
            int step = 1;
            if (mCapabilities != null && mCapabilities.getNightLight() != null
                    && mCapabilities.getNightLight().getTimerRange() != null) {
                // Range values are in seconds.
                min = (int) TimeUnit.SECONDS.toMinutes(mCapabilities.getNightLight().getTimerRange().getMin());
                // Seconds are truncated to whole minutes; for example, a range of 300 to 10800
                // seconds gives a slider of 5 to 180.
                max = (int) TimeUnit.SECONDS.toMinutes(mCapabilities.getNightLight().getTimerRange().getMax());
                // A step under 60 seconds truncates to 0 minutes, so the step is raised to at
                // least 1; a 30-second step becomes 1 minute.
                step = Math.max(1, (int) TimeUnit.SECONDS.toMinutes(mCapabilities.getNightLight().getTimerRange().getStep()));
            }
            mTimerSlider = new EntryItemSeekBar(getString(com.lansalor.commonresources.R.string.bbc_nightlight_player_timer_label_auto_turn_light_off), null, 1, min, max, step);
            mTimerSlider.setStringifier(value -> getString(com.lansalor.commonresources.R.string.mode_siren_duration_label_minutes, value));
            mItems.add(mTimerSlider);
        }

        int timerMinutes = 5;
        // A running timer shows the minutes left, rounded up; otherwise the camera's default.
        if (mCameraInfo.getPropertiesData().timeLeftBeforeNightLightSleep() > 0) {
            // The +1 turns the truncated minutes into a count that covers the partial minute;
            // 90,000 ms left gives 1, plus 1, so 2.
            timerMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(mCameraInfo.getPropertiesData().timeLeftBeforeNightLightSleep()) + 1;
        } else if (mCapabilities != null && mCapabilities.getNightLight() != null && mCapabilities.getNightLight().getTimerRange() != null) {
            timerMinutes = (int) TimeUnit.SECONDS.toMinutes(mCapabilities.getNightLight().getTimerRange().getDefault());
        }

        // A value below the slider's minimum is raised to it; with 1 minute left and a minimum of
        // 5 the slider shows 5.
        mTimerSlider.setValue(Math.max(timerMinutes, mTimerSlider.getMinimum()));
        mAdapter.notifyDataSetChanged();
    }

    private void handleSaveAction() {
        getProgressDialogManager().showProgress();
        // The sleep time is an absolute timestamp in milliseconds: now plus the chosen minutes.
        long sleepTimeTs = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(mTimerSlider.getValue());

        new SetNightLightConfiguration(mCameraInfo, null, null, 0, sleepTimeTs, -1,
                new Callback<Unit>() {
                    @Override
                    public void onSuccess(Unit r) {
                        // Closes only after the camera confirmed; the timer screen refreshes on
                        // resume.
                        runOnUiThread(() -> {
                            getProgressDialogManager().hideProgress();
                            NightLightTimerSettingsSlider.super.onBackPressed();
                        });
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        ArloLog.d(TAG, "Setting night light timer failed: " + ex, true);
                        // On failure the screen stays open with the chosen value, so the user can
                        // save again; the failure is only logged.
                        runOnUiThread(() -> getProgressDialogManager().hideProgress());
                    }
                }).invoke();
    }

    @Override
    public void onSeekBarChanged(EntryItemSeekBar itemSeekBar) {
    }

    @Override
    public int getLayoutResource() {
        // The layout must contain the settings_list ListView that onCreate looks up.
        return R.layout.sound_player_timer_settings;
    }
}
