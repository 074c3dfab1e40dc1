/*
 * Drives the gateway step of device setup: it picks a concrete flow for each product type, then
 * builds the first page from the gateways found at the user's location and records what the user
 * chose. With no gateway it shows a stub that leads to new-gateway setup, with one it auto-selects
 * it on a detected page, and with several it shows a selection list. The next and secondary-action
 * callbacks read the current page type to set isNewGatewaySetupRequested, while the page that
 * follows a choice comes only from the parent class. Device taps go through an online check that
 * shows an offline alert instead of advancing.
 */
package com.lansalor.app.setup.flow;

import android.content.res.Resources;

import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.bellchime.ChimeBaseSelectionSetupFlow;
import com.lansalor.app.setup.bellchime.DoorBellBaseSelectionSetupFlow;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.enums.extension.ProductTypeKt;
import com.lansalor.app.setup.fragment.SetupFragmentStub;
import com.lansalor.app.setup.fragment.SetupGatewayDetectedFragment;
import com.lansalor.app.setup.fragment.SetupGatewaySelectionFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertModel;

import java.util.List;

/**
 * This setup flow class determines the next step based on the number of base stations.
 *
 * <p>
 * Flows of this type include:
 * 1. Cameras
 * 2. Doorbell
 * 3. Chime
 */
public class BaseSelectionSetupFlow extends PrecedingProductSetupFlow {

    /********************************************************************************
     * CONSTANTS
     ********************************************************************************/
    private static final String TAG = BaseSelectionSetupFlow.class.getSimpleName();

    /**
     * Instantiates a new Arlo product setup flow which allows a user to select a base station for a
     * camera to setup on.
     */
    public static BaseSelectionSetupFlow createInstance(Resources                       resources,
                                                        SetupSessionModel               setupSessionModel,
                                                        SetupFlowHandler                setupFlowHandler,
                                                        ProductType                     productType) {
        // Maps a product type to the flow that handles its gateway step; the chime, doorbell and
        // base-or-WiFi flows all inherit this class's page logic and override parts of it.
        BaseSelectionSetupFlow baseSelectionSetupFlow;
        switch (productType) {
            case cameras:
            case gen5Camera:
            case sparrow:
            case pro3Camera:
                // Plain camera types use this class directly.
                baseSelectionSetupFlow = new BaseSelectionSetupFlow(resources,
                        setupSessionModel,
                        setupFlowHandler,
                        productType);
                break;
            case chime:
                baseSelectionSetupFlow = new ChimeBaseSelectionSetupFlow(resources,
                        setupSessionModel,
                        setupFlowHandler,
                        productType);
                break;
            case doorbell:
                baseSelectionSetupFlow = new DoorBellBaseSelectionSetupFlow(resources,
                        setupSessionModel,
                        setupFlowHandler,
                        productType);
                break;
            // Floodlight uses the four-argument constructor, so its device id to remove starts as
            // an empty string.
            case VideoFloodlight:
                baseSelectionSetupFlow = new BaseOrWifiSelectionSetupFlow(resources,
                        setupSessionModel,
                        setupFlowHandler,
                        productType);
                break;
            // Any other product type yields null, so callers must check the result before using
            // it.
            default:
                // No base selection flow for other product types.
                baseSelectionSetupFlow = null;
                break;
        }
        return baseSelectionSetupFlow;
    }

    /********************************************************************************
     * INSTANCE MEMBERS
     ********************************************************************************/
    private boolean isNewGatewaySetupRequested;

    /********************************************************************************
     * PUBLIC METHODS
     ********************************************************************************/
    protected BaseSelectionSetupFlow(Resources resources,
                                     SetupSessionModel setupSessionModel,
                                     SetupFlowHandler setupFlowHandler,
                                     ProductType productType) {
        super(resources, setupSessionModel, setupFlowHandler, productType);
    }

    /********************************************************************************
     * INHERITED METHODS
     ********************************************************************************/
    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        // No discovery parameters in this base class.
        return null;
    }

    /**
     * Discovery is never delayed here; the base-or-WiFi subclass overrides this to delay it once
     * WiFi is chosen.
     */
    @Override
    public boolean shouldDelayDiscovery() {
        return false;
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        SetupPageModel initialSetupPageModelToUse = null;
        // Retrieve a list of base stations as applicable for this product.
        List<BaseStation> baseStationList = getGatewayDevices();

        // Empty list: the add-gateway stub is built without a back stack entry, and moving on from
        // it sets isNewGatewaySetupRequested to true in getNextSetupPageModel.
        if (baseStationList.isEmpty()) {
            // If there are no base stations or gateways set up, a new gateway has to be added first.
            initialSetupPageModelToUse =
                    new SetupPageModel.Builder(SetupPageType.addGatewayStub, SetupFragmentStub.class)
                            .setAddToBackStack(false)
                            .create();
        } else if (baseStationList.size() == 1) {
            // If there is only one base station/hub on the account, we need to auto-select it.
            BaseStation baseStation = baseStationList.get(0);
            // Auto-selecting here means Continue uses this gateway without a list tap;
            // getNextSetupPageModel then adds it to the discovered devices.
            setSelectedDeviceId(baseStation.getDeviceId());
            String title;
            // Smart hubs and legacy base stations get different titles; the same check chooses the
            // secondary button text in getSecondaryActionId.
            if (baseStation.isSmartHub(baseStation.getModelId())) {
                title = resources.getString(R.string.ad33b50617a07bdfc65a6c31eefe2dd5c);
            } else {
                title = resources.getString(R.string.bs_setup_title_arlo_bs_detected);
            }

            int bigImageResIdentifier = baseStation.getDrawableIdBig();
            initialSetupPageModelToUse =
                    new SetupPageModel.Builder(SetupPageType.gatewayDetected, SetupGatewayDetectedFragment.class)
                            .setTitle(title)
                            .setDescription(resources.getString(R.string.ad28ff8cd325787d77372108777dfc37a, baseStation.getDeviceName()))
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_add_device_or_setup))
                            .setImageResourceId(bigImageResIdentifier)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                            .setSecondaryActionText(resources.getString(getSecondaryActionId(baseStation)))
                            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_add_new_device))
                            .create();
        } else {
            // If more than one base station or hub is found, we let the user choose between them as well as add new device.
            BaseStation baseStation = baseStationList.get(0);
            // The first gateway is preselected even on the selection page, so a selected id
            // already exists before the user taps any entry.
            setSelectedDeviceId(baseStation.getDeviceId());
            String title;
            String description;
            title = resources.getString(R.string.a185e81580e85504e5eba2d23dba8bea1);
            description = resources.getString(R.string.a0ce9eaf7e3f3facca7cb2a293c23cbcc);

            initialSetupPageModelToUse =
                    new SetupPageModel.Builder(SetupPageType.gatewaySelection, SetupGatewaySelectionFragment.class)
                            .setTitle(title).setDescription(description)
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_select_device))
                            .setSecondaryActionText(resources.getString(getSecondaryActionId(baseStation)))
                            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_add_new_device))
                            .create();
        }

        return initialSetupPageModelToUse;
    }

    /**
     * Picks the secondary button label from two facts: whether the following product is a
     * floodlight, and whether the gateway is a smart hub. For example, a floodlight with a legacy
     * base station gets the second floodlight string, while a camera with a smart hub gets the
     * first default string. This switches on the result following type, whereas getProductType and
     * getGatewayDevices use the initial one.
     */
    private int getSecondaryActionId(BaseStation baseStation) {
        switch (getResultFollowingProductType()) {
            case VideoFloodlight:
                return baseStation.isSmartHub(baseStation.getModelId()) ?
                        R.string.ade1d251ff52f2fcb2ad2e50ddd97ac7d : R.string.a033f08069b694b5737518e46f5be5d26;
            default:
                return baseStation.isSmartHub(baseStation.getModelId()) ?
                        R.string.a41328d9a85ec13c49e44b0d06f0f0baa : R.string.system_setup_cam_button_add_new_base_station;
        }
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // The parent's page always wins; this class only records state when the parent has no page
        // to show.
        SetupPageModel nextSetupPageModel = super.getNextSetupPageModel();

        if (nextSetupPageModel != null) {
            return nextSetupPageModel;
        }

        // No page shown yet means there is nothing to record.
        if (currentSetupPageModel == null) {
            return null;
        }

        // Every branch below leaves the result null, so this switch only updates state for the
        // page the user is leaving.
        switch (currentSetupPageModel.getSetupPageType()) {
            case gatewaySelection:
                isNewGatewaySetupRequested = false;
                break;
            case gatewayDetected:
                isNewGatewaySetupRequested = false;
                // The contains check keeps the auto-selected gateway from being added twice if
                // this runs again for the same gateway.
                if (!getDiscoveredDevices().contains(getSelectedBaseStation())) {
                    getDiscoveredDevices().add(getSelectedBaseStation());
                }
                break;
            case addGatewayStub:
                // Leaving the stub means no gateway existed, so a new one must be set up.
                isNewGatewaySetupRequested = true;
                break;
            default:
                nextSetupPageModel = null;
        }

        return nextSetupPageModel;
    }

    public boolean isNewGatewaySetupRequested() {
        return isNewGatewaySetupRequested;
    }

    /********************************************************************************
     * INSTANCE METHODS
     ********************************************************************************/

    /**
     * Retrieves the smart hubs or legacy base stations connected to the user's location. The
     * product type provided to this instance controls what type of device is searched for.
     *
     * @return List containing any matching gateways (smart hubs or base stations).
     */
    public List<BaseStation> getGatewayDevices() {
        // A new interactor is built on every call, so each call queries again rather than reusing
        // a list; the model ids come from the initial following product type and the locations
        // flag is read at call time.
        GetGatewayDevicesConnectedToUserLocationInteractor getGatewayDevicesInteractor =
                new GetGatewayDevicesConnectedToUserLocationInteractor(
                        setupSessionModel.getUserLocation(),
                        DeviceUtils.getInstance(),
                        ProductTypeKt.getMatchingModelIds(getInitialFollowingProductType()),
                        UserLocationsStateUtils.isLocationsEnabled());

        return getGatewayDevicesInteractor.invoke();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        if (currentSetupPageModel == null) {
            return null;
        }

        // The secondary action on either gateway page means the user asked for a new gateway
        // instead of an existing one; no page is returned in any case.
        switch (currentSetupPageModel.getSetupPageType()) {
            case gatewaySelection:
            case gatewayDetected:
                isNewGatewaySetupRequested = true;
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public ProductType getProductType() {
        // Reports the initial following product type, the same type getGatewayDevices matches
        // model ids against.
        return getInitialFollowingProductType();
    }

    @Override
    public void onDeviceSelected(ArloSmartDevice smartDevice) {
        if (smartDevice instanceof BaseStation) {
            final BaseStation gatewayArloSmartDevice = (BaseStation) smartDevice;
            // Only an online gateway reaches the parent's selection handling; any other status
            // goes to showGatewayOfflineDialog, which shows the alert only when the status is
            // exactly offline. Taps on devices that are not a BaseStation are ignored.
            if (gatewayArloSmartDevice.getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.online) {
                super.onDeviceSelected(smartDevice);
            } else {
                showGatewayOfflineDialog((BaseStation)smartDevice);
            }
        }
    }

    /**
     * If {@link GatewayArloSmartDevice#getConnectivityStatus} return
     * {@link GatewayArloSmartDevice.ConnectivityStatus#offline}, the dialog will popup
     * to prevent the next step. The smart hub should be online for further step.
     */
    protected boolean showGatewayOfflineDialog(GatewayArloSmartDevice gatewayArloSmartDevice) {
        // Returns false without a dialog for any status but offline, so the result tells callers
        // whether the alert appeared.
        if(!shouldShowGatewayOfflineDialog(gatewayArloSmartDevice))
            return false;
        final AlertModel alertModel = new AlertModel();
        alertModel.setTitle(resources.getString(R.string.camera_state_device_offline_due_to_bs_offline_header));
        alertModel.setMessage(resources.getString(R.string.camera_state_device_offline_due_to_bs_offline_text));
        // The single acknowledgment button is given no action.
        alertModel.setPositiveButton(new AlertButton(resources.getString(R.string.activity_ok_got_it), null));
        setupFlowHandler.showDialog(alertModel);
        return true;
    }

    /**
     * Check whether the hub is offline.
     * @return true for offline,false for online.
     */
    protected boolean shouldShowGatewayOfflineDialog(GatewayArloSmartDevice gatewayArloSmartDevice){
        // Compares against offline only, so any other status, online or not, shows no dialog.
        return gatewayArloSmartDevice.getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.offline;
    }
}
