package com.lansalor.app.main;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.lansalor.app.account.Account;
import com.lansalor.app.arlosmart.mute.LocationMuteNotificationTimeWatcher;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.roadrunner.dialog.RoadRunnerChargingInstructionDialogController;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.main.banner.BannersController;
import com.lansalor.app.main.details.DeviceDetailsMode;
import com.lansalor.app.main.details.domain.GetDeviceDetailsModeInteractor;
import com.lansalor.app.main.navigation.ActiveTabListener;
import com.lansalor.app.main.navigation.MainScreenTab;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.settings.device.devicenotifications.utils.DeviceNotificationModuleUtilsKt;
import com.lansalor.app.settings.userdevices.GetAllLocationsSortedDevicesInteractor;
import com.lansalor.app.setup.camera.firmwareupdate.DeviceFirmwareUpdateWorker;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamPlayerController;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.NestedBlockableScrollView;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.ProgressDialogManager;
import com.lansalor.app.utils.SoundPlayer;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.SirenCameraContainer;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidgetTapAreaClickListener;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.record.StreamMode;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.size.WidgetSize;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SirenInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.domain.interactor.IsDeviceOpenPrivacyShieldAvailableInteractor;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.security.keypad.KeypadInfo;
import com.lansalor.devices.security.siren.SecuritySirenInfo;
import com.lansalor.devices.sensors.SensorInfo;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.widget.BaseDeviceWidget;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor;
import com.lansalor.locations.domain.model.UserLocation;
import com.lansalor.ui.view.menu.ConfigButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;

public class CameraViewFragment extends ArloFragment implements
        IjkPlayerController.IjkPlayerControllerActionListener,
        INotificationListener,
        VideoViewLayout.OnBtnNumRecordingsClickListener,
        DataModelEventClassListener,
        IConnectionChangeListener,
        IjkPlayerController.OnSnapshotRequestedListener,
        OnGeoLocationStateChangedListener,
        OnGeoNotificationDismissListener,
        OnTrimMemoryEventListener,
        IEducationalLayerClickListener,
        SirenWidget.OnSirenWidgetClickedListener,
        OnDeviceCapabilitiesReadyListener,
        BabycamControlsListener,
        VideoViewLayoutUX3.OnVideoViewActionButtonClickListener,
        VideoViewLayoutUX4.OnVideoViewActionButtonClickListener,
        IjkPlayerController.OnVideoPlayerControlClickListener,
        IjkPlayerSession.OnPlayerSessionChangeListener,
        LightWidget.OnLightWidgetSwitchedListener,
        OnDeviceWidgetSettingsButtonClickListener,
        VideoViewLayout.OnCVRButtonClickListener,
        VideoViewLayout.OnShutterButtonClickListener,
        StreamUtils.OnStreamSessionReplacedListener,
        LightWidget.OnLightWidgetAlertClickListener,
        LightWidget.OnLightWidgetUpdatingClickListener,
        DoorbellWidget.OnDoorbellAlertClickListener,
        ChimeWidget.OnChimeAlertClickListener,
        SmartActionsLayoutListener,
        BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener,
        VideoViewLayout.OnLightSeekbarListener,
        VideoViewLayout.OnShowKbArticleListener,
        VideoViewLayout.OnFloodlightInteractionListener,
        AuthenticationCallerView,
        SecondarySettingsClickListener,
        OnLocationsMuteNotificationTimeLeftListener,
        EmergencyActionClickListener,
        ConfigButton.OnConfigButtonListener,
        SmallDeviceCardWidgetTapAreaClickListener,
        DevicesFragmentHost.OnDevicesActionListener {

    private View emptyStateView;
    private View contentDevicesView;

    private void removeAddNewDeviceWidget() {
        deviceWidgetsAdapter.remove(addNewDeviceWidget);
        refreshEmptyStateView();
    }

    private void insertAddNewDeviceWidget() {
        // A fresh id is generated on every insert, so a re-added widget never reuses its previous
        // id.
        addNewDeviceWidget.setId(View.generateViewId());
        deviceWidgetsAdapter.add(addNewDeviceWidget);
        refreshEmptyStateView();
    }

    private void refreshEmptyStateView() {
        if (VuezoneModel.getSupportsMultiLocation()) {
            // getItemCount counts banners as well as device widgets. Any active banner hides the
            // empty state even when there are no devices. Outside multi-location mode neither view
            // is touched here.
            emptyStateView.setVisibility(concatAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            contentDevicesView.setVisibility(concatAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

            emptyStateView.findViewById(com.lansalor.app.R.id.add_device).setEnabled(FeaturesAccessUtils.isDeviceOnboardingPossible());
            emptyStateView.findViewById(com.lansalor.app.R.id.add_device_empty_state).setEnabled(FeaturesAccessUtils.isDeviceOnboardingPossible());
        }
    }

    private SoundPlayer mSoundPlayer;

    // List of views containing player widget
    private ArrayList<BaseDeviceWidget> mViews = new ArrayList<>();

    // Fragment that lists the user's devices as widgets in a RecyclerView, with banners above them
    // and an empty-state view in multi-location mode. It acts as the listener for most widget,
    // player and device events.
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    private Set<SirenCameraContainer> setSirenContainers = new HashSet<>();

    // widget list
    private HashMap<String, BaseDeviceWidget> mapWidgets = new HashMap<>();

    private ActiveTabListener mActiveTabListener;
    private FullScreenWidgetListener fullScreenWidgetListener;
    private NestedBlockableScrollView mScrollView;
    private ProgressDialogManager progressDialogManager = null;

    private BaseDeviceWidget addNewDeviceWidget;

    // This is static, so the flag is shared by every instance and outlives a recreated fragment.
    // The code shown here only sets it to true.
    private static boolean bWasPaused;

    private DeviceWidgetsAdapter deviceWidgetsAdapter = new DeviceWidgetsAdapter();

    // Banners come first and device widgets follow, in one list. Any count or position read from
    // this adapter includes the banner rows.
    private final ConcatAdapter concatAdapter = new ConcatAdapter(bannersAdapter, deviceWidgetsAdapter);

    private RoadRunnerChargingInstructionDialogController chargingInstructionDialogController;
    private Handler chargingInstructionDialogHandler = new Handler();
    private ArrayMap<String, DeviceFirmwareUpdateWorker> chimeUpdateWorkers = new ArrayMap<>();
    private LocationMuteNotificationTimeWatcher muteTimeWatcher = null;

    private void addViewsToContainers() {
        // Adds every collected widget at once, then updates the empty state to match the new
        // count.
        deviceWidgetsAdapter.addAll(mViews);
        refreshEmptyStateView();
    }

    private void removeViewsFromContainers() {
        deviceWidgetsAdapter.removeAll(mViews);
        // After this, addNewDeviceWidget is null until it is assigned again.
        // insertAddNewDeviceWidget must not run before that. Unlike the add path, the empty state
        // is not refreshed here.
        addNewDeviceWidget = null;
    }

    private RecyclerView cameraWidgetContainer;

    private void openDeviceDetails(ArloSmartDevice device, DeviceDetailsMode deviceDetailsMode) {
        NavController navController = FragmentKt.findNavController(this);
        // Cameras navigate by device id; the other device types navigate by unique id. A null id,
        // or any other device type such as a chime, leaves navigation untouched.
        if (device instanceof CameraInfo && device.getDeviceId() != null) {
            // The emergency flag is set only in EMERGENCY_RESPONSE mode, and never for an
            // installer account.
            boolean isEmergencyRequest = deviceDetailsMode == DeviceDetailsMode.EMERGENCY_RESPONSE && !Account.current().isInstaller();
            CameraViewFragmentDirections.ActionCameraViewFragmentToCameraDetailsNavGraph action =
                    CameraViewFragmentDirections
                            .actionCameraViewFragmentToCameraDetailsNavGraph(device.getDeviceId(), isEmergencyRequest, deviceDetailsMode);
            navController.navigate(action);
        } else if ((device instanceof SensorInfo || device instanceof DoorbellInfo
                || device instanceof SecuritySirenInfo || device instanceof LightInfo)
                && device.getUniqueId() != null) {
            CameraViewFragmentDirections.ActionCameraViewFragmentToNonCameraDetailsFragment action =
                    CameraViewFragmentDirections
                            .actionCameraViewFragmentToNonCameraDetailsFragment(device.getUniqueId());
            navController.navigate(action);
        } else if ((device instanceof SecurityHub || device instanceof KeypadInfo)
                && (device.getUniqueId() != null)) {
            CameraViewFragmentDirections.ActionDashboardFragmentToSecurityHubDetailsFragment action =
                    CameraViewFragmentDirections.actionDashboardFragmentToSecurityHubDetailsFragment(device.getUniqueId());
            navController.navigate(action);
        }
    }

    private void openDeviceDetails(ArloSmartDevice device) {
        // The details mode is recomputed from the currently selected location on every open.
        DeviceDetailsMode deviceDetailsMode = new GetDeviceDetailsModeInteractor(getCurrentSelectedLocationId()).invoke();
        openDeviceDetails(device, deviceDetailsMode);
    }

    // Lights, chimes, doorbells, SirenInfo devices and sensors are shown only when provisioned.
    // Cameras, hubs, security sirens and keypads are also shown when synced, but only if the user
    // is the owner.
    private boolean shouldDisplayDevice(ArloSmartDevice device) {
        if ((device instanceof LightInfo || device instanceof ChimeInfo
                || device instanceof DoorbellInfo || device instanceof SirenInfo || device instanceof SensorInfo)
                && device.getState() == DEVICE_STATE.provisioned) {
            return true;
        } else if (device instanceof CameraInfo && (device.getState() == DEVICE_STATE.provisioned
                || (device.getState() == DEVICE_STATE.synced && device.getUserRole() == USER_ROLE.OWNER))) {
            return true;
        } else if (device instanceof SecurityHub && (device.getState() == DEVICE_STATE.provisioned
                || (device.getState() == DEVICE_STATE.synced && device.getUserRole() == USER_ROLE.OWNER))) {
            return true;
        } else if (device instanceof SecuritySirenInfo && (device.getState() == DEVICE_STATE.provisioned
                || (device.getState() == DEVICE_STATE.synced && device.getUserRole() == USER_ROLE.OWNER))) {
            return true;
        } else if (device instanceof KeypadInfo && (device.getState() == DEVICE_STATE.provisioned
                || (device.getState() == DEVICE_STATE.synced && device.getUserRole() == USER_ROLE.OWNER))) {
            return true;
        }

        return false;
    }

    private UserLocation getCurrentSelectedUserLocation() {
        return new GetCurrentSelectedUserLocationFromCacheInteractor(
                UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository(),
                UserLocationModuleUtilKt.provideUserLocationsRepository()
        ).invoke();
    }

    private List<ArloSmartDevice> getLocationDevices() {
        UserLocation userLocation = getCurrentSelectedUserLocation();
        // With no selected location this returns an empty list, not null, so callers can iterate
        // without a check.
        if (userLocation == null) {
            return CollectionsKt.emptyList();
        }

        return new GetAllLocationsSortedDevicesInteractor(userLocation, DeviceUtils.getInstance()).invoke();
    }

    private VideoViewLayout createVideoView(final CameraInfo cameraInfo, int prevInvalidateVideoViewLayouts, int orientation, boolean canBeActivated) {
        final VideoViewLayout videoViewLayout;
        // Layouts are cached per device id and reused across rebuilds. Only a new layout gets its
        // listeners, controller, id, index and map entries. A reused one only has its scroll view
        // and parent container refreshed below.
        if (mapVideoViewLayouts.get(cameraInfo.getDeviceId()) != null) {
            videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        } else {
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                videoViewLayout = new VideoViewLayoutUX4(
                        getContext(), cameraInfo,
                        StreamMode.INTERACTIVE_LIVE_STREAM, false,
                        canBeActivated, true,
                        DeviceModelUtils.isVideoFloodlight(cameraInfo) ? this : null,
                        VideoViewLayoutUX4.InflationType.DEVICES,
                        WidgetSize.LARGE,
                        DeviceNotificationModuleUtilsKt.provideNotificationScenarioListsFactory(cameraInfo),
                        new IsDeviceOpenPrivacyShieldAvailableInteractor()
                );

                ((VideoViewLayoutUX4) videoViewLayout).setOnBackgroundClickListener(v -> openDeviceDetails(cameraInfo));
                ((VideoViewLayoutUX4) videoViewLayout).setEmergencyActionClickListener(this);
                ((VideoViewLayoutUX4) videoViewLayout).setOnVideoViewActionButtonClickListener(this);
            } else {
                videoViewLayout = new VideoViewLayoutUX3(
                        getContext(),
                        cameraInfo,
                        StreamMode.INTERACTIVE_LIVE_STREAM,
                        false,
                        canBeActivated,
                        true,
                        DeviceModelUtils.isVideoFloodlight(cameraInfo) ? this : null
                );

                ((VideoViewLayoutUX3) videoViewLayout).setOnVideoViewActionButtonClickListener(this);
                ((VideoViewLayoutUX3) videoViewLayout).setSmartActionsLayoutListener(((MainScreenActivity) getContext()).getSmartActionsLayoutListener());
            }

            // Orientation is applied only when the layout is created. The reuse path in
            // addSirenCameraContainer does not re-apply it.
            videoViewLayout.onOrientationChanged(orientation);

            videoViewLayout.setBabycamControlsListener(this);
            videoViewLayout.setOnCVRButtonClickListener(this);
            videoViewLayout.setOnLightSeekbarListener(this);
            videoViewLayout.setOnBtnNumRecordingsClickListener(this);
            videoViewLayout.setShowKbArticleListener(this);
            videoViewLayout.setOnShutterButtonClickListener(this);
            videoViewLayout.setDisplayedErrorLevel(1);

            StreamPlayerController streamPlayerController = new StreamPlayerController(
                    AppSingleton.getInstance().getModuleProvider().getStreamingModule().getMeasurementRepo(),
                    videoViewLayout,
                    true,
                    requireContext()
            );
            streamPlayerController.setCameraInfo(cameraInfo);
            streamPlayerController.setOnInvalidateVideoViewListener(this);
            streamPlayerController.setOnSnapshotRequestedListener(this);
            streamPlayerController.setOnVideoPlayerControlClickListener(this);
            videoViewLayout.setController(streamPlayerController);
            videoViewLayout.setId(cameraInfo.getDeviceId());
            videoViewLayout.setIndex(prevInvalidateVideoViewLayouts);
            videoViewLayout.setOnGeoNotificationDismissListener(this);
            mapVideoViewLayouts.put(cameraInfo.getDeviceId(), videoViewLayout);
            // The two maps use different keys: layouts by device id, widgets by unique id. Lookups
            // must use the matching id.
            mapWidgets.put(cameraInfo.getUniqueId(), videoViewLayout);

        }

        updateVideoViewLayoutContainers(videoViewLayout);

        return videoViewLayout;
    }

    private void updateVideoViewLayoutContainers(VideoViewLayout videoViewLayout) {
        videoViewLayout.setBlockableScrollView(mScrollView);
        videoViewLayout.setParentContainer(cameraWidgetContainer);
    }

    private void addCameraWidgetWithContainer(CameraInfo cameraInfo,
                                              int orientation,
                                              boolean addSirenStub,
                                              boolean canBeActivated) {

        addSirenCameraContainer(cameraInfo, orientation, addSirenStub, canBeActivated);
    }

    private SirenCameraContainer addSirenCameraContainer(CameraInfo cameraInfo, int orientation, boolean addSirenStub, boolean canBeActivated) {
        // A null camera adds nothing to mViews and returns null.
        if (cameraInfo == null)
            return null;

        SirenCameraContainer sirenCameraContainer = new SirenCameraContainer(getActivity());
        // The big siren widget is allowed only in landscape.
        sirenCameraContainer.setBigSirenWidgetAllowed(orientation == Configuration.ORIENTATION_LANDSCAPE);
        sirenCameraContainer.onOrientationChanged(orientation);

        // A View can have only one parent, and adding one that still has a parent throws. So a
        // cached layout is detached from its old container before it is placed in the new siren
        // container.
        if (mapVideoViewLayouts.containsKey(cameraInfo.getDeviceId())) {
            VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
            videoViewLayout.setCanBeActivated(canBeActivated);
            ViewGroup parent = (ViewGroup) videoViewLayout.getParent();
            if (parent != null) {
                parent.removeView(videoViewLayout);
            }

            updateVideoViewLayoutContainers(videoViewLayout);
            sirenCameraContainer.setVideoViewLayout(videoViewLayout);
        } else if (cameraInfo.getState() == DEVICE_STATE.provisioned || cameraInfo.getState() == DEVICE_STATE.synced) {
            // Layouts created from a siren container always get index 0.
            int prevInvalidateVideoViewLayouts = 0;
            sirenCameraContainer.setVideoViewLayout(createVideoView(cameraInfo, prevInvalidateVideoViewLayouts, orientation, canBeActivated));
        }

        sirenCameraContainer.setSirenStubNeeded(addSirenStub);
        sirenCameraContainer.setId(View.generateViewId());

        VideoViewLayout videoViewLayout = sirenCameraContainer.getVideoViewLayout();

        updateVideoViewLayoutContainers(videoViewLayout);

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            if (videoViewLayout instanceof VideoViewLayoutUX4) {
                ((VideoViewLayoutUX4) videoViewLayout).setWidgetSize(WidgetSize.LARGE);
            }
        }

        // The container is only collected here. It reaches the adapter when addViewsToContainers
        // runs.
        mViews.add(sirenCameraContainer);
        setSirenContainers.add(sirenCameraContainer);

        return sirenCameraContainer;
    }

    @Override
    public void onPause() {
        // This mirrors onResume: the layout listener and the geo listener are attached only while
        // the fragment is resumed.
        if (getView() != null) {
            getView().removeOnLayoutChangeListener(fullScreenWidgetListener);
        }

        bWasPaused = true;
        AppSingleton.getInstance().getGeoLocationManager().removeGeoLocationStateChangedListener(this);
        super.onPause();
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The host must implement ActiveTabListener, otherwise attaching throws
        // ClassCastException.
        mActiveTabListener = (ActiveTabListener) ctx;
        // A new manager is bound to the activity on each attach.
        progressDialogManager = new ProgressDialogManager(requireActivity());
    }

    @Override
    public void onDetach() {
        mActiveTabListener = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player is created on every start and released and nulled on every stop. That is why
        // onStop checks it for null.
        mSoundPlayer = new SoundPlayer();
        mSoundPlayer.prepare(getActivity(), com.lansalor.app.R.raw.camera_shutter);

        DeviceCapabilities.addOnDeviceCapabilitiesReadyListener(this);
        startMonitoringRatlsInitializedBasestations();

        // This is posted rather than called directly, so the check runs after onStart has
        // returned. onStop clears the handler, so a post that has not run yet is dropped once the
        // fragment stops.
        chargingInstructionDialogHandler.post(() -> chargingInstructionDialogController.checkAndShowDialog());

        if (muteTimeWatcher != null) {
            muteTimeWatcher.start();
        }
    }

    private boolean shouldShowArloBabyTour() {
        // All three conditions must hold: the preference flag, at least one provisioned ABC1000
        // camera, and educational scenes being allowed.
        return PreferencesManagerProvider.getPreferencesManager().getShouldShowArloBabyTourEducational()
                && DeviceUtils.getInstance().getDeviceStream()
                .select(CameraInfo.class)
                .anyMatch(cameraInfo -> cameraInfo.getModelId().equals("ABC1000")
                        && cameraInfo.getState() == DEVICE_STATE.provisioned)
                && FeaturesAccessUtils.isEducationalScenesShowAllowed();
    }

    // Returns the first provisioned ABC1000 camera in CameraInfo's natural order, or null if there
    // is none. sorted() relies on CameraInfo being Comparable.
    private CameraInfo getFirstProvisionedBabycam() {
        return DeviceUtils.getInstance().getDeviceStream()
                .select(CameraInfo.class)
                .filter(cameraInfo -> cameraInfo != null && cameraInfo.getModelId().equals("ABC1000")
                        && cameraInfo.getState() == DEVICE_STATE.provisioned)
                .sorted()
                .findFirst()
                .orElse(null);
    }

    private void refreshBanners() {
        BannersController bannersController = AppSingleton.getInstance().getModuleProvider().getBannersModule().getBannersController();

        // Banners count toward the empty state, so it is refreshed after every banner update.
        bannersAdapter.submitList(bannersController.getActiveBanners());

        refreshEmptyStateView();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppSingleton.getInstance().getGeoLocationManager().addGeoLocationStateChangedListener(this);
        checkForUrgentBridgeFW();

        // The tab is marked selected only when DEVICES is the active tab. onStop unselects it
        // regardless.
        if (mActiveTabListener != null && mActiveTabListener.getActiveTab() == MainScreenTab.DEVICES) {
            onTabSelected();
        }

        if (getView() != null) {
            getView().addOnLayoutChangeListener(fullScreenWidgetListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSoundPlayer != null) {
            mSoundPlayer.release();
            mSoundPlayer = null;
        }

        // Workers are stopped before the map is cleared, so none outlive the stop. A later start
        // begins with no workers.
        for (DeviceFirmwareUpdateWorker worker : chimeUpdateWorkers.values()) {
            worker.stop();
        }
        chimeUpdateWorkers.clear();

        DeviceCapabilities.removeOnDeviceCapabilitiesReadyListener(this);
        stopMonitoringRatlsInitializedBasestations();

        onTabUnselected();

        // Passing null removes every pending callback and message, including a dialog check that
        // has not run yet.
        chargingInstructionDialogHandler.removeCallbacksAndMessages(null);

        if (muteTimeWatcher != null) {
            muteTimeWatcher.stop();
        }
    }
}
