/*
 * Displays an auto-off switch for a base station's sound player with the minutes left before it
 * sleeps, and sends switch changes to the device. onCreate resolves the base station and its
 * SoundPlayerController from the intent extra. refresh then derives the switch state and the
 * minute figure from that controller, falling back to the capability default. While auto-off is
 * on, a CountDownTimer updates the figure each minute; onPause cancels it and onResume rebuilds it
 * through refresh. A switch click sends a new sleep time and refreshes from the reply, and an edit
 * click opens the slider screen.
 */
package com.lansalor.app.soundplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.OnSettingEditClickListener;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the sound player auto-off switch with the remaining minutes, keeps that figure counting
 * down while visible, and opens the slider screen to edit the duration. Requires the base station
 * unique id in the "com.lansalor.app.BASESTATION" extra.
 */
public class SoundPlayerTimerSettingsActivity extends ArloToolbarActivity implements ISwitchClicked, OnSettingEditClickListener {

    private static final String TAG = SoundPlayerTimerSettingsActivity.class.getSimpleName();

    private ListView mListView;
    private EntryAdapter mAdapter;

    private ArrayList<Item> mItems;
    private EntryItemSwitch mItem;

    /**
     * Mirrors whether the controller reports a non-zero sleep time; refresh recomputes it and
     * onSettingEditClicked reads it to decide whether editing is allowed.
     */
    private boolean isAutoOffEnabled = false;
    /**
     * Minutes shown on the row; refresh overwrites this initial 30 before it is displayed, and
     * onTick compares against it to skip redundant redraws.
     */
    private int mTimerMinutes = 30;
    private SoundPlayerController mSoundController;
    private BaseStation mBaseStation;
    /**
     * Only one timer is kept; refresh and onPause cancel it before it is replaced or the screen is
     * hidden.
     */
    private CountDownTimer mCountDownTimer;
    private DeviceCapabilities mCapabilities;

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes from the controller so a duration saved on the slider screen appears on
        // return, and the countdown restarts after onPause cancelled it.
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies to the views inflated there.
        setTheme((new IsUx4EnabledInteractor().invoke()) ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);

        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("com.lansalor.app.BASESTATION")) {
            mBaseStation = DeviceUtils.getInstance().getBaseStationByUniqueId(getIntent().getExtras().getString("com.lansalor.app.BASESTATION"));
            mCapabilities = mBaseStation != null ? mBaseStation.getDeviceCapabilities() : null;

            mSoundController = mBaseStation != null ? mBaseStation.getSoundPlayerController() : null;
            // A missing base station and one without a sound player both end here; returning skips
            // the list setup, which needs the controller.
            if (mSoundController == null) {
                ArloLog.e(TAG, "SoundPlayerController is null");
                finish();
                return;
            }
            mItems = new ArrayList<>();

            mListView = (ListView) findViewById(R.id.settings_list);
            mAdapter = new EntryAdapter(this, mItems);
            mListView.setAdapter(mAdapter);

            refresh();

        } else {
            ArloLog.e(TAG, "Trying to start activity with no BaseStation provided");
            finish();
        }
    }

    @Override
    protected void initToolbar(ArloToolbar toolbar) {
        // Back is hidden; the close action calls onBackPressed to leave the screen.
        toolbar.setBackButtonVisible(false);
        toolbar.setTitle(getString(com.lansalor.commonresources.R.string.bbc_player_timer_title));
        toolbar.showActionButton(getString(com.lansalor.commonresources.R.string.activity_close), () -> onBackPressed());
    }

    private void refresh() {
        // A non-zero sleep time means auto-off is on even if no time is left yet; the minute
        // figure below is chosen separately.
        isAutoOffEnabled = mSoundController.getSleepTime() != 0;
        mTimerMinutes = 5;

        if (mSoundController.timeLeftBeforeSleep() > 0) {
            // Adds one so a partial minute rounds up, e.g. 90,000 ms left gives toMinutes 1, shown
            // as 2.
            mTimerMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(mSoundController.timeLeftBeforeSleep()) + 1;
        } else {
            if (mCapabilities != null && mCapabilities.getAudioPlayback() != null && mCapabilities.getAudioPlayback().getTimerRange() != null) {
                // Capability timer values are in seconds, e.g. a default of 1800 s gives 30
                // minutes; without that range the figure stays 5.
                mTimerMinutes = (int)TimeUnit.SECONDS.toMinutes(mCapabilities.getAudioPlayback().getTimerRange().getDefault());
            }
        }

        // The row list and the adapter listeners are built once; later calls only update the
        // existing switch item.
        if (mItem == null) {
            mItems.clear();
            mItems.add(new SeparatorItem());
            mItem = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.bbc_player_timer_label_auto_off), null);
            mItem.setCustomLayoutResource(R.layout.list_item_sound_player_timer);
            mItem.setCustomTextFontSize(getResources().getDimensionPixelSize(R.dimen.settings_text_size_small));
            mItem.setEditable(true);
            mItems.add(mItem);

            mAdapter.setOnSwitchClickedListener(this);
            mAdapter.setOnEditClickListener(this);
        }

        mItem.setSwitchOn(isAutoOffEnabled);
        // The enabled state drives the title colour, the value colour and whether the edit action
        // responds, so the row looks and acts disabled when auto-off is off.
        mItem.setTitleTextColorId(AttrUtil.getResourceFromAttr(this, isAutoOffEnabled ? android.R.attr.textColorPrimary : android.R.attr.textColorSecondary));
        mItem.setText(getString(com.lansalor.commonresources.R.string.mode_siren_duration_label_minutes, mTimerMinutes));
        mItem.setTextColorId(AttrUtil.getResourceFromAttr(this, isAutoOffEnabled ? R.attr.colorAccent : android.R.attr.textColorSecondary));
        mItem.setEditDisabled(!isAutoOffEnabled);
        mAdapter.notifyDataSetChanged();

        // Cancelling first keeps a single timer running when refresh is called again from
        // onResume, a switch reply or onFinish.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if (isAutoOffEnabled) {
            // Counts down the controller's remaining milliseconds with one-second ticks.
            mCountDownTimer = new CountDownTimer(mSoundController.timeLeftBeforeSleep(), 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    int newTimerMinutes = (int)TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) + 1;
                    // Redraws only when the rounded-up minute changes, e.g. ticks at 119,500 ms
                    // and 118,500 ms both give 2 and cause no redraw.
                    if (newTimerMinutes != mTimerMinutes) {
                        mTimerMinutes = newTimerMinutes;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mItem.setText(getString(com.lansalor.commonresources.R.string.mode_siren_duration_label_minutes, mTimerMinutes));
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                }

                @Override
                public void onFinish() {
                    // Clearing the sleep time locally lets the following refresh show the switch
                    // off without waiting for the device.
                    mSoundController.setSleepTime(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops updates while the screen is hidden; onResume restarts them through refresh.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onSwitchClick(EntryItemSwitch mySwitch) {
        // Ignores clicks from any other switch item.
        if (mySwitch.equals(mItem)) {
            getProgressDialogManager().showProgress();

            int timerMinutes = 5;
            if (mSoundController.timeLeftBeforeSleep() > 0) {
                // Unlike refresh, this does not add one, e.g. 90,000 ms left sends 1 minute.
                timerMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(mSoundController.timeLeftBeforeSleep());
            } else {
                if (mCapabilities != null && mCapabilities.getAudioPlayback() != null && mCapabilities.getAudioPlayback().getTimerRange() != null) {
                    timerMinutes = (int)TimeUnit.SECONDS.toMinutes(mCapabilities.getAudioPlayback().getTimerRange().getDefault());
                }
            }

            // The switch already holds its new state. On sends the minutes in milliseconds, e.g.
            // 30 minutes gives 1,800,000; off sends 0 to disable auto-off.
            long sleepTimeMillis = mySwitch.isSwitchOn() ? TimeUnit.MINUTES.toMillis(timerMinutes) : 0L;

            DeviceFirmwareApiUtils.getFirmwareApi(mBaseStation).setAudioPlaybackConfig(null, null, sleepTimeMillis, new DeviceMessageCallback() {

                @Override
                public void onSuccess(JSONObject response) {
                    // Copies the returned properties into the controller so refresh shows the
                    // device's state; a parse failure leaves the controller unchanged.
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
                            refresh();
                        }
                    });
                }

                @Override
                public void onError(DeviceMessengerException error) {
                    ArloLog.d(TAG, "Setting Sound Player Timer failed: " + error, true);
                    getProgressDialogManager().hideProgress();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Refreshing on error redraws the switch from the unchanged
                            // controller, which undoes the user's toggle on screen.
                            refresh();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onSettingEditClicked(EntryItem item) {
        if (item.equals(mItem)) {
            // Editing is ignored while auto-off is off; the slider screen gets the same base
            // station extra that this screen needed.
            if (isAutoOffEnabled) {
                Intent intent = new Intent(this, SoundPlayerTimerSettingsSliderActivity.class);
                intent.putExtra("com.lansalor.app.BASESTATION", mBaseStation.getUniqueId());
                startActivity(intent);
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.sound_player_timer_settings;
    }
}
