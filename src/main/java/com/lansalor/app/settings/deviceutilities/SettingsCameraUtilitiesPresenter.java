/*
 * Builds the camera utilities list of motion test, camera positioning and privacy shutter test
 * entries, plus descriptions that explain why entries are disabled. The constructor caches
 * capabilities, properties and permissions from the camera, bind creates the router that
 * navigation needs, and createItems rebuilds the list from the cached state on every refresh. A
 * click on an entry first passes the shutter-open authentication check and only then routes to the
 * matching screen. Notifications for this camera or its gateway trigger a refresh, and
 * shouldDisplay repeats the list's gating conditions.
 */
package com.lansalor.app.settings.deviceutilities;

import com.lansalor.app.account.Account;
import com.lansalor.app.security.authentication.AuthenticationHelper;
import com.lansalor.app.settings.base.view.SettingsListAuthenticationView;
import com.lansalor.app.settings.deviceutilities.router.SettingsCameraUtilitiesRouter;
import com.lansalor.commonresources.R;
import com.lansalor.devices.camera.ArloSmartPermissions;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;

import java.util.ArrayList;
import java.util.List;

public class SettingsCameraUtilitiesPresenter extends SettingsDeviceUtilitiesPresenter<CameraInfo> {

    /**
     * Entry references are kept as fields so onItemClick can tell which entry was clicked by
     * comparing with equals.
     */
    private EntryItem mMotionTestItem;
    private EntryItem mCameraPositioningItem;
    private EntryItem mPrivacyShutterTestItem;
    private DeviceCapabilities mCapabilities;
    /**
     * Snapshot taken in the constructor and read by createItems, while isOnline and shouldDisplay
     * read getDevice().getPropertiesData() live.
     */
    private CameraInfo.PropertiesData mPropertiesData;
    private ArloSmartPermissions mPermissions;
    private SettingsCameraUtilitiesRouter mRouter;

    public SettingsCameraUtilitiesPresenter(CameraInfo cameraInfo) {
        super(cameraInfo);
        mCapabilities = cameraInfo.getDeviceCapabilities();
        mPropertiesData = cameraInfo.getPropertiesData();
        mPermissions = cameraInfo.getPermissions();
    }

    @Override
    public void bind(SettingsListAuthenticationView view) {
        super.bind(view);
        // Created after super.bind has already refreshed the list, which works because createItems
        // never uses the router.
        mRouter = new SettingsCameraUtilitiesRouter(view.getNavigator(), getDevice());
    }

    /**
     * The action runs only from the helper's callback, after any shutter-open authentication it
     * requires; the callback needs a return value, so null is returned.
     */
    private void showAuthenticationRequest(Runnable runnable) {
        new AuthenticationHelper().authenticateShutterOpenIfNeeded(getView(), getDevice(), () -> {
            runnable.run();

            return null;
        });
    }

    @Override
    protected List<Item> createItems() {
        List<Item> items = new ArrayList<>();

        // Without capability or property data nothing can be shown, and an empty list leaves the
        // screen blank instead of failing.
        if (null == mCapabilities || null == mPropertiesData) {
            return items;
        }

        // An active privacy mode suppresses every utility.
        if (mPropertiesData.isPrivacyActive()) {
            return items;
        }

        // This returns early even though isOnline counts batteryCritical as online, so only the
        // available state reaches the online branch below.
        if (mPropertiesData.getConnectionState() == IBSNotification.ConnectionState.batteryCritical) {
            return items;
        }

        if (isOnline()) {
            boolean hasMotionSetupModeActive = mPropertiesData.getMotionSetupModeEnabled();
            boolean isCameraIdle = mPropertiesData.getActivityState() == ActivityState.idle;

            if (mCapabilities.hasMotionDetectionTest() && mPermissions.canUseMotionDetectionTest()) {
                mMotionTestItem = new EntryItem(getString(R.string.motion_test_title_motion_test), null);
                mMotionTestItem.setArrowVisible(true);
                // The motion test is usable when setup mode is on or the camera is idle; for
                // example, setup mode on with a busy camera still enables it.
                mMotionTestItem.setEnabled(hasMotionSetupModeActive || isCameraIdle);
                items.add(mMotionTestItem);
            }

            if (canShowPositionMode()) {
                mCameraPositioningItem = new EntryItem(
                        getString(R.string.system_device_settings_subtitle_camera_positioning), null);
                mCameraPositioningItem.setArrowVisible(true);
                // Positioning needs setup mode off and the camera idle, so setup mode on disables
                // it even when the camera is idle.
                mCameraPositioningItem.setEnabled(!hasMotionSetupModeActive && isCameraIdle);
                items.add(mCameraPositioningItem);
            }

            // Each flag is true when its entry exists and is disabled. For example, setup mode on
            // with an idle camera gives an enabled motion test and disabled positioning, which
            // selects the only-positioning message below.
            boolean onlyMotionDetectionTestDisabled = mMotionTestItem != null && !mMotionTestItem.isEnabled();
            boolean onlyCameraPositioningDisabled = mCameraPositioningItem != null && !mCameraPositioningItem.isEnabled();

            if (onlyMotionDetectionTestDisabled && onlyCameraPositioningDisabled) {
                items.add(new DescriptionItem(getString(R.string.system_device_settings_status_camera_positioning_disabled)));
            } else if (onlyMotionDetectionTestDisabled) {
                // Wire-free video doorbells get their own message when only the motion test is
                // disabled.
                if (DeviceModelUtils.isVideoDoorbellWireFree(getDevice())) {
                    items.add(new DescriptionItem(getString(R.string.abcddb8fdeb09c8474be8f1ee27c7a916)));
                } else {
                    items.add(new DescriptionItem(getString(R.string.system_device_settings_status_camera_positioning_disabled)));
                }
            } else if (onlyCameraPositioningDisabled) {
                items.add(new DescriptionItem(getString(R.string.system_device_settings_status_camera_only_pos_disabled)));
            }


            if (mCapabilities.hasPrivacyShutter() && mPermissions.canUsePrivacyShutterTest()) {
                mPrivacyShutterTestItem = new EntryItem(getString(R.string.a22dab3c308f1b0b03116e46d92a92416), null);
                mPrivacyShutterTestItem.setArrowVisible(true);
                // Enabled only when the camera is idle and no shutter test is already running.
                mPrivacyShutterTestItem.setEnabled(isCameraIdle && null != mPropertiesData && !mPropertiesData.isPrivacyShutterTestRunning());

                items.add(mPrivacyShutterTestItem);

                // This is the exact negation of the enabled condition above, so the description
                // appears only when the shutter entry is disabled.
                if (!isCameraIdle || null == mPropertiesData || mPropertiesData.isPrivacyShutterTestRunning()) {
                    items.add(new DescriptionItem(getString(R.string.a4b2999569299aeaa6ca5c387ed27d158)));
                }
            }

        } else if (mPropertiesData.getConnectionState() == IBSNotification.ConnectionState.connecting) {
            // While the camera is still connecting, a centred status line replaces all entries.
            DescriptionItem middleDesc = new DescriptionItem(getString(R.string.status_label_getting_status));
            middleDesc.setCentered(true);
            items.add(middleDesc);
        }

        return items;
    }

    /**
     * Reads the live connection state from the device rather than the cached snapshot, and treats
     * both available and batteryCritical as online.
     */
    private boolean isOnline() {
        return getDevice() != null && (getDevice().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available
                || getDevice().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.batteryCritical);
    }

    private boolean canShowPositionMode() {
        // Installers on the AP variant of the wire-free doorbell get positioning regardless of
        // capabilities and permissions.
        if (DeviceModelUtils.isVideoDoorbellWireFreeAP(getDevice()) && Account.current().isInstaller()) {
            return true;
        }

        return mCapabilities.hasPositionMode() && mPermissions.canUseCameraPositioning();
    }

    @Override
    public void onItemClick(Item item) {
        // Every branch puts navigation behind the shutter-open authentication; an item that
        // matches no stored entry, such as a description, is ignored.
        if (item.equals(mCameraPositioningItem)) {
            showAuthenticationRequest(() -> mRouter.toPositioning());
        } else if (item.equals(mMotionTestItem)) {
            showAuthenticationRequest(() -> mRouter.toMotionTest());
        } else if (item.equals(mPrivacyShutterTestItem)) {
            showAuthenticationRequest(() -> mRouter.toPrivacyShutterTest());
        }
    }

    /**
     * Because isOnline excludes the connecting state, this returns false for a connecting camera
     * even though createItems would show a status line for it.
     */
    @Override
    public boolean shouldDisplay() {
        // Mirrors the early returns and entry conditions of createItems().
        return !(null == mCapabilities || getDevice() == null || getDevice().getPropertiesData().isPrivacyActive() || getDevice().getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.batteryCritical)
                && isOnline()
                && ((mCapabilities.hasMotionDetectionTest() && mPermissions.canUseMotionDetectionTest())
                || canShowPositionMode()
                    || mCapabilities.hasPrivacyShutter() && mPermissions.canUsePrivacyShutterTest()
        );
    }

    @Override
    public void onNotification(DeviceNotification deviceNotification) {
        // Refreshes for notifications about this camera, or about a gateway whose device id equals
        // this camera's parent id.
        if (getDevice() != null && (getDevice().getDeviceId().equals(deviceNotification.getDeviceId())
                || (deviceNotification.getGatewayDevice() != null
                    && getDevice().getParentId().equals(deviceNotification.getGatewayDevice().getDeviceId())))) {

            refresh();
        }
    }
}
