/*
 * Drives the page sequence for setting up a new Arlo Baby camera over Wi-Fi, mapping the current
 * page type to the next page on each getNextSetupPageModel call. The usual path runs from the
 * cords warning to power, an optional connect-Wi-Fi page, the Wi-Fi password, holding the sync
 * button, showing the QR code and then discovery. After discovery it continues through naming to a
 * finish page. Page types not handled here, and the flow after the finish step, go to
 * SetupWiFiDeviceFlow. getSecondaryActionSetupPageModel and getKbArticleKey add per-page extra
 * actions and help keys. Discovery is limited to model ABC1000.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupConnectWiFiInfoFragment;
import com.lansalor.app.setupnew.fragments.SetupDisplayQRCodeFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.setupnew.widgets.SetupAnimationPosition;
import com.lansalor.devices.utils.PreferencesManagerProvider;

import java.util.HashSet;
import java.util.Set;

public class ArloBabySetupFlow extends SetupWiFiDeviceFlow {

    public ArloBabySetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler) {
        super(resources, setupSessionModel, setupFlowHandler);
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // With no current page yet, the parent decides where to start.
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case keepCordsAway:
                // A failed discovery shares the path of the cords warning and returns to the power
                // page, which clears the top of the stack, so the user retries from powering the
                // device.
                case discoveryFailed:
                    return getStartSetupPageModel();
                case powerDevice:
                    // Wi-Fi availability is checked at the moment of the call; without it, an
                    // extra connectWiFi page comes first, and that page then leads to the same
                    // password page.
                    if (NetworkUtils.getInstance().isWiFiAvailable()) {
                        return getWiFiSetupPageModel();
                    } else {
                        return new SetupPageModel.Builder(SetupPageType.connectWiFi, SetupConnectWiFiInfoFragment.class)
                                .setTitle(resources.getString(R.string.setup_bs_connect_wifi_title_connect_wifi))
                                .setDescription(resources.getString(R.string.setup_bs_connect_wifi_info_use_same_network))
                                .setButtonText(resources.getString(R.string.activity_continue))
                                .create();
                    }
                case connectWiFi:
                    return getWiFiSetupPageModel();
                case wifiPassword:
                    // After the password is entered, the user is asked to hold the sync button on
                    // the device.
                    return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bridge_setup_title_hold_sync_button))
                            .setDescription(resources.getString(R.string.setup_cam_info_hold_sync_button))
                            .setImageResourceId(R.drawable.img_onboarding_baby_front)
                            .setAnimationResourceId(R.raw.anim_pulse)
                            .setAnimationPosition(new SetupAnimationPosition(0.28f, 0.433f))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                case pressSync:
                    // The secondary action on this page is handled in
                    // getSecondaryActionSetupPageModel, which opens the help page.
                    return new SetupPageModel.Builder(SetupPageType.showQRCode, SetupDisplayQRCodeFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_tittle_hold_qr_code_front_camera))
                            .setDescription(resources.getString(R.string.setup_arlo_go_info_hold_qr_code))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setSecondaryActionText(resources.getString(R.string.activity_i_didnt_hear_chime))
                            .setHelpVisible(true)
                            .create();
                case showQRCode:
                    // Leaves the QR code step for the discovery page that the parent flow builds.
                    return createDeviceDiscoverySetupPageModel();
                case nameDevice:
                    // The finish page moves on by itself on timeout and cannot be navigated back
                    // from.
                    return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_arlo_cam_activated))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false)
                            .setGoNextOnTimeout(true)
                            .create();
                // There is no return in this case, so after the preference update control falls
                // out of the switch into the parent's getNextSetupPageModel.
                case finish:
                    // When Baby setup is finished, if there are no other Babies then set the preferences entry
                    // so that Baby Tour Educational View will show
                    if(!PreferencesManagerProvider.getPreferencesManager().getShouldShowArloBabyTourEducational()) {
                        String deviceId = getSelectedDeviceId();
                        boolean otherBabyDevicesExists = DeviceUtils.getInstance()
                                .getDeviceStream()
                                .select(CameraInfo.class)
                                .anyMatch(x -> "ABC1000".equals(x.getModelId()) && !deviceId.equals(x.getDeviceId()));
                        PreferencesManagerProvider.getPreferencesManager().setShouldShowArloBabyTourEducational(!otherBabyDevicesExists);
                    }
            }
        }
        return super.getNextSetupPageModel();
    }

    /**
     * Shared by the power page (when Wi-Fi is available) and the connectWiFi page; the fragment
     * comes from getWiFiPasswordFragment so subclasses can swap it.
     */
    private SetupPageModel getWiFiSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.wifiPassword, getWiFiPasswordFragment())
                .setDescription(resources.getString(R.string.setup_cam_info_enter_wifi_password_allow_camera))
                .setButtonText(resources.getString(R.string.activity_continue))
                .create();
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // The first page of a new setup, a warning about cords that the user must acknowledge.
        return new SetupPageModel.Builder(SetupPageType.keepCordsAway, SetupInformationalFragment.class)
                .setTitle(resources.getString(R.string.setup_cam_title_keep_cords_away_from_children))
                .setDescription(resources.getString(R.string.setup_cam_info_keep_cords_away_from_children))
                .setAnimationResourceId(R.raw.anim_keep_cords_away)
                .setButtonText(resources.getString(R.string.system_setup_bbc_activity_i_understand))
                .create();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        // Without a current page, or for any page type other than devicesFound and showQRCode, the
        // parent supplies the secondary action.
        if (currentSetupPageModel != null) {
            SetupPageType currentSetupPageType = currentSetupPageModel.getSetupPageType();
            switch (currentSetupPageType) {
                case devicesFound:
                    // From the devices-found page, the secondary action restarts at the power
                    // page.
                    return getStartSetupPageModel();
                case showQRCode:
                    return getHelpSetupPageModel();
                default:
                    return super.getSecondaryActionSetupPageModel();
            }
        }
        return super.getSecondaryActionSetupPageModel();
    }

    @Override
    public ProductType getProductType() { return ProductType.arlobaby; }

    @Override
    protected String getKbArticleKey(final SetupPageType forPage) {
        // Only the power and QR code pages have a help article key; every other page returns null.
        switch (forPage) {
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
        // The model set holds only ABC1000, and the other two discovery parameters are left null.
        final Set<String> modelList = new HashSet<>();
        modelList.add("ABC1000");
        return new DiscoveryCallParameters(modelList, null, null);
    }

    /**
     * Protected so the change-network subclass can open directly on this power page;
     * discoveryFailed and keepCordsAway also lead here.
     */
    protected SetupPageModel getStartSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.powerDevice, SetupInformationalFragment.class)
                .setTitle(resources.getString(R.string.setup_cam_title_power_arlo_cam))
                .setDescription(resources.getString(R.string.setup_cam_aq_info_power_arlo_cam))
                .setButtonText(resources.getString(R.string.activity_continue))
                .setImageResourceId(R.drawable.img_onboarding_baby_front)
                .setAnimationResourceId(R.raw.anim_pulse)
                .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.562f))
                .setHelpVisible(true)
                .setClearStackTop(true)
                .create();
    }
}
