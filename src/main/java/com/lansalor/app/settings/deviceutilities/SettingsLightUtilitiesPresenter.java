/*
 * Builds the light utilities list: a motion test entry and a range finder test switch, each shown
 * only when both permission and capability allow it. Toggling the switch sends a start or stop
 * command through the device firmware API and shows loading. On success it records the new state
 * on the light and starts or cancels a local timer. The list is rebuilt on both success and error.
 * The timer matches the requested test length and sends the stop command itself when it runs out;
 * leaving the screen cancels it, and notifications about this light or its gateway refresh the
 * list.
 */
package com.lansalor.app.settings.deviceutilities;

import android.os.CountDownTimer;

import com.lansalor.app.settings.base.view.SettingsListAuthenticationView;
import com.lansalor.app.settings.deviceutilities.router.SettingsLightUtilitiesRouter;
import com.lansalor.commonresources.R;
import com.lansalor.devices.camera.ArloSmartPermissions;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

public class SettingsLightUtilitiesPresenter extends SettingsDeviceUtilitiesPresenter<LightInfo>
        implements ISwitchClicked {
    /**
     * Sent to the firmware as the range finder duration and also used for the local timer after
     * multiplying by 1000, so 300 becomes 300000 ms.
     */
    private static final int RANGE_FINDER_DURATION_SECS = 300; // 5 minutes

    private EntryItem mItemMotionTest;
    private EntryItemSwitch mItemRangeFinderTest;
    private DeviceCapabilities mCapabilities;
    private ArloSmartPermissions mPermissions;
    /**
     * Non-null only while a range finder test started from this screen is counting down.
     */
    private CountDownTimer mRangeFinderTestTimer;
    private SettingsLightUtilitiesRouter mRouter;

    public SettingsLightUtilitiesPresenter(LightInfo lightInfo) {
        super(lightInfo);
        mCapabilities = lightInfo.getDeviceCapabilities();
        mPermissions = lightInfo.getPermissions();
    }

    @Override
    public void bind(SettingsListAuthenticationView view) {
        super.bind(view);
        view.setOnSwitchClickListener(this);
        mRouter = new SettingsLightUtilitiesRouter(view.getNavigator(), getDevice());
    }

    @Override
    protected List<Item> createItems() {
        List<Item> items = new ArrayList<>();

        LightInfo light = getDevice();

        if (mPermissions.canUseLightMotionDetectionTest()
                && mCapabilities.hasLightMotionDetectionTest()) {
            mItemMotionTest = new EntryItem(getString(R.string.motion_test_title_motion_test), null);
            mItemMotionTest.setArrowVisible(true);
            // The entry shows a busy label when disabled, though createItems itself never calls
            // setEnabled on it.
            mItemMotionTest.setTextOnDisabled(getString(R.string.status_label_busy));
            items.add(mItemMotionTest);
        }

        if (mPermissions.canUseLightRangeDetectionTest()
                && mCapabilities.hasLightRangeFinderTest()) {
            mItemRangeFinderTest = new EntryItemSwitch(
                    getString(R.string.lights_settings_subtitle_range_finder_test), null);
            mItemRangeFinderTest.setArrowVisible(false);
            // The switch position comes from the state stored on the light, which changes only on
            // success, so a failed command puts the switch back on the next refresh.
            mItemRangeFinderTest.setSwitchOn(light.isRangeFinderTestEnabled());
            items.add(mItemRangeFinderTest);
            items.add(new DescriptionItem(getString(R.string.lights_settings_info_move_light_around)));
        }

        return items;
    }

    @Override
    public void onItemClick(Item item) {
        if (item.equals(mItemMotionTest)) {
            mRouter.toMotionTest();
        }
    }

    @Override
    public void onSwitchClick(EntryItemSwitch entryItemSwitch) {
        if (entryItemSwitch.equals(mItemRangeFinderTest)) {
            // isSwitchOn is read as the requested state; the stored light state does not change
            // until the device confirms.
            setRangeFinderTestEnabled(entryItemSwitch.isSwitchOn());
        }
    }

    private void setRangeFinderTestEnabled(final boolean enabled) {
        // Both callbacks stop loading if the view is still present when they run.
        if (getView() != null) {
            getView().startLoading();
        }
        DeviceMessageCallback callback = new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (getView() != null) {
                    // The work is posted to the view instead of being done in the callback, and
                    // the lambda returns Unit.INSTANCE as post's callback type requires.
                    getView().post(() -> {
                        getDevice().setRangeFinderTestEnabled(enabled);
                        // Enabling restarts the local timer, and disabling, including the timer's
                        // own stop, cancels any timer still running.
                        if (enabled) {
                            startRangeFinderTestTimer();
                        } else {
                            stopRangeFinderTestTimer();
                        }
                        getView().stopLoading();
                        refresh();
                        return Unit.INSTANCE;
                    });
                }
            }

            @Override
            public void onError(DeviceMessengerException error) {
                if (getView() != null) {
                    getView().post(() -> {
                        // Nothing is recorded on error, so refresh redraws the switch from the
                        // unchanged stored state.
                        getView().stopLoading();
                        refresh();
                        return Unit.INSTANCE;
                    });
                }
            }
        };

        DeviceFirmwareApi firmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(getDevice());
        // Sends start with the duration or sends stop, and both report to the same callback.
        if (enabled) {
            firmwareApi.startRangeFinder(RANGE_FINDER_DURATION_SECS, callback);
        } else {
            firmwareApi.stopRangeFinder(callback);
        }
    }

    private void startRangeFinderTestTimer() {
        // Cancels any earlier timer first, so repeated starts leave only one countdown.
        stopRangeFinderTestTimer();
        mRangeFinderTestTimer = new CountDownTimer(RANGE_FINDER_DURATION_SECS * 1000,
                1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // do nothing - no countdown is shown.
            }

            @Override
            public void onFinish() {
                // Cleared before the stop is sent, so the stopRangeFinderTestTimer call in
                // onSuccess finds nothing left to cancel.
                mRangeFinderTestTimer = null;
                setRangeFinderTestEnabled(false);
            }
        };
        mRangeFinderTestTimer.start();
    }

    private void stopRangeFinderTestTimer() {
        if (mRangeFinderTestTimer != null) {
            mRangeFinderTestTimer.cancel();
            mRangeFinderTestTimer = null;
        }
    }

    @Override
    public void onBack() {
        // Only the local timer is cancelled; no stop command is sent from here.
        stopRangeFinderTestTimer();
    }

    /**
     * Checks the same permission and capability pairs as createItems, so true means at least one
     * entry will appear.
     */
    @Override
    public boolean shouldDisplay() {
        return
                (mPermissions.canUseLightMotionDetectionTest()
                        && mCapabilities.hasLightMotionDetectionTest())
                        ||
                        (mPermissions.canUseLightRangeDetectionTest()
                                && mCapabilities.hasLightRangeFinderTest());

    }

    @Override
    public void onNotification(DeviceNotification deviceNotification) {
        // Matches on the smart device's unique id, on the notification's own unique id, or on the
        // gateway device id compared with this light's parent id.
        if ((deviceNotification.getSmartDevice() != null
                && deviceNotification.getSmartDevice().getUniqueId().equals(getDevice().getUniqueId()))
                || (deviceNotification.getUniqueId() != null
                && deviceNotification.getUniqueId().equals(getDevice().getUniqueId()))
                || (deviceNotification.getGatewayDevice() != null
                && deviceNotification.getGatewayDevice().getDeviceId().equals(getDevice().getParentId()))) {
            refresh();
        }
    }
}
