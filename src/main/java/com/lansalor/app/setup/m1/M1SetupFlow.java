/*
 * Picks which setup page comes next while onboarding a routerM1 device, using the type of the page
 * now shown. getInitialSetupPageModel opens on a Wi-Fi info page. getNextSetupPageModel then moves
 * to discovery, and on to a success or failure page depending on whether the inherited
 * discoveredDevices set is empty. From success it goes to a device picker when more than one
 * routerM1 device was found, otherwise straight to the activated page. The superclass always gets
 * first say over the next page. getSecondaryActionSetupPageModel handles footer actions: a help
 * page after failed discovery, or recording cameras as the following product on the activated
 * page.
 */
package com.lansalor.app.setup.m1;

import android.content.res.Resources;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.deeplink.DeepLinkUtils;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.flow.PrecedingProductSetupFlow;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.SetupConnectWiFiInfoFragment;
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.fragment.SetupNeedHelpFragment;
import com.lansalor.app.setup.fragment.multipledevice.SetupDevicesFoundFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class M1SetupFlow extends PrecedingProductSetupFlow {

	/**
	 * Nothing is stored here: resources, currentSetupPageModel and discoveredDevices, used below,
	 * all come from the superclass this constructor fills.
	 */
	public M1SetupFlow(
            final Resources resources,
            final SetupSessionModel setupSessionModel,
            final SetupFlowHandler setupFlowHandler,
            final ProductType followingProductType) {
		super(resources, setupSessionModel, setupFlowHandler, followingProductType);
	}
	
	/**
	 * Limits discovery to the model IDs from getDiscoveryModelIds; the second argument is passed
	 * as null.
	 */
	@Override
	protected DiscoveryCallParameters createDiscoveryCallParameters() {
		return new DiscoveryCallParameters(getDiscoveryModelIds(), null);
	}

	/**
	 * Returns the superclass page whenever it is non-null, and only falls back to the switch
	 * otherwise. currentSetupPageModel is dereferenced without a check, so it must be set before
	 * this runs. needHelp and unlisted page types yield null, meaning this flow offers no next
	 * page.
	 */
	public SetupPageModel getNextSetupPageModel() {
		SetupPageModel setupPageModel = super.getNextSetupPageModel();
		if (setupPageModel != null) return setupPageModel;

		switch (currentSetupPageModel.getSetupPageType()) {
			// The failure page's search-again button comes back here and restarts discovery with
			// the same page as the first search.
			case bs_discoveryFailed: {
				return new SetupPageModel.Builder(SetupPageType.bs_discovery, SetupDeviceDiscoveryFragment.class)
						.setBackNavigationAvailable(true)
						.setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_orbi_title_looking_netgear_mobile_router))
						.setDescription(this.resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
						.setContentDescription(this.resources.getString(R.string.auto_looking_for_device))
						.setAnimationResourceId(R.raw.anim_searching)
						.create();
			}

			// Continuing from the Wi-Fi info page starts the first search;
			// SetupDeviceDiscoveryFragment runs it and fills discoveredDevices.
			case connectWiFi: {
				return new SetupPageModel.Builder(SetupPageType.bs_discovery, SetupDeviceDiscoveryFragment.class)
						.setBackNavigationAvailable(true)
						.setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_orbi_title_looking_netgear_mobile_router))
						.setDescription(this.resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
						.setContentDescription(this.resources.getString(R.string.auto_looking_for_device))
						.setAnimationResourceId(R.raw.anim_searching)
						.create();
			}

			// The outcome depends only on whether anything was discovered by the time the
			// discovery page advances.
			case bs_discovery: {
				SetupPageModel.Builder builder;

				if (!discoveredDevices.isEmpty()) {
					// The first device in the set's iteration order becomes the selection; when
					// several were found, the picker page reached from the success page lets the
					// user choose instead.
					String deviceId = discoveredDevices.iterator().hasNext() ? discoveredDevices.iterator().next().getDeviceId() : "";
					setSelectedDeviceId(deviceId);

					// The success page closes itself: after the display timeout it advances to
					// bs_discoverySuccess without user input.
					builder = new SetupPageModel.Builder(SetupPageType.bs_discoverySuccess, SetupInformationalFragment.class)
							.setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_orbi_title_netgear_mobile_router_found))
							.setContentDescription(this.resources.getString(R.string.auto_device_found))
							.setAnimationResourceId(R.raw.anim_search_positive)
							.setBackNavigationAvailable(false)
							.setPageDisplayTimeout(4500)
							.setGoNextOnTimeout(true);
				} else {
					// On this failure page the button leads back through the bs_discoveryFailed
					// case, and the secondary action goes through getSecondaryActionSetupPageModel
					// to the help page.
					builder = new SetupPageModel.Builder(SetupPageType.bs_discoveryFailed, SetupInformationalFragment.class)
							.setBackNavigationAvailable(false)
							.setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_orbi_title_no_netgear_mobile_routers_found))
							.setDescription(this.resources.getString(com.lansalor.commonresources.R.string.setup_orbi_info_no_routers_found_troubleshoot))
							.setContentDescription(this.resources.getString(R.string.auto_no_device_found))
							.setImageResourceId(R.drawable.ic_onboarding_failure_x)
							.setButtonText(this.resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
							.setButtonContentDescription(this.resources.getString(R.string.auto_try_again))
							.setSecondaryActionText(this.resources.getString(com.lansalor.commonresources.R.string.system_setup_powered_cam_label_info_camera_telling_me).toUpperCase())
							.setSecondaryActionContentDescription(this.resources.getString(R.string.auto_need_help));
				}
				return builder.create();
			}

			// Only routerM1 devices are counted here, while the earlier empty check counted every
			// discovered device. For example, two routerM1 devices plus one other show the picker,
			// but one routerM1 plus three others go straight to the activated page. Every branch
			// returns, so this brace-less case cannot fall into the next one.
			case bs_discoverySuccess:
				ArrayList<GatewayArloSmartDevice> mr1100Devices = Stream.of(discoveredDevices)
						.filter(device -> device.getDeviceType() == DEVICE_TYPE.routerM1)
						.collect(Collectors.toCollection(ArrayList::new));

				if (mr1100Devices.size() > 1) {
					return new SetupPageModel.Builder(
							SetupPageType.multipleBaseStations,
							SetupDevicesFoundFragment.class)
							.setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_select_arlo_bs))
							.setDescription(this.resources.getString(com.lansalor.commonresources.R.string.setup_bs_asking_first_bs_to_onboard))
							.setContentDescription(this.resources.getString(R.string.auto_select_device))
							.create();
				} else {
					SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.gatewayAdded, SetupInformationalFragment.class)
							.setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_bs_activated))
							.setContentDescription(this.resources.getString(R.string.auto_device_active))
							.setButtonText(this.resources.getString(com.lansalor.commonresources.R.string.system_setup_lte_title_finish))
							.setButtonContentDescription(this.resources.getString(R.string.auto_finish))
							.setImageResourceId(R.drawable.img_onboarding_confirm)
							.setBackNavigationAvailable(false);

					// The offer to start adding cameras only shows when no following product is
					// set yet; tapping it reaches the gatewayAdded case in
					// getSecondaryActionSetupPageModel.
					if (getResultFollowingProductType() == ProductType.none) {
						builder.setSecondaryActionText(this.resources.getString(com.lansalor.commonresources.R.string.setup_bs_footer_activity_start_adding_cam));
						builder.setSecondaryActionContentDescription(this.resources.getString(R.string.auto_start_adding_devices));
					}
					return builder.create();
				}

			// After the user picks a device on the picker page, the same activated page as the
			// single-device branch is built.
			case multipleBaseStations: {
				SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.gatewayAdded, SetupInformationalFragment.class)
						.setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_bs_activated))
						.setContentDescription(this.resources.getString(R.string.auto_device_active))
						.setButtonText(this.resources.getString(com.lansalor.commonresources.R.string.system_setup_lte_title_finish))
						.setButtonContentDescription(this.resources.getString(R.string.auto_finish))
						.setImageResourceId(R.drawable.img_onboarding_confirm)
						.setBackNavigationAvailable(false);

				if (getResultFollowingProductType() == ProductType.none) {
					builder.setSecondaryActionText(this.resources.getString(com.lansalor.commonresources.R.string.setup_bs_footer_activity_start_adding_cam));
					builder.setSecondaryActionContentDescription(this.resources.getString(R.string.auto_start_adding_devices));
				}

				return builder.create();
			}

			// The help page's button opens the other app or its store listing. Control then falls
			// through to return null, so this flow has no further page.
			case needHelp:
				DeepLinkUtils.gotoAppOrPlayStore(DeepLinkUtils.m1AndroidAppPackageName);
				break;

			default:
				break;
		}

		return null;
	}

	/**
	 * The session always starts on the Wi-Fi info page; its continue button leads to the
	 * connectWiFi case above.
	 */
	protected SetupPageModel getInitialSetupPageModel() {

		return new SetupPageModel.Builder(SetupPageType.connectWiFi, SetupConnectWiFiInfoFragment.class)
					.setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_bs_connect_wifi_title_connect_wifi))
					.setDescription(this.resources.getString(com.lansalor.commonresources.R.string.setup_bs_connect_wifi_info_use_same_network))
					.setContentDescription(this.resources.getString(R.string.auto_connect_to_wifi))
					.setBackNavigationAvailable(true)
					.setButtonText(this.resources.getString(R.string.activity_continue))
					.setButtonContentDescription(this.resources.getString(R.string.auto_continue))
					.create();
	}
	
	
	/**
	 * Returns null when no page is current, and for page types with no footer page. gatewayAdded
	 * also returns null, because there it only records the following product. The switch has no
	 * default, so unlisted types keep the null from the line below.
	 */
	public SetupPageModel getSecondaryActionSetupPageModel() {
		if (this.currentSetupPageModel != null)
		{
			SetupPageModel secondaryPageModel = null;
			
			switch (this.currentSetupPageModel.getSetupPageType()) {
				
				case bs_discoveryFailed:
					secondaryPageModel = new SetupPageModel.Builder(SetupPageType.needHelp, SetupNeedHelpFragment.class)
							.setTitle(this.resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_footer_activity_need_help))
							.setContentDescription(this.resources.getString(R.string.auto_need_help))
							.setImageResourceId(R.drawable.img_onboarding_mobilerouter)
							.setBackNavigationAvailable(true)
							.setButtonText(this.resources.getString(com.lansalor.commonresources.R.string.mr_cta_go_to_m1))
							.setButtonContentDescription(this.resources.getString(R.string.auto_go_to_netgear_mobile_app))
							.create();
					break;
					
				case gatewayAdded:
					this.setResultFollowingProductType(ProductType.cameras);
					break;
			}
			
			return secondaryPageModel;
		}
		
		return null;
	}

	@Override
	public ProductType getProductType() {
		return ProductType.routerM1;
	}

	@Override
	protected Set<String> getDiscoveryModelIds() {
		Set<String> modelIds = new HashSet<>();
		modelIds.add("MR1100");
		return modelIds;
	}

	@Override
	public boolean shouldDelayDiscovery() {
		return false;
	}
}
