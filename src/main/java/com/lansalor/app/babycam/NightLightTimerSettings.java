/*
 * Shows a camera's night-light auto-off switch together with the minutes left before the light
 * sleeps, and sends a new sleep timestamp whenever the switch is toggled. onCreate looks up the
 * camera by the device ID in the intent extra and builds the list, then refresh() reads the
 * camera's properties and capabilities to style that single switch row. While auto-off is on,
 * refresh() also starts a local countdown that lowers the shown minutes without contacting the
 * camera. onPause stops the countdown and onResume calls refresh() again, which restarts it. A
 * switch toggle, whether it succeeds or fails, ends in refresh(); tapping edit opens the slider
 * screen for the same camera.
 */
package com.lansalor.app.babycam;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.lansalor.ui.entryadapter.DescriptionItem;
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

import kotlin.Unit;

public class NightLightTimerSettings extends ArloToolbarActivity implements ISwitchClicked, OnSettingEditClickListener {

    private static final String TAG = NightLightTimerSettings.class.getSimpleName();

    private ArrayList<Item> mItems;
    private EntryItemSwitch mItem;
    private EntryAdapter mAdapter;

    private CameraInfo mCameraInfo;
    private DeviceCapabilities mCapabilities;

    private CountDownTimer mCountDownTimer;
    private boolean isAutoOffEnabled = false;
    private int mTimerMinutes = 5;

    private ListView mListView;

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(new IsUx4EnabledInteractor().invoke() ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);
        super.onCreate(savedInstanceState);

        // Without the camera ID extra nothing can be looked up, so the activity closes before any
        // field is set.
        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("com.lansalor.app.CAMERA_INFO")) {
            ArloLog.e(TAG, "Trying to start activity with no CameraInfo provided");
            finish();
            return;
        }

        mCameraInfo = DeviceUtils.getInstance().getCamera(getIntent().getExtras().getString("com.lansalor.app.CAMERA_INFO"));
        mCapabilities = mCameraInfo.getDeviceCapabilities();

        mItems = new ArrayList<>();
        mListView = findViewById(R.id.settings_list);
        mAdapter = new EntryAdapter(this, mItems);
        mListView.setAdapter(mAdapter);

        refresh();
    }

    @Override
    protected void initToolbar(ArloToolbar toolbar) {
        toolbar.setBackButtonVisible(false);
        toolbar.setTitle(getString(com.lansalor.commonresources.R.string.bbc_nightlight_player_timer_title));
        toolbar.showActionButton(getString(com.lansalor.commonresources.R.string.activity_close), this::onBackPressed);
    }

    private void refresh() {
        // A stored sleep time of zero means auto-off is off; any other value means it is on.
        isAutoOffEnabled = mCameraInfo.getPropertiesData().getNightLightSleepTime() != 0;
        // Five minutes is kept only when the camera reports no remaining time and no usable timer
        // default.
        mTimerMinutes = 5;

        // Whole minutes are rounded up by adding one, so 125000 ms gives 2 + 1 = 3 minutes and the
        // display never reads 0 while time remains.
        if (mCameraInfo.getPropertiesData().timeLeftBeforeNightLightSleep() > 0)
            mTimerMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(mCameraInfo.getPropertiesData().timeLeftBeforeNightLightSleep()) + 1;
        else if (mCapabilities != null && mCapabilities.getNightLight() != null && mCapabilities.getNightLight().getTimerRange() != null)
            mTimerMinutes = (int) TimeUnit.SECONDS.toMinutes(mCapabilities.getNightLight().getTimerRange().getDefault());

        // The rows and listeners are built only on the first call; later refreshes just restyle
        // the existing switch row.
        if (mItem == null) {
            mItems.clear();
            mItems.add(new SeparatorItem());

            mItem = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.bbc_player_timer_label_auto_off), null);
            mItem.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_sound_player_timer);
            mItem.setCustomTextFontSize(getResources().getDimensionPixelSize(R.dimen.settings_text_size_small));
            mItem.setEditable(true);
            mItems.add(mItem);
            mItems.add(new DescriptionItem(getString(com.lansalor.commonresources.R.string.bbc_nightlight_player_timer_label_auto_turn_light_off)));

            mAdapter.setOnSwitchClickedListener((ISwitchClicked) NightLightTimerSettings.this);
            mAdapter.setOnEditClickListener((OnSettingEditClickListener) NightLightTimerSettings.this);
        }

        // When auto-off is off, the title and minutes are greyed out and editing is disabled, so
        // the slider cannot be opened.
        mItem.setSwitchOn(isAutoOffEnabled);
        mItem.setTitleTextColorId(isAutoOffEnabled ? AttrUtil.getResourceFromAttr(this, android.R.attr.textColorPrimary) : AttrUtil.getResourceFromAttr(this, android.R.attr.textColorSecondary));

        mItem.setText(getString(com.lansalor.commonresources.R.string.mode_siren_duration_label_minutes,mTimerMinutes));
        mItem.setTextColorId(isAutoOffEnabled ? AttrUtil.getResourceFromAttr(this, R.attr.colorAccent) : AttrUtil.getResourceFromAttr(this, android.R.attr.textColorSecondary));
        mItem.setEditDisabled(!isAutoOffEnabled);
        mAdapter.notifyDataSetChanged();

        // Any earlier countdown is cancelled first, so repeated refreshes never leave two timers
        // updating the same row.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if (isAutoOffEnabled) {
            // The countdown starts from the time the camera reports as left and ticks once per
            // second.
            mCountDownTimer = new CountDownTimer(mCameraInfo.getPropertiesData().timeLeftBeforeNightLightSleep(), 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    // Uses the same round-up rule as refresh(), and only rebuilds the row when the
                    // minute value actually changes, not on every tick.
                    int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) + 1;
                    if (minutes == mTimerMinutes)
                        return;

                    mTimerMinutes = minutes;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mItem.setText(getString(com.lansalor.commonresources.R.string.mode_siren_duration_label_minutes, mTimerMinutes));
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void onFinish() {
                    // Clearing the sleep time locally makes the following refresh() read auto-off
                    // as disabled, so no new countdown is started.
                    mCameraInfo.getPropertiesData().setNightLightSleepTime(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            };
            mCountDownTimer.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopping the timer here keeps ticks from updating a hidden screen; onResume restarts it
        // through refresh().
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onSwitchClick(EntryItemSwitch switchEntryItem) {
        // Switch clicks from any other row are ignored.
        if (!switchEntryItem.equals(mItem))
            return;

        getProgressDialogManager().showProgress();
        // Turning the switch off sends 0; turning it on sends the current time plus the shown
        // minutes, so 5 minutes adds 300000 ms to now.
        long sleepTimeTs = !switchEntryItem.isSwitchOn() ? 0 :
                System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(mTimerMinutes);

        // Only the sleep timestamp is computed on this screen; the remaining arguments are fixed
        // values.
        new SetNightLightConfiguration(mCameraInfo, null, null, 0, sleepTimeTs , -1,
                new Callback<Unit>() {
                    @Override
                    public void onSuccess(Unit r) {
                        // Both outcomes hide the progress indicator and refresh, so the switch
                        // ends up matching the camera's properties.
                        runOnUiThread(() -> {
                            getProgressDialogManager().hideProgress();
                            refresh();
                        });
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        runOnUiThread(() -> {
                            getProgressDialogManager().hideProgress();
                            refresh();
                        });
                    }
                }).invoke();
    }

    @Override
    public void onSettingEditClicked(EntryItem i) {
        // The edit action does nothing while auto-off is off.
        if (!i.equals(mItem) || !isAutoOffEnabled)
            return;

        Intent intent = new Intent(this, NightLightTimerSettingsSlider.class);
        // Passes the device ID under the same extra key that onCreate reads, so the slider screen
        // can resolve the same camera.
        intent.putExtra("com.lansalor.app.CAMERA_INFO", mCameraInfo.getDeviceId());
        startActivity(intent);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.sound_player_timer_settings;
    }
}
