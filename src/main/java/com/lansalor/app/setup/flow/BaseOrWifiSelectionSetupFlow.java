package com.lansalor.app.setup.flow;

import android.content.res.Resources;

import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.fragment.SetupGatewayDetectedFragment;
import com.lansalor.app.setup.fragment.SetupGatewaySelectionFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;

import java.util.List;

/**
 * This setup flow class is for products that share the same gateway selection, but can be set up with either
 * a base station or WiFi.
 * <p>
 * Flows of this type include:
 * 1. Floodlight camera
 * 2. Doorbell
 * <p>
 * When a single base station or gateway is detected, the customer
 * will be presented with a detected screen with options to add to the selected base
 * station or a separate option to setup the product with WiFi. When several are detected, the customer
 * chooses between them. When no base station or gateway is detected, the flow switches to WiFi setup.
 */
public class BaseOrWifiSelectionSetupFlow extends BaseSelectionSetupFlow implements IDeviceSelectionFlow {

    /********************************************************************************
     * CONSTANTS
     ********************************************************************************/
    private static final String TAG = BaseOrWifiSelectionSetupFlow.class.getSimpleName();

    /********************************************************************************
     * ENUMERATIONS
     ********************************************************************************/
    public enum FlowType {
        /**
         * Choosing base keeps the normal page sequence from the base class.
         */
        base,
        /**
         * Choosing wifi makes getNextSetupPageModel return null and shouldDelayDiscovery return
         * true.
         */
        wifi;
    }

    /********************************************************************************
     * INSTANCE MEMBERS
     ********************************************************************************/
    private FlowType flowType = FlowType.base;

    /**
     * A non-empty id together with videoDoorbellWireFree turns the secondary action into a cancel
     * instead of a switch to WiFi. For that product it must not be null, because isEmpty() is
     * called on it.
     */
    private String deviceIdToRemove;

    /**
     * Set to true only by the cancel path in getSecondaryActionSetupPageModel and never reset.
     */
    private Boolean hasUserCancelled = false;

    /********************************************************************************
     * PUBLIC METHODS
     ********************************************************************************/
    public BaseOrWifiSelectionSetupFlow(Resources                      resources,
                                        SetupSessionModel               setupSessionModel,
                                        SetupFlowHandler                setupFlowHandler,
                                        ProductType                     productType) {
        super(resources, setupSessionModel, setupFlowHandler, productType);
        // Empty means there is no device to remove, so the secondary action keeps its WiFi
        // meaning.
        deviceIdToRemove = "";
    }

    public BaseOrWifiSelectionSetupFlow(Resources                       resources,
                                        SetupSessionModel               setupSessionModel,
                                        SetupFlowHandler                setupFlowHandler,
                                        ProductType                     productType,
                                        String                          deviceId) {
        super(resources, setupSessionModel, setupFlowHandler, productType);
        // Stored as given. A null id fails at isEmpty() only when the product is
        // videoDoorbellWireFree.
        deviceIdToRemove = deviceId;
    }

    /**
     * Boxed, but never null, because it starts as false and is only ever assigned true.
     */
    public Boolean getHasUserCancelled() {
        return hasUserCancelled;
    }

    public String getDeviceIdToRemove() { return deviceIdToRemove; }

    public FlowType getFlowType() {
        return flowType;
    }

    /********************************************************************************
     * INHERITED METHODS
     ********************************************************************************/
    /**
     * @inheritDoc
     */
    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // Retrieve a list of base stations as applicable for this product.
        List<BaseStation> baseStationList = getGatewayDevices();

        // If no base stations or gateways are found, we set the flow type to `wifi` as default.
        if (baseStationList.isEmpty()) {
            // With no page returned, callers must read getFlowType() to learn that WiFi setup is
            // needed.
            flowType = FlowType.wifi;
            return null;
        } else if (baseStationList.size() == 1) {
            // If there is only one base station/hub on the account, we need to auto-select it.
            BaseStation baseStation = baseStationList.get(0);
            // Preselected so that the continue button can proceed without a tap on the device.
            setSelectedDeviceId(baseStation.getDeviceId());
            int bigImageResIdentifier = baseStation.getDrawableIdBig();
            String title;
            String description;
            // getProductType() returns the initial following product type (see the base class), so
            // these cases match on that type.
            switch (getProductType()) {
                case roadRunner:
                case kingfisher:
                case pro4:
                case pro5:
                case parrot:
                case sparrow:
                case cuckoo:
                    // The camera products share one format, filled with the camera label and the
                    // gateway's name.
                    description = resources.getString(R.string.a31462b68f582278769085feff41bcfd9,
                            resources.getString(R.string.label_camera),
                            baseStation.getName());
                    break;
                case VideoFloodlight:
                    description = resources.getString(R.string.a31462b68f582278769085feff41bcfd9,
                            resources.getString(R.string.ad22adede74fabcf0619874e4262094f8),
                            baseStation.getName());
                    break;
                case videoDoorbell:
                case videoDoorbellWireFree:
                    description = resources.getString(R.string.a40f073d9ee4910208d010ffa7540e8bb,
                            baseStation.getName());
                    break;
                default:
                    description = resources.getString(R.string.ad28ff8cd325787d77372108777dfc37a,
                            baseStation.getName());
                    break;
            }
            // Smart hubs and legacy base stations get different titles, decided from the gateway's
            // own model id.
            if (baseStation.isSmartHub(baseStation.getModelId())) {
                title = resources.getString(R.string.ad33b50617a07bdfc65a6c31eefe2dd5c);
            } else {
                title = resources.getString(R.string.bs_setup_title_arlo_bs_detected);
            }

            // The secondary action label comes from the helpers below, so it reads as a cancel in
            // the doorbell removal case.
            return new SetupPageModel.Builder(SetupPageType.gatewayDetected, SetupGatewayDetectedFragment.class)
                    .setTitle(title)
                    .setDescription(description)
                    .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_device_detected))
                    .setImageResourceId(bigImageResIdentifier)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                    .setSecondaryActionText(getSecondaryActionText())
                    .setSecondaryActionContentDescription(getSecondaryActionContentDescriptionText())
                    .create();
        }

        // If more than one base station or hub is found, we let the user choose between them as well as add new device.
        String title;
        // Stays null unless the product is pro4, pro3Camera or gen5Camera, so other products get
        // no description.
        String description = null;

        // If base station list returns more than one item, we let the user
        // select the base station or the gateway.
        switch (getProductType()) {
            case videoDoorbell:
            case videoDoorbellWireFree:
                title = resources.getString(R.string.af7afc17fc1abd7c2b33de4558d602511);
                break;
            case VideoFloodlight:
                title = resources.getString(R.string.ad95ccf73d62f77c910d6a4ce619672fe);
                break;
            default:
                title = resources.getString(R.string.a185e81580e85504e5eba2d23dba8bea1);
                break;
        }

        switch (getProductType()) {
            case pro4:
            case pro3Camera:
            case gen5Camera:
                description = resources.getString(R.string.aa41cf3f7f1abafc96983e75945e76ee3);
                break;
            default:
                break;
        }

        // No device is preselected here, unlike the base class, so the choice comes from
        // onDeviceSelected.
        return new SetupPageModel.Builder(SetupPageType.gatewaySelection, SetupGatewaySelectionFragment.class)
                .setTitle(title).setDescription(description)
                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_select_device))
                .setSecondaryActionText(getSecondaryActionText())
                .setSecondaryActionContentDescription(getSecondaryActionContentDescriptionText())
                .create();
    }

    /**
     * Does not call super.onDeviceSelected. It stores the selection and advances itself.
     */
    @Override
    public void onDeviceSelected(ArloSmartDevice smartDevice) {
        if (smartDevice instanceof BaseStation) {
            // If `gateway` is tapped, we continue on with the `base` flow type.
            final BaseStation gatewayArloSmartDevice = (BaseStation) smartDevice;
            // An offline gateway shows the dialog and does not advance.
            if (shouldShowGatewayOfflineDialog(gatewayArloSmartDevice)) {
                showGatewayOfflineDialog(gatewayArloSmartDevice);
            } else {
                setSelectedDeviceId(smartDevice.getDeviceId());
                // Resets the flow type, so a tap on a gateway undoes an earlier switch to WiFi.
                flowType = FlowType.base;
                this.onNext();
            }
        }
    }

    @Override
    public boolean shouldDelayDiscovery() {
        // If selected option is `wifi`, we should send message to delay discovery until subscription step.
        return flowType == FlowType.wifi;
    }

    /**
     * Calls up to BaseSetupFlow to determine the Next Page Model. Due to the dual-flow nature of
     * choosing between a base or wifi, we need to return null for the model. This is because we
     * need a new setup flow created if the WiFi flow is chosen.
     *
     * @inheritDoc
     */
    @Override
    public SetupPageModel getNextSetupPageModel() {
        // Returning null ends this flow so that a separate WiFi flow can be created.
        if (flowType == FlowType.wifi) {
            return null;
        } else {
            return super.getNextSetupPageModel();
        }
    }

    /**
     * Returns the next SetupPageModel to present after a secondary action is tapped, which varies
     * depending on the current SetupPageModel.
     *
     * @inheritDoc
     */
    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        // The current page is read without a null check, so this must only run once a page is
        // shown.
        SetupPageType currentSetupPageType = currentSetupPageModel.getSetupPageType();
        // Setting up flowType to WiFi
        if (currentSetupPageType == SetupPageType.gatewayDetected || currentSetupPageType == SetupPageType.gatewaySelection) {
            // The wireless-free doorbell with a device to remove cancels instead of switching to
            // WiFi. The flow type stays unchanged.
            if (getProductType() == ProductType.videoDoorbellWireFree
                    && !deviceIdToRemove.isEmpty()) {
                hasUserCancelled = true;
                return null;
            } else {
                flowType = FlowType.wifi;
            }
        }

        // Always null. Callers must check getFlowType() or getHasUserCancelled() to decide what
        // comes next.
        return null;
    }

    /********************************************************************************
     * INSTANCE METHODS
     ********************************************************************************/

    /**
     * MAY use this boolean to show the alert dialog for "You are setting up a camera
     * to connect through a base station alert message
     * @return True to show the alert,False not to show the alert.
     */
    public boolean shouldShowAlertForNonSmartHubDialog(){
        // Only sparrow suppresses the alert. Every other product returns true.
        return getProductType() != ProductType.sparrow;
    }

    /********************************************************************************
     * object methods
     ********************************************************************************/
    private String getSecondaryActionText() {
        // Uses the same condition as getSecondaryActionSetupPageModel, so the label always matches
        // what the tap does.
        if (getProductType() == ProductType.videoDoorbellWireFree
                && !deviceIdToRemove.isEmpty()) {
            return resources.getString(R.string.bs_fw_update_footer_activity_maybe_later);
        }
        return resources.getString(R.string.ade1d251ff52f2fcb2ad2e50ddd97ac7d);
    }

    /**
     * Returns the same strings as getSecondaryActionText, so the spoken label equals the visible
     * one.
     */
    private String getSecondaryActionContentDescriptionText() {
        if (getProductType() == ProductType.videoDoorbellWireFree
                && !deviceIdToRemove.isEmpty()) {
            return resources.getString(R.string.bs_fw_update_footer_activity_maybe_later);
        }
        return resources.getString(R.string.ade1d251ff52f2fcb2ad2e50ddd97ac7d);
    }
}
