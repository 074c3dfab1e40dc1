/*
 * Builds the page sequence for setting up an Arlo Q camera over Wi‑Fi, Ethernet or PoE. Each call
 * to getNextSetupPageModel looks at the current page type and returns the next page model, and the
 * parent handles types not matched here. The user's choice is stored in connectionType and picks
 * the branch. Wi‑Fi goes power, optional connect-to-Wi‑Fi, password, sync button, QR code, then
 * discovery. Ethernet goes cable, power, LED check, then discovery, and PoE goes cable, LED check,
 * then discovery. A failed discovery returns to the connection type choice.
 */
package com.lansalor.app.setup.camera.q;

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
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;

import java.util.HashSet;

public class ArloQSetupFlow extends SetupWiFiDeviceFlow {
    /**
     * Null until setConnectionType or onConnectionTypeSelected runs. getStartSetupPageModel
     * switches on it, and a switch on a null enum throws NullPointerException, so it must be set
     * before the start page is built.
     */
    private ConnectionType connectionType;

    public ArloQSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler flowHandler) {
        super(resources, setupSessionModel, flowHandler);
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        // Limits discovery to these two model ids and leaves the other two parameters null.
        HashSet<String> modelIds = new HashSet<>();
        modelIds.add("VMC3040");
        modelIds.add("VMC3040S");
        return new DiscoveryCallParameters(modelIds, null, null);
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        SetupPageModel setupPageModel = null;

        if (currentSetupPageModel != null) {
            SetupPageType setupPageType = currentSetupPageModel.getSetupPageType();

            switch (setupPageType) {
            // A failed discovery sends the user back to pick a connection type again.
            case discoveryFailed:
                setupPageModel = getConnectionTypePageModel();
                break;
            // Reached through onConnectionTypeSelected, which sets the type before calling onNext.
            case connectionType:
                setupPageModel = getStartSetupPageModel();
                break;
            case powerDevice:
                // powerDevice comes either from the Wi‑Fi start page or after connectEthernet. Any
                // type other than Wi‑Fi moves on to the LED check.
                if (connectionType == ConnectionType.wifi) {
                    if(NetworkUtils.getInstance().isWiFiAvailable()) {
                        setupPageModel = getWiFiSetupPageModel();
                    } else {
                        // When the phone is not on Wi‑Fi, it first shows a page asking to join a
                        // network. The connectWiFi case then leads to the password page.
                        SetupPageModel.Builder setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.connectWiFi,
                                SetupConnectWiFiInfoFragment.class)
                                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bs_connect_wifi_title_connect_wifi))
                                .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_bs_connect_wifi_info_use_same_network))
                                .setContentDescription(resources.getString(R.string.auto_connect_to_wifi))
                                .setButtonText(resources.getString(R.string.system_setup_bridge_activity_ok_next))
                                .setButtonContentDescription(resources.getString(R.string.auto_continue));
                        setupPageModel = setupPageModelBuilder.create();
                    }
                } else {
                    setupPageModel = getLEDLightSetupPageModel();
                }
                break;
            case connectWiFi:
                setupPageModel = getWiFiSetupPageModel();
                break;
            case wifiPassword:
                    // This local is declared in the switch body's single block, so the pressSync
                    // case can use it too. That case assigns it before use and never reads this
                    // value.
                    SetupPageModel.Builder setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.pressSync,
                            SetupInformationalFragment.class)
                            .setBackNavigationAvailable(true)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_title_hold_sync_button))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_cam_info_blue_led_camera_will_blink_ready))
                            .setContentDescription(resources.getString(R.string.auto_did_light_on_blue))
                            .setImageResourceId(R.drawable.img_onboarding_arloq_wireless_side)
                            .setAnimationResourceId(R.raw.anim_pulse)
                            .setAnimationPosition(new SetupAnimationPosition(0.457f, 0.550f))
                            .setButtonText(resources.getString(R.string.system_setup_bridge_activity_ok_next))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue));

                    setupPageModel = setupPageModelBuilder.create();
                break;
            case pressSync:
                // The QR page's secondary action is mapped to the help page in
                // getSecondaryActionSetupPageModel.
                setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.showQRCode, SetupDisplayQRCodeFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_tittle_hold_qr_code_front_camera))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_info_hold_qr_code))
                        .setContentDescription(resources.getString(R.string.auto_hold_qr))
                        .setButtonText(resources.getString(R.string.system_setup_bridge_activity_ok_next))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_i_didnt_hear_chime))
                        .setSecondaryActionContentDescription(resources.getString(R.string.auto_didnt_hear_chime))
                        .setHelpVisible(true);
                setupPageModel = setupPageModelBuilder.create();
                break;
            case showQRCode:
            // Both the Wi‑Fi QR path and the wired LED path end at the device discovery page.
            case ledLight:
                setupPageModel = createDeviceDiscoverySetupPageModel();
                break;
            case connectEthernet: {
                // Reusing the powerDevice type means the next step comes from the powerDevice
                // case. For Ethernet that is the LED page, because the type is not Wi‑Fi.
                SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.powerDevice, SetupInformationalFragment.class);
                builder.setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_power_arlo_cam))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_cam_aq_plus_info_power_arlo_cam))
                    .setContentDescription(resources.getString(R.string.auto_power_your_device))
                    .setImageResourceId(R.drawable.img_onboarding_arloq_ethernet_side)
                    .setAnimationResourceId(R.raw.anim_pulse)
                    .setAnimationPosition(new SetupAnimationPosition(0.328f, 0.702f))
                    .setButtonText(resources.getString(R.string.system_setup_bridge_activity_ok_next))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .setHelpVisible(true);
                setupPageModel = builder.create();
                break; }
            case connectPoE: {
                // Builds the same ledLight page as getLEDLightSetupPageModel, except that it also
                // sets help visible.
                SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.ledLight, SetupInformationalFragment.class);
                builder.setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_make_sure_led_amber))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_info_when_led_light_lit_amber))
                    .setContentDescription(resources.getString(R.string.auto_did_light_on))
                    .setImageResourceId(R.drawable.img_onboarding_arloq_ethernet_front1)
                    .setAnimationResourceId(R.raw.anim_pulse)
                    .setAnimationPosition(new SetupAnimationPosition(0.337f, 0.547f))
                    .setButtonText(resources.getString(R.string.system_setup_bridge_activity_ok_next))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .setHelpVisible(true);
                setupPageModel = builder.create();
                break;} 
                
           case devicesFound: 
                // With no device selected it shows a finish page that moves on by itself on
                // timeout. Otherwise the parent decides the next page.
                if(selectedDeviceId == null){
                    setupPageModel = new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_tittle_your_cameras_are_now_active))
                            .setContentDescription(resources.getString(R.string.auto_device_active))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false)
                            .setGoNextOnTimeout(true)
                            .create();
                } else{
                    setupPageModel = super.getNextSetupPageModel();
                }
                break;
                
            default:
                setupPageModel = super.getNextSetupPageModel();
                break;
            }
        } else {
            setupPageModel = super.getNextSetupPageModel();
        }

        return setupPageModel;
    }

    public SetupPageModel getWiFiSetupPageModel() {
        SetupPageModel setupPageModel;
        SetupPageModel.Builder setupPageModelBuilder;
        // No title is set on this page. The fragment comes from getWiFiPasswordFragment, which
        // subclasses can override.
        setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.wifiPassword, getWiFiPasswordFragment())
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_cam_info_enter_wifi_password_allow_camera))
                .setContentDescription(resources.getString(R.string.auto_enter_credentials))
                .setButtonText(resources.getString(R.string.system_setup_bridge_activity_ok_next))
                .setButtonContentDescription(resources.getString(R.string.auto_continue));

        setupPageModel = setupPageModelBuilder.create();
        return setupPageModel;
    }

    public SetupPageModel getLEDLightSetupPageModel() {
			// Used on the powerDevice step for connection types other than Wi‑Fi. Its ledLight
			// type then leads to discovery.
			return new SetupPageModel.Builder(SetupPageType.ledLight, SetupInformationalFragment.class)
					.setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_make_sure_led_amber))
					.setDescription(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_info_when_led_light_lit_amber))
					.setContentDescription(resources.getString(R.string.auto_did_light_on))
					.setImageResourceId(R.drawable.img_onboarding_arloq_ethernet_front1)
					.setAnimationResourceId(R.raw.anim_pulse)
					.setAnimationPosition(new SetupAnimationPosition(0.337f, 0.547f))
					.setButtonText(resources.getString(R.string.system_setup_bridge_activity_ok_next))
					.setButtonContentDescription(resources.getString(R.string.auto_continue))
					.create();
    }
    
    @Override
    protected SetupPageModel getInitialSetupPageModel() {
		// Every new setup opens on the connection type choice.
		return getConnectionTypePageModel();
	}
    
	/**
	 * Also returned after a failed discovery.
	 */
	private SetupPageModel getConnectionTypePageModel() {
		SetupPageModel.Builder setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.connectionType,
					SetupConnectionTypeSelectionFragment.class)
				.setHelpVisible(true)
				.setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_select_connection_type))
				.setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_cam_info_select_connection_type))
				.setContentDescription(resources.getString(R.string.auto_select_connection_type))
				.setClearStackTop(true);

		return setupPageModelBuilder.create();
	}

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        SetupPageModel setupPageModel = null;
        if (currentSetupPageModel != null) {
            SetupPageType setupPageType = currentSetupPageModel.getSetupPageType();

            // Only these two page types are handled here; the rest go to the parent. On the QR
            // page it opens help, and on devicesFound it rebuilds the start page for the current
            // connection type.
            switch (setupPageType) {
                case showQRCode:
                    setupPageModel = getHelpSetupPageModel();
                    return setupPageModel;
                case devicesFound:
                    setupPageModel = getStartSetupPageModel();
                    return setupPageModel;
            }
        }
        setupPageModel = super.getSecondaryActionSetupPageModel();

        return setupPageModel;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.arloq;
    }

    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        // Only powerDevice and showQRCode have article keys. getStartSetupPageModel uses a null
        // key to decide help visibility.
        String key = null;
        switch (setupPageType) {
            case powerDevice:
                key = "power_android";
                break;
            case showQRCode:
                key = "qrCode_android";
                break;
        }

        return key;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    /**
     * Called while the connectionType page is current, so onNext builds the start page for the
     * type just stored.
     */
    public void onConnectionTypeSelected(ConnectionType connectionType) {
        this.connectionType = connectionType;

        onNext();
    }

    /**
     * connectionType must not be null. For example, poe gives connectPoE, then ledLight, then
     * discovery, while wifi gives powerDevice, then the password page.
     */
    protected SetupPageModel getStartSetupPageModel() {
        String title = null;
        String description = null;
        String contentDescription = null;
        Integer imageResourceId = null;
        Integer animationResourceId = null;
        SetupAnimationPosition animationPosition = null;
        SetupPageType pageType = null;
        // All three enum values are handled, so pageType is set whenever connectionType is not
        // null.
        switch (connectionType) {
        case wifi:
            pageType = SetupPageType.powerDevice;
            title = resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_power_arlo_cam);
            description = resources.getString(com.lansalor.commonresources.R.string.setup_cam_aq_info_power_arlo_cam);
            contentDescription = resources.getString(R.string.auto_power_your_device);
            imageResourceId = R.drawable.img_onboarding_arloq_wireless_front;
            animationResourceId = R.raw.anim_pulse;
            animationPosition = new SetupAnimationPosition(0.479f, 0.651f);
            break;
        case ethernet:
            pageType = SetupPageType.connectEthernet;
            title = resources.getString(com.lansalor.commonresources.R.string.setup_cam_wifi_title_plug_ethernet_cable);
            description = resources.getString(com.lansalor.commonresources.R.string.setup_cam_wifi_info_plug_ethernet_cable);
            contentDescription = resources.getString(R.string.auto_plug_ethernet_to_device);
            imageResourceId = R.drawable.img_onboarding_arloq_ethernet_front1;
            animationResourceId = R.raw.anim_pulse;
            animationPosition = new SetupAnimationPosition(0.764f, 0.745f);
            break;
        case poe:
            pageType = SetupPageType.connectPoE;
            title = resources.getString(com.lansalor.commonresources.R.string.setup_cam_wifi_title_plug_ethernet_cable);
            description = resources.getString(com.lansalor.commonresources.R.string.setup_cam_wifi_info_connet_powered_poe_switch);
            contentDescription = resources.getString(R.string.auto_plug_ethernet_to_device);
            imageResourceId = R.drawable.img_onboarding_arloq_ethernet_front1;
            animationResourceId = R.raw.anim_pulse;
            animationPosition = new SetupAnimationPosition(0.764f, 0.745f);
            break;
        }

        SetupPageModel.Builder builder = new SetupPageModel.Builder(pageType, SetupInformationalFragment.class)
            .setHelpVisible(true)
            .setTitle(title)
            .setDescription(description)
            .setContentDescription(contentDescription)
            .setImageResourceId(imageResourceId)
            .setAnimationResourceId(animationResourceId)
            .setAnimationPosition(animationPosition)
            .setButtonText(resources.getString(R.string.system_setup_bridge_activity_ok_next))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setHelpVisible(getKbArticleKey(pageType) != null)
            .setClearStackTop(true);

        return builder.create();
    }

    @Override
    public WifiFrequencyInterval getWifiIntervalRequired() {
        // The camera is set up only on the 2.4 GHz band.
        return WifiFrequencyInterval.MHz2400;
    }
    
    @Override
    public boolean shouldDelayDiscovery() {
		return false;   		
    }

    /**
     * The chosen value decides the start page and the branch taken in the powerDevice case.
     */
    public enum ConnectionType { wifi, ethernet, poe }
}
