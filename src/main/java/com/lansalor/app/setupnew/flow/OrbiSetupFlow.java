/*
 * Builds the page sequence for setting up a routerOrbi product that may come before another
 * product. getNextSetupPageModel defers to the inherited flow and, only when that yields null,
 * switches on the current page type. The path goes connectWiFi, discovery, then a success or
 * failure page chosen by whether discoveredDevices is empty. After success, a picker opens when
 * more than one orbi-type device was found; otherwise the flow ends with cameras recorded as the
 * result following product. The only secondary action leads from a failed discovery to a help
 * page.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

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

import java.util.HashSet;
import java.util.List;

public class OrbiSetupFlow extends PrecedingProductSetupFlow {

    /**
     * Limits discovery to one product filter string, with null as the second
     * DiscoveryCallParameters argument.
     */
    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        HashSet<String> productFilters = new HashSet<>();
        productFilters.add("RBR50");
        return new DiscoveryCallParameters(productFilters, null);
    }

    /**
     * followingProductType is forwarded to PrecedingProductSetupFlow, where null becomes
     * ProductType.none and also serves as the starting result.
     */
    public OrbiSetupFlow(Resources resources, SetupSessionModel setupSessionModel,
                  SetupFlowHandler setupFlowHandler, ProductType followingProductType) {
        super(resources, setupSessionModel, setupFlowHandler, followingProductType);
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // Non-null pages from the inherited flow win, so only types the parent leaves unanswered
        // reach this switch.
        SetupPageModel pageModel = super.getNextSetupPageModel();

        if (pageModel != null) {
            return pageModel;
        } else {
            switch (currentSetupPageModel.getSetupPageType()) {
                case connectWiFi:
                    return new SetupPageModel.Builder(SetupPageType.bs_discovery, SetupDeviceDiscoveryFragment.class)
                            .setBackNavigationAvailable(true)
                            .setTitle(resources.getString(R.string.setup_orbi_title_looking_for_orbi))
                            .setDescription(resources.getString(R.string.setup_bs_info_give_us_a_minute))
                            .setAnimationResourceId(R.raw.anim_searching)
                            .create();
                case bs_discovery:
                    SetupPageModel.Builder modelBuilder;
                    // Any discovered device, of any type, counts as success at this point.
                    if (!discoveredDevices.isEmpty()) {

                        // Preselects the first device from the iterator, cast to
                        // GatewayArloSmartDevice for its id. The empty string is used only if the
                        // iterator yields nothing.
                        setSelectedDeviceId(discoveredDevices.iterator().hasNext() ? ((GatewayArloSmartDevice) discoveredDevices.iterator().next()).getDeviceId() : "");

                        // The timeout of 4500 with go-next-on-timeout set moves this page on its
                        // own into the bs_discoverySuccess case.
                        modelBuilder = new SetupPageModel.Builder(SetupPageType.bs_discoverySuccess, SetupInformationalFragment.class)
                                .setTitle(resources.getString(R.string.setup_orbi_title_orbi_found))
                                .setAnimationResourceId(R.raw.anim_search_positive)
                                .setBackNavigationAvailable(false)
                                .setPageDisplayTimeout(4500)
                                .setGoNextOnTimeout(true);

                    } else {
                        // Search again is handled by the bs_discoveryFailed case below; the
                        // secondary action opens the help page built in
                        // getSecondaryActionSetupPageModel.
                        modelBuilder = new SetupPageModel.Builder(SetupPageType.bs_discoveryFailed, SetupInformationalFragment.class)
                                .setBackNavigationAvailable(false)
                                .setTitle(resources.getString(R.string.setup_orbi_title_no_orbi_device_found))
                                .setDescription(resources.getString(R.string.setup_orbi_info_how_to_troubleshoot))
                                .setImageResourceId(R.drawable.ic_onboarding_failure_x)
                                .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                                .setSecondaryActionText(resources.getString(R.string
                                        .system_setup_powered_cam_label_info_camera_telling_me)
                                        .toUpperCase());
                    }
                    return modelBuilder.create();

                case multipleBaseStations:
                    // After a pick in the list, no confirmation page follows: cameras are recorded
                    // as the next product and null ends this flow.
                    setResultFollowingProductType(ProductType.cameras);
                    return null;
                case bs_discoverySuccess:
                    // More than one Orbi found: let the user pick one
                    List<?> orbiDevices = Stream.of(discoveredDevices)
                            .filter(available -> ArloSmartDevice.DEVICE_TYPE.orbi == available.getDeviceType()).toList();

                    // Counts only devices of type orbi. For example, two orbi devices open the
                    // picker, while one orbi next to other device types ends the flow with the
                    // preselected device.
                    if (orbiDevices.size() > 1) {
                        return new SetupPageModel.Builder(SetupPageType.multipleBaseStations, SetupDevicesFoundFragment.class)
                                .setTitle(resources.getString(R.string.setup_bs_title_select_arlo_bs))
                                .setDescription(resources.getString(R.string.setup_bs_asking_first_bs_to_onboard))
                                .create();
                    } else {
                        // Same ending as after a pick: cameras become the result following
                        // product, overriding whatever was passed in.
                        setResultFollowingProductType(ProductType.cameras);
                        return null;
                    }
                case bs_discoveryFailed:
                    // Rebuilds the discovery page with the bs_discovery type, so a retry follows
                    // the same route as the first search.
                    SetupPageModel.Builder retryModelBuilder = new SetupPageModel.Builder(SetupPageType.bs_discovery,
                            SetupDeviceDiscoveryFragment.class);

                    retryModelBuilder.setBackNavigationAvailable(true)
                            .setTitle(resources.getString(R.string.setup_orbi_title_looking_for_orbi))
                            .setDescription(resources.getString(R.string.setup_bs_info_give_us_a_minute))
                            .setAnimationResourceId(R.raw.anim_searching);
                    return retryModelBuilder.create();
                case needHelp:
                    // Opens the Orbi app by package name through DeepLinkUtils, then breaks out to
                    // return null.
                    DeepLinkUtils.gotoAppOrPlayStore(DeepLinkUtils.orbiAndroidAppPackageName);
                    break;
                default:
                    break;
            }
            return null;
        }
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // Starting page; connectWiFi is the first type the switch in getNextSetupPageModel
        // handles.
        return new SetupPageModel.Builder(SetupPageType.connectWiFi, SetupConnectWiFiInfoFragment.class)
                .setTitle(resources.getString(R.string.setup_bs_connect_wifi_title_connect_wifi))
                .setDescription(resources.getString(R.string.setup_bs_connect_wifi_info_use_same_network))
                .setBackNavigationAvailable(true)
                .setButtonText(resources.getString(R.string.activity_continue))
                .create();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        // Only bs_discoveryFailed has a secondary action; all other types, and no current page,
        // give null.
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case bs_discoveryFailed:
                    return new SetupPageModel.Builder(SetupPageType.needHelp, SetupNeedHelpFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_footer_activity_need_help))
                            .setImageResourceId(R.drawable.img_onboarding_orbi_front)
                            .setBackNavigationAvailable(true)
                            .setButtonText(resources.getString(R.string.orbi_cta_go_to_orbi))
                            .create();
            }
        }


        return null;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.routerOrbi;
    }


}
