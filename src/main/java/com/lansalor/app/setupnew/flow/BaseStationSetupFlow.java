/*
 * Builds the page sequence for onboarding a base station, picking each next page from the type of
 * the page now shown. The usual path is cable, power, an optional Wi-Fi page, discovery, then
 * success or a retry loop on failure. A chooser page follows when more than one base station
 * answers, then a naming page, then the gatewayAdded step, which trims the handler's flow stack.
 * The methods share currentSetupPageModel, discoveredDevices, the selected device and the
 * following-product result that the secondary action can change. When the selected model is
 * VMB5000 or VMB4540, the titles use the smart-hub wording instead.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupConnectWiFiInfoFragment;
import com.lansalor.app.setupnew.fragments.SetupDeviceDiscoveryFragment;
import com.lansalor.app.setupnew.fragments.SetupDeviceNameFragment;
import com.lansalor.app.setupnew.fragments.SetupDevicesFoundFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;

public class BaseStationSetupFlow extends PrecedingProductSetupFlow {

    /**
     * The initial following product type is kept by the parent class and is restored as the result
     * when the gatewayAdded step runs.
     */
    public BaseStationSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, ProductType initialFollowingProductType) {
        super(resources, setupSessionModel, setupFlowHandler, initialFollowingProductType);
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        // Discovery is requested with only the middle argument set to "basestation" and the other
        // two left null.
        return new DiscoveryCallParameters(null, "basestation", null);
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // The parent flow gets the first chance to pick the page, and any non-null page it returns
        // wins, so this switch only handles types the parent leaves alone.
        SetupPageModel result = super.getNextSetupPageModel();
        if (result != null) {
            return result;
        }
        // A current page is assumed to be set here, since it is dereferenced without the null
        // check used in getSecondaryActionSetupPageModel.
        switch (currentSetupPageModel.getSetupPageType()) {
            case connectEthernet:
                return new SetupPageModel.Builder(SetupPageType.powerDevice, SetupInformationalFragment.class)
                        .setBackNavigationAvailable(true)
                        .setTitle(resources.getString(R.string.setup_bs_title_power_your_arlo))
                        .setDescription(resources.getString(R.string.bs_setup_tittle_plug_adapter_outlet))
                        .setAnimationResourceId(R.raw.anim_plug_power_cable)
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();

            case powerDevice:
                // The Wi-Fi info page is shown only when the phone has no Wi-Fi.
                if (!NetworkUtils.getInstance().isWiFiAvailable()) {
                    return new SetupPageModel.Builder(SetupPageType.connectWiFi, SetupConnectWiFiInfoFragment.class)

                            .setTitle(resources.getString(R.string.setup_bs_connect_wifi_title_connect_wifi))
                            .setDescription(resources.getString(R.string.setup_bs_connect_wifi_info_use_same_network))
                            .setBackNavigationAvailable(true)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                }
                // Wi-Fi already available: fall through to the discovery page
            case connectWiFi:
                // This page is reached both after the Wi-Fi info page and straight from the power
                // page when Wi-Fi is already up.
                return new SetupPageModel.Builder(SetupPageType.bs_discovery, SetupDeviceDiscoveryFragment.class)
                        .setBackNavigationAvailable(true)
                        .setTitle(resources.getString(R.string.a37bd49428a34ec4166ae0a15dae71bce))
                        .setDescription(resources.getString(R.string.setup_bs_info_give_us_a_minute))
                        .setAnimationResourceId(R.raw.anim_searching)
                        .create();
            case bs_discovery:
                SetupPageModel.Builder builder;
                // With at least one device found, the first one in iteration order becomes the
                // selected device, cast to a gateway device. For example, if two base stations
                // answer, the first is selected until the chooser page changes it.
                if (!discoveredDevices.isEmpty()) {
                    setSelectedDeviceId(
                            discoveredDevices.iterator().hasNext() ?
                                    ((GatewayArloSmartDevice) discoveredDevices.iterator().next()).getDeviceId() : "");
                    String title = resources.getString(R.string.setup_bs_title_bs_found);
                    // The found-title switches to the smart-hub string only for these two model
                    // IDs, compared without regard to case.
                    if ("VMB5000".equalsIgnoreCase(getSelectedBaseStation().getModelId())
                        || "VMB4540".equalsIgnoreCase(getSelectedBaseStation().getModelId())) {
                        title = resources.getString(R.string.db_setup_title_smarthub_found);
                    }
                    // The success page sets go-next-on-timeout, so after a timeout of 4500 it
                    // advances by itself into the bs_discoverySuccess branch.
                    builder = new SetupPageModel.Builder(SetupPageType.bs_discoverySuccess, SetupInformationalFragment.class)
                            .setTitle(title)
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setBackNavigationAvailable(true)
                            .setPageDisplayTimeout(4500)
                            .setGoNextOnTimeout(true);
                } else {
                    // The failure page's button reads "search again". Advancing from it enters the
                    // bs_discoveryFailed branch, which returns to discovery, so the user can retry
                    // without limit.
                    builder = new SetupPageModel.Builder(SetupPageType.bs_discoveryFailed, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(true)
                            .setTitle(resources.getString(R.string.setup_bs_title_no_arlo_found))
                            .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again));
                }
                return builder.create();

            case multipleBaseStations:
                // The name page's title depends on whichever base station is selected once the
                // chooser page is left.
                String title = resources.getString(R.string.setup_bs_title_name_your_bs);
                if ("VMB5000".equalsIgnoreCase(getSelectedBaseStation().getModelId())
                    || "VMB4540".equalsIgnoreCase(getSelectedBaseStation().getModelId())) {
                    title = resources.getString(R.string.db_setup_title_name_your_smarthub);
                }
                // The naming page carries the gatewayAdded type, so advancing from it enters the
                // gatewayAdded branch below.
                return new SetupPageModel.Builder(SetupPageType.gatewayAdded, SetupDeviceNameFragment.class)
                        .setTitle(title)
                        .setDescription(resources.getString(R.string.db_setup_info_create_unique_name))
                        .setHintText(resources.getString(R.string.setup_bs_info_text_smith_bs))
                        .create();
            case bs_discoverySuccess:
                // Only devices of the basestation type are counted. Two base stations and a camera
                // give 2 > 1 and show the chooser, while one base station and any number of
                // cameras go straight to naming.
                if (Stream.of(discoveredDevices).filter(device -> device.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.basestation).toList().size() > 1) {
                    builder = new SetupPageModel.Builder(SetupPageType.multipleBaseStations, SetupDevicesFoundFragment.class)
                            .setTitle(resources.getString(R.string.a511592e8a4fa5a5766698df4a54297ae))
                            .setDescription(resources.getString(R.string.setup_bs_asking_first_bs_to_onboard));
                } else {
                    String title2 = resources.getString(R.string.setup_bs_title_name_your_bs);
                    if ("VMB5000".equalsIgnoreCase(getSelectedBaseStation().getModelId())
                        || "VMB4540".equalsIgnoreCase(getSelectedBaseStation().getModelId())) {
                        title2 = resources.getString(R.string.db_setup_title_name_your_smarthub);
                    }
                    builder = new SetupPageModel.Builder(SetupPageType.gatewayAdded, SetupDeviceNameFragment.class)
                            .setTitle(title2)
                            .setDescription(resources.getString(R.string.db_setup_info_create_unique_name))
                            .setHintText(resources.getString(R.string.setup_bs_info_text_smith_bs));
                }
                return builder.create();

            case nameDevice:
                String title3 = resources.getString(R.string.setup_bs_title_bs_activated);
                if ("VMB5000".equalsIgnoreCase(getSelectedBaseStation().getModelId())
                    || "VMB4540".equalsIgnoreCase(getSelectedBaseStation().getModelId())) {
                    title3 = resources.getString(R.string.db_setup_status_your_smarthub_is_active);
                }
                // The activated page also uses the gatewayAdded type, and back navigation is
                // turned off so the user cannot return into setup.
                builder = new SetupPageModel.Builder(SetupPageType.gatewayAdded, SetupInformationalFragment.class)
                        .setTitle(title3)
                        .setButtonText(resources.getString(R.string.system_setup_lte_title_finish))
                        .setImageResourceId(R.drawable.img_onboarding_confirm)
                        .setBackNavigationAvailable(false);
                // The "start adding cameras" secondary action is offered only when no following
                // product is set or cameras are already the following product.
                if (getResultFollowingProductType() == ProductType.none
                        || getResultFollowingProductType() == ProductType.cameras) {
                    builder.setSecondaryActionText(resources.getString(R.string.setup_bs_footer_activity_start_adding_cam));
                }
                return builder.create();

            case gatewayAdded:
                int size;
                // The loop pops flows off the handler's stack until this flow is on top, but it
                // never pops the last one left. For example, with three flows and this one in the
                // middle, one pop leaves this flow on top and the loop stops.
                for (size = setupFlowHandler.getSetupFlows().size(); size > 1; size--) {
                    if (this.equals(setupFlowHandler.getSetupFlows().peek())) {
                        break;
                    }
                    setupFlowHandler.getSetupFlows().pop();
                }
                // This undoes any change made by the secondary action, so the result goes back to
                // the type given at construction, and the method then returns null.
                setResultFollowingProductType(getInitialFollowingProductType());
                break;

            case bs_discoveryFailed:
                // The retry goes back to the same discovery page type, this time with a "detecting
                // device" title.
                return new SetupPageModel.Builder(SetupPageType.bs_discovery, SetupDeviceDiscoveryFragment.class)
                        .setBackNavigationAvailable(true)
                        .setTitle(resources.getString(R.string.system_setup_status_detecting_device))
                        .setDescription(resources.getString(R.string.setup_bs_info_give_us_a_minute))
                        .setAnimationResourceId(R.raw.anim_searching)
                        .create();
        }
        // Null is returned for page types not handled above, and after the gatewayAdded step.
        return null;
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // The flow starts with the Ethernet cable page, which has help turned on.
        return new SetupPageModel.Builder(SetupPageType.connectEthernet, SetupInformationalFragment.class)
                .setBackNavigationAvailable(true)
                .setTitle(resources.getString(R.string.setup_bs_title_plug_ethernet_cable))
                .setDescription(resources.getString(R.string.setup_bs_info_connect_bs_using_ethernet))
                .setAnimationResourceId(R.raw.anim_plug_ethernet_cable)
                .setHelpVisible(true)
                .setButtonText(resources.getString(R.string.activity_continue))
                .create();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        // Only on a gatewayAdded page does the secondary action pick cameras as the following
        // product. The method always returns null, so no page is built here.
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case gatewayAdded:
                    setResultFollowingProductType(ProductType.cameras);
                    break;
            }
        }
        return null;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.basestation;
    }

    @Override
    protected String getKbArticleKey(SetupPageType spt) {
        // Help article keys exist only for the cable, power and LED pages, and every other page
        // type returns null.
        switch (spt) {
            case connectEthernet:
                return "pluginNetworkCable";
            case powerDevice:
                return "power";
            case ledLight:
                return "led";
        }
        return null;
    }
}
