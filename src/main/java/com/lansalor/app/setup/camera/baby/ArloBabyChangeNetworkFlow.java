/*
 * Drives a Wi-Fi change for one Arlo Baby camera that is already known, identified by the uniqueId
 * given at construction. It reuses the parent's page sequence but starts at the power page, which
 * skips the keep-cords-away warning. For discovery it waits, through a
 * CameraChangeNetworkController, for that camera to join the entered SSID. startDiscovery must run
 * before the flow leaves the discovery page, because getNextSetupPageModel reads the controller's
 * result there, and the controller's callback calls onNext to move past that page. The flow ends
 * on either a success page or a failure page, and the parent maps the failure page back to the
 * power page.
 */
package com.lansalor.app.setup.camera.baby;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.discovery.CameraChangeNetworkController;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.ChangeWiFiPasswordFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.fragment.SetupNewBaseFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.setup.flow.OperationCallback;

import kotlin.Unit;

public class ArloBabyChangeNetworkFlow extends ArloBabySetupFlow {

    /**
     * Names the camera whose network is being changed; startDiscovery uses it to look the camera
     * up, and createDiscoveryCallParameters uses it to scope discovery.
     */
    private String uniqueId;

    /**
     * Stays null until the first startDiscovery, then is kept for later calls, so stopDiscovery
     * and the discovery step read the same instance and its latest result.
     */
    private CameraChangeNetworkController changeNetworkController;

    public ArloBabyChangeNetworkFlow(Resources resources,
                                     SetupSessionModel setupSession,
                                     SetupFlowHandler navigationHandler,
                                     String uniqueId) {
        super(resources, setupSession, navigationHandler);
        this.uniqueId = uniqueId;
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // Page types not listed here, such as wifiPassword, pressSync and showQRCode, fall out of
        // the switch to the parent's sequence.
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                // Goes straight to the Wi-Fi password page, without the parent's check for an
                // available Wi-Fi connection.
                case powerDevice:
                    return new SetupPageModel.Builder(SetupPageType.wifiPassword,
                            getWiFiPasswordFragment())
                            .setDescription(resources.getString(
                                    com.lansalor.commonresources.R.string.setup_cam_info_enter_wifi_password_allow_camera))
                            .setContentDescription(resources.getString(R.string.auto_enter_credentials))
                            .setButtonText(resources.getString(R.string.system_setup_activity_button_connect))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();
                // Any result other than Success gives the search-again page, whose next step the
                // parent maps back to the power page; back navigation is turned off on both
                // outcomes.
                case discovery:

                    return changeNetworkController.getChangeNetworkResult() != CameraChangeNetworkController.ChangeNetworkResult.Success ?
                            new SetupPageModel.Builder(SetupPageType.discoveryFailed,
                                    SetupInformationalFragment.class)
                                    .setBackNavigationAvailable(false)
                                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.cam_setup_error_bbc_couldnt_connect))
                                    .setContentDescription(resources.getString(R.string.auto_could_not_connect))
                                    .setAnimationResourceId(R.raw.anim_search_negative)
                                    .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                                    .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                                    .create() : new SetupPageModel.Builder(SetupPageType.connectNetworkSuccess, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bbc_setup_tittle_baby_successfully_connected))
                            .setContentDescription(resources.getString(R.string.auto_connected_to_network))
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setButtonText(resources.getString(R.string.system_setup_activity_button_finish))
                            .setButtonContentDescription(resources.getString(R.string.auto_finish))
                            .create();
                case connectNetworkSuccess:
                    //If device was successfully connected to new Wi-Fi network we should finish Change Network flow.
                    return null;
            }

        } else {
            // With no current page the flow begins at the power page; only a null start page falls
            // through to the parent.
            SetupPageModel startPage = getStartSetupPageModel();
            if (startPage != null)
                return startPage;
        }

        return super.getNextSetupPageModel();
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // Keeps the parent's keep-cords-away page as the initial page.
        return super.getInitialSetupPageModel();
    }


    @Override
    public void startDiscovery(OperationCallback callback) {
        // Created once and reused, so a retry after a failed search reuses the same controller.
        if (changeNetworkController == null) {
            changeNetworkController = new CameraChangeNetworkController();
        }
        CameraInfo cameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId);
        // The callback ignores isConnected and only advances the flow; the outcome is read later
        // from getChangeNetworkResult on the discovery step.
        changeNetworkController.awaitCameraConnectedToSsid(cameraInfo, getSsid(), isConnected -> {
                    onNext();
                    return Unit.INSTANCE;
                }
        );

        // Reports success at once, before the camera has joined the network; a null callback is
        // allowed.
        if (callback != null) {
            callback.onComplete(true, null);
        }
    }

    @Override
    public void stopDiscovery(OperationCallback callback) {
        // Calling this before startDiscovery is harmless: there is nothing to cancel, and the
        // callback still gets success.
        if (changeNetworkController != null) {
            changeNetworkController.cancel();
        }

        if (callback != null) {
            callback.onComplete(true, null);
        }
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        // Scopes discovery to this one camera by its uniqueId, instead of the parent's model
        // filter.
        return new DiscoveryCallParameters(uniqueId);
    }

    @Override
    public Class<? extends SetupNewBaseFragment> getWiFiPasswordFragment() {
        // Both the powerDevice step here and the parent's Wi-Fi page builder call this, so both
        // password pages use the change-network fragment.
        return ChangeWiFiPasswordFragment.class;
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        // No account client flow is attached to a network change.
        return null;
    }
}
