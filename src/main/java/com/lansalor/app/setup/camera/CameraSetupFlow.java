/*
 * Runs the camera onboarding wizard for one gateway: it picks each next setup page from the
 * current page type and the chosen camera product type, runs camera discovery, and claims and
 * names the cameras it finds. Discovery combines a one-shot new-devices query to the gateway with
 * server-sent notifications; both add entries to the shared discoveredCameras map and report
 * through the CameraSyncCallback, and a Handler timeout ends discovery if nothing arrives first.
 * The page builders read cameraType, pageType, failureCount, isRenamingCamera and
 * discoveredCameras, so setCameraType and setSetupPageType should be called before pages are
 * requested; a null cameraType falls into the generic branches. Claiming syncs unclaimed cameras
 * to the gateway, refetches them, marks them claimed and renames them, and funnels the combined
 * result into one DeviceClaimCallback.
 */
package com.lansalor.app.setup.camera;

import android.content.res.Resources;
import android.os.Handler;

import com.annimon.stream.Stream;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncResponseCallback;
import com.lansalor.app.devices.DeviceUniqueIdUtilsKt;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.camera.floodlight.VideoFloodlightSetupPageModelsKt;
import com.lansalor.app.setupnew.fragments.SetupCameraPositionFragment;
import com.lansalor.app.setup.discovery.CameraSyncCallback;
import com.lansalor.app.setup.discovery.DeviceClaimCallback;
import com.lansalor.app.setup.discovery.DeviceSyncer;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.discovery.OnDeviceSyncedListener;
import com.lansalor.app.setup.discovery.util.FoundCamerasProvider;
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.SetupCarouselFragment;
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment;
import com.lansalor.app.setup.fragment.SetupHelpFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.fragment.SetupVideoFloodlightAntiBlindingFragment;
import com.lansalor.app.setup.fragment.multipledevice.CameraListItem;
import com.lansalor.app.setup.fragment.multipledevice.SetupDevicesFoundFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.setup.widget.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.SyncedDevice;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CameraSetupFlow extends DeviceDiscoverySetupFlow implements INotificationListener,
        CameraDiscoveryFlowController, FoundCamerasProvider {
    /**
     * Value of failureCount at which an empty discovery shows the manual sync page instead of
     * another search; getDiscoveryTimeout also switches to the two-minute timeout at this count.
     */
    private static final int MANUAL_PAIRING_FAILURE_TRY = 2;

    /**
     * Taken from the runtime class, so each concrete subclass logs under its own simple name.
     */
    protected String TAG = this.getClass().getSimpleName();
    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
     * flow has to be created on a thread that has one; it only runs timeoutRunnable.
     */
    private final Handler timeoutHandler = new Handler();

    private CameraSyncCallback cameraSyncCallback;
    /**
     * Gateway resolved once from currentGatewayId in the constructor; it may be null, which makes
     * gatewayType start as none and makes the new-devices API count as unsupported.
     */
    private BaseStation device;
    private ProductType gatewayType;
    private Runnable timeoutRunnable;
    private boolean checkBaseStationUpdates = false;
    /**
     * Set true by startDiscovery and false by stopDiscovery, including when the timeout fires;
     * subclasses can read it.
     */
    protected boolean isCameraDiscoveryRunning = false;
    private boolean floodlightInstalled = false;
    private boolean onboardingReentry = false;
    private boolean productSelectionReentry = false;
    /**
     * Keyed by device id, which for new-devices entries is the camera's serial number. The
     * constructor assigns the session model's map by reference, with no copy, so additions here
     * are made to that same map object.
     */
    private HashMap<String, CameraInfo> discoveredCameras = new HashMap<>();
    private String selectedCameraDeviceId;
    /**
     * Reset at the start of each discovery and of each new-devices response; true only while that
     * response added at least one camera that was not already in discoveredCameras.
     */
    private boolean foundNewPrePairedCameras = false;
    /**
     * Counts empty discovery rounds for gen5, pro3 and floodlight cameras: 1 gives a second search
     * page, 2 gives the manual sync page, and the next empty round shows the failed page and
     * resets the count to 1.
     */
    private int failureCount = 1;
    /**
     * Set when a camera is picked or edited on the multipleCameras page, which makes the next page
     * the naming page; cleared once a name is submitted.
     */
    protected boolean isRenamingCamera = false;
    private ProductType cameraType;
    /**
     * Set through setSetupPageType; only getInitialSetupPageModel reads it, to choose the entry
     * page.
     */
    private SetupPageType pageType;
    /**
     * Paging timeout given to the insert-battery carousels.
     */
    private int NEXT_INTERVAL = 3000; // milliseconds

    protected int getDiscoveredCamerasCount() {
        return discoveredCameras.size();
    }

    public void setRequiresBaseStationUpdates(boolean value) {
        checkBaseStationUpdates = value;
    }

    public boolean isRequiresBaseStationUpdates() {
        return checkBaseStationUpdates;
    }

    public boolean isFloodlightInstalled() {
        return floodlightInstalled;
    }

    public void setFloodlightInstalled(boolean state) {
        floodlightInstalled = state;
    }

    public boolean isOnboardingReentry() {
        return onboardingReentry;
    }

    public void setOnboardingReentry(boolean reentry) {
        onboardingReentry = reentry;
    }

    /**
     * True after the secondary action is taken on the finish page; moving on from the finish page
     * clears it again.
     */
    public boolean isProductionSelectionReentry() {
        return productSelectionReentry;
    }

    /**
     * Loads the session's discovered cameras, makes the gateway the selected device and derives
     * gatewayType. The timeout runnable is only built here; startDiscovery posts it.
     */
    public CameraSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler flowHandler,
                           String currentGatewayId) {
        super(resources, setupSessionModel, flowHandler);
        setDiscoveredCameras(setupSessionModel.getDiscoveredCameras());
        setSelectedDeviceId(currentGatewayId);
        device = DeviceUtils.getInstance().getBaseStation(currentGatewayId);
        // With no gateway found the type is none, so getInitialSetupPageModel enters its gateway
        // branch only if pageType is cameraDiscovery.
        gatewayType = (device == null) ? ProductType.none : DeviceSupport.getInstance().getProductTypeFromDevice(device);

        // Stops discovery and reports a failed sync once the discovery timeout elapses.
        this.timeoutRunnable = () -> {
            // Stopping first removes the notification listener and any pending timeout before the
            // failed sync is reported with a null device id.
            stopDiscovery(null);
            if (cameraSyncCallback != null) {
                cameraSyncCallback.onCameraSyncFinished(null, false);
            }
        };
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        return new DiscoveryCallParameters(null);
    }

    @Override
    public BaseStation getSelectedBaseStation() {
        // Fall back to the gateway this flow was created for.
        BaseStation selectedBaseStation = super.getSelectedBaseStation();
        if (selectedBaseStation != null) {
            return selectedBaseStation;
        } else {
            return device;
        }
    }

    /**
     * The parent flow decides first. Otherwise the next page comes from the current page type,
     * with cameraType, discoveredCameras, failureCount and isRenamingCamera choosing the branch. A
     * null result means this flow has no further page to offer.
     */
    @Override
    public SetupPageModel getNextSetupPageModel() {
        SetupPageModel parentModel = super.getNextSetupPageModel();
        if (parentModel != null) {
            // return since parent handled this
            return parentModel;
        }

        // Looked up again from selectedDeviceId rather than taken from the gateway cached at
        // construction, so a gateway selected later is used here.
        BaseStation baseStation = null;

        if ((selectedDeviceId != null)) {
            baseStation = DeviceUtils.getInstance().getBaseStation(selectedDeviceId);
        }

        // Whether the gateway can position cameras: its capabilities decide when present,
        // otherwise only two hard-coded model ids qualify. Only the nameCamera branch reads this.
        boolean canPosition = false;
        if (baseStation != null && baseStation.getDeviceType() != null) {

            // A device type string equal to basestation, ignoring case, overrides gatewayType; no
            // other device type changes it here.
            if (baseStation.getDeviceType().toString().equalsIgnoreCase(DEVICE_TYPE.basestation.toString())) {
                gatewayType = ProductType.basestation;
            }

            DeviceCapabilities watcher = baseStation.getDeviceCapabilities();

            if (watcher != null) {
                canPosition = watcher.hasProxyPositionMode();
            } else {
                canPosition = ("VMB5000".equals(baseStation.getModelId()) || "VMB4540".equals(baseStation.getModelId()));
            }
        }

        // Default title for the search pages; floodlight searches use a different title in some
        // branches.
        int discoveringTextId = R.string.a47543c0e2416d73daf66dd3a1b549d84;
        switch (currentSetupPageModel.getSetupPageType()) {
            case devicesCheck:
                return new SetupPageModel.Builder(SetupPageType.addBattery,
                        SetupCameraAddBatteryFragment.class)
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_insert_battery))
                        .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.55f, 0.75f))
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.cont1))
                        .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                        .create();

            // Plain cameras go straight to the sync-button page and floodlights to the
            // separate-housing page; every other type, including gen5, pro3 and a null type, goes
            // to the search page, which also clears the stack top.
            case addBattery:
                if (cameraType == ProductType.cameras) {
                    return getCameraSyncPageModel();
                } else if (cameraType == ProductType.VideoFloodlight) {
                    return VideoFloodlightSetupPageModelsKt.separateHousing(resources);
                } else {
                    SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.gen5CameraDiscovery,
                            SetupCameraDiscoveryFragment.class);
                    builder.setBackNavigationAvailable(true).setTitle(
                            resources.getString(discoveringTextId))
                            .setDescription(resources.getString(R.string.aaa4ad2ac629aa044a88d53c992afad32))
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_looking_for_device))
                            .setAnimationResourceId(com.lansalor.app.R.raw.anim_searching)
                            .setClearStackTop(true);
                    return builder.create();
                }
            case separateHousing:
                return getCameraDiscoveryPageModel(SetupPageType.gen5CameraDiscovery);

            // The pressSync and addBattery plain-camera branches both lead to
            // getCameraSyncPageModel, so the resulting page still depends on cameraType.
            case pressSync:
                return getCameraSyncPageModel();

            // Leaving any sync page, or retrying from the failed page, starts another search page
            // of type cameraDiscovery.
            case cameraPressSync:
            case gen5CameraPressSync:
            case cameraDiscoveryFailed:
                return createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery);

            // A search page has ended. When cameras were found, the first one in HashMap iteration
            // order, which is not insertion order, is preselected and the list page is shown. When
            // none were found, a gen5 camera with failureCount 1 gets a retry page and the count
            // becomes 2. The next empty search takes the count to 3 and shows the sync page. A
            // third empty search resets the count to 1 and shows the failed page. Other types skip
            // the retry and go straight to the failed page.
            case gen5CameraDiscovery:
            case cameraDiscovery:
                if (getDiscoveredCamerasCount() > 0) {
                    // Select the first discovered camera.
                    setSelectedCameraDeviceId(discoveredCameras.values().iterator().next().getDeviceId());

                    // Floodlights get the placement-worded title and a description; other cameras
                    // get the claim-worded title with no description.
                    if (cameraType == ProductType.VideoFloodlight) {
                        return new SetupPageModel.Builder(SetupPageType.multipleCameras,
                                SetupDevicesFoundFragment.class)
                                .setTitle(resources.getString(R.string.a5dd9bb5129babb397ee2c2aca2699845))
                                .setDescription(resources.getString(R.string.a9ba177955be96cc5251c8e964e87e9ec))
                                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_select_device_to_place))
                                .setSecondaryActionText(resources.getString(R.string.ac848f5546f25161b429b7f31773e6153).toUpperCase())
                                .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_manually_pair_device))
                                .create();
                    } else {
                        return new SetupPageModel.Builder(SetupPageType.multipleCameras,
                                SetupDevicesFoundFragment.class)
                                .setTitle(resources.getString(R.string.system_setup_cam_title_select_cam_to_claim))
                                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_select_device_to_claim))
                                .setSecondaryActionText(resources.getString(R.string.ac848f5546f25161b429b7f31773e6153).toUpperCase())
                                .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_manually_pair_device))
                                .create();
                    }
                } else if (failureCount == 1 && (cameraType == ProductType.gen5Camera ||
                        cameraType == ProductType.pro3Camera || cameraType == ProductType.VideoFloodlight)) {
                    failureCount++;
                    // The retry page uses the floodlight title for floodlights and the default
                    // discovering title for the other types.
                    int titleResId = (cameraType == ProductType.VideoFloodlight) ? R.string.ad898bd4016d5cdb71162a06daae78499 : discoveringTextId;
                    //Retrying once again to find camera if first attempt fails
                    return new SetupPageModel.Builder(SetupPageType.cameraDiscovery,
                            SetupCameraDiscoveryFragment.class).setBackNavigationAvailable(true)
                            .setTitle(resources.getString(titleResId))
                            .setDescription(resources.getString(R.string.aaa4ad2ac629aa044a88d53c992afad32))
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_looking_for_device))
                            .setTipText(resources.getString(R.string.a921b2036b7f2efd53b43fa1adb738f2c))
                            .setSecondaryActionText(resources.getString(R.string.ac848f5546f25161b429b7f31773e6153))
                            .setAnimationResourceId(com.lansalor.app.R.raw.anim_searching)
                            .setClearStackTop(true)
                            .create();

                } else if (failureCount == MANUAL_PAIRING_FAILURE_TRY) {
                    failureCount += 1;
                    return getCameraSyncPageModel();
                } else {
                    // Resetting to 1 means a later search after the failed page gets the retry
                    // page again.
                    failureCount = 1;
                    return createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed);
                }
            // isRenamingCamera is set by onDeviceSelected or onNameEditSelected, so picking a
            // camera leads to naming and records that naming was presented. Without a pick,
            // floodlights go on to the finish page and other types end the flow's own pages with
            // null.
            case multipleCameras:
                if (isRenamingCamera) {
                    setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceNamingPresented(DEVICE_TYPE.camera,
                            getSelectedDeviceId());
                    return createNameCameraSetupPageModel(SetupPageType.nameCamera);
                } else {
                    if (cameraType == ProductType.VideoFloodlight) {
                        return new SetupPageModel.Builder(SetupPageType.finish,
                                SetupVideoFloodlightAntiBlindingFragment.class)
                                .setTitle(resources.getString(R.string.a4fa14c706a2d868b1ac381b54f9a8df8))
                                .setDescription(resources.getString(R.string.ae2602da69cc84588af6aba39d27b4b7c))
                                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_device_active))
                                .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_confirm)
                                .setBackNavigationAvailable(false)
                                .setButtonText(resources.getString(R.string.finish))
                                .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_finish))
                                .setSecondaryActionText(resources.getString(R.string.ac59f8ff4da930d9aa5ea08f47bbf0be7))
                                .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_add_new_device))
                                .create();
                    }

                    return null;
                }
            case nameCamera:
                // Only gen5 and pro3 cameras on a gateway that can position cameras get the
                // position page. Other non-floodlight types return to the list, clearing the stack
                // top so the next camera can be picked.
                if ((cameraType == ProductType.gen5Camera || cameraType == ProductType.pro3Camera) && canPosition) {
                    return createPlaceCameraSetupPageModel(SetupPageType.cameraPosition);
                } else if (cameraType == ProductType.VideoFloodlight) {
                    return null;
                } else {
                    return new SetupPageModel.Builder(SetupPageType.multipleCameras,
                            SetupDevicesFoundFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_cam_to_place))
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_select_device_to_place))
                            .setSecondaryActionText(resources.getString(R.string.ac848f5546f25161b429b7f31773e6153).toUpperCase())
                            .setButtonText(resources.getString(R.string.cont1))
                            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                            .setClearStackTop(true)
                            .create();
                }
            // After positioning, non-floodlight cameras return to the list of found cameras so
            // another can be handled.
            case cameraPosition:
                if (cameraType == ProductType.VideoFloodlight) {
                    return null;
                } else {
                    return createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras);
                }

            case addSpace:
                return new SetupPageModel.Builder(SetupPageType.selectSpace,
                        SetupSpaceSelectionFragment.class)
                        .setTitle(resources.getString(R.string.setup_cam_tittle_place_your_arlo_camera))
                        .setDescription(resources.getString(R.string.setup_cam_info_select_space_for_camera_identify))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_place_device))
                        .setSecondaryActionText(resources.getString(R.string.setup_cam_button_add_custom_space))
                        .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_add_custom_space))
                        .setSecondaryImageResourceId(com.lansalor.app.R.drawable.ic_add_green)
                        .setButtonText(resources.getString(R.string.cont1))
                        .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                        .create();

            case finish:
                // Clears the reentry flag that the finish page's secondary action sets.
                productSelectionReentry = false;
                return null;
            default:
                return null;
        }
    }

    /**
     * Battery page for the secondary action on the list page. gen5 and pro3 get the battery
     * fragment with the pulse animation placed at 0.55, 0.75. Other types get an informational
     * page with a side image and the pulse placed at 0.75, 0.3.
     */
    private SetupPageModel getInsertBatterySetupPageModel() {
        Integer animationResId = com.lansalor.app.R.raw.anim_pulse;
        if (cameraType == ProductType.gen5Camera || cameraType == ProductType.pro3Camera) {
            return new SetupPageModel.Builder(SetupPageType.addBattery,
                    SetupCameraAddBatteryFragment.class)
                    .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                    .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                    .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_insert_battery))
                    .setAnimationResourceId(animationResId)
                    .setAnimationPosition(new SetupAnimationPosition(0.55f, 0.75f))
                    .setHelpVisible(true)
                    .setButtonText(resources.getString(R.string.cont1))
                    .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                    .create();
        } else {
            return new SetupPageModel.Builder(SetupPageType.addBattery,
                    SetupInformationalFragment.class)
                    .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                    .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_insert_battery))
                    .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_procamera_side)
                    .setAnimationResourceId(animationResId)
                    .setAnimationPosition(new SetupAnimationPosition(0.75f, 0.3f))
                    .setHelpVisible(true)
                    .setButtonText(resources.getString(R.string.cont1))
                    .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                    .create();
        }
    }

    /**
     * The first page depends on whether there is a gateway, the gateway is one of the two router
     * types, or pageType is cameraDiscovery. In that case the order is: reentry shows a
     * confirmation; a floodlight entering at discovery shows finish or the list; gen5 and pro3 get
     * four-page carousels; a floodlight gets its own carousel; any other type gets one battery
     * page. Otherwise a floodlight after failed discovery shows the blinking-LED page and every
     * other case starts by naming the base station.
     */
    @Override
    protected SetupPageModel getInitialSetupPageModel() {

        if (device != null ||
                gatewayType == ProductType.routerM1 ||
                gatewayType == ProductType.routerOrbi ||
                pageType == SetupPageType.cameraDiscovery) {
            // Re-entering onboarding skips straight to a confirmation page with back navigation
            // turned off.
            if (onboardingReentry) {
                return new SetupPageModel.Builder(SetupPageType.finish,
                        SetupVideoFloodlightAntiBlindingFragment.class)
                        .setTitle(resources.getString(R.string.aa3e85b8961d3c65f88b7874bc201fa106))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_device_active))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_device_active))
                        .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_confirm)
                        .setBackNavigationAvailable(false)
                        .setButtonText(resources.getString(R.string.cont1))
                        .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                        .create();
            } else if (cameraType == ProductType.VideoFloodlight && pageType == SetupPageType.cameraDiscovery) {
                // With zero or one discovered camera there is nothing left to choose, so
                // onboarding is tracked as finished for selectedCameraDeviceId, which may still be
                // null, and the finish page is shown. Two or more cameras lead to the list page
                // instead.
                if (discoveredCameras.isEmpty() || discoveredCameras.size() == 1) {
                    setupSessionModel.getOnboardingFlowTrackingRepo()
                            .trackOnboardingFinished(DEVICE_TYPE.camera, selectedCameraDeviceId);
                    return new SetupPageModel.Builder(SetupPageType.finish,
                            SetupVideoFloodlightAntiBlindingFragment.class)
                            .setTitle(resources.getString(R.string.a4fa14c706a2d868b1ac381b54f9a8df8))
                            .setDescription(resources.getString(R.string.ae2602da69cc84588af6aba39d27b4b7c))
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_device_active))
                            .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(R.string.finish))
                            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_finish))
                            .setSecondaryActionText(resources.getString(R.string.ac59f8ff4da930d9aa5ea08f47bbf0be7))
                            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_add_new_device))
                            .create();
                } else {
                    return new SetupPageModel.Builder(SetupPageType.multipleCameras,
                            SetupDevicesFoundFragment.class)
                            .setTitle(resources.getString(R.string.a5dd9bb5129babb397ee2c2aca2699845))
                            .setDescription(resources.getString(R.string.a9ba177955be96cc5251c8e964e87e9ec))
                            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_select_device_to_place))
                            .setSecondaryActionText(resources.getString(R.string.ac848f5546f25161b429b7f31773e6153).toUpperCase())
                            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_manually_pair_device))
                            .create();
                }
            } else if (cameraType == ProductType.gen5Camera) {
                // Four battery pages that page automatically using NEXT_INTERVAL; only the last
                // page carries the continue button, and help is shown for the whole carousel.
                return new SetupPageModel.CarouselBuilder(SetupPageType.addBattery, SetupCarouselFragment.class)
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_insert_battery))
                        .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_gen5_insertbattery1)
                        .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.55f, 0.75f))
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_insert_battery_2))
                        .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_gen5_insertbattery2)
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_insert_battery_3))
                        .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_gen5_insertbattery3)
                        .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.6f, 0.5f))
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_insert_battery_4))
                        .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_gen5_insertbattery4)
                        .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.4f, 0.5f))
                        .setButtonText(resources.getString(R.string.cont1))
                        .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                        .addPage()
                        .setHelpVisible(true)
                        .setCarouselAutomaticPaging(true)
                        .setCarouselPageTimeout(NEXT_INTERVAL).create();
            } else if (cameraType == ProductType.pro3Camera) {
                // Same four-page layout as the gen5 carousel, with the pro3 images in their place.
                return new SetupPageModel.CarouselBuilder(SetupPageType.addBattery, SetupCarouselFragment.class)
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_insert_battery))
                        .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_pro3_insertbattery1)
                        .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.55f, 0.75f))
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_insert_battery_2))
                        .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_pro3_insertbattery2)
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_insert_battery_3))
                        .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_pro3_insertbattery3)
                        .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.6f, 0.5f))
                        .addPage()
                        .newPage()
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setDescription(resources.getString(R.string.cam_onboarding_info_insert_battery))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_insert_battery_4))
                        .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_pro3_insertbattery4)
                        .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.4f, 0.5f))
                        .setButtonText(resources.getString(R.string.cont1))
                        .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                        .addPage()
                        .setHelpVisible(true)
                        .setCarouselAutomaticPaging(true)
                        .setCarouselPageTimeout(NEXT_INTERVAL).create();
            } else if (cameraType == ProductType.VideoFloodlight) {
                return VideoFloodlightSetupPageModelsKt.insertBatteryCarousel(resources);
            } else {
                return new SetupPageModel.Builder(SetupPageType.addBattery,
                        SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.setup_cam_title_insert_batteries_into_cam))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_insert_battery))
                        .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_procamera_side)
                        .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
                        .setAnimationPosition(new SetupAnimationPosition(0.75f, 0.3f))
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.cont1))
                        .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                        .create();
            }
        }

        // Reached when there is no gateway, no router type and pageType is not cameraDiscovery.
        if (cameraType == ProductType.VideoFloodlight && pageType == SetupPageType.cameraDiscoveryFailed) {
            return VideoFloodlightSetupPageModelsKt.blinkingBlueLED(resources);
        } else {
            SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.nameDevice,
                    SetupDeviceNameFragment.class);
            builder.setDescription(resources.getString(R.string.setup_bs_info_create_unique_name));
            builder.setTitle(resources.getString(R.string.setup_bs_title_name_your_bs));
            builder.setContentDescription(resources.getString(com.lansalor.app.R.string.auto_name_your_device));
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
     * The parent flow decides first; after that the page reached by the secondary action depends
     * on the current page type. The finish page only sets productSelectionReentry and still
     * returns null.
     */
    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        SetupPageModel secondaryActionSetupPageModel = super.getSecondaryActionSetupPageModel();
        if (secondaryActionSetupPageModel != null) {
            return secondaryActionSetupPageModel;
        }

        if (currentSetupPageModel.getSetupPageType() == SetupPageType.selectSpace) {
            return new SetupPageModel.Builder(SetupPageType.addSpace, SetupDeviceNameFragment.class)
                    .setTitle(resources.getString(R.string.setup_cam_tittle_personalize_your_space))
                    .setDescription(resources.getString(R.string.setup_cam_info_tell_us_where_you_placed_device))
                    .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_personalize_space))
                    .create();
        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.multipleCameras) {
            BaseStation baseStation = getSelectedBaseStation();
            // && binds tighter than ||, so this reads: (the gateway exists but is no longer in the
            // device list) or (the selected base station's name is null or equals its id, ignoring
            // case). For example, a registered gateway whose name equals its id leads to the
            // naming page. equalsIgnoreCase returns false for a null name, so the null-name check
            // still applies.
            if (device != null &&
                    DeviceUtils.getInstance().getBaseStation(device.getDeviceId()) == null ||
                    (baseStation != null &&
                            (baseStation.getDeviceId().equalsIgnoreCase(baseStation.getDeviceName()) ||
                                    baseStation.getDeviceName() == null))) {
                return new SetupPageModel.Builder(SetupPageType.nameDevice,
                        SetupDeviceNameFragment.class)
                        .setTitle(resources.getString(R.string.setup_bs_title_name_your_bs))
                        .setDescription(resources.getString(R.string.db_setup_info_create_unique_name))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_name_your_device))
                        .create();
            } else if (cameraType == ProductType.VideoFloodlight || cameraType == ProductType.gen5Camera || cameraType == ProductType.pro3Camera) {
                return getCameraSyncPageModel();
            } else {
                return getInsertBatterySetupPageModel();
            }
        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.cameraPosition) {
            return new SetupPageModel.Builder(SetupPageType.multipleCameras,
                    SetupDevicesFoundFragment.class)
                    .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_cam_to_place))
                    .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_select_device_to_place))
                    .setSecondaryActionText(resources.getString(R.string.ac848f5546f25161b429b7f31773e6153).toUpperCase())
                    .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_manually_pair_device))
                    .setButtonText(resources.getString(R.string.cont1))
                    .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                    .setClearStackTop(true)
                    .create();

        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.cameraDiscovery) {
            // Manual pairing counts as a failed round. For example, moving from 1 to 2 makes the
            // next empty search show the sync page again and makes getDiscoveryTimeout choose two
            // minutes.
            failureCount += 1;
            return getCameraSyncPageModel();

        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.cameraDiscoveryFailed) {
            // From the failed page the secondary action opens help, whose article key comes from
            // getKbArticleKey for cameraDiscoveryFailed.
            return createHelpSetupPageModel(SetupPageType.help);
        } else if ((currentSetupPageModel.getSetupPageType() == SetupPageType.blinkingBlue)) {
            if (cameraType == ProductType.VideoFloodlight) {
                return VideoFloodlightSetupPageModelsKt.pressFloodlightSync(resources);
            } else {
                return null;
            }
        } else if ((currentSetupPageModel.getSetupPageType() == SetupPageType.finish)) {
            productSelectionReentry = true;
        }

        return null;
    }

    /**
     * Search page of the given type; floodlights get their own title, and the stack top is cleared
     * so back navigation does not return to earlier search pages.
     */
    private SetupPageModel getCameraDiscoveryPageModel(SetupPageType setupPageType) {
        SetupPageModel.Builder builder = new SetupPageModel.Builder(setupPageType, SetupCameraDiscoveryFragment.class);
        int titleResId = (cameraType == ProductType.VideoFloodlight) ? R.string.ad898bd4016d5cdb71162a06daae78499 : R.string.a47543c0e2416d73daf66dd3a1b549d84;
        builder.setBackNavigationAvailable(true).setTitle(resources.getString(titleResId))
                .setDescription(resources.getString(R.string.aaa4ad2ac629aa044a88d53c992afad32))
                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_looking_for_device))
                .setAnimationResourceId(com.lansalor.app.R.raw.anim_searching)
                .setClearStackTop(true);
        return builder.create();
    }

    /**
     * Floodlights get their own sync page. gen5 and pro3 get a gen5CameraPressSync page shown in
     * the discovery fragment with the model's sync-button image. Every other type gets the
     * cameraPressSync page with a pulse animation on the front image.
     */
    protected SetupPageModel getCameraSyncPageModel() {
       if (cameraType == ProductType.VideoFloodlight) {
            return VideoFloodlightSetupPageModelsKt.pressFloodlightSync(resources);
       } else if (cameraType == ProductType.pro3Camera || cameraType == ProductType.gen5Camera) {
            Integer resId = com.lansalor.app.R.drawable.img_onboarding_gen5_syncbutton;
            if (cameraType == ProductType.pro3Camera) {
                resId = com.lansalor.app.R.drawable.img_onboarding_pro3_syncbutton;
            }

            int desResId = R.string.cam_setup_info_sync_button_located_inside;
            int titleResId = R.string.setup_cam_title_hold_sync_button_on_cam;
            if (cameraType == ProductType.VideoFloodlight) {
                titleResId = R.string.af3acfafc5a70b9949229dd8e3d9bc03c;
                desResId = R.string.a232b559facfec08429d5ab4090988024;
            }
            return new SetupPageModel.Builder(SetupPageType.gen5CameraPressSync,
                    SetupCameraDiscoveryFragment.class)
                    .setBackNavigationAvailable(true)
                    .setTitle(resources.getString(titleResId))
                    .setDescription(resources.getString(desResId))
                    .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_hold_sync_button))
                    .setImageResourceId(resId)
                    .setHelpVisible(true)
                    .setClearStackTop(true)
                    .setButtonText(resources.getString(R.string.cont1))
                    .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                    .create();
        } else {
            return new SetupPageModel.Builder(SetupPageType.cameraPressSync,
                    SetupCameraPressSyncFragment.class)
                    .setTitle(resources.getString(R.string.setup_cam_title_hold_sync_button_on_cam))
                    .setDescription(resources.getString(R.string.setup_cam_info_once_led_on_camera_blink_blue))
                    .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_hold_sync_button))
                    .setImageResourceId(com.lansalor.app.R.drawable.img_onboarding_procamera_front)
                    .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse)
                    .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.25f))
                    .setHelpVisible(true)
                    .setButtonText(resources.getString(R.string.cont1))
                    .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                    .create();
        }
    }

    /**
     * The article key comes from the page currently shown, so this must be built while
     * currentSetupPageModel is the page that asks for help.
     */
    protected SetupPageModel createHelpSetupPageModel(SetupPageType setupPageType) {
        return new SetupPageModel.Builder(setupPageType,
                SetupHelpFragment.class).setTitle(resources.getString(R.string.bs_fw_update_title_having_trouble))
                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_having_trouble))
                .setKbArticleUrl(getDeviceDescription().getKbArticleUrl(this.getKbArticleKey(currentSetupPageModel.getSetupPageType())))
                .create();
    }

    /**
     * Floodlights swap in their own title and description; every other type uses the generic
     * camera naming texts.
     */
    protected SetupPageModel createNameCameraSetupPageModel(SetupPageType setupPageType) {
        int titleResId = R.string.setup_cam_title_name_arlo_cam;
        int desResId = R.string.db_setup_info_create_unique_name;
        if (cameraType == ProductType.VideoFloodlight) {
            titleResId = R.string.ac187021ba8c83e618d2202e98ca00241;
            desResId = R.string.ad76e4d457afc197cfeed7d684a025798;
        }
        return new SetupPageModel.Builder(SetupPageType.nameCamera,
                SetupDeviceNameFragment.class)
                .setTitle(resources.getString(titleResId))
                .setDescription(resources.getString(desResId))
                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_name_your_device))
                .create();
    }

    protected SetupPageModel createPlaceCameraSetupPageModel(SetupPageType setupPageType) {
        return new SetupPageModel.Builder(setupPageType, SetupCameraPositionFragment.class)
                .setTitle(resources.getString(R.string.cam_setup_tittle_position_arlo_camera))
                .setDescription(resources.getString(R.string.cam_setup_info_find_location_for_camera))
                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_position_device))
                .setButtonText(resources.getString(R.string.cont1).toUpperCase())
                .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                .create();
    }

    protected SetupPageModel createCameraDiscoverySetupPageModel(SetupPageType setupPageType) {
        int titleResId = (cameraType == ProductType.VideoFloodlight) ? R.string.ad898bd4016d5cdb71162a06daae78499 : R.string.a47543c0e2416d73daf66dd3a1b549d84;
        return new SetupPageModel.Builder(setupPageType,
                SetupCameraDiscoveryFragment.class).setBackNavigationAvailable(true).setTitle(
                resources.getString(titleResId))
                .setDescription(resources.getString(R.string.aaa4ad2ac629aa044a88d53c992afad32))
                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_looking_for_device))
                .setAnimationResourceId(com.lansalor.app.R.raw.anim_searching)
                .setClearStackTop(true)
                .create();
    }

    /**
     * The primary button searches again and the secondary action asks for help; floodlights get
     * their own title and description.
     */
    protected SetupPageModel createDiscoveryFailedSetupPageModel(SetupPageType setupPageType) {
        int titleResId = (cameraType == ProductType.VideoFloodlight) ? R.string.ab2ca19192b758734c7cdbc0af8442734 : R.string.a6a55d56669b25d3777ecc78b1b44a9e9;
        int desResId = (cameraType == ProductType.VideoFloodlight) ? R.string.aef73fa94d2cacc16e68c4a48fcb49036 : R.string.system_setup_cam_body_powered_on_correctly;
        return new SetupPageModel.Builder(setupPageType,
                SetupInformationalFragment.class).setBackNavigationAvailable(true).setTitle(
                resources.getString(titleResId))
                .setDescription(resources.getString(desResId))
                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_no_device_found))
                .setImageResourceId(com.lansalor.app.R.drawable.result_fail)
                .setSecondaryActionText(resources.getString(R.string.bs_fw_update_footer_activity_need_help))
                .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_need_help))

                .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_try_again))
                .create();
    }

    /**
     * Shown for 4500 ms, after which the wizard moves on by itself because goNextOnTimeout is set.
     */
    protected SetupPageModel createDiscoverySuccessSetupPageModel(SetupPageType setupPageType) {
        return new SetupPageModel.Builder(setupPageType,
                SetupInformationalFragment.class)
                .setTitle(resources.getString(R.string.bs_setup_tittle_arlo_camera_found))
                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_device_found))
                .setAnimationResourceId(com.lansalor.app.R.raw.anim_search_positive)
                .setPageDisplayTimeout(4500)
                .setGoNextOnTimeout(true)
                .create();
    }

    protected SetupPageModel createSelectFoundCameraSetupPageModel(SetupPageType setupPageType) {
        return new SetupPageModel.Builder(setupPageType, SetupDevicesFoundFragment.class)
                .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_cam_to_place))
                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_select_device_to_place))
                .setSecondaryActionText(resources.getString(R.string.ac848f5546f25161b429b7f31773e6153).toUpperCase())
                .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_manually_pair_device))
                .setButtonText(resources.getString(R.string.cont1))
                .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                .setClearStackTop(true)
                .create();
    }

    @Override
    public ProductType getProductType() {
        return cameraType;
    }

    /**
     * Registers for server-sent notifications, arms the timeout and, when the gateway supports it,
     * asks for pre-paired cameras. Any new camera is reported to cameraSyncCallback as success. On
     * the devicesCheck page a negative result is reported at once instead of waiting for the
     * timeout.
     */
    @Override
    public void startDiscovery(OperationCallback operationCallback) {
        SseUtils.addSSEListener(this);
        isCameraDiscoveryRunning = true;
        // The delay comes from getDiscoveryTimeout, so it depends on cameraType and failureCount
        // at the moment discovery starts.
        timeoutHandler.postDelayed(timeoutRunnable, getDiscoveryTimeout());
        foundNewPrePairedCameras = false;

        // A single transaction id ties the firmware request to its tracking events.
        final ArloContext arloContext = ArloContext.withNewTransId();

        // The newDevices command is use to discover unclaimed PRE-PAIRED cameras.
        if (isNewDevicesAPISupported(device)) {
            DeviceFirmwareApiUtils.getFirmwareApi(device).getNewDevices(new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    ArloLog.d(TAG, "APD newDevices JSON response: " + response.toString());
                    foundNewPrePairedCameras = false;

                    // Each element of the properties array is expected to carry serialNumber and
                    // modelId; elements that are not objects are skipped.
                    if (response.has("properties")) {
                        JSONArray data = response.optJSONArray("properties");
                        if (data != null) {
                            for (int i = 0; i < data.length(); ++i) {
                                JSONObject currentCamera = data.optJSONObject(i);
                                if (currentCamera != null) {
                                    String deviceId = currentCamera.optString("serialNumber", "");
                                    String modelId = currentCamera.optString("modelId", "");

                                    // Only ids not already in the map are added and tracked. For
                                    // example, a response listing A and B when A is already known
                                    // adds only B and still reports success.
                                    if (!discoveredCameras.keySet().contains(deviceId)) {
                                        setupSessionModel.getOnboardingFlowTrackingRepo()
                                                .trackDeviceDiscoveryCheckpointSuccess(arloContext,
                                                        DEVICE_TYPE.camera, deviceId);

                                        foundNewPrePairedCameras = true;
                                        CameraInfo cameraInfo = new CameraInfo();
                                        cameraInfo.setDeviceId(deviceId); // the "serialNumber" serves as the deviceId
                                        cameraInfo.setUniqueId(DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(deviceId));
                                        cameraInfo.setModelId(modelId);
                                        cameraInfo.setDeviceType(DEVICE_TYPE.camera);
                                        cameraInfo.setUnclaimed(true);

                                        discoveredCameras.put(cameraInfo.getDeviceId(), cameraInfo);
                                    }
                                }
                            }

                            // The flag is cleared before the callback, and a null callback means
                            // nothing is reported.
                            if (foundNewPrePairedCameras) {
                                foundNewPrePairedCameras = false; //reset to false.

                                if (cameraSyncCallback != null) {
                                    cameraSyncCallback.onCameraSyncFinished(null, true);
                                }
                            } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.devicesCheck) {
                                cameraSyncCallback.onCameraSyncFinished(null, false);
                            }
                        }
                    }
                }

                @Override
                public void onError(DeviceMessengerException error) {
                    setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceDiscoveryCheckpointFailure(
                            arloContext, error.getMessage(), error.getHttpErrorCode(),
                            DEVICE_TYPE.camera, null);

                    if (currentSetupPageModel.getSetupPageType() == SetupPageType.devicesCheck) {
                        cameraSyncCallback.onCameraSyncFinished(null, false);
                    }
                }
            }, arloContext.getTransactionId());
        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.devicesCheck) {
            cameraSyncCallback.onCameraSyncFinished(null, false);
        }
    }

    /**
     * Undoes both registrations made by startDiscovery; removing a runnable that was never posted
     * has no effect, so calling this twice is harmless.
     */
    @Override
    public void stopDiscovery(OperationCallback onOperationCallback) {
        SseUtils.removeSSEListener(this);
        isCameraDiscoveryRunning = false;
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Handles two notification resources. A successful cameras New event adds a copy of the stored
     * camera, or reports failure for that id if it is not in the device list. A newDevices New
     * event adds any unseen cameras from its list. Any exception is caught and logged at debug
     * level, so it never reaches the notifier.
     */
    @Override
    public void onNotification(final IBSNotification result) {
        try {
            if (result.getResource() != null) {
                if (result.getResource().getValue().startsWith("cameras")) {
                    if (result.isSuccess() && (result.getAction() == DeviceAction.New.INSTANCE)) {
                        CameraInfo discoveredCam = DeviceUtils.getInstance().getCamera(result.getDeviceId());

                        if (discoveredCam == null) {
                            ArloLog.e(TAG, "Camera (" + result.getDeviceId() + ") from \"new\" notification not found in devices");
                            if (cameraSyncCallback != null) {
                                cameraSyncCallback.onCameraSyncFinished(result.getDeviceId(), false);
                            }
                            return;
                        }
                        // Store a copy rather than the instance from the list of devices.
                        CameraInfo info = new CameraInfo();

                        info.setDeviceId(discoveredCam.getDeviceId());
                        info.setUniqueId(discoveredCam.getUniqueId());
                        info.setModelId(discoveredCam.getModelId());
                        info.setDeviceType(discoveredCam.getDeviceType());
                        // The empty name is not null, so this copy still passes the null-name
                        // filter in the private claimDevices.
                        info.setDeviceName("");
                        // Marked unclaimed so the public claimDevices picks it up and
                        // onDeviceNameSelected claims it before naming.
                        info.setUnclaimed(true);

                        discoveredCameras.put(info.getDeviceId(), info);

                        setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceDiscoveryCheckpointSuccess(null, DEVICE_TYPE.camera, info.getDeviceId());

                        if (cameraSyncCallback != null) {
                            cameraSyncCallback.onCameraSyncFinished(result.getDeviceId(), true);
                        }
                    }
                } else if (result.getResource().getValue().startsWith("newDevices")) {
                    ArloLog.d(TAG, "APD newDevices event JSON: " +
                            ((result.getDevicesJSONArr() != null) ? result.getDevicesJSONArr().toString() : ""));

                    if (result.getAction() == DeviceAction.New.INSTANCE) {
                        JSONArray data = result.getDevicesJSONArr();
                        if (data != null) {
                            ArrayList<CameraInfo> foundCameras = parseFoundDevicesData(data);
                            for (CameraInfo camera : foundCameras) {
                                // Cameras already in the map keep their existing entry and flags;
                                // only new ones are tracked and marked unclaimed.
                                if (!discoveredCameras.containsKey(camera.getDeviceId())) {
                                    setupSessionModel.getOnboardingFlowTrackingRepo()
                                            .trackDeviceDiscoveryCheckpointSuccess(null,
                                                    DEVICE_TYPE.camera, camera.getDeviceId());
                                    camera.setUnclaimed(true);
                                    discoveredCameras.put(camera.getDeviceId(), camera);
                                }
                            }

                            // Notify only if at least one of the discovered cameras is unclaimed
                            if (Stream.of(discoveredCameras.values()).anyMatch(CameraInfo::isUnclaimed)) {
                                if (cameraSyncCallback != null) {
                                    cameraSyncCallback.onCameraSyncFinished(null, true);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ArloLog.d(TAG, e.getMessage());
        }
    }

    public void setSetupPageType(SetupPageType setupPageType) {
        pageType = setupPageType;
    }

    /**
     * 2 * 60 * 1000 is 120000 ms and 30 * 1000 is 30000 ms. With the new-devices API, a gen5
     * camera at failureCount 1 switches on gen5Camera and gets 30000 ms; at failureCount 2 it
     * switches on cameras and gets 120000 ms. Without the API, or with a null camera type, the
     * timeout is always 120000 ms.
     */
    protected int getDiscoveryTimeout() {
        int timeout;

        if (isNewDevicesAPISupported(device) && getCameraType() != null) {
            switch ((failureCount != MANUAL_PAIRING_FAILURE_TRY) ? getCameraType() : ProductType.cameras) {
                case cameras:
                    timeout = 2 * 60 * 1000;    // 2 minutes
                    break;
                default:
                    timeout = 30 * 1000;         // 30 seconds
                    break;
            }
        } else {
            timeout = 2 * 60 * 1000;    // 2 minutes
        }
        return timeout;
    }

    /**
     * False for a null gateway or one without capabilities.
     */
    private boolean isNewDevicesAPISupported(BaseStation basestation) {
        return (basestation != null &&
                basestation.getDeviceCapabilities() != null &&
                basestation.getDeviceCapabilities().isSupportsNewDeviceAPI());
    }

    /**
     * Builds one CameraInfo per object element, using the serial number as the device id and
     * deriving the unique id from it. Unlike the startDiscovery path it leaves the unclaimed flag
     * alone; the caller sets it.
     */
    private ArrayList<CameraInfo> parseFoundDevicesData(JSONArray data) {
        ArrayList<CameraInfo> cameras = new ArrayList<>();

        for (int i = 0; i < data.length(); ++i) {
            JSONObject currentCamera = data.optJSONObject(i);
            if (currentCamera != null) {
                String deviceId = currentCamera.optString("serialNumber", "");
                CameraInfo cameraInfo = new CameraInfo();
                cameraInfo.setDeviceId(deviceId); // the "serialNumber" serves as the deviceId
                cameraInfo.setUniqueId(DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(deviceId));
                cameraInfo.setModelId(currentCamera.optString("modelId", ""));
                cameraInfo.setDeviceType(DEVICE_TYPE.camera);

                cameras.add(cameraInfo);
            }
        }
        return cameras;
    }

    @Override
    public void setCameraSyncCallback(CameraSyncCallback cameraSyncCallback) {
        this.cameraSyncCallback = cameraSyncCallback;
    }

    @Override
    public void setCameraNamesForPreviousCamerasInAccount() {
    }

    /**
     * Returns the live map, not a copy, so callers that change it change the flow's discovery
     * state.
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

    /**
     * Saves the deviceId of the SmartDevice instance found
     *
     * @param deviceId - The unique Id used to obtain a specific SmartDevice
     */
    public void setSelectedCameraDeviceId(String deviceId) {
        selectedCameraDeviceId = deviceId;
    }

    /**
     * Picks the first camera in HashMap iteration order. The map must not be empty, because next()
     * on an empty iterator throws NoSuchElementException.
     */
    protected void setCameraSelected() {
        String deviceId = discoveredCameras.values().iterator().next().getDeviceId();
        selectedCameraDeviceId = deviceId;
    }

    @Override
    public void sendWPSListenerCommandToBaseStation(final DeviceMessageCallback listener) {

        if (selectedDeviceId != null) {
            final ArloContext arloContext = ArloContext.withNewTransId();

            // Enable WPS on the base station to pair a camera
            DeviceFirmwareApiUtils.getFirmwareApi(DeviceUtils.getInstance().getBaseStation(selectedDeviceId))
                    .enableWPS(DEVICE_TYPE.camera, new DeviceMessageCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            ArloLog.d(TAG, "APD WPS onSuccess: " + response.toString(), true);
                            if (listener != null) listener.onSuccess(response);
                        }

                        @Override
                        public void onError(DeviceMessengerException error) {
                            setupSessionModel.getOnboardingFlowTrackingRepo()
                                    .trackDeviceDiscoveryCheckpointFailure(arloContext, error.getMessage(),
                                            error.getHttpErrorCode(), DEVICE_TYPE.camera, null);

                            ArloLog.d(TAG, "APD WPS onError : " + error.toString(), true);
                            if (listener != null) listener.onError(error);
                        }
                    }, arloContext.getTransactionId());
        }
    }

    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        switch (setupPageType) {
            case addBattery: {
                if (cameraType == ProductType.gen5Camera || cameraType == ProductType.pro3Camera) {
                    return "replaceBatteries";
                } else if (cameraType == ProductType.VideoFloodlight) {
                    return "replaceBatteries";
                }
                return "insertBatteries";
            }

            case pressSync: {
                return "syncBasestation";
            }

            case cameraPressSync:
            case cameraPosition: {
                return "sync";
            }

            case gen5CameraPressSync: {
                if (cameraType == ProductType.VideoFloodlight) {
                    return "syncFloodLight";
                }
                return "syncHub";
            }

            case cameraDiscoveryFailed: {
                if (cameraType == ProductType.VideoFloodlight || cameraType == ProductType.sparrow) {
                    return "deviceNotFound";
                }
                return "troubleshootSync";
            }
        }
        return null;
    }
    @Override
    public void onDeviceSelected(ArloSmartDevice smartDevice) {
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.multipleCameras) {
            isRenamingCamera = true;
            setSelectedCameraDeviceId(smartDevice.getDeviceId());
            onNext();
        } else {
            super.onDeviceSelected(smartDevice);
        }
    }

    @Override
    public void onDeviceNameSelected(String name, OperationCallback onOperationCallback) {
        isRenamingCamera = false;
        if (selectedCameraDeviceId != null && !selectedCameraDeviceId.isEmpty()) {
            // Find if the unique id of the camera has been discovered PRIOR to this point.
            CameraInfo discoveredCamera = discoveredCameras.get(selectedCameraDeviceId);

            // An unclaimed discovered camera must be claimed before it is named.
            if (discoveredCamera != null && discoveredCamera.isUnclaimed()) {
                nameAndClaimDiscoveredCamera(discoveredCamera, name, (success, errorStr) -> {
                    if (onOperationCallback != null) {
                        onOperationCallback.onCompleteAndLoadingFinish(success, errorStr);
                    }
                });
            } else {
                nameDiscoveredCamera(selectedCameraDeviceId, name, (success, errorStr) -> {
                    if (onOperationCallback != null) {
                        onOperationCallback.onCompleteAndLoadingFinish(success, errorStr);
                    }
                });
            }
        } else if (onOperationCallback != null) {
            onOperationCallback.onComplete(false, null);
        }
    }

    @Override
    public void onNameEditSelected(ArloSmartDevice smartDevice) {
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.multipleCameras) {
            isRenamingCamera = true;
            setSelectedCameraDeviceId(smartDevice.getDeviceId());
            onNext();
        } else {
            super.onNameEditSelected(smartDevice);
        }
    }

    private void nameAndClaimDiscoveredCamera(CameraInfo discoveredCamera, String name, OperationCallback onOperationCallback) {
        // The name is stored before claiming because the private claimDevices drops cameras with a
        // null name, and processSyncedDiscoveredCameras later reads this name for the rename. The
        // final callback never carries error text.
        onOperationCallback.onLoading(true);
        discoveredCamera.setDeviceName(name);

        claimDevices(Collections.singletonList(discoveredCamera), success -> {
            trackClaimCheckPoint(success, discoveredCamera);
            onOperationCallback.onCompleteAndLoadingFinish(success, null);
        });
    }

    private void trackClaimCheckPoint(Boolean success, CameraInfo camera) {
        // Each tracking event gets a fresh transaction id; cameras without a device id are not
        // tracked.
        if (camera.getDeviceId() != null) {
            if (success) {
                setupSessionModel.getOnboardingFlowTrackingRepo()
                        .trackClaimDeviceCheckpointSuccess(ArloContext.withNewTransId(),
                                DEVICE_TYPE.camera, camera.getDeviceId());
            } else {
                setupSessionModel.getOnboardingFlowTrackingRepo()
                        .trackClaimDeviceCheckpointFailure(ArloContext.withNewTransId(),
                                null, null,
                                DEVICE_TYPE.camera, camera.getDeviceId());
            }
        }
    }

    private void nameDiscoveredCamera(String deviceId, String deviceName, OperationCallback onOperationCallback) {
        // Fetches the owned device first, then renames it once the fetch callback returns,
        // whatever the fetch result was.
        onOperationCallback.onLoading(true);
        DevicesFetcher.callGetDevice(DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(deviceId), (success, id, errorStr) -> {
            Map<String, String> deviceIdToName = Collections.singletonMap(deviceId, deviceName);
            nameDevices(deviceIdToName, onOperationCallback::onCompleteAndLoadingFinish);
        });
    }

    @Override
    public void claimDevices(DeviceClaimCallback onDeviceClaimCallback, ArloContext arloContext) {
        // Only unclaimed cameras should be notified to the backend
        // If there are not unclaimed devices, the claim process is a success
        List<CameraInfo> unclaimedCameras = Stream.of(discoveredCameras.values()).filter(CameraInfo::isUnclaimed).toList();
        if (unclaimedCameras.isEmpty()) {
            if (onDeviceClaimCallback != null) {
                onDeviceClaimCallback.onDeviceClaimFinished(true);
            }
        } else {
            claimDevices(unclaimedCameras, (success) -> {
                if (onDeviceClaimCallback != null) {
                    onDeviceClaimCallback.onDeviceClaimFinished(success);
                }
            });
        }
    }

    @Override
    public ArloSmartDevice getSelectedCamera() {
        return DeviceUtils.getInstance().getDeviceByDeviceId(selectedCameraDeviceId, CameraInfo.class);
    }

    @Override
    public List<CameraListItem> getDiscoveredCameraItems() {
        CameraFoundListItemAdapter adapter = new CameraFoundListItemAdapter(setupSessionModel.getAddedDeviceIds());
        return adapter.convert(new ArrayList<>(discoveredCameras.values()));
    }

    @Override
    public boolean hasAllCamerasClaimed() {
        return Stream.of(discoveredCameras.values()).allMatch(camera -> isDeviceClaimed(camera.getDeviceId()));
    }

    /**
     * Claims the given cameras through the selected gateway and fails at once if that gateway is
     * not in the device list. Cameras without an id or a name are dropped first, and if none are
     * left the claim counts as a success.
     */
    private void claimDevices(List<CameraInfo> cameras, DeviceClaimCallback deviceClaimCallback) {
        BaseStation baseStation = DeviceUtils.getInstance().getBaseStation(selectedDeviceId);

        if (baseStation == null) {
            deviceClaimCallback.onDeviceClaimFinished(false);
            return;
        }

        List<SyncedDevice> syncedDevices = Stream.of(cameras)
                .filterNot(camera -> camera.getDeviceId() == null)
                .filterNot(camera -> camera.getDeviceName() == null)
                .map((camera) -> new SyncedDevice(camera.getDeviceId(), camera.getModelId()))
                .toList();

        if (syncedDevices.isEmpty()) {
            deviceClaimCallback.onDeviceClaimFinished(true);
            return;
        }

        // Shared last step for both branches: refetch and rename the synced cameras, then report
        // each one found in the device list through onDeviceAdded. The success flag of the
        // refetch-and-rename step becomes the claim result.
        Consumer<List<String>> handleSyncedDevices = deviceIdsSynced ->
                processSyncedDevices(deviceIdsSynced, (success, errorStr) -> {
                    for (String deviceId : deviceIdsSynced) {
                        ArloSmartDevice device = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, ArloSmartDevice.class);
                        if (device != null) {
                            onDeviceAdded(device);
                        } else {
                            ArloLog.e(TAG, "Synced camera (" + deviceId + ") not found in devices");
                        }
                    }

                    // The success flag from the fetch-and-rename step is passed on to the claim
                    // callback. The claim callback takes no error text, so it is only logged.
                    if (!success) {
                        ArloLog.e(TAG, "Synced cameras fetch or rename failed: " + errorStr);
                    }
                    deviceClaimCallback.onDeviceClaimFinished(success);
                });

        // With the new-devices API the cameras are first synced to the gateway, and only the ids
        // the syncer reports go on.
        if (isNewDevicesAPISupported(getSelectedBaseStation())) {
            new DeviceSyncer(new OnDeviceSyncedListener() {
                @Override
                public void onDevicesSynced(List<String> deviceIdsSynced) {
                    handleSyncedDevices.accept(deviceIdsSynced);
                }

                @Override
                public void onDevicesSyncFailed() {
                    deviceClaimCallback.onDeviceClaimFinished(false);
                }
            }).syncDevices(selectedDeviceId, syncedDevices);
        } else {
            // Without that API no sync call is made, and the ids of every camera passed in are
            // used, including those the name filter dropped.
            List<String> deviceIds = Stream.of(cameras).map(ProductDeviceModule::getDeviceId).toList();
            handleSyncedDevices.accept(deviceIds);
        }
    }

    private void processSyncedDevices(List<String> deviceIds, OperationCallback onCloudCallback) {
        // Once the fetch succeeds, stored cameras are marked claimed and their gateways rescanned,
        // then discovered cameras are renamed; that rename completes the callback. A failed fetch
        // completes it with the fetch error.
        callGetDevices(deviceIds, (success, i, errorStr) -> {
            if (success) {
                processSyncedStoredCameras(deviceIds);
                processSyncedDiscoveredCameras(deviceIds, onCloudCallback);
            } else {
                onCloudCallback.onComplete(false, errorStr);
            }
        });
    }

    private void processSyncedStoredCameras(List<String> deviceIds) {
        // Ids missing from the stored device list are dropped, and the rest are marked claimed.
        List<CameraInfo> cameras = Stream.of(deviceIds)
                .map(DeviceUtils.getInstance()::getCamera)
                .withoutNulls()
                .toList();

        Stream.of(cameras).forEach(camera -> camera.setUnclaimed(false));

        // Each distinct parent gateway restarts discovery once, even when several synced cameras
        // share it.
        Stream.of(cameras).map(CameraInfo::getParentBasestation)
                .withoutNulls()
                .distinct()
                .forEach(GatewayArloSmartDevice::startDiscovery);
    }

    private void processSyncedDiscoveredCameras(List<String> deviceIds, OperationCallback onCloudCallback) {
        // Only ids present in discoveredCameras are marked claimed and renamed. For example,
        // synced ids A and B with only A discovered rename A alone; if none match, nameDevices
        // reports failure.
        Map<String, String> deviceIdToName = new HashMap<>();

        for (String deviceId : deviceIds) {
            if (discoveredCameras.containsKey(deviceId)) {
                CameraInfo camera = discoveredCameras.get(deviceId);
                camera.setUnclaimed(false);
                deviceIdToName.put(camera.getDeviceId(), camera.getDeviceName());
            }
        }

        nameDevices(deviceIdToName, onCloudCallback);
    }

    /**
     * Renames a number of devices. When all devices have been renamed successfully, the
     * success callback is called. If any of the devices failed to be renamed, the error
     * callback is called.
     *
     * @param deviceIdToName A map of (key = deviceId, value = name) entries where the key is a
     *                       deviceId of the device to be renamed and the value is a non-null name to
     *                       rename the device to.
     * @param callback       Will be notified when all devices were successfully renamed or if there
     *                       was an error renaming any one of the given devices.
     */
    private void nameDevices(Map<String, String> deviceIdToName, OperationCallback callback) {
        callback.onLoading(true);

        MultipleAsyncResponseProcessor processor = new MultipleAsyncResponseProcessor(
                (mSuccess, mid, errorStr) -> callback.onCompleteAndLoadingFinish(mSuccess, errorStr)
        );
        // CONJUNCTION means the combined result succeeds only if every rename succeeds; each
        // rename gets its own response processor.
        processor.setResultSuccessMode(MultipleAsyncResponseProcessor.ResultSuccessMode.CONJUNCTION);

        // An empty map reports failure with no error text, so callers that reach this without
        // names see false.
        if (deviceIdToName.isEmpty()) {
            callback.onCompleteAndLoadingFinish(false, null);
            return;
        }

        for (Map.Entry<String, String> entry : deviceIdToName.entrySet()) {
            // Names are trimmed before sending, and the value is dereferenced, which is why the
            // Javadoc asks for non-null names.
            nameDevice(entry.getKey(), entry.getValue().trim(), processor.addResponseProcessor(null));
        }
    }

    private void nameDevice(String deviceId, String deviceName, IAsyncResponseProcessor processor) {
        // The rename needs the stored camera. One missing from the device list counts as a failed
        // rename with id 0, so with CONJUNCTION the whole batch fails.
        final CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(deviceId);
        if (cameraInfo != null) {
            HttpApi.getInstance().renameSmartDevice(deviceName, cameraInfo, ArloContext.withNewTransId(), new IAsyncResponseCallback() {
                @Override
                public void onSuccess(int id) {
                    // The discovered entry is a separate copy, so both it and the stored camera
                    // get the new name.
                    CameraInfo info = discoveredCameras.get(deviceId);
                    cameraInfo.setDeviceName(deviceName);
                    if (info != null) {
                        info.setDeviceName(deviceName);
                    }
                    processor.onHttpFinished(true, id, null);
                }

                @Override
                public void onError(int id, String errorString, String errorCode) {
                    processor.onHttpFinished(false, id, errorString);
                }
            });
        } else {
            processor.onHttpFinished(false, 0, null);
        }
    }

    private void callGetDevices(List<String> deviceIds, IAsyncResponseProcessor processor) {
        // Empty input fails without a request. One id fetches that device by its owned unique id,
        // while two or more fetch the full device list.
        if (deviceIds.isEmpty()) {
            processor.onHttpFinished(false, 0, null);
        } else if (deviceIds.size() == 1) {
            String deviceId = deviceIds.get(0);
            DevicesFetcher.callGetDevice(DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(deviceId), processor);
        } else {
            DevicesFetcher.callGetDevices(processor);
        }
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        return setupSessionModel.isFirstDevice()
                ? chooseFlowDependingOnVideoFloodlight()
                : null;
    }

    private AccountClientFlow chooseFlowDependingOnVideoFloodlight() {
        // A floodlight not yet on the finish page gets no flow. Every other case, including a null
        // current page, gets onboarding with the ids added in this session.
        return (cameraType == ProductType.VideoFloodlight && currentSetupPageModel != null && currentSetupPageModel.getSetupPageType() != SetupPageType.finish)
                ? null
                : new AccountClientFlow.Onboarding(getSetupSessionModel().getAddedDeviceIds());
    }
}
