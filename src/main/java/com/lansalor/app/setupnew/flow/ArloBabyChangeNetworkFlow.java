/*
 * Moves an existing Arlo Baby camera, identified by uniqueId, to a different Wi-Fi network by
 * reusing the ArloBabySetupFlow page sequence with a few changes. The first call skips the cords
 * warning and opens on the power page. From there the flow goes straight to the password page,
 * using ChangeWiFiPasswordFragment. Discovery looks only for that one device through a
 * CameraNetworkChangeDeviceDiscoverer. Its result picks a failure or success page, and the success
 * page ends the flow. Page types not handled here, including discoveryFailed, are left to the
 * parent, which sends discoveryFailed back to the power page.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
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

public class ArloBabyChangeNetworkFlow extends ArloBabySetupFlow {
    /**
     * Identifies the camera being moved; it is the only filter passed to discovery.
     */
    private String uniqueId;
    /**
     * Created on the first startDiscovery call and reused by later searches, so stopDiscovery acts
     * on the same instance.
     */
    private DeviceDiscoverer deviceDiscoverer;

    public ArloBabyChangeNetworkFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, String uniqueId) {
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
                    SetupPageModel setupPageModel;
                    // discoveredDevices is filled through this flow, which is passed as the
                    // listener in startDiscovery; an empty set leads to the failure page, whose
                    // button leads back to the power page through the parent.
                    if (discoveredDevices.isEmpty()) {
                        setupPageModel = new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                                .setBackNavigationAvailable(false)
                                .setTitle(resources.getString(R.string.cam_setup_error_bbc_couldnt_connect))
                                .setAnimationResourceId(R.raw.anim_search_negative)
                                .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                                .create();
                    } else {
                        setupPageModel = new SetupPageModel.Builder(SetupPageType.connectNetworkSuccess, SetupInformationalFragment.class)
                                .setBackNavigationAvailable(false)
                                .setTitle(resources.getString(R.string.bbc_setup_tittle_baby_successfully_connected))
                                .setAnimationResourceId(R.raw.anim_search_positive)
                                .setButtonText(resources.getString(R.string.activity_finish))
                                .create();
                    }
                    return setupPageModel;
                case powerDevice:
                    // Unlike the parent, this does not check whether Wi-Fi is available, so the
                    // connectWiFi page never appears in this flow.
                    return new SetupPageModel.Builder(SetupPageType.wifiPassword, getWiFiPasswordFragment())
                        .setDescription(resources.getString(R.string.setup_cam_info_enter_wifi_password_allow_camera))
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
            }

        } else {
            // With no current page, the flow opens on the power page rather than the parent's
            // keepCordsAway page.
            SetupPageModel startSetupPageModel = getStartSetupPageModel();
            if (startSetupPageModel != null) {
                return startSetupPageModel;
            }
        }
        return super.getNextSetupPageModel();
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        return super.getInitialSetupPageModel();
    }

    @Override
    public void startDiscovery(OperationCallback operationCallback) {
        if (deviceDiscoverer == null) {
            deviceDiscoverer = new CameraNetworkChangeDeviceDiscoverer();
        }
        // Reports success to the callback as soon as the search is started, not when a device is
        // found.
        deviceDiscoverer.startDiscovery(createDiscoveryCallParameters(), this);
        if (operationCallback != null) {
            operationCallback.onComplete(true, null);
        }
    }


    @Override
    public void stopDiscovery(OperationCallback operationCallback) {
        // If discovery never started there is nothing to stop, but the callback is still told the
        // operation succeeded.
        if (deviceDiscoverer != null) {
            deviceDiscoverer.stopDiscovery();
        }
        if (operationCallback != null) {
            operationCallback.onComplete(true, null);
        }
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        // Narrows discovery to the single device named by uniqueId, replacing the parent's ABC1000
        // model filter.
        return new DiscoveryCallParameters(uniqueId);
    }

    @Override
    public Class<? extends SetupNewBaseFragment> getWiFiPasswordFragment() {
        return ChangeWiFiPasswordFragment.class;
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        return null;
    }
}
