/*
 * Defines the page-by-page onboarding sequence for an Arlo Baby camera on top of the generic Wi-Fi
 * device flow. Each call to getNextSetupPageModel looks at the current page type and builds the
 * page that follows it: the keep-cords-away warning, power, an optional connect-to-Wi-Fi prompt,
 * Wi-Fi password, press sync, show QR code, then the parent's discovery page. The nameDevice page
 * ends the flow. Unhandled pages, and secondary actions other than the two it maps, go to the
 * parent. Discovery is limited to model ABC1000 on 2.4 GHz Wi-Fi, and the start page and the Wi-Fi
 * page's fragment hook are open to subclasses.
 */
package com.lansalor.app.setup.camera.baby;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.flow.SetupWiFiDeviceFlow;
import com.lansalor.app.setup.fragment.SetupConnectWiFiInfoFragment;
import com.lansalor.app.setup.fragment.SetupDisplayQRCodeFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.setup.model.WifiFrequencyInterval;
import com.lansalor.app.setup.widget.SetupAnimationPosition;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.utils.PreferencesManagerProvider;

import java.util.HashSet;

public class ArloBabySetupFlow extends SetupWiFiDeviceFlow {
    public ArloBabySetupFlow(Resources resources, SetupSessionModel setupSession, SetupFlowHandler navigationHandler) {
        super(resources, setupSession, navigationHandler);
    }


    @Override
    public SetupPageModel getNextSetupPageModel() {
        // A null current page, or any page type the switch does not handle, falls through to the
        // parent.
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                // Both the warning page and a failed discovery lead to the power page, so a retry
                // after failure starts again from powering the camera.
                case keepCordsAway:
                case discoveryFailed:
                    return getStartSetupPageModel();
                case powerDevice:
                    // If Wi-Fi is already available, the connect prompt is skipped; otherwise the
                    // user is first asked to join a network, and connectWiFi then leads to the
                    // same password page.
                    return NetworkUtils.getInstance().isWiFiAvailable() ?
                            getWiFiSetupPageModel() :
                            new SetupPageModel.Builder(SetupPageType.connectWiFi,
                                    SetupConnectWiFiInfoFragment.class)
                                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bs_connect_wifi_title_connect_wifi))
                                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_bs_connect_wifi_info_use_same_network))
                                    .setContentDescription(resources.getString(R.string.auto_connect_to_wifi))
                                    .setButtonText(resources.getString(R.string.system_setup_activity_button_connect))
                                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                                    .create();
                case connectWiFi:
                    return getWiFiSetupPageModel();

                case wifiPassword:
                    // After the credentials are entered, the user holds the sync button; the pulse
                    // animation is drawn over the front-facing camera image at the given position.
                    return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_title_hold_sync_button))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_cam_info_hold_sync_button))
                            .setContentDescription(resources.getString(R.string.auto_hold_sync_button))
                            .setImageResourceId(R.drawable.img_onboarding_baby_front)
                            .setAnimationResourceId(R.raw.anim_pulse)
                            .setAnimationPosition(new SetupAnimationPosition(0.28f, 0.433f))
                            .setButtonText(resources.getString(R.string.system_setup_activity_button_connect))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();


                case pressSync:
                    // This page shows help and a secondary action for a missing chime, which
                    // getSecondaryActionSetupPageModel maps to the help page.
                    return new SetupPageModel.Builder(SetupPageType.showQRCode, SetupDisplayQRCodeFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_tittle_hold_qr_code_front_camera))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_info_hold_qr_code))
                            .setContentDescription(resources.getString(R.string.auto_hold_qr))
                            .setButtonText(resources.getString(R.string.system_setup_activity_button_connect))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_i_didnt_hear_chime))
                            .setSecondaryActionContentDescription(resources.getString(R.string.auto_didnt_hear_chime))
                            .setHelpVisible(true)
                            .create();
                case showQRCode:
                    // Hands off to the parent's discovery page once the camera has been shown the
                    // QR code.
                    return createDeviceDiscoverySetupPageModel();
                case nameDevice:
                    // If there is another Arlo Baby on the account besides the one currently being added
                    // (see isThereMoreThanOneArloBabyDeviceOnAccount), the Arlo Baby tutorial should NOT be shown
                    // after this device is added. The toggle is therefore enabled only when no other such device exists,
                    // so that it is set only at the end of the first added device.
                    if (!PreferencesManagerProvider.getPreferencesManager().getShouldShowArloBabyTourEducational()) {
                        // Example: if the account holds the selected camera plus another ABC1000
                        // with a different device id, the check below is true and the tour flag is
                        // written false; with only the selected camera, the check is false and the
                        // flag becomes true.
                        String curentlyAddedDeviceId = getSelectedDeviceId();
                        // Only CameraInfo entries are counted, and the device matching the
                        // selected id is excluded, so the device being added never counts as
                        // another one.
                        boolean isThereMoreThanOneArloBabyDeviceOnAccount = DeviceUtils.getInstance().getDeviceStream().select(CameraInfo.class).anyMatch(device -> "ABC1000".equals(device.getModelId()) && !curentlyAddedDeviceId.equals(device.getDeviceId()));
                        PreferencesManagerProvider.getPreferencesManager().setShouldShowArloBabyTourEducational(!isThereMoreThanOneArloBabyDeviceOnAccount);
                    }
                    // Naming is the last page: null ends the flow whether or not the preference
                    // was written.
                    return null;
            }
        }
        return super.getNextSetupPageModel();
    }

    /**
     * Shared by the powerDevice and connectWiFi steps; the fragment comes from
     * getWiFiPasswordFragment, so a subclass can swap it without rebuilding the page.
     */
    private SetupPageModel getWiFiSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.wifiPassword,
                getWiFiPasswordFragment())
                .setDescription(resources.getString(
                        com.lansalor.commonresources.R.string.setup_cam_info_enter_wifi_password_allow_camera))
                .setContentDescription(resources.getString(R.string.auto_enter_credentials))
                .setButtonText(resources.getString(R.string.system_setup_activity_button_connect))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .create();
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // First page of a fresh setup; getNextSetupPageModel sends it on to the power page.
        return
                new SetupPageModel.Builder(SetupPageType.keepCordsAway, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_keep_cords_away_from_children))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_cam_info_keep_cords_away_from_children))
                        .setContentDescription(resources.getString(R.string.auto_keep_cords_away_from_children))
                        .setImageResourceId(com.lansalor.commonresources.R.drawable.img_cords_away_kids)
                        .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_bbc_activity_i_understand))
                        .setButtonContentDescription(resources.getString(R.string.auto_i_understand))
                        .create();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        // A null current page, or any other page type, defers to the parent.
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                // From the list of found devices, the secondary action restarts at the power page.
                case devicesFound:
                    return getStartSetupPageModel();
                // On the QR page, the secondary action, labelled for a missing chime, opens the
                // help page.
                case showQRCode:
                    return getHelpSetupPageModel();
            }
        }

        return super.getSecondaryActionSetupPageModel();
    }

    @Override
    public ProductType getProductType() {
        return ProductType.arlobaby;
    }

    @Override
    protected String getKbArticleKey(SetupPageType type) {
        // Only the power and QR pages have a help article key; every other page type gets null.
        switch (type) {
            case powerDevice:
                return "power";
            case showQRCode:
                return "qrCode";
            default:
                return null;
        }
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        // Restricts discovery to the ABC1000 model; the other two parameters are left null.
        HashSet<String> filteredModels = new HashSet<>();
        filteredModels.add("ABC1000");
        return new DiscoveryCallParameters(filteredModels, null, null);
    }

    @Override
    public boolean shouldDelayDiscovery() {
        // Discovery for this camera is not delayed.
        return false;
    }

    /**
     * Protected so the change-network subclass can start there. It is reached from keepCordsAway,
     * from discoveryFailed and from the devicesFound secondary action. It is the only page in this
     * class built with clear-stack-top set.
     */
    protected SetupPageModel getStartSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.powerDevice, SetupInformationalFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_power_arlo_cam))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_cam_aq_info_power_arlo_cam))
                .setContentDescription(resources.getString(R.string.auto_power_your_device))
                .setButtonText(resources.getString(R.string.system_setup_activity_button_connect))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .setImageResourceId(R.drawable.img_onboarding_baby_front)
                .setAnimationResourceId(R.raw.anim_pulse)
                .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.562f))
                .setHelpVisible(true)
                .setClearStackTop(true)
                .create();
    }

    @Override
    public WifiFrequencyInterval getWifiIntervalRequired() {
        // The camera is set up only on the 2.4 GHz Wi-Fi band.
        return WifiFrequencyInterval.MHz2400;
    }
}
