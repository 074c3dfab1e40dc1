/*
 * Runs the camera-onboarding part of a device-discovery setup flow. It picks each next page from
 * the current page type, the chosen camera type and the gateway type, and it runs camera discovery
 * against the selected base station. Discovery results come from the new-devices HTTP response or
 * from SSE notifications. Both fill the shared discoveredCameras map, set the one-shot
 * cameraDiscoveryResult flag and call the camera sync callback, and a later getNextSetupPageModel
 * call consumes that flag. A posted timeout ends discovery with a failed result, and failureCount
 * decides which retry page follows each failure. Named cameras are claimed: unclaimed ones are
 * synced, device data is fetched again, and the names are pushed through rename calls whose
 * results are combined into one callback.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.devices.SyncedDevice;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setup.DeviceSupport;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.CameraSyncCallback;
import com.lansalor.app.setupnew.discovery.DeviceClaimCallback;
import com.lansalor.app.setupnew.discovery.DeviceSyncer;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.discovery.OnDeviceSyncedListener;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupCameraAddBatteryFragment;
import com.lansalor.app.setupnew.fragments.SetupCameraDiscoveryFragment;
import com.lansalor.app.setupnew.fragments.SetupCameraPositionFragment;
import com.lansalor.app.setupnew.fragments.SetupCameraPressSyncFragment;
import com.lansalor.app.setupnew.fragments.SetupCarouselFragment;
import com.lansalor.app.setupnew.fragments.SetupDeviceNameFragment;
import com.lansalor.app.setupnew.fragments.SetupDevicesFoundFragment;
import com.lansalor.app.setupnew.fragments.SetupHelpFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.fragments.SetupProductSelectionFragment;
import com.lansalor.app.setupnew.fragments.SetupSpaceSelectionFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.setupnew.widgets.SetupAnimationPosition;
import com.lansalor.devices.enums.USER_ROLE;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraSetupFlow extends DeviceDiscoverySetupFlow implements INotificationListener {

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this flow, so the
     * timeout runnable runs on that thread.
     */
    private final Handler timeoutHandler = new Handler();
    /**
     * Built once in the constructor and reused, because stopDiscovery can only cancel the timeout
     * if it passes the same instance that startDiscovery posted.
     */
    private Runnable timeoutRunnable;
    /**
     * The unselected type is what makes getInitialSetupPageModel show the model-selection page for
     * an existing gateway.
     */
    private ProductType cameraType = ProductType.wirefreeCameraUnselectedType;

    /**
     * Set in the constructor, by gateway selection, by gateway detection, and forced to
     * basestation in getNextSetupPageModel. The two router types skip the base-station update
     * check on the camera-selection pages.
     */
    private ProductType gatewayType;
    /**
     * Raised by getNextSetupPageModel when a gen5 or pro3 camera is chosen on a base station that
     * the session has not yet marked as updated. That method then returns null, and callers read
     * the flag through requiresBaseStationUpdates.
     */
    private boolean checkBaseStationUpdates = false;

    protected boolean isCameraDiscoveryRunning = false;
    /**
     * One-shot flag. Discovery events set it to true, the timeout sets it to false, and the
     * addBattery and discovery page branches clear it as soon as they act on it, so one result
     * drives only one page change.
     */
    protected boolean cameraDiscoveryResult = false;
    /**
     * Only written through setLongTimeout. The timeout length in startDiscovery is chosen from
     * failureCount instead.
     */
    protected boolean isLongTimeout = false;
    /**
     * Keyed by device id. For entries taken from new-device data, the key is the reported serial
     * number. The constructor replaces this map with the one the session model returns, and the
     * camera-selection branch hands it back to the session.
     */
    private HashMap<String, CameraInfo> discoveredCameras = new HashMap<>();
    /**
     * Ids of the cameras already in the device store when the flow was built.
     * setCameraNamesForPreviousCamerasInAccount restores names only for these ids.
     */
    private HashSet<String> existingCameras = new HashSet<>();
    /**
     * The camera the naming page acts on. It is set when exactly one camera is found, after a
     * discovery success, or when the user picks or edits a camera on the list page.
     */
    private String selectedCameraDeviceId;
    /**
     * Receives the discovery outcomes. The timeout path and the success paths check it for null
     * before setting the result flag.
     */
    private CameraSyncCallback cameraSyncCallback;

    /**
     * The base station found for the selected id at construction time. It may be null, and
     * getSelectedBaseStation falls back to it.
     */
    private BaseStation device;
    private boolean foundNewPrePairedCameras = false;

    /**
     * Starts at 1 and counts failed discovery rounds for the failure ladder in
     * getNextSetupPageModel. Its value 2 also selects the long discovery timeout in
     * startDiscovery.
     */
    private int failureCount = 1;
    private static final int MANUAL_PAIRING_FAILURE_TRY = 2;
    /**
     * Set when a camera is picked or edited on the list page, so the next page is the naming page.
     * It is cleared when that page is produced or when a name is submitted.
     */
    private boolean isRenamingCamera = false;
    /**
     * Auto-paging interval handed to both battery-insertion carousels.
     */
    private int NEXT_INTERVAL = 3000;

    /**
     * The order matters. The session's camera map and the selected id are stored first, then the
     * base station is looked up by that id, so gatewayType is none when no such base station
     * exists yet.
     */
    public CameraSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, String selectedDeviceId) {
        super(resources, setupSessionModel, setupFlowHandler);
        setDiscoveredCameras(setupSessionModel.getDiscoveredCameras());
        setSelectedDeviceId(selectedDeviceId);
        device = DeviceUtils.getInstance().getBaseStation(selectedDeviceId);
        gatewayType = device == null ? ProductType.none : DeviceSupport.getInstance().getProductTypeFromDevice(device);
        // Snapshot of the camera ids in the store at this moment. Cameras added later in the flow
        // never enter this set.
        DeviceUtils.getInstance().getDeviceStream().select(CameraInfo.class)
                .forEach(arloSmartDevice -> existingCameras.add(arloSmartDevice.getDeviceId()));

        // On expiry, discovery is stopped (the SSE listener is removed and the running flag
        // cleared), then the callback gets a failed result with no device id.
        timeoutRunnable = () -> {
            stopDiscovery(null);
            if (cameraSyncCallback != null) {
                cameraDiscoveryResult = false;
                cameraSyncCallback.onCameraSyncFinished(null, cameraDiscoveryResult);
            }
        };
    }

    public void setCheckBaseStationUpdates(boolean checkBaseStationUpdates) {
        this.checkBaseStationUpdates = checkBaseStationUpdates;
    }

    /**
     * True after getNextSetupPageModel returned null because the chosen camera needs an updated
     * base station. Callers use it to tell that null apart from an end of the flow.
     */
    public boolean requiresBaseStationUpdates() {
        return checkBaseStationUpdates;
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        return new DiscoveryCallParameters(null, null, null);
    }

    /**
     * The parent's selection takes precedence. The constructor's base station is only a fallback
     * and can itself be null.
     */
    @Override
    public BaseStation getSelectedBaseStation() {
        BaseStation baseStation = super.getSelectedBaseStation();
        if (baseStation != null) {
            return baseStation;
        }
        return device;
    }

    /**
     * The parent's page, when it returns one, always wins. Otherwise the next page depends on the
     * current page type, with camera type, gateway type, the discovery flag, failureCount and
     * isRenamingCamera steering the branches.
     */
    @Override
    public SetupPageModel getNextSetupPageModel() {
        SetupPageModel baseModel = super.getNextSetupPageModel();
        if (baseModel != null) {
            return baseModel;
        }

        BaseStation base = null;
        // Looked up again on every call rather than reusing the field, so a base station that
        // entered the store during the flow is seen here.
        if (selectedDeviceId != null) {
            base = DeviceUtils.getInstance().getBaseStation(selectedDeviceId);
        }

        boolean hasRepositionMode = false;
        if (base != null && base.getDeviceType() != null) {
            // The device type is compared as text, ignoring case. A plain base station forces
            // gatewayType to basestation even if another type was set before.
            if (base.getDeviceType().toString().equalsIgnoreCase(ArloSmartDevice.DEVICE_TYPE.basestation.toString())) {
                gatewayType = ProductType.basestation;
            }
            DeviceCapabilities deviceCapabilities = base.getDeviceCapabilities();
            if (deviceCapabilities != null) {
                // The capability flag decides whether the camera-position page is offered after
                // naming.
                hasRepositionMode = deviceCapabilities.hasProxyPositionMode();
            } else {
                String modelId = base.getModelId();
                // Without capability data, only a fixed pair of model ids counts as supporting
                // reposition.
                hasRepositionMode = "VMB5000".equals(modelId) || "VMB4540".equals(modelId);
            }
        }

        switch (currentSetupPageModel.getSetupPageType()) {
            case proCameraSelection:
            case cameraSelection:
                // For example, a gen5 camera on a base station that is not yet marked updated in
                // the session stores the camera map in the session, raises checkBaseStationUpdates
                // and returns null. Once the base station is marked updated, the same input leads
                // to the battery page.
                if ((getCameraType() == ProductType.gen5Camera || getCameraType() == ProductType.pro3Camera)
                        && gatewayType != ProductType.routerOrbi && gatewayType != ProductType.routerM1) {
                    setupSessionModel.setDiscoveredCameras(discoveredCameras);
                    if (!setupSessionModel.hasUpdatedBasestation(getSelectedDeviceId())) {
                        checkBaseStationUpdates = true;
                        return null;
                    }
                    return getInsertBatterySetupPageModel();
                }

                // The pro group choice leads to a second model-selection page of type
                // proCameraSelection. Any other camera type goes to the battery page.
                if (getCameraType() == ProductType.proCameraGroup) {
                    return new SetupPageModel.Builder(SetupPageType.proCameraSelection, SetupProductSelectionFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_model))
                            .create();
                } else {
                    return getInsertBatterySetupPageModel();
                }
            case devicesCheck:
                // Always uses the animated battery fragment, whatever the camera type.
                return new SetupPageModel.Builder(SetupPageType.addBattery, SetupCameraAddBatteryFragment.class)
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setAnimationResourceId(R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.55f, 0.75f))
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();

            case addBattery:
                // Generic cameras go straight to the press-sync page. Other types branch on the
                // discovery flag set while the battery page was showing.
                if (cameraType == ProductType.cameras) {
                    return getCameraSyncPageModel();
                } else {
                    SetupPageModel.Builder builder;
                    if (cameraDiscoveryResult) {
                        cameraDiscoveryResult = false;
                        // The map can still hold cameras from earlier rounds through the session,
                        // so this counts all of them. With exactly one entry, the iterator yields
                        // that camera, and it becomes the one to name without a list page.
                        if (discoveredCameras.size() == 1) {
                            String deviceId = discoveredCameras.values().iterator().next().getDeviceId();
                            setSelectedCameraDeviceId(deviceId);

                            // Skip device selection and show name camera
                            builder = new SetupPageModel.Builder(SetupPageType.nameCamera, SetupDeviceNameFragment.class)
                                    .setTitle(resources.getString(R.string.setup_cam_title_name_arlo_cam))
                                    .setDescription(resources.getString(R.string.db_setup_info_create_unique_name));
                        } else {
                            builder = new SetupPageModel.Builder(SetupPageType.multipleCameras, SetupDevicesFoundFragment.class)
                                    .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_cam_to_place))
                                    .setSecondaryActionText(resources.getString(R.string.system_setup_activity_add_another_arlo).toUpperCase())
                                    .setButtonText(resources.getString(R.string.activity_continue));
                        }
                    } else {
                        // No discovery result yet, so the gen5 search page opens and clears the
                        // pages above it.
                        builder = new SetupPageModel.Builder(SetupPageType.gen5CameraDiscovery, SetupCameraDiscoveryFragment.class);

                        builder.setBackNavigationAvailable(true)
                                .setTitle(resources.getString(R.string.a47543c0e2416d73daf66dd3a1b549d84))
                                .setDescription(resources.getString(R.string.setup_bs_info_give_us_a_minute))
                                .setAnimationResourceId(R.raw.anim_searching)
                                .setClearStackTop(true);
                    }
                    return builder.create();
                }

            case pressSync:
                return getCameraSyncPageModel();
            // After the user presses the sync button, a search page of type cameraDiscovery
            // follows for both sync page types.
            case cameraPressSync:
            case gen5CameraPressSync:
                SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.cameraDiscovery, SetupCameraDiscoveryFragment.class);

                builder.setBackNavigationAvailable(true)
                        .setTitle(resources.getString(R.string.a47543c0e2416d73daf66dd3a1b549d84))
                        .setDescription(resources.getString(R.string.setup_bs_info_give_us_a_minute))
                        .setAnimationResourceId(R.raw.anim_searching)
                        .setClearStackTop(true);

                return builder.create();
            case cameraDiscovery:
            case gen5CameraDiscovery:
                // A success always leads to the list page. The camera chosen here is the first in
                // HashMap iteration order, which is not the order of discovery.
                if (cameraDiscoveryResult) {
                    cameraDiscoveryResult = false;
                    String deviceId = discoveredCameras.values().iterator().next().getDeviceId();
                    setSelectedCameraDeviceId(deviceId);

                    return new SetupPageModel.Builder(SetupPageType.multipleCameras, SetupDevicesFoundFragment.class)
                            .setTitle(resources.getString(R.string.system_setup_cam_title_select_cam_to_claim))
                            .setSecondaryActionText(resources.getString(R.string.system_setup_activity_add_another_arlo).toUpperCase())
                            .create();
                }

                // Failure ladder for gen5 and pro3 cameras: first failure moves the count from 1
                // to 2 and shows a retry search page with a tip, second failure moves it from 2 to
                // 3 and shows the sync page, third failure resets it to 1 and shows the failed
                // page. Other camera types with a count of 1 skip the first branch and land on the
                // failed page.
                if (failureCount == 1 && (getCameraType() == ProductType.gen5Camera || getCameraType() == ProductType.pro3Camera)) {
                    failureCount++;
                    return new SetupPageModel.Builder(SetupPageType.cameraDiscovery, SetupCameraDiscoveryFragment.class)
                            .setBackNavigationAvailable(true)
                            .setTitle(resources.getString(R.string.a47543c0e2416d73daf66dd3a1b549d84))
                            .setDescription(resources.getString(R.string.setup_bs_info_give_us_a_minute))
                            .setTipText(resources.getString(R.string.a921b2036b7f2efd53b43fa1adb738f2c))
                            .setSecondaryActionText(resources.getString(R.string.ac848f5546f25161b429b7f31773e6153))
                            .setAnimationResourceId(R.raw.anim_searching)
                            .setClearStackTop(true)
                            .create();
                } else if (failureCount == MANUAL_PAIRING_FAILURE_TRY) {
                    // Manual pairing step: the user presses sync before the next search. Moving
                    // the count to 3 means the next failure ends in the failed page.
                    failureCount++;
                    return getCameraSyncPageModel();
                } else {
                    // Resetting to 1 lets a later "search again" go through the whole ladder once
                    // more.
                    failureCount = 1;
                    return new SetupPageModel.Builder(SetupPageType.cameraDiscoveryFailed, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(true)
                            .setTitle(resources.getString(R.string.a6a55d56669b25d3777ecc78b1b44a9e9))
                            .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setSecondaryActionText(resources.getString(R.string.bs_fw_update_footer_activity_need_help))
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .create();
                }
            case multipleCameras:
                // The list page moves forward only when a camera was picked for renaming.
                // Otherwise null is returned and the caller decides what comes next.
                if (isRenamingCamera) {
                    isRenamingCamera = false;
                    return new SetupPageModel.Builder(SetupPageType.nameCamera, SetupDeviceNameFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_name_arlo_cam))
                            .setDescription(resources.getString(R.string.db_setup_info_create_unique_name))
                            .create();
                }
                return null;
            case nameCamera:
                // Only gen5 and pro3 cameras on a base station with reposition support get the
                // position page. Everyone else returns to the list of found cameras.
                if ((getCameraType() == ProductType.gen5Camera || getCameraType() == ProductType.pro3Camera) && hasRepositionMode) {
                    return new SetupPageModel.Builder(SetupPageType.cameraPosition, SetupCameraPositionFragment.class)
                            .setTitle(resources.getString(R.string.cam_setup_tittle_position_arlo_camera))
                            .setDescription(resources.getString(R.string.cam_setup_info_find_location_for_camera))
                            .setButtonText(resources.getString(R.string.activity_continue).toUpperCase())
                            .create();
                } else {
                    return new SetupPageModel.Builder(SetupPageType.multipleCameras, SetupDevicesFoundFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_cam_to_place))
                            .setSecondaryActionText(resources.getString(R.string.system_setup_activity_add_another_arlo).toUpperCase())
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setClearStackTop(true)
                            .create();
                }
            case nameDevice:
                // After the new base station is named, the user picks the camera model.
                return new SetupPageModel.Builder(SetupPageType.cameraSelection, SetupProductSelectionFragment.class)
                        .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_model))
                        .create();

            case addSpace:
                return new SetupPageModel.Builder(SetupPageType.selectSpace, SetupSpaceSelectionFragment.class)
                        .setTitle(resources.getString(R.string.setup_cam_tittle_place_your_arlo_camera))
                        .setDescription(resources.getString(R.string.setup_cam_info_select_space_for_camera_identify))
                        .setSecondaryActionText(resources.getString(R.string.setup_cam_button_add_custom_space))
                        .setSecondaryImageResourceId(R.drawable.ic_add_green)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();

            case cameraDiscoveryFailed:
                // "Search again" from the failed page opens a fresh search page of type
                // cameraDiscovery, so the failureCount reset earlier applies.
                builder = new SetupPageModel.Builder(SetupPageType.cameraDiscovery, SetupCameraDiscoveryFragment.class);

                builder.setBackNavigationAvailable(true)
                        .setTitle(resources.getString(R.string.a47543c0e2416d73daf66dd3a1b549d84))
                        .setDescription(resources.getString(R.string.setup_bs_info_give_us_a_minute))
                        .setAnimationResourceId(R.raw.anim_searching)
                        .setClearStackTop(true);

                return builder.create();

            case gatewayDetected:
                // Only the first owned, provisioned gateway is used. It is added to the parent's
                // discovered devices at most once and becomes the selected device and gateway type
                // before model selection.
                List<GatewayArloSmartDevice> gatewayDevices = getGatewayDevices();
                if (!gatewayDevices.isEmpty()) {
                    GatewayArloSmartDevice gatewayDevice = gatewayDevices.get(0);
                    if (!getDiscoveredDevices().contains(gatewayDevice)) {
                        getDiscoveredDevices().add(gatewayDevice);
                    }
                    setGatewayType(DeviceSupport.getInstance().getProductTypeFromDevice(gatewayDevice));
                    setSelectedDeviceId(gatewayDevice.getDeviceId());

                    return new SetupPageModel.Builder(SetupPageType.cameraSelection, SetupProductSelectionFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_model))
                            .create();
                }
                // With no qualifying gateway, control leaves the switch and reaches the
                // model-selection page after it.
                break;

            case gatewaySelection:
                // Falls through to the model-selection page after the switch.
                break;

            case noExistingGateways:
                // Reuses the initial-page logic, which asks for a base-station name when no
                // gateway exists in the store.
                return getInitialSetupPageModel();

            case cameraPosition:
                return new SetupPageModel.Builder(SetupPageType.multipleCameras, SetupDevicesFoundFragment.class)
                        .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_cam_to_place))
                        .setSecondaryActionText(resources.getString(R.string.system_setup_activity_add_another_arlo).toUpperCase())
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .setClearStackTop(true)
                        .create();

            default:
                return null;
        }
        // Reached only by the gatewayDetected case without gateways and by the gatewaySelection
        // case.
        return new SetupPageModel.Builder(SetupPageType.cameraSelection, SetupProductSelectionFragment.class)
                .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_model))
                .create();
    }

    /**
     * gen5 and pro3 cameras get the animated battery fragment. Other camera types get an
     * informational page with a side image and the pulse drawn at a different position.
     */
    private SetupPageModel getInsertBatterySetupPageModel() {
        if (cameraType == ProductType.gen5Camera || cameraType == ProductType.pro3Camera) {
            return new SetupPageModel.Builder(SetupPageType.addBattery, SetupCameraAddBatteryFragment.class)
                    .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                    .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                    .setAnimationResourceId(R.raw.anim_pulse)
                    .setAnimationPosition(new SetupAnimationPosition(0.55f, 0.75f))
                    .setHelpVisible(true)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .create();
        } else {
            return new SetupPageModel.Builder(SetupPageType.addBattery, SetupInformationalFragment.class)
                    .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                    .setImageResourceId(R.drawable.img_onboarding_procamera_side)
                    .setAnimationResourceId(R.raw.anim_pulse)
                    .setAnimationPosition(new SetupAnimationPosition(0.75f, 0.3f))
                    .setHelpVisible(true)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .create();
        }
    }

    /**
     * With an existing gateway in the store, or either router gateway type, the first page depends
     * on the camera type. Otherwise the flow starts by naming a new base station.
     */
    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        BaseStation existingGateway = DeviceUtils.getInstance().getBaseStation(selectedDeviceId);
        if (existingGateway != null || gatewayType == ProductType.routerM1 || gatewayType == ProductType.routerOrbi) {
            // An existing gateway doesn't require naming
            if (getCameraType() == ProductType.wirefreeCameraUnselectedType) {
                return new SetupPageModel.Builder(SetupPageType.cameraSelection, SetupProductSelectionFragment.class)
                        .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_model))
                        .create();
            } else if (getCameraType() == ProductType.gen5Camera) {
                // Four carousel pages with auto paging every NEXT_INTERVAL. Only the last page
                // carries the continue button, and the second page has no pulse animation.
                return new SetupPageModel.CarouselBuilder(SetupPageType.addBattery, SetupCarouselFragment.class)
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setImageResourceId(R.drawable.img_onboarding_gen5_insertbattery1)
                        .setAnimationResourceId(R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.55f, 0.75f))
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setImageResourceId(R.drawable.img_onboarding_gen5_insertbattery2)
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setImageResourceId(R.drawable.img_onboarding_gen5_insertbattery3)
                        .setAnimationResourceId(R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.6f, 0.5f))
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setImageResourceId(R.drawable.img_onboarding_gen5_insertbattery4)
                        .setAnimationResourceId(R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.4f, 0.5f))
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .addPage()
                        .setHelpVisible(true)
                        .setCarouselAutomaticPaging(true)
                        .setCarouselPageTimeout(NEXT_INTERVAL)
                        .create();
            } else if (getCameraType() == ProductType.pro3Camera) {
                // Same four-page layout as the gen5 carousel, using the pro3 images.
                return new SetupPageModel.CarouselBuilder(SetupPageType.addBattery, SetupCarouselFragment.class)
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setImageResourceId(R.drawable.img_onboarding_pro3_insertbattery1)
                        .setAnimationResourceId(R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.55f, 0.75f))
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setImageResourceId(R.drawable.img_onboarding_pro3_insertbattery2)
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setImageResourceId(R.drawable.img_onboarding_pro3_insertbattery3)
                        .setAnimationResourceId(R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.6f, 0.5f))
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setImageResourceId(R.drawable.img_onboarding_pro3_insertbattery4)
                        .setAnimationResourceId(R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.4f, 0.5f))
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .addPage()
                        .setHelpVisible(true)
                        .setCarouselAutomaticPaging(true)
                        .setCarouselPageTimeout(NEXT_INTERVAL)
                        .create();
            } else {
                // Any other camera type gets the single informational battery page.
                return new SetupPageModel.Builder(SetupPageType.addBattery, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setImageResourceId(R.drawable.img_onboarding_procamera_side)
                        .setAnimationResourceId(R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.75f, 0.3f))
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
            }
        } else {
            // No known gateway: the user names the base station first, and the nameDevice case
            // later leads on to camera model selection.
            SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class);
            builder.setDescription(resources.getString(R.string.setup_bs_info_create_unique_name));
            builder.setTitle(resources.getString(R.string.setup_bs_title_name_your_bs));
            return builder.create();
        }
    }

    public ProductType getCameraType() {
        return cameraType;
    }

    public void setCameraType(ProductType cameraType) {
        this.cameraType = cameraType;
    }

    public void setGatewayType(ProductType gatewayType) {
        this.gatewayType = gatewayType;
    }

    /**
     * Keeps gateways the user owns that are provisioned and are a base station or one of the two
     * router types. The order is whatever the device store returns.
     */
    private List<GatewayArloSmartDevice> getGatewayDevices() {
        return Stream.of(DeviceUtils.getInstance().getDevices(GatewayArloSmartDevice.class))
                .filter(device -> device.getUserRole() == USER_ROLE.OWNER
                        && device.getState() == ArloSmartDevice.DEVICE_STATE.provisioned
                        && (device.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.basestation
                        || device.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.routerM1
                        || device.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.orbi))
                .toList();
    }

    /**
     * Handles each page's secondary button. The parent's answer wins, and null means the page type
     * has no secondary action here.
     */
    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        SetupPageModel baseModel = super.getSecondaryActionSetupPageModel();
        if (baseModel != null) {
            return baseModel;
        }
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.selectSpace) {
            // The custom-space action opens a naming page of type addSpace, whose next page is the
            // space selection again.
            return new SetupPageModel.Builder(SetupPageType.addSpace, SetupDeviceNameFragment.class)
                    .setTitle(resources.getString(R.string.setup_cam_tittle_personalize_your_space))
                    .setDescription(resources.getString(R.string.setup_cam_info_tell_us_where_you_placed_device))
                    .create();
        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.multipleCameras) {
            // "Add another" first asks for a base-station name if the constructor's base station
            // has left the store, or if the selected one has no name or a name equal to its id. A
            // null name makes equalsIgnoreCase return false, so the second check catches it.
            // Otherwise it goes to the battery page.
            BaseStation baseStation = getSelectedBaseStation();
            if ((device != null && DeviceUtils.getInstance().getBaseStation(device.getDeviceId()) == null)
                    || (baseStation != null &&
                    (baseStation.getDeviceId().equalsIgnoreCase(baseStation.getDeviceName())
                            || baseStation.getDeviceName() == null))) {
                return new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class)
                        .setTitle(resources.getString(R.string.setup_bs_title_name_your_bs))
                        .setDescription(resources.getString(R.string.db_setup_info_create_unique_name))
                        .create();
            } else {
                return getInsertBatterySetupPageModel();
            }
        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.cameraPosition) {
            // Skipping positioning returns to the list of found cameras and clears the pages above
            // it.
            return new SetupPageModel.Builder(SetupPageType.multipleCameras, SetupDevicesFoundFragment.class)
                    .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_cam_to_place))
                    .setSecondaryActionText(resources.getString(R.string.system_setup_activity_add_another_arlo).toUpperCase())
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .setClearStackTop(true)
                    .create();
        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.cameraDiscovery) {
            // The manual-sync action on the search page also advances the ladder. For example, a
            // count of 2 becomes 3, so the next failed search ends in the failed page.
            failureCount++;
            return getCameraSyncPageModel();
        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.cameraDiscoveryFailed) {
            // The help page loads the article found for the failed page's key through
            // getKbArticleKey.
            return new SetupPageModel.Builder(SetupPageType.help, SetupHelpFragment.class)
                    .setTitle(resources.getString(R.string.bs_fw_update_title_having_trouble))
                    .setKbArticleUrl(getDeviceDescription().getKbArticleUrl(getKbArticleKey(currentSetupPageModel.getSetupPageType())))
                    .create();
        }
        return null;
    }

    /**
     * gen5 and pro3 cameras use the gen5 sync page type with the discovery fragment and a
     * type-specific image. Other cameras use the plain press-sync page with an animated front
     * image.
     */
    private SetupPageModel getCameraSyncPageModel() {
        if (cameraType == ProductType.pro3Camera || cameraType == ProductType.gen5Camera) {
            Integer imageResourceId = cameraType == ProductType.pro3Camera ?
                    R.drawable.img_onboarding_pro3_syncbutton : R.drawable.img_onboarding_gen5_syncbutton;
            return new SetupPageModel.Builder(SetupPageType.gen5CameraPressSync, SetupCameraDiscoveryFragment.class)
                    .setBackNavigationAvailable(true)
                    .setTitle(resources.getString(R.string.setup_cam_title_hold_sync_button_on_cam))
                    .setDescription(resources.getString(R.string.cam_setup_info_sync_button_located_inside))
                    .setImageResourceId(imageResourceId)
                    .setHelpVisible(true)
                    .setClearStackTop(true)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .create();
        } else {
            return new SetupPageModel.Builder(SetupPageType.cameraPressSync, SetupCameraPressSyncFragment.class)
                    .setTitle(resources.getString(R.string.setup_cam_title_hold_sync_button_on_cam))
                    .setDescription(resources.getString(R.string.setup_cam_info_once_led_on_camera_blink_blue))
                    .setImageResourceId(R.drawable.img_onboarding_procamera_front)
                    .setAnimationResourceId(R.raw.anim_pulse)
                    .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.25f))
                    .setHelpVisible(true)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .create();
        }
    }

    @Override
    public ProductType getProductType() {
        return ProductType.cameras;
    }

    @Override
    public void startDiscovery(final OperationCallback operationCallback) {

        // Start SSE listener before sending the new devices request to the BaseStation
        SseUtils.startSse();
        // Registration comes first so that no notification sent after the request is missed.
        SseUtils.addSSEListener(this);

        isCameraDiscoveryRunning = true;

        BaseStation baseStation = getSelectedBaseStation();
        boolean isNewDeviceApi = baseStation != null && baseStation.getDeviceCapabilities() != null && baseStation.getDeviceCapabilities().isSupportsNewDeviceAPI();
        // The short wait is 30 * 1000 = 30000 ms, used only with the new device API and a
        // failureCount other than 2. Otherwise the wait is 2 * 60 * 1000 = 120000 ms, for example
        // on the retry search where the count is 2.
        timeoutHandler.postDelayed(timeoutRunnable, isNewDeviceApi && failureCount != MANUAL_PAIRING_FAILURE_TRY ? 30 * 1000 : 2 * 60 * 1000);
        foundNewPrePairedCameras = false;

        if (isNewDeviceApi) {
            // Asks the base station for its new devices. The anonymous processor handles both the
            // direct response and its SSE-side results.
            HttpApi.getInstance().getNewDevices(getSelectedBaseStation(), new IAsyncSSEResponseProcessor() {

                @Override
                public void parseJsonResponseObject(JSONObject jsonObject) {
                    ArloLog.d(TAG, "APD newDevices JSON response: " + jsonObject.toString());

                    // Reset for each response, so the success report below reflects only this
                    // response.
                    foundNewPrePairedCameras = false;

                    if (jsonObject.has("properties")) {
                        JSONArray devicesArray = jsonObject.optJSONArray("properties");

                        if (devicesArray != null) {
                            for (int i = 0; i < devicesArray.length(); i++) {
                                JSONObject jsonObjectFromJsonArray = devicesArray.optJSONObject(i);

                                if (jsonObjectFromJsonArray != null) {
                                    String serialNumber = jsonObjectFromJsonArray.optString("serialNumber", "");
                                    String modelId = jsonObjectFromJsonArray.optString("modelId", "");

                                    // Serial numbers already in the map are skipped, so repeated
                                    // responses report only cameras not seen before. New ones
                                    // enter as unclaimed, with the serial number used as the
                                    // device id.
                                    if (!discoveredCameras.keySet().contains(serialNumber)) {
                                        foundNewPrePairedCameras = true;
                                        CameraInfo cameraInfo = new CameraInfo();
                                        cameraInfo.setDeviceId(serialNumber);
                                        cameraInfo.setModelId(modelId);
                                        cameraInfo.setUnclaimed(true);

                                        discoveredCameras.put(cameraInfo.getDeviceId(), cameraInfo);
                                    }
                                }
                            }

                            // At most one success report per response, with no device id. When
                            // nothing new arrived and the devices-check page is showing, that page
                            // gets a failed result instead.
                            if (foundNewPrePairedCameras) {
                                foundNewPrePairedCameras = false;
                                if (cameraSyncCallback != null) {
                                    cameraDiscoveryResult = true;
                                    cameraSyncCallback.onCameraSyncFinished(null, cameraDiscoveryResult);
                                }
                            } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.devicesCheck) {
                                cameraSyncCallback.onCameraSyncFinished(null, false);
                            }
                        }
                    }
                }

                @Override
                public void onHttpSSEFailed(boolean isSuccess, int errorCode, String errorMessage, String responseString) {
                    // Only the devices-check page is told about an SSE failure. Other pages keep
                    // waiting for notifications or the timeout.
                    if (currentSetupPageModel.getSetupPageType() == SetupPageType.devicesCheck) {
                        cameraSyncCallback.onCameraSyncFinished(null, false);
                    }
                }

                @Override
                public void parseJsonResponseArray(JSONArray jsonArray) {
                }

                @Override
                public void onHttpFinished(boolean isSuccess, int errorCode, String errorMessage) {
                    // On the devices-check page, a successful finish is reported to the callback
                    // as a result of false.
                    if (isSuccess && currentSetupPageModel.getSetupPageType() == SetupPageType.devicesCheck) {
                        cameraSyncCallback.onCameraSyncFinished(null, false);
                    }
                }
            });
        } else {
            // Without the new device API, no request is sent. Only SSE notifications or the
            // timeout can end discovery, and the devices-check page is answered at once.
            if (currentSetupPageModel.getSetupPageType() == SetupPageType.devicesCheck) {
                cameraSyncCallback.onCameraSyncFinished(null, false);
            }
        }
    }

    @Override
    public void stopDiscovery(OperationCallback operationCallback) {
        // Only this flow's listener is removed. SSE itself is not stopped here, and the pending
        // timeout is cancelled so it cannot report a failure later.
        SseUtils.removeSSEListener(this);
        isCameraDiscoveryRunning = false;
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Listens for two resource prefixes. A successful NEW notification for "cameras" copies the
     * stored camera's id and model into a new map entry, which is not marked unclaimed. A NEW
     * "newDevices" notification adds unseen serial numbers as unclaimed cameras, as the HTTP path
     * does.
     */
    @Override
    public void onNotification(IBSNotification notification) {
        try {
            if (notification.getResource() != null) {
                if (notification.getResource().startsWith("cameras")) {
                    if (notification.isSuccess()) {
                        if (notification.getAction() == IBSNotification.ACTION.NEW) {
                            // If the store has no such camera, the next line throws. The catch
                            // below only logs it, and no result is reported.
                            CameraInfo camera = DeviceUtils.getInstance().getCamera(notification.getDeviceId());
                            CameraInfo cameraInfo = new CameraInfo();
                            cameraInfo.setDeviceId(camera.getDeviceId());
                            cameraInfo.setModelId(camera.getModelId());
                            discoveredCameras.put(cameraInfo.getDeviceId(), cameraInfo);
                            if (cameraSyncCallback != null) {
                                cameraDiscoveryResult = true;
                                // This is the only report that carries the camera's device id, and
                                // it is sent for each camera notification, not once per batch.
                                cameraSyncCallback.onCameraSyncFinished(notification.getDeviceId(), cameraDiscoveryResult);
                            }
                        }
                    }
                } else if (notification.getResource().startsWith("newDevices")) {
                    // Logs the devices array, or an empty text when the notification has none.
                    ArloLog.d(TAG, "APD newDevices event JSON: " + (notification.getDevicesJSONArr() != null ? notification.getDevicesJSONArr().toString() : ""));
                    if (notification.getAction() == IBSNotification.ACTION.NEW) {
                        JSONArray newDevicesArray = notification.getDevicesJSONArr();

                        if (newDevicesArray != null) {
                            boolean foundNewDevices = false;
                            for (int i = 0; i < newDevicesArray.length(); i++) {
                                JSONObject newDeviceJsonObject = newDevicesArray.optJSONObject(i);

                                if (newDeviceJsonObject != null) {
                                    String serialNumber = newDeviceJsonObject.optString("serialNumber", "");
                                    String modelId = newDeviceJsonObject.optString("modelId", "");

                                    if (!discoveredCameras.keySet().contains(serialNumber)) {
                                        foundNewDevices = true;
                                        CameraInfo cameraInfo = new CameraInfo();
                                        cameraInfo.setDeviceId(serialNumber);
                                        cameraInfo.setModelId(modelId);
                                        cameraInfo.setUnclaimed(true);

                                        discoveredCameras.put(cameraInfo.getDeviceId(), cameraInfo);
                                    }
                                }
                            }

                            // Reported once per notification, only when at least one serial number
                            // was new.
                            if (foundNewDevices && cameraSyncCallback != null) {
                                cameraDiscoveryResult = true;
                                cameraSyncCallback.onCameraSyncFinished(null, cameraDiscoveryResult);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Every exception ends handling of this notification with just its message logged, so
            // a bad notification never reaches the listener's caller.
            ArloLog.d(TAG, ex.getMessage());
        }
    }

    public void setCameraSyncCallback(CameraSyncCallback cameraSyncCallback) {
        this.cameraSyncCallback = cameraSyncCallback;
    }

    /**
     * Returns the live map, not a copy, so changes made by callers are seen by this flow.
     */
    public HashMap<String, CameraInfo> getDiscoveredCameras() {
        return discoveredCameras;
    }

    public void setDiscoveredCameras(HashMap<String, CameraInfo> discoveredCameras) {
        this.discoveredCameras = discoveredCameras;
    }

    public String getSelectedCameraDeviceId() {
        return selectedCameraDeviceId;
    }

    public void setSelectedCameraDeviceId(String selectedCameraDeviceId) {
        this.selectedCameraDeviceId = selectedCameraDeviceId;
    }

    public boolean hasSetAllCamerasProperties() {
        // True when every discovered camera has a non-empty name. An empty map also yields true,
        // because allMatch holds for no elements.
        return Stream.of(discoveredCameras.values()).allMatch(c -> !TextUtils.isEmpty(c.getDeviceName()));
    }

    /**
     * Fills in blank names only for cameras that were already in the account before the flow
     * started. For example, a rediscovered camera named "Porch" in the store gets "Porch" here,
     * while a camera that appeared during setup keeps its blank name.
     */
    public void setCameraNamesForPreviousCamerasInAccount() {
        for (String deviceId : discoveredCameras.keySet()) {
            CameraInfo discoveredCam = discoveredCameras.get(deviceId);
            CameraInfo existingCam = DeviceUtils.getInstance().getCamera(deviceId);
            if (existingCam != null && discoveredCam != null) {
                if (TextUtils.isEmpty(discoveredCam.getDeviceName()) &&
                        !TextUtils.isEmpty(existingCam.getDeviceName()) && existingCameras.contains(deviceId)) {
                    discoveredCam.setDeviceName(existingCam.getDeviceName());
                }
            }
        }
    }

    /**
     * Asks the gateway to enable WPS for the camera device type. The result goes to the given
     * processor.
     */
    public void sendWPSListenerCommandToBaseStation(BaseStation baseStation, IAsyncSSEResponseProcessor asyncSSEResponseProcessor) {
        HttpApi.getInstance().enableWPSOnGatewayDevice(baseStation, ArloSmartDevice.DEVICE_TYPE.camera, asyncSSEResponseProcessor);
    }

    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        switch (setupPageType) {
            case addBattery:
                if (getCameraType() == ProductType.gen5Camera || getCameraType() == ProductType.pro3Camera) {
                    return "replaceBatteries";
                } else {
                    return "insertBatteries";
                }
            case pressSync:
                return "syncBasestation";
            case cameraPressSync:
            case cameraPosition:
                return "sync";
            case gen5CameraPressSync:
                return "syncHub";
            case cameraDiscoveryFailed:
                return "troubleshootSync";
            default:
                return null;
        }
    }

    public void setLongTimeout(boolean longTimeout) {
        isLongTimeout = longTimeout;
    }

    @Override
    public void onDeviceSelected(ArloSmartDevice arloSmartDevice) {
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.multipleCameras) {
            isRenamingCamera = true;
            setSelectedCameraDeviceId(arloSmartDevice.getDeviceId());
            setupFlowHandler.onNext();
        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.gatewaySelection) {
            if (arloSmartDevice instanceof GatewayArloSmartDevice) {
                setGatewayType(DeviceSupport.getInstance().getProductTypeFromDevice((GatewayArloSmartDevice) arloSmartDevice));
            }
            super.onDeviceSelected(arloSmartDevice);
        } else {
            super.onDeviceSelected(arloSmartDevice);
        }
    }

    @Override
    public void onDeviceNameSelected(String newName, final OperationCallback operationCallback) {
        // Cleared first so the list page does not reopen the naming page after this submit.
        isRenamingCamera = false;
        if (selectedCameraDeviceId != null && !selectedCameraDeviceId.isEmpty()) {
            CameraInfo camera = discoveredCameras.get(selectedCameraDeviceId);
            // Unclaimed cameras are named and claimed together. Cameras already claimed are only
            // renamed on the server.
            if (camera != null && camera.isUnclaimed()) {
                nameAndClaimDiscoveredCamera(camera, newName, (isSuccess, errorMessage) -> {
                    if (operationCallback != null) {
                        operationCallback.onCompleteAndLoadingFinish(isSuccess, errorMessage);
                    }
                });
            } else {
                nameDiscoveredCamera(selectedCameraDeviceId, newName, (isSuccess, errorMessage) -> {
                    if (operationCallback != null) {
                        operationCallback.onCompleteAndLoadingFinish(isSuccess, errorMessage);
                    }
                });
            }
        } else {
            if (operationCallback != null) {
                // With no camera selected, the callback gets onComplete rather than
                // onCompleteAndLoadingFinish.
                operationCallback.onComplete(false, null);
            }
        }
    }

    @Override
    public void onNameEditSelected(ArloSmartDevice arloSmartDevice) {
        // Editing a name on the list page follows the same route as choosing a camera.
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.multipleCameras) {
            isRenamingCamera = true;
            setSelectedCameraDeviceId(arloSmartDevice.getDeviceId());
            setupFlowHandler.onNext();
        } else {
            super.onNameEditSelected(arloSmartDevice);
        }
    }

    private void nameAndClaimDiscoveredCamera(CameraInfo camera, String newName, OperationCallback operationCallback) {
        // The name is stored on the camera before claiming, because the claim drops cameras with
        // no name and later sends this name to the server.
        operationCallback.onLoading(true);
        camera.setDeviceName(newName);
        claimDevices(Collections.singletonList(camera),
                isSuccess -> operationCallback.onCompleteAndLoadingFinish(isSuccess, null));
    }

    private void nameDiscoveredCamera(String deviceId, String newName, OperationCallback operationCallback) {
        operationCallback.onLoading(true);
        // The device is fetched first so the store holds it, because nameDevice renames only
        // cameras it finds there. The rename runs after the fetch answers, whatever its outcome.
        DevicesFetcher.callGetDevice(deviceId, (isSuccess, errorCode, errorMessage) ->
                nameDevices(Collections.singletonMap(deviceId, newName), operationCallback::onCompleteAndLoadingFinish));
    }

    @Override
    public void claimDevices(DeviceClaimCallback deviceClaimCallback) {
        List<CameraInfo> unclaimedCameras = Stream.of(discoveredCameras.values())
                .filter(CameraInfo::isUnclaimed)
                .toList();

        if (unclaimedCameras.isEmpty()) {
            if (deviceClaimCallback != null) {
                deviceClaimCallback.onDeviceClaimFinished(true);
            }
        } else {
            claimDevices(unclaimedCameras, success -> {
                if (deviceClaimCallback != null) {
                    deviceClaimCallback.onDeviceClaimFinished(success);
                }
            });
        }
    }

    private void claimDevices(List<CameraInfo> devices, DeviceClaimCallback deviceClaimCallback) {
        // Claiming needs the selected base station in the device store. Without it, the claim
        // fails before any filtering.
        BaseStation bs = DeviceUtils.getInstance().getBaseStation(selectedDeviceId);
        if (bs == null) {
            deviceClaimCallback.onDeviceClaimFinished(false);
            return;
        }

        // Cameras without an id or a name are left out. For example, three unclaimed cameras of
        // which one is unnamed send two to the syncer.
        List<SyncedDevice> syncedDevices = Stream.of(devices)
                .filterNot(device -> device.getDeviceId() == null)
                .filterNot(device -> device.getDeviceName() == null)
                .map(device -> new SyncedDevice(device.getDeviceId(), device.getModelId()))
                .toList();

        if (syncedDevices.isEmpty()) {
            // Nothing left to sync counts as success.
            deviceClaimCallback.onDeviceClaimFinished(true);
            return;
        }

        new DeviceSyncer(new OnDeviceSyncedListener() {
            @Override
            public void onDevicesSynced(List<String> deviceIds) {
                // The claim reports the result of the fetch and rename that follow the sync.
                processSyncedDevices(deviceIds, (isSuccess, errorMessage) -> {
                    for (String deviceId : deviceIds) {
                        ArloSmartDevice deviceSynced = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, ArloSmartDevice.class);
                        // Each synced id is looked up again and passed on as an added device
                        // before the overall result is reported.
                        onDeviceAdded(deviceSynced);
                    }
                    deviceClaimCallback.onDeviceClaimFinished(isSuccess);
                });
            }

            @Override
            public void onDevicesSyncFailed() {
                // A failed sync reports failure without fetching or renaming anything.
                deviceClaimCallback.onDeviceClaimFinished(false);
            }
        }).syncDevices(selectedDeviceId, syncedDevices);
    }

    /**
     * Fetches device data first, so the new cameras are in the store before they are marked
     * claimed and renamed. A failed fetch ends the operation with its error message.
     */
    private void processSyncedDevices(List<String> deviceIds, OperationCallback operationCallback) {

        callGetDevices(deviceIds, (isSuccess, errorCode, errorMessage) -> {
            if (isSuccess) {
                processSyncedStoredCameras(deviceIds);
                processSyncedDiscoveredCameras(deviceIds, operationCallback);

            } else {
                operationCallback.onComplete(false, errorMessage);
            }
        });
    }

    private void processSyncedStoredCameras(List<String> deviceIds) {
        // Collected once so that both passes below see every camera
        List<CameraInfo> syncedCameras = Stream.of(deviceIds)
                .map(DeviceUtils.getInstance()::getCamera)
                .withoutNulls()
                .toList();
        // Every synced camera found in the store is marked claimed.
        Stream.of(syncedCameras).forEach(camera -> camera.setUnclaimed(false));
        // Discovery is started once per distinct parent base station of the synced cameras.
        Stream.of(syncedCameras)
                .map(CameraInfo::getParentBasestation)
                .withoutNulls()
                .distinct()
                .forEach(GatewayArloSmartDevice::startDiscovery);
    }

    /**
     * Only synced ids that are also in the discovered map are marked claimed and renamed, each to
     * the name the user gave it.
     */
    private void processSyncedDiscoveredCameras(List<String> deviceIds, OperationCallback operationCallback) {
        Map<String, String> modifiedCameras = new HashMap<>();
        for (String deviceId : deviceIds) {
            if (discoveredCameras.containsKey(deviceId)) {
                CameraInfo discoveredCamera = discoveredCameras.get(deviceId);
                discoveredCamera.setUnclaimed(false);
                modifiedCameras.put(discoveredCamera.getDeviceId(), discoveredCamera.getDeviceName());
            }
        }
        nameDevices(modifiedCameras, operationCallback);
    }

    private void nameDevices(Map<String, String> devices, OperationCallback operationCallback) {
        // The loading state is raised before any request. The aggregator's single callback ends it
        // with the combined result.
        operationCallback.onLoading(true);
        MultipleAsyncResponseProcessor multipleAsyncResponseProcessor = new MultipleAsyncResponseProcessor((isSuccess, errorCode, errorMessage) ->
                operationCallback.onCompleteAndLoadingFinish(isSuccess, errorMessage));
        // Every rename registers its own processor with the aggregator, and CONJUNCTION is the
        // result mode used to merge their outcomes.
        multipleAsyncResponseProcessor.setResultSuccessMode(MultipleAsyncResponseProcessor.ResultSuccessMode.CONJUNCTION);

        if (devices.isEmpty()) {
            // An empty map is reported as a failure, not as success.
            operationCallback.onCompleteAndLoadingFinish(false, null);
            return;
        }

        for (Map.Entry<String, String> entry : devices.entrySet()) {
            // Names are trimmed before sending. For example, " Door " is sent as "Door".
            nameDevice(entry.getKey(), entry.getValue().trim(), multipleAsyncResponseProcessor.addResponseProcessor(null));
        }
    }

    /**
     * Only cameras in the device store can be renamed. On success, the new name is also written to
     * the store copy and to the discovered entry, so both show it.
     */
    private void nameDevice(String deviceId, String name, IAsyncResponseProcessor responseProcessor) {
        CameraInfo existingDevice = DeviceUtils.getInstance().getCamera(deviceId);
        if (existingDevice != null) {
            HttpApi.getInstance().renameSmartDevice(name, existingDevice, (isSuccess, errorCode, errorMessage) -> {
                if (isSuccess) {
                    existingDevice.setDeviceName(name);
                    CameraInfo discoveredCamera = discoveredCameras.get(deviceId);
                    if (discoveredCamera != null) {
                        discoveredCamera.setDeviceName(name);
                    }
                }
                responseProcessor.onHttpFinished(isSuccess, errorCode, errorMessage);
            });
        } else {
            // A camera missing from the store counts as a failed rename with code 0.
            responseProcessor.onHttpFinished(false, 0, null);
        }
    }

    /**
     * Chooses the fetch by count: no ids fails at once with code 0, one id fetches that device
     * alone, and two or more fetch the full device list.
     */
    private void callGetDevices(List<String> deviceIds, IAsyncResponseProcessor responseProcessor) {
        if (deviceIds.isEmpty()) {
            responseProcessor.onHttpFinished(false, 0, null);
        } else if (deviceIds.size() == 1) {
            DevicesFetcher.callGetDevice(deviceIds.get(0), responseProcessor);
        } else {
            DevicesFetcher.callGetDevices(responseProcessor);
        }
    }
}
