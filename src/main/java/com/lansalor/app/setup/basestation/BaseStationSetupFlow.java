/*
 * Walks a user through adding a base station: plug in Ethernet, power it on, join Wi-Fi if the
 * phone has none, discover, then confirm, pick one if several are found, and name it.
 * getNextSetupPageModel builds each page from the type of the current page, after letting the
 * parent class answer first. Discovery results and the selected device id are held by the parent
 * and read here to choose titles and branches. Once the gatewayAdded step is reached, the flow
 * pops any setup flows stacked above it and records which product type should follow. After a
 * device is claimed, its firmware check time is cleared.
 */
package com.lansalor.app.setup.basestation;

import android.content.res.Resources;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.flow.PrecedingProductSetupFlow;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.SetupConnectWiFiInfoFragment;
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment;
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.fragment.multipledevice.SetupDevicesFoundFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.logger.ArloLog;

import java.util.List;

/**
 * Setup flow for base stations, including SmartHubs.
 */
public class BaseStationSetupFlow extends PrecedingProductSetupFlow {

    /**
     * Used to filter discovery, to build the discovery parameters and to tag naming-tracking
     * events, so all of them refer to the same device type.
     */
    public static final DEVICE_TYPE BASESTATION = DEVICE_TYPE.basestation;

    private static final String TAG = BaseStationSetupFlow.class.getSimpleName();


    public BaseStationSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, ProductType productType) {
        super(resources, setupSessionModel, setupFlowHandler, productType);
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        // Discovery is narrowed only by the base-station device type name; the other two arguments
        // are left null.
        return new DiscoveryCallParameters(null, BASESTATION.name(), null);
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // connectEthernet is where every run of this flow starts, and it is the first case handled
        // in getNextSetupPageModel.
        return new SetupPageModel.Builder(SetupPageType.connectEthernet, SetupInformationalFragment.class)
                .setBackNavigationAvailable(true)
                .setTitle(resources.getString(R.string.setup_bs_title_plug_ethernet_cable))
                .setDescription(resources.getString(R.string.setup_bs_info_connect_bs_using_ethernet))
                .setContentDescription(resources.getString(R.string.auto_plug_ethernet_cable))
                .setAnimationResourceId(R.raw.anim_plug_ethernet_cable)
                .setHelpVisible(true)
                .setButtonText(resources.getString(R.string.button_next))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .create();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        // Only two pages have a secondary action here; on every other page, or before any page is
        // shown, nothing happens and null is returned.
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case gatewayAdded:
                    // On the confirmation page the secondary action asks for cameras to be set up
                    // next. No page is returned, so the caller decides what follows.
                    setResultFollowingProductType(ProductType.cameras);
                    break;
                case bs_discoveryFailed:
                    return getHelpSetupPageModel();
            }
        }
        return null;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.basestation;
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // Any page the parent class supplies takes priority over the page chosen by this switch.
        SetupPageModel result = super.getNextSetupPageModel();
        if (result != null) {
            return result;
        }

        SetupPageModel.Builder setupPageModelBuilder;

        // Each case builds the page that follows the current one. Cases that break out of the
        // switch end up at the discovery page built after it, and cases that return null end the
        // flow.
        switch (currentSetupPageModel.getSetupPageType()) {
            case connectEthernet:
                setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.powerDevice, SetupInformationalFragment.class);
                setupPageModelBuilder.setBackNavigationAvailable(true)
                        .setTitle(resources.getString(R.string.setup_bs_title_power_your_arlo))
                        .setDescription(resources.getString(R.string.bs_setup_tittle_plug_adapter_outlet))
                        .setContentDescription(resources.getString(R.string.auto_power_your_device))
                        .setAnimationResourceId(R.raw.anim_plug_power_cable)
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.button_next))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue));
                return setupPageModelBuilder.create();

            case powerDevice:
                // When Wi-Fi is already available, the connectWiFi page is skipped and the break
                // leads straight to discovery.
                if (!NetworkUtils.getInstance().isWiFiAvailable()) {
                    setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.connectWiFi, SetupConnectWiFiInfoFragment.class)
                            .setTitle(resources.getString(R.string.setup_bs_connect_wifi_title_connect_wifi))
                            .setDescription(resources.getString(R.string.setup_bs_connect_wifi_info_use_same_network))
                            .setContentDescription(resources.getString(R.string.auto_connect_to_wifi));
                    setupPageModelBuilder.setBackNavigationAvailable(true)
                            .setButtonText(resources.getString(R.string.button_next))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue));
                    return setupPageModelBuilder.create();
                }
                break;
            // Leaving the Wi-Fi page also breaks to the discovery page below.
            case connectWiFi:
                break;
            case bs_discovery:
                // An empty result leads to the failure page, whose main button searches again
                // through the bs_discoveryFailed case.
                if (discoveredDevices.isEmpty()) {
                    setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.bs_discoveryFailed, SetupInformationalFragment.class);
                    setupPageModelBuilder.setBackNavigationAvailable(true)
                            .setTitle(resources.getString(R.string.setup_bs_title_no_arlo_found))
                            .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
                            .setContentDescription(resources.getString(R.string.auto_no_device_found))
                            .setImageResourceId(R.drawable.result_fail)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                            .setSecondaryActionText(resources.getString(R.string.bs_fw_update_footer_activity_need_help))
                            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help));
                    return setupPageModelBuilder.create();
                } else {
                    // The first discovered device becomes the selection; with one or more results
                    // the id is that device's, so getSelectedBaseStation works on it from here on.
                    setSelectedDeviceId(discoveredDevices.iterator().hasNext() ? ((GatewayArloSmartDevice) discoveredDevices.iterator().next()).getDeviceId() : "");
                    String title = resources.getString(R.string.setup_bs_title_bs_found);
                    // These two model ids switch the title to the SmartHub wording. The same check
                    // is repeated for the naming and activation pages.
                    if ("VMB5000".equalsIgnoreCase(getSelectedBaseStation().getModelId()) || "VMB4540".equalsIgnoreCase(getSelectedBaseStation().getModelId())) {
                        title = resources.getString(R.string.db_setup_title_smarthub_found);
                    }
                    // The success page moves on by itself after 4500 ms, because of
                    // setGoNextOnTimeout.
                    setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.bs_discoverySuccess, SetupInformationalFragment.class)
                            .setTitle(title)
                            .setContentDescription(resources.getString(R.string.auto_device_found))
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setBackNavigationAvailable(true)
                            .setPageDisplayTimeout(4500)
                            .setGoNextOnTimeout(true);
                    return setupPageModelBuilder.create();
                }

            case bs_discoverySuccess:
                // Only devices of base-station type are counted; for example, two base stations
                // lead to the picker page, while one base station plus another device type does
                // not.
                if (Stream.of(discoveredDevices).filter(device -> device.getDeviceType() == DEVICE_TYPE.basestation)
                        .toList().size() > 1) {
                    setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.multipleBaseStations, SetupDevicesFoundFragment.class)
                            .setTitle(resources.getString(R.string.a511592e8a4fa5a5766698df4a54297ae))
                            .setDescription(resources.getString(R.string.setup_bs_asking_first_bs_to_onboard))
                            .setContentDescription(resources.getString(R.string.auto_select_device));
                    return setupPageModelBuilder.create();
                }

            // With one base station or none, bs_discoverySuccess falls through into this case and
            // goes straight to naming. After the picker, this case names the device the user
            // chose.
            case multipleBaseStations:
                setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceNamingPresented(DEVICE_TYPE.basestation, getSelectedDeviceId());
                String title = resources.getString(R.string.setup_bs_title_name_your_bs);
                if ("VMB5000".equalsIgnoreCase(getSelectedBaseStation().getModelId()) || "VMB4540".equalsIgnoreCase(getSelectedBaseStation().getModelId())) {
                    title = resources.getString(R.string.db_setup_title_name_your_smarthub);
                }
                // The naming page is typed gatewayAdded, so leaving it runs the gatewayAdded case,
                // which takes the flow back to the top of the stack.
                return new SetupPageModel.Builder(SetupPageType.gatewayAdded, SetupDeviceNameFragment.class)
                        .setTitle(title)
                        .setDescription(resources.getString(R.string.db_setup_info_create_unique_name))
                        .setContentDescription(resources.getString(R.string.auto_name_your_device))
                        .setHintText(resources.getString(R.string.setup_bs_info_text_smith_bs))
                        .create();

            // Confirmation page after naming, with the title chosen by model and no way back.
            case nameDevice:
                String adddedTitle = resources.getString(R.string.setup_bs_title_bs_activated);
                setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceNamingPresented(BASESTATION, selectedDeviceId);
                if ("VMB5000".equalsIgnoreCase(getSelectedBaseStation().getModelId()) || "VMB4540".equalsIgnoreCase(getSelectedBaseStation().getModelId())) {
                    adddedTitle = resources.getString(R.string.db_setup_status_your_smarthub_is_active);
                }
                setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.gatewayAdded, SetupInformationalFragment.class)
                        .setTitle(adddedTitle)
                        .setContentDescription(resources.getString(R.string.auto_device_active))
                        .setButtonText(resources.getString(R.string.system_setup_lte_title_finish))
                        .setButtonContentDescription(resources.getString(R.string.auto_finish))
                        .setImageResourceId(R.drawable.img_onboarding_confirm)
                        .setBackNavigationAvailable(false);
                // The "start adding cameras" link is offered only when no following product is set
                // yet, or when cameras are already set to follow.
                if (getResultFollowingProductType() == ProductType.none ||
                        getResultFollowingProductType() == ProductType.cameras) {
                    setupPageModelBuilder.setSecondaryActionText(resources.getString(R.string.setup_bs_footer_activity_start_adding_cam));
                }
                return setupPageModelBuilder.create();

            case gatewayAdded:
                // pop flows stacked above this one until it is on top of setupFlowHandler
                for (int size = setupFlowHandler.getSetupFlows().size();
                     size > 1 && !equals(setupFlowHandler.getSetupFlows().peek());
                     size--) {
                    setupFlowHandler.getSetupFlows().pop();
                }
                // The following type goes back to the one the flow started with; returning null
                // ends this flow's pages.
                setResultFollowingProductType(getInitialFollowingProductType());
                return null;

            case bs_discoveryFailed:
                // Retrying from the failure page runs discovery again, showing the same
                // description as the first discovery page but its own title.
                setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.bs_discovery, SetupDeviceDiscoveryFragment.class);
                setupPageModelBuilder.setBackNavigationAvailable(true)
                        .setTitle(resources.getString(R.string.system_setup_status_detecting_device))
                        .setDescription(resources.getString(R.string.aaa4ad2ac629aa044a88d53c992afad32))
                        .setContentDescription(resources.getString(R.string.auto_looking_for_device))
                        .setAnimationResourceId(R.raw.anim_searching);
                return setupPageModelBuilder.create();

            default:
                return null;
        }
        // Reached from powerDevice when Wi-Fi is available, and from connectWiFi.
        setupPageModelBuilder = new SetupPageModel.Builder(SetupPageType.bs_discovery, SetupDeviceDiscoveryFragment.class);
        setupPageModelBuilder.setBackNavigationAvailable(true)
                .setTitle(resources.getString(R.string.a37bd49428a34ec4166ae0a15dae71bce))
                .setDescription(resources.getString(R.string.aaa4ad2ac629aa044a88d53c992afad32))
                .setContentDescription(resources.getString(R.string.auto_looking_for_device))
                .setAnimationResourceId(R.raw.anim_searching);
        return setupPageModelBuilder.create();
    }

    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        // Maps pages to help-article keys; pages without a key return null.
        switch (setupPageType) {
            case connectEthernet:
                return "pluginNetworkCable";
            case ledLight:
                return "led";
            case bs_discoveryFailed:
                return "lookupFailed";
            case powerDevice:
                return "power";
            default:
                return null;
        }
    }

    @Override
    public void onDeviceAdded(ArloSmartDevice device) {
        super.onDeviceAdded(device);
        // The claimed device is looked up again among owned base stations by device id, because
        // clearing the firmware check time needs a BaseStation instance.
        BaseStation baseStation =  Stream.of(DeviceUtils.getInstance().getOwnedDevices(BaseStation.class))
                .filter(p -> p.getDeviceId().equals(device.getDeviceId()))
                .findFirst()
                .orElse(null);
        // If the device is not yet among the owned devices, the error is logged and the firmware
        // check time is left as it is.
        if (baseStation == null) {
            ArloLog.e(TAG, String.format("Device claimed but can't find it in DeviceUtils. Device id: %s", device.getDeviceId()));
            return;
        }
        BasestationUpdateChecker.clearNextFWCheckTime(baseStation);
    }

    @Override
    public List<ArloSmartDevice> getDiscoveredDevicesList() {
        // Devices of other types in the discovery results are left out of the list shown to the
        // user.
        return Stream.of(getDiscoveredDevices()).filter(device -> device.getDeviceType() == BASESTATION)
                .map(device -> (ArloSmartDevice) device).toList();
    }

    @Override
    public boolean shouldDelayDiscovery() {
        // Discovery for base stations starts without any delay.
        return false;
    }
}
