/*
 * Drives the setup page sequence for a routerOrbi product: getInitialSetupPageModel supplies the
 * connectWiFi page, and each call to getNextSetupPageModel picks the next page from the type of
 * currentSetupPageModel unless the superclass already returns one. Discovery runs with a
 * DiscoveryCallParameters built from the single model id in getDiscoveryModelIds, and its results
 * land in the inherited discoveredDevices collection, which the bs_discovery and
 * bs_discoverySuccess steps read. Ending steps return null after either recording cameras as the
 * following product type or calling DeepLinkUtils with the Orbi package name. The secondary action
 * from bs_discoveryFailed leads to the needHelp page.
 */
package com.lansalor.app.setup.orbi;

import android.content.res.Resources;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.deeplink.DeepLinkUtils;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.discovery.util.FoundDevicesProvider;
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

import java.util.HashSet;
import java.util.Set;

public class OrbiSetupFlow extends PrecedingProductSetupFlow implements FoundDevicesProvider {

    /**
     * Holds no state of its own; resources, currentSetupPageModel and discoveredDevices used below
     * all come from the superclass.
     */
    public OrbiSetupFlow(Resources resources, SetupSessionModel sessionModel, SetupFlowHandler flowHandler, ProductType followingProductType) {
        super(resources, sessionModel, flowHandler, followingProductType);
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        // The model id set from getDiscoveryModelIds is the only filter passed; the second
        // argument is left null.
        return new DiscoveryCallParameters(getDiscoveryModelIds(), null);
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // A page from the superclass takes priority; only when it returns null does the switch
        // below decide from the current page type.
        SetupPageModel setupPageModel = super.getNextSetupPageModel();

        if (setupPageModel != null) return setupPageModel;

        // The switch reads currentSetupPageModel without a null check, so a page must already be
        // current, such as the one from getInitialSetupPageModel.
        switch (this.currentSetupPageModel.getSetupPageType()) {
            // After the Wi-Fi info page the flow moves to the discovery page, with back navigation
            // allowed.
            case connectWiFi:
                return new SetupPageModel.Builder(SetupPageType.bs_discovery, SetupDeviceDiscoveryFragment.class)
                        .setBackNavigationAvailable(true)
                        .setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_orbi_title_looking_for_orbi))
                        .setDescription(this.resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
                        .setContentDescription(this.resources.getString(R.string.auto_looking_for_device))
                        .setAnimationResourceId(R.raw.anim_searching)
                        .create();

            // Reached through the secondary action on bs_discoveryFailed; going on from it calls
            // DeepLinkUtils with the Orbi package name and returns no page.
            case needHelp:
                DeepLinkUtils.gotoAppOrPlayStore(DeepLinkUtils.orbiAndroidAppPackageName);
                return null;

            // Leaving the device selection page records cameras as the following product type and
            // returns no further page.
            case multipleBaseStations:
                setResultFollowingProductType(ProductType.cameras);
                return null;

            case bs_discovery:
                // An empty result leads to the failure page, whose next step (bs_discoveryFailed
                // below) rebuilds the discovery page and whose secondary action leads to needHelp
                // through getSecondaryActionSetupPageModel.
                if (this.discoveredDevices.isEmpty()) {
                    return new SetupPageModel.Builder(SetupPageType.bs_discoveryFailed, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_orbi_title_no_orbi_device_found))
                            .setDescription(this.resources.getString(com.lansalor.commonresources.R.string.setup_orbi_info_how_to_troubleshoot))
                            .setContentDescription(this.resources.getString(R.string.auto_no_device_found))
                            .setImageResourceId(R.drawable.ic_onboarding_failure_x)
                            .setButtonText(this.resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                            .setButtonContentDescription(this.resources.getString(R.string.auto_try_again))
                            .setSecondaryActionText(this.resources.getString(com.lansalor.commonresources.R.string.system_setup_powered_cam_label_info_camera_telling_me).toUpperCase())
                            .setSecondaryActionContentDescription(this.resources.getString(R.string.auto_need_help))
                            .create();
                } else {
                    // bs found
                    setSelectedDeviceId(this.discoveredDevices.iterator().hasNext() ? ((GatewayArloSmartDevice) this.discoveredDevices.iterator().next()).getDeviceId() : "");

                    // The device selected just above is the first one the iterator of
                    // discoveredDevices yields, cast to GatewayArloSmartDevice. The success page
                    // disallows going back and carries a display timeout of 4500 with
                    // go-next-on-timeout set, so the following call lands in the
                    // bs_discoverySuccess case.
                    return new SetupPageModel.Builder(SetupPageType.bs_discoverySuccess, SetupInformationalFragment.class)
                            .setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_orbi_title_orbi_found))
                            .setContentDescription(this.resources.getString(R.string.auto_device_found))
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setBackNavigationAvailable(false)
                            .setPageDisplayTimeout(4500)
                            .setGoNextOnTimeout(true)
                            .create();
                }

            case bs_discoverySuccess:

                // Only devices of type DEVICE_TYPE.orbi are counted: with 3 orbi devices and 1 of
                // another type the count is 3, so the selection page is shown; with 1 orbi device
                // and any number of others, cameras are recorded and null is returned.
                if (Stream.of(this.discoveredDevices).filter(device -> device.getDeviceType() == DEVICE_TYPE.orbi).toList().size() > 1) {
                    // multiple discovered BSs.
                    return new SetupPageModel.Builder(SetupPageType.multipleBaseStations, SetupDevicesFoundFragment.class)
                            .setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_select_arlo_bs))
                            .setDescription(this.resources.getString(com.lansalor.commonresources.R.string.setup_bs_asking_first_bs_to_onboard))
                            .setContentDescription(this.resources.getString(R.string.auto_select_device))
                            .create();
                } else {
                    // 1 or less BS discovered.
                    setResultFollowingProductType(ProductType.cameras);
                    return null;
                }

            // Rebuilds the same discovery page as the connectWiFi step, so retrying after a
            // failure shows the same title, text and animation and runs discovery again.
            case bs_discoveryFailed:
                SetupPageModel.Builder setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.bs_discovery, SetupDeviceDiscoveryFragment.class);
                                setupPageModelBuilder.setBackNavigationAvailable(true)
                        .setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_orbi_title_looking_for_orbi))
                        .setDescription(this.resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
                        .setContentDescription(this.resources.getString(R.string.auto_looking_for_device))
                        .setAnimationResourceId(R.raw.anim_searching);

                return setupPageModelBuilder.create();

            default:
        }

        return null;
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // First page of the flow; its type connectWiFi is what getNextSetupPageModel matches to
        // move on to discovery.
        return new SetupPageModel.Builder(SetupPageType.connectWiFi, SetupConnectWiFiInfoFragment.class)
                .setTitle(this.resources.getString(com.lansalor.commonresources.R.string.setup_bs_connect_wifi_title_connect_wifi))
                .setDescription(this.resources.getString(com.lansalor.commonresources.R.string.setup_bs_connect_wifi_info_use_same_network))
                .setContentDescription(this.resources.getString(R.string.auto_connect_to_wifi))
                .setBackNavigationAvailable(true)
                .setButtonText(this.resources.getString(R.string.activity_continue))
                .setButtonContentDescription(this.resources.getString(R.string.auto_continue))
                .create();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        // Without a current page there is no secondary action; only bs_discoveryFailed has one,
        // the needHelp page.
        if (this.currentSetupPageModel == null) return null;

        switch (this.currentSetupPageModel.getSetupPageType()) {
            case bs_discoveryFailed:
                // Going next from this needHelp page runs the DeepLinkUtils call in
                // getNextSetupPageModel.
                return new SetupPageModel.Builder(SetupPageType.needHelp, SetupNeedHelpFragment.class)
                        .setTitle(this.resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_footer_activity_need_help))
                        .setContentDescription(this.resources.getString(R.string.auto_need_help))
                        .setImageResourceId(R.drawable.img_onboarding_orbi_front)
                        .setBackNavigationAvailable(true)
                        .setButtonText(this.resources.getString(com.lansalor.commonresources.R.string.orbi_cta_go_to_orbi))
                        .setButtonContentDescription(this.resources.getString(R.string.auto_go_to_orbi_mobile_app))
                        .create();

            default:
        }

        return null;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.routerOrbi;
    }

    @Override
    protected Set<String> getDiscoveryModelIds() {
        // A fresh set holding exactly one model id is built on each call, so a caller changing it
        // does not affect later discovery calls.
        HashSet<String> set = new HashSet<>();
        set.add("RBR50");
        return set;
    }

    @Override
    public boolean shouldDelayDiscovery() {
        return false;
    }
}
