/*
 * Drives a camera setup wizard, picking each next page from the type of the page on screen and
 * from the connection type the user chose. The flow opens at the connection type page.
 * onConnectionTypeSelected stores the choice and advances, and getStartSetupPageModel turns that
 * choice into the first page of one of three branches. Wi-Fi goes through power, an optional Wi-Fi
 * connection page, password, sync and QR code pages; Ethernet goes through cable, power and LED
 * pages; PoE goes through cable and LED pages. Every branch ends in device discovery, and page
 * types not handled here, or a missing current page, are passed to SetupWiFiDeviceFlow.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupConnectWiFiInfoFragment;
import com.lansalor.app.setupnew.fragments.SetupConnectionTypeSelectionFragment;
import com.lansalor.app.setupnew.fragments.SetupDisplayQRCodeFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.setupnew.widgets.SetupAnimationPosition;

import java.util.HashSet;

public class ArloQSetupFlow extends SetupWiFiDeviceFlow {

	public enum ConnectionType {
		wifi,
		ethernet,
		poe
	}

	/**
	 * Null until onConnectionTypeSelected or setConnectionType sets it. getStartSetupPageModel and
	 * the powerDevice case read it, so it must be set before the connectionType page is left.
	 */
	private ConnectionType connectionType;

	public ArloQSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler) {

		super(resources, setupSessionModel, setupFlowHandler);
	}

	@Override
	protected DiscoveryCallParameters createDiscoveryCallParameters() {
		// Discovery looks only for these two model ids; the other two DiscoveryCallParameters
		// arguments are left null.
		HashSet<String> modelIds = new HashSet<>();

		modelIds.add("VMC3040");
		modelIds.add("VMC3040S");

		return new DiscoveryCallParameters(modelIds, null, null);
	}

	@Override
	public SetupPageModel getNextSetupPageModel() {

		// With no current page the switch is skipped and the parent decides. Every case below
		// returns, so none falls into the next, and any page type not listed reaches the super
		// call at the end.
		if (currentSetupPageModel != null)
			switch (currentSetupPageModel.getSetupPageType()) {
				// A failed discovery sends the user back to choose a connection type again, rather
				// than retrying the same branch.
				case discoveryFailed:
					return getConnectionTypePageModel();

				case connectionType:
					// The start page depends on connectionType. For example, ethernet gives a
					// connectEthernet page, whose next step is the powerDevice case below.
					return getStartSetupPageModel();

				case powerDevice:
					// Only the Wi-Fi and Ethernet branches reach this page. For Ethernet the next
					// step is the LED check.
					if (connectionType == ConnectionType.wifi) {
						if (NetworkUtils.getInstance().isWiFiAvailable()) {
							// if the user has selected WiFi option and the current network is WiFi, just go to the WiFi setup page
							return getWiFiSetupPageModel();
						} else {
							// if the user has selected WiFi option and the current network is not WiFi, show a Wi-Fi connection page
							return new SetupPageModel.Builder(SetupPageType.connectWiFi, SetupConnectWiFiInfoFragment.class)
									.setTitle(resources.getString(R.string.setup_bs_connect_wifi_title_connect_wifi))
									.setDescription(resources.getString(R.string.setup_bs_connect_wifi_info_use_same_network))
									.setButtonText(resources.getString(R.string.activity_continue))
									.create();
						}
					} else {
						return getLEDLightSetupPageModel();
					}

				case connectWiFi:
					return getWiFiSetupPageModel();

				// After the Wi-Fi password the user is asked to hold the sync button, and this
				// page explicitly allows going back.
				case wifiPassword:
					return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
							.setBackNavigationAvailable(true)
							.setTitle(resources.getString(R.string.bridge_setup_title_hold_sync_button))
							.setDescription(resources.getString(R.string.setup_cam_info_blue_led_camera_will_blink_ready))
							.setImageResourceId(R.drawable.img_onboarding_arloq_wireless_side)
							.setAnimationResourceId(R.raw.anim_pulse)
							.setAnimationPosition(new SetupAnimationPosition(0.457f, 0.550f))
							.setButtonText(resources.getString(R.string.activity_continue))
							.create();

				// The QR code page also offers a secondary action, which
				// getSecondaryActionSetupPageModel maps to the help page.
				case pressSync:
					return new SetupPageModel.Builder(SetupPageType.showQRCode, SetupDisplayQRCodeFragment.class)
							.setTitle(resources.getString(R.string.setup_cam_tittle_hold_qr_code_front_camera))
							.setDescription(resources.getString(R.string.setup_arlo_go_info_hold_qr_code))
							.setButtonText(resources.getString(R.string.activity_continue))
							.setSecondaryActionText(resources.getString(R.string.activity_i_didnt_hear_chime))
							.setHelpVisible(true)
							.create();

				// The Wi-Fi branch (after the QR code) and the wired branches (after the LED
				// check) both join here to start device discovery.
				case showQRCode:
				case ledLight:
					return createDeviceDiscoverySetupPageModel();

				// Ethernet path: after the cable is plugged in, a powerDevice page follows.
				// Because connectionType is not wifi, the powerDevice case then leads to the LED
				// page.
				case connectEthernet: {
					SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.powerDevice, SetupInformationalFragment.class);

					builder.setTitle(resources.getString(R.string.setup_cam_title_power_arlo_cam))
							.setDescription(resources.getString(R.string.setup_cam_aq_plus_info_power_arlo_cam))
							.setImageResourceId(R.drawable.img_onboarding_arloq_ethernet_side)
							.setAnimationResourceId(R.raw.anim_pulse)
							.setAnimationPosition(new SetupAnimationPosition(0.328f, 0.702f))
							.setButtonText(resources.getString(R.string.activity_continue))
							.setHelpVisible(true);

					return builder.create();
				}

				// PoE skips the powerDevice page and goes straight to an ledLight page. That page
				// matches getLEDLightSetupPageModel, except that help is turned on.
				case connectPoE: {
					SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.ledLight, SetupInformationalFragment.class);

					builder.setTitle(resources.getString(R.string.setup_cam_title_make_sure_led_amber))
							.setDescription(resources.getString(R.string.system_setup_cam_info_when_led_light_lit_amber))
							.setImageResourceId(R.drawable.img_onboarding_arloq_ethernet_front1)
							.setAnimationResourceId(R.raw.anim_pulse)
							.setAnimationPosition(new SetupAnimationPosition(0.337f, 0.547f))
							.setButtonText(resources.getString(R.string.activity_continue))
							.setHelpVisible(true);

					return builder.create();
				}
				case devicesFound:
					// With no selected device the flow ends at once on a success page that
					// advances by itself on timeout. With a selected device, the parent handles
					// the next step.
					if (selectedDeviceId == null) {
						return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
								.setTitle(resources.getString(R.string.setup_cam_tittle_your_cameras_are_now_active))
								.setImageResourceId(R.drawable.img_onboarding_confirm)
								.setBackNavigationAvailable(false)
								.setGoNextOnTimeout(true)
								.create();
					}
					return super.getNextSetupPageModel();

				// Naming the device is the last of this flow's own steps. It is followed by a
				// finish page with back navigation turned off.
				case nameDevice:
					return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
							.setTitle(resources.getString(R.string.setup_cam_title_arlo_cam_activated))
							.setImageResourceId(R.drawable.img_onboarding_confirm)
							.setBackNavigationAvailable(false)
							.setGoNextOnTimeout(true)
							.create();
			}
		return super.getNextSetupPageModel();
	}

	/**
	 * Shared by the powerDevice case (when Wi-Fi is available) and the connectWiFi case. The
	 * fragment class comes from getWiFiPasswordFragment.
	 */
	public SetupPageModel getWiFiSetupPageModel() {
		return new SetupPageModel.Builder(SetupPageType.wifiPassword, getWiFiPasswordFragment())
				.setDescription(resources.getString(R.string.setup_cam_info_enter_wifi_password_allow_camera))
				.setButtonText(resources.getString(R.string.activity_continue))
				.create();

	}

	/**
	 * Used on the Ethernet path after the power page. Unlike the page built in the connectPoE
	 * case, it does not turn help on.
	 */
	public SetupPageModel getLEDLightSetupPageModel() {
		return new SetupPageModel.Builder(SetupPageType.ledLight, SetupInformationalFragment.class)
				.setTitle(resources.getString(R.string.setup_cam_title_make_sure_led_amber))
				.setDescription(resources.getString(R.string.system_setup_cam_info_when_led_light_lit_amber))
				.setImageResourceId(R.drawable.img_onboarding_arloq_ethernet_front1)
				.setAnimationResourceId(R.raw.anim_pulse)
				.setAnimationPosition(new SetupAnimationPosition(0.337f, 0.547f))
				.setButtonText(resources.getString(R.string.activity_continue))
				.create();
	}

	@Override
	protected SetupPageModel getInitialSetupPageModel() {
		return getConnectionTypePageModel();
	}

	private SetupPageModel getConnectionTypePageModel() {
		return new SetupPageModel.Builder(SetupPageType.connectionType, SetupConnectionTypeSelectionFragment.class)
				.setHelpVisible(true)
				.setTitle(resources.getString(R.string.setup_cam_title_select_connection_type))
				.setDescription(resources.getString(R.string.setup_cam_info_select_connection_type))
				.setClearStackTop(true)
				.create();
	}

	@Override
	public SetupPageModel getSecondaryActionSetupPageModel() {
		// On devicesFound the secondary action restarts the chosen branch from its start page and
		// keeps connectionType. On showQRCode it opens help. Other pages, or no current page,
		// defer to the parent.
		if (currentSetupPageModel != null) {
			switch (currentSetupPageModel.getSetupPageType()) {
				case devicesFound:
					return getStartSetupPageModel();
				case showQRCode:
					return getHelpSetupPageModel();
			}
		}
		return super.getSecondaryActionSetupPageModel();
	}

	@Override
	public ProductType getProductType() {
		return ProductType.arloq;
	}

	@Override
	protected String getKbArticleKey(SetupPageType setupPageType) {
		switch (setupPageType) {
			case powerDevice:
				return "power_android";
			case showQRCode:
				return "qrCode_android";
			default:
				return null;
		}
	}

	public ConnectionType getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(ConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	public void onConnectionTypeSelected(ConnectionType connectionType) {
		// The choice must be stored before onNext, since the page after connectionType is built
		// from it.
		this.connectionType = connectionType;
		setupFlowHandler.onNext();
	}

	protected SetupPageModel getStartSetupPageModel() {
		SetupPageType setupPageType = null;
		String title = null;
		String description = null;
		Integer animationResourceId = null;
		Integer imageResourceId = null;
		SetupAnimationPosition animationPosition = null;

		// A switch on a null enum throws NullPointerException, so connectionType must be set
		// first. For example, poe gives a connectPoE page with the PoE switch description.
		// Ethernet and poe share the title, image and animation position and differ only in page
		// type and description.
		switch (connectionType) {
			case wifi:
				setupPageType = SetupPageType.powerDevice;
				title = resources.getString(R.string.setup_cam_title_power_arlo_cam);
				description = resources.getString(R.string.setup_cam_aq_info_power_arlo_cam);
				imageResourceId = R.drawable.img_onboarding_arloq_wireless_front;
				animationResourceId = R.raw.anim_pulse;
				animationPosition = new SetupAnimationPosition(0.479f, 0.651f);
				break;

			case ethernet:
				setupPageType = SetupPageType.connectEthernet;
				title = resources.getString(R.string.setup_cam_wifi_title_plug_ethernet_cable);
				description = resources.getString(R.string.setup_cam_wifi_info_plug_ethernet_cable);
				imageResourceId = R.drawable.img_onboarding_arloq_ethernet_front1;
				animationResourceId = R.raw.anim_pulse;
				animationPosition = new SetupAnimationPosition(0.764f, 0.745f);
				break;

			case poe:
				setupPageType = SetupPageType.connectPoE;
				title = resources.getString(R.string.setup_cam_wifi_title_plug_ethernet_cable);
				description = resources.getString(R.string.setup_cam_wifi_info_connet_powered_poe_switch);
				imageResourceId = R.drawable.img_onboarding_arloq_ethernet_front1;
				animationResourceId = R.raw.anim_pulse;
				animationPosition = new SetupAnimationPosition(0.764f, 0.745f);
				break;
		}

		// The second setHelpVisible call receives true only for powerDevice, the wifi start page,
		// because getKbArticleKey has no key for connectEthernet or connectPoE.
		return new SetupPageModel.Builder(setupPageType, SetupInformationalFragment.class)
				.setHelpVisible(true)
				.setTitle(title)
				.setDescription(description)
				.setImageResourceId(imageResourceId)
				.setAnimationResourceId(animationResourceId)
				.setAnimationPosition(animationPosition)
				.setButtonText(resources.getString(R.string.activity_continue))
				.setHelpVisible(getKbArticleKey(setupPageType) != null)
				.setClearStackTop(true)
				.create();
	}
}
