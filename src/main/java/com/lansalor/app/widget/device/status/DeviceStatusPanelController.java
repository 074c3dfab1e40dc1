/*
 * Drives a DeviceStatusPanel from the state of one ArloSmartDevice, with refreshView as the single
 * place that pushes state onto the view. When active, it copies live motion, audio, network,
 * solar, power, storage and silent-mode state, then may attach a network coach mark. When
 * inactive, it shows fixed placeholder states for the indicators the device supports. setActive
 * stores the flag and refreshes at once, so the panel switches mode in the same call. The panel
 * and the device are fixed at construction and are exposed to subclasses through the getters.
 */
package com.lansalor.app.widget.device.status;

import android.content.Intent;
import android.os.Bundle;

import com.lansalor.app.devices.StorageIconStateFactory;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.flow.rules.FastForward;
import com.lansalor.app.widget.coachmarks.CoachMark;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import com.lansalor.app.widget.coachmarks.CoachMarkFactory;
import com.lansalor.app.widget.coachmarks.CoachMarkManager;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.NetworkStateful;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.PowerStateful;
import com.lansalor.devices.state.SolarStateful;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.widget.coachmarks.CoachMarkType;

public class DeviceStatusPanelController {

    private static final String TAG =DeviceStatusPanelController.class.getName();

    /**
     * Placeholder battery shown while inactive, used in place of the device's real level except
     * for a charging-only camera.
     */
    protected static final PowerState DISABLED_POWER_STATE = new PowerState.OnBattery(100);
    /**
     * Placeholder network state shown while inactive; the online flag passed alongside it is still
     * the panel's live reading for the device.
     */
    protected static final NetworkState DISABLED_NETWORK_STATE = new NetworkState.Wifi(0, "", "", false);

    private DeviceStatusPanel panel;
    private ArloSmartDevice device;

    /**
     * Set by setActive and read by refreshView to choose between the live and placeholder paths;
     * it is false until setActive is first called.
     */
    protected boolean isActive;

    public DeviceStatusPanelController(DeviceStatusPanel panel, ArloSmartDevice device) {
        this.panel = panel;
        this.device = device;
    }

    public void setActive(boolean active) {
        this.isActive = active;
        refreshView();
    }

    public void setOptionalIndicatorsVisible(boolean isVisible){
        panel.setOptionalIndicatorsVisible(isVisible);
    }

    /**
     * The inactive branch passes null for power, network and triggers the device lacks, which
     * hides them. Solar, storage and silent-mode indicators are not touched in that branch, so
     * they keep whatever the last active refresh set.
     */
    public void refreshView() {
        panel.setActive(isActive);
        if (isActive) {
            refreshIndicators();
            showCoachMarks();
        } else {
            if (device instanceof PowerStateful) {
                // A camera whose power state is Charging with isChargingOnly() true keeps its real
                // power state even while inactive; any other PowerStateful device gets
                // DISABLED_POWER_STATE.
                if (device instanceof CameraInfo
                    && ((CameraInfo) device).getPowerState() instanceof PowerState.Charging
                    && ((PowerState.Charging) (((CameraInfo) device).getPowerState())).isChargingOnly()) {

                    panel.setPowerState(((CameraInfo) device).getPowerState());
                } else {
                    panel.setPowerState(DISABLED_POWER_STATE);
                }
            } else {
                panel.setPowerState(null);
            }
            if (device instanceof NetworkStateful) {
                panel.setNetworkState(DISABLED_NETWORK_STATE,
                    panel.isDeviceOnline((ArloSmartDevice) device));
            } else {
                panel.setNetworkState(null, false);
            }

            // While inactive, a supported trigger is always drawn as armed, whatever the device
            // reports.
            if(hasMotionTrigger(device)){
                panel.setMotionState(TriggerState.armed);
            } else {
                panel.setMotionState(null);
            }

            if(hasAudioTrigger(device)){
                panel.setAudioState(TriggerState.armed);
            } else {
                panel.setAudioState(null);

            }

        }
    }

    /**
     * Counts either of the two motion-detection triggers; null capabilities mean no motion
     * trigger.
     */
    protected boolean hasMotionTrigger(ArloSmartDevice device){
        DeviceCapabilities capabilities = device.getDeviceCapabilities();
        return capabilities != null ? (capabilities.hasIVMotionDetectionTrigger() || capabilities.hasPIRMotionDetectionTrigger()) : false;
    }

    protected boolean hasAudioTrigger(ArloSmartDevice device){
        DeviceCapabilities capabilities = device.getDeviceCapabilities();

        return capabilities != null && capabilities.hasAudioDetectionTrigger();
    }

    /**
     * Live path. Motion and audio states are passed straight through. A NetworkStateful device
     * gets its own network state plus the panel's online check, and any other device gets a null
     * state with device.isOnline(). Solar state is set only for SolarStateful devices and is
     * otherwise left as it was.
     */
    private void refreshIndicators() {

        //Always show triggers
        panel.setMotionState(device.getMotionState());
        panel.setAudioState(device.getAudioState());

        if (device instanceof NetworkStateful) {
            panel.setNetworkState(((NetworkStateful) device).getNetworkState(),
                panel.isDeviceOnline((ArloSmartDevice) device));
        } else {
            panel.setNetworkState(null, device.isOnline());
        }

        if (device instanceof SolarStateful) {
            panel.setSolarState(((SolarStateful) device).getSolarState());
        }

        if (device instanceof PowerStateful) {

            // Power is shown only if capabilities exist and mark the power source visible; missing
            // capabilities hide it just as a non-PowerStateful device does.
            if(device.getDeviceCapabilities() != null && device.getDeviceCapabilities().isPowerSourceVisible()){
                panel.setPowerState(((PowerStateful) device).getPowerState());
            } else {
                panel.setPowerState(null);
            }

        } else {
            panel.setPowerState(null);
        }

        // Storage icon state calculation
		panel.setStorageState(new StorageIconStateFactory(device).create());

        // Devices without a doorbell module get null, which clears the silent-mode indicator.
        if (device.getDoorbellModule() != null) {
            panel.setSilentModeState(device.getDoorbellModule().getSilentModeState());
        } else {
            panel.setSilentModeState(null);
        }

    }

    /**
     * Only GoV2 devices get a coach mark, and none is added while the LTE setup mark is
     * displaying. The Wi-Fi mark is checked before the LTE one, so at most one network coach mark
     * is attached per refresh.
     */
    private void showCoachMarks() {
        if (DeviceModelUtils.isGoV2(device)){
            if (CoachMarkManager.isDisplaying(CoachMarkType.EXPLAIN_GOV2_SETUP_LTE)){
                return;
            }
            if (CoachMarkManager.coachMarkDisplayIsNeeded(CoachMarkType.EXPLAIN_GOV2_CONNECT_TO_WIFI, device)){
                CoachMark coachMark = CoachMarkManager.generateCoachMark(panel.getContext(), CoachMarkType.EXPLAIN_GOV2_CONNECT_TO_WIFI);
                CoachMarkCloseHandler handler = new CoachMarkCloseHandler(CoachMarkType.EXPLAIN_GOV2_CONNECT_TO_WIFI);

                panel.setNetworkCoachMark(coachMark, handler);
            } else if (CoachMarkManager.coachMarkDisplayIsNeeded(CoachMarkType.EXPLAIN_GOV2_CONNECT_TO_LTE, device)){
                // Unlike the Wi-Fi branch, this mark is built through CoachMarkFactory instead of
                // CoachMarkManager.generateCoachMark.
                CoachMark coachMark = new CoachMarkFactory().createCoachMark(panel.getContext(), CoachMarkType.EXPLAIN_GOV2_CONNECT_TO_LTE);
                CoachMarkCloseHandler handler = new CoachMarkCloseHandler(CoachMarkType.EXPLAIN_GOV2_CONNECT_TO_LTE);

                // A click closes the coach mark and opens the Wi-Fi setup flow for this device
                panel.setNetworkCoachMark(coachMark, handler, v -> {
                    // The coach mark is closed before the setup screen is started. Setup is then
                    // fast-forwarded to the multimode Wi-Fi step, with the device's unique ID in
                    // the extras.
                    CoachMarkManager.close(CoachMarkType.EXPLAIN_GOV2_CONNECT_TO_LTE);

                    Bundle extras = new Bundle();
                    extras.putString("com.lansalor.app.UNIQUE_ID", device.getUniqueId());
                    Intent intent = SetupActivity.fastForward(
                        FastForward.MULTIMODE_WIFI, panel.getContext(), extras);
                    panel.getContext().startActivity(intent);
                });
            }
        }
    }

    protected DeviceStatusPanel getPanel() {
        return panel;
    }

    protected ArloSmartDevice getDevice() {
        return device;
    }
}
