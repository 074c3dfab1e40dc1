/*
 * Moves an existing Arlo Q camera, identified by uniqueId, to a new network by reusing the
 * ArloQSetupFlow pages. The starting page depends on the device found for uniqueId. An arloq-type
 * device has its connection type forced to Wi-Fi and opens on the parent's start page; otherwise
 * the parent's initial page is used. From the power page, the connection type chooses between the
 * Wi-Fi password page and the LED light page. Discovery looks only for this device through a
 * CameraNetworkChangeDeviceDiscoverer. Its result picks a failure or success page, and the success
 * page ends the flow.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.CameraNetworkChangeDeviceDiscoverer;
import com.lansalor.app.setupnew.discovery.DeviceDiscoverer;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.ChangeWiFiPasswordFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.fragments.SetupNewBaseFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.subscription.AccountClientFlow;

public class ArloQChangeNetworkFlow extends ArloQSetupFlow {
    private String uniqueId;
    /**
     * Created on the first startDiscovery call and kept, so stopDiscovery stops the same
     * discoverer.
     */
    private DeviceDiscoverer deviceDiscoverer;

    public ArloQChangeNetworkFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, String uniqueId) {
        super(resources, setupSessionModel, setupFlowHandler);
        this.uniqueId = uniqueId;
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case connectNetworkSuccess:
                    // No page follows the success page, which ends the network change.
                    return null;
                case discovery:
                    // An empty discoveredDevices after discovery leads to the failure page; a
                    // non-empty one leads to the success page.
                    if (discoveredDevices.isEmpty()) {
                        return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                                .setBackNavigationAvailable(false)
                                .setTitle(resources.getString(R.string.cam_setup_error_aq_couldnt_connect))
                                .setAnimationResourceId(R.raw.anim_search_negative)
                                .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                                .create();
                    } else {
                        return new SetupPageModel.Builder(SetupPageType.connectNetworkSuccess, SetupInformationalFragment.class)
                                .setBackNavigationAvailable(false)
                                .setTitle(resources.getString(R.string.cam_setup_tittle_q_successfully_connected))
                                .setAnimationResourceId(R.raw.anim_search_positive)
                                .setButtonText(resources.getString(R.string.activity_finish))
                                .create();
                    }
                case powerDevice:
                    // The connection type set in getInitialSetupPageModel decides this step: wifi
                    // leads to the password page, and any other type leads to the parent's LED
                    // light page.
                    if (getConnectionType() == ConnectionType.wifi) {
                        return getWiFiSetupPageModel();
                    } else {
                        return getLEDLightSetupPageModel();
                    }
            }
        }
        return super.getNextSetupPageModel();
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // With a null uniqueId, or when no device of type arloq is found, the flow falls back to
        // the parent's initial page.
        if(uniqueId != null) {
            ArloSmartDevice selectedDevice = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, ArloSmartDevice.class);
            if (selectedDevice != null && selectedDevice.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.arloq) {
                // Set before returning so that the later powerDevice step picks the Wi-Fi password
                // page.
                setConnectionType(ConnectionType.wifi);
                // Calls the parent's start page explicitly, skipping the parent's initial page for
                // a known arloq device.
                return super.getStartSetupPageModel();
            } else {
                return super.getInitialSetupPageModel();
            }
        } else {
            return super.getInitialSetupPageModel();
        }
    }

    @Override
    public void startDiscovery(OperationCallback operationCallback) {
        if (deviceDiscoverer == null) {
            deviceDiscoverer = new CameraNetworkChangeDeviceDiscoverer();
        }
        // Reports success to the callback right after the search is started, not when the device
        // is found.
        deviceDiscoverer.startDiscovery(createDiscoveryCallParameters(), this);
        if (operationCallback != null) {
            operationCallback.onComplete(true, null);
        }
    }

    @Override
    public void stopDiscovery(OperationCallback operationCallback) {
        // Stopping before any start leaves no discoverer to stop, yet the callback still reports
        // success.
        if (deviceDiscoverer != null) {
            deviceDiscoverer.stopDiscovery();
        }
        if (operationCallback != null) {
            operationCallback.onComplete(true, null);
        }
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        // Restricts discovery to the device with uniqueId instead of the parent's parameters.
        return new DiscoveryCallParameters(uniqueId);
    }

    @Override
    public Class<? extends SetupNewBaseFragment> getWiFiPasswordFragment() {
        // Swapped in for the password step so that it changes the network of an existing device.
        return ChangeWiFiPasswordFragment.class;
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        return null;
    }
}
