/*
 * Builds the page sequence for setting up a routerM1 product that may come before another product.
 * Each call to getNextSetupPageModel asks the inherited flow first, and only when that returns
 * null does it switch on the type of currentSetupPageModel. The path runs connectWiFi, then
 * discovery, then a success or failure page chosen by whether discoveredDevices is empty. Success
 * leads either to a device picker or to a gatewayAdded page. Through
 * getSecondaryActionSetupPageModel, a failed discovery opens a help page, and gatewayAdded records
 * cameras as the result following product.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.app.deeplink.DeepLinkUtils;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupConnectWiFiInfoFragment;
import com.lansalor.app.setupnew.fragments.SetupDeviceDiscoveryFragment;
import com.lansalor.app.setupnew.fragments.SetupDevicesFoundFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.fragments.SetupNeedHelpFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class M1SetupFlow extends PrecedingProductSetupFlow {

    /**
     * Limits discovery to one product filter string; the second DiscoveryCallParameters argument
     * is passed as null.
     */
    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        HashSet<String> productFilters = new HashSet<>();
        productFilters.add("MR1100");
        return new DiscoveryCallParameters(productFilters, null);
    }

    /**
     * followingProductType goes to PrecedingProductSetupFlow, which turns null into
     * ProductType.none and also uses it as the starting result value.
     */
    public M1SetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler,
                ProductType followingProductType) {
        super(resources, setupSessionModel, setupFlowHandler, followingProductType);
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // The inherited flow gets the first say, so any page type it answers with a non-null page
        // never reaches the cases below.
        SetupPageModel pageModel = super.getNextSetupPageModel();

        if (pageModel != null) {
            return pageModel;
        } else {
            // Expects currentSetupPageModel to be set whenever the parent returns null, since its
            // page type picks the next page.
            switch (currentSetupPageModel.getSetupPageType()) {
                case connectWiFi:
                    // After the Wi-Fi instructions the discovery page opens, and back navigation
                    // stays enabled so the user can return to them.
                    return new SetupPageModel.Builder(SetupPageType.bs_discovery, SetupDeviceDiscoveryFragment.class)
                            .setBackNavigationAvailable(true)
                            .setTitle(resources.getString(R.string.setup_orbi_title_looking_netgear_mobile_router))
                            .setDescription(resources.getString(R.string.setup_bs_info_give_us_a_minute))
                            .setAnimationResourceId(R.raw.anim_searching)
                            .create();
                case bs_discovery:
                    SetupPageModel.Builder modelBuilder;
                    // Any discovered device counts as success here; the device type is only
                    // checked later, in the bs_discoverySuccess case.
                    if (!discoveredDevices.isEmpty()) {

                        // The first element from the iterator becomes the selected device by
                        // default, read through a cast to GatewayArloSmartDevice. The empty-string
                        // fallback applies only when the iterator yields nothing.
                        setSelectedDeviceId(discoveredDevices.iterator().hasNext() ? ((GatewayArloSmartDevice) discoveredDevices.iterator().next()).getDeviceId() : "");

                        // With a display timeout of 4500 and go-next-on-timeout set, this page
                        // advances on its own into the bs_discoverySuccess case below, without a
                        // button press.
                        modelBuilder = new SetupPageModel.Builder(SetupPageType.bs_discoverySuccess, SetupInformationalFragment.class)
                                .setTitle(resources.getString(R.string.setup_orbi_title_netgear_mobile_router_found))
                                .setAnimationResourceId(R.raw.anim_search_positive)
                                .setBackNavigationAvailable(false)
                        .setPageDisplayTimeout(4500)
                        .setGoNextOnTimeout(true);

                    } else {
                        // The button here is handled by the bs_discoveryFailed case below. The
                        // secondary action is turned into the help page by
                        // getSecondaryActionSetupPageModel.
                        modelBuilder = new SetupPageModel.Builder(SetupPageType.bs_discoveryFailed, SetupInformationalFragment.class)
                                .setBackNavigationAvailable(false)
                                .setTitle(resources.getString(R.string.setup_orbi_title_no_netgear_mobile_routers_found))
                                .setDescription(resources.getString(R.string.setup_orbi_info_no_routers_found_troubleshoot))
                                .setImageResourceId(R.drawable.ic_onboarding_failure_x)
                                .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                                .setSecondaryActionText(resources.getString(R.string.system_setup_powered_cam_label_info_camera_telling_me).toUpperCase());
                    }
                    return modelBuilder.create();
                // Reached after the user picks a router in the list. It builds the same
                // gatewayAdded page as the single-device path further down.
                case multipleBaseStations: {
                    SetupPageModel.Builder selectedGatewayAddedBuilder = new SetupPageModel.Builder(SetupPageType.gatewayAdded, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.setup_bs_title_bs_activated))
                            .setButtonText(resources.getString(R.string.system_setup_lte_title_finish))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false);

                    // The extra action is offered only when the result following product is still
                    // none. Tapping it runs the gatewayAdded case of
                    // getSecondaryActionSetupPageModel, which records cameras.
                    if (getResultFollowingProductType() == ProductType.none) {
                        selectedGatewayAddedBuilder.setSecondaryActionText(resources.getString(R.string.setup_bs_footer_activity_start_adding_cam));
                    }
                    return selectedGatewayAddedBuilder.create();
                }
                case bs_discoverySuccess:
                    // More than one mobile router found: let the user pick one
                    List<?> filteredList = Stream.of(discoveredDevices)
                            .filter(available -> ArloSmartDevice.DEVICE_TYPE.routerM1 == available.getDeviceType()).collect(Collectors.toCollection(ArrayList::new));

                    // Only devices of type routerM1 are counted. For example, three devices with
                    // two of them routerM1 open the picker, while one routerM1 plus another type
                    // goes straight to gatewayAdded with the device chosen in bs_discovery.
                    if(filteredList.size() > 1) {
                        return new SetupPageModel.Builder(SetupPageType.multipleBaseStations, SetupDevicesFoundFragment.class)
                                .setTitle(resources.getString(R.string.setup_bs_title_select_arlo_bs))
                                .setDescription(resources.getString(R.string.setup_bs_asking_first_bs_to_onboard))
                                .create();
                    }

                    // Path for one match, or for no routerM1 among the found devices. The id set
                    // in the bs_discovery case stays selected.
                    SetupPageModel.Builder gatewayAddedBuilder = new SetupPageModel.Builder(SetupPageType.gatewayAdded, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.setup_bs_title_bs_activated))
                            .setButtonText(resources.getString(R.string.system_setup_lte_title_finish))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false);

                    if (getResultFollowingProductType() == ProductType.none) {
                    gatewayAddedBuilder.setSecondaryActionText(resources.getString(R.string.setup_bs_footer_activity_start_adding_cam));
                    }
                    return gatewayAddedBuilder.create();
                case bs_discoveryFailed:
                    // Search again rebuilds the discovery page with the bs_discovery type, so the
                    // following call takes the same route as the first search.
                    SetupPageModel.Builder retryModelBuilder = new SetupPageModel.Builder(SetupPageType.bs_discovery, SetupDeviceDiscoveryFragment.class);

                    retryModelBuilder.setBackNavigationAvailable(true)
                            .setTitle(resources.getString(R.string.setup_orbi_title_looking_netgear_mobile_router))
                            .setDescription(resources.getString(R.string.setup_bs_info_give_us_a_minute))
                            .setAnimationResourceId(R.raw.anim_searching);
                    return retryModelBuilder.create();
                case needHelp:
                    // Opens the router's app by package name through DeepLinkUtils, then breaks
                    // out to return null so this flow shows no further page.
                    DeepLinkUtils.gotoAppOrPlayStore(DeepLinkUtils.m1AndroidAppPackageName);
                    break;
                case gatewayAdded:
                    // gatewayAdded is the last page: null is returned and the result following
                    // product is left as it was.
                    return null;
                default:
                    break;
            }
            return null;
        }
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // Starting page; its connectWiFi type is the first case getNextSetupPageModel handles.
        return new SetupPageModel.Builder(SetupPageType.connectWiFi, SetupConnectWiFiInfoFragment.class)
                .setTitle(resources.getString(R.string.setup_bs_connect_wifi_title_connect_wifi))
                .setDescription(resources.getString(R.string.setup_bs_connect_wifi_info_use_same_network))
                .setBackNavigationAvailable(true)
                .setButtonText(resources.getString(R.string.activity_continue))
                .create();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        // Only bs_discoveryFailed and gatewayAdded have a secondary action; every other type, and
        // no current page at all, give null.
        if(currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case bs_discoveryFailed:
                    return new SetupPageModel.Builder(SetupPageType.needHelp, SetupNeedHelpFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_footer_activity_need_help))
                            .setImageResourceId(R.drawable.img_onboarding_mobilerouter)
                            .setBackNavigationAvailable(true)
                            .setButtonText(resources.getString(R.string.mr_cta_go_to_m1))
                            .create();
                case gatewayAdded:
                    // Stores cameras for whoever reads getResultFollowingProductType, and returns
                    // null so this flow shows no page.
                    setResultFollowingProductType(ProductType.cameras);
                    return null;
            }
        }

        return null;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.routerM1;
    }
}
