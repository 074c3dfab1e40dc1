package com.lansalor.app.main;
import android.view.View;

import com.annimon.stream.Collectors;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.devices.security.hub.SecurityHubUtilsKt;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.GeoVideoViewNotificationManager;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.FilterGatewayArloSmartDevicesForLocationInteractor;
import com.lansalor.app.locations.domain.GetCurrentSelectedLocationPlanInteractor;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.serviceplan.model.Plan;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DeviceSectionView;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.SirenCameraContainer;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidget;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidgetTapAreaClickListener;
import com.lansalor.app.widget.device.add.AddDeviceWidget;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.security.keypad.KeypadInfo;
import com.lansalor.devices.security.siren.SecuritySirenInfo;
import com.lansalor.devices.sensors.SensorInfo;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.widget.BaseDeviceWidget;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.devices.widget.card.alert.OnDeviceCardAlertNotificationModelListener;
import com.lansalor.devices.widget.card.notification.DeviceCardNotificationAction;
import com.lansalor.devices.widget.card.notification.OnDeviceCardNotificationActionListener;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.menu.ConfigButton;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class represents  {@link android.app.Fragment}
 * dedicated for a Live feed.
 */
public class CameraViewFragment extends ArloFragment implements
        IjkPlayerController.IjkPlayerControllerActionListener, INotificationListener,
        VideoViewLayout.OnBtnNumRecordingsClickListener, DataModelEventClassListener, IConnectionChangeListener,
        IjkPlayerController.OnSnapshotRequestedListener, OnGeoLocationStateChangedListener, OnGeoNotificationDismissListener,
        OnTrimMemoryEventListener, IEducationalLayerClickListener, SirenWidget.OnSirenWidgetClickedListener,
        OnDeviceCapabilitiesReadyListener,
        BabycamControlsListener, VideoViewLayoutUX3.OnVideoViewActionButtonClickListener, VideoViewLayoutUX4.OnVideoViewActionButtonClickListener,
        IjkPlayerController.OnVideoPlayerControlClickListener,
        IjkPlayerSession.OnPlayerSessionChangeListener, LightWidget.OnLightWidgetSwitchedListener,
        OnDeviceWidgetSettingsButtonClickListener, VideoViewLayout.OnCVRButtonClickListener, VideoViewLayout.OnShutterButtonClickListener,
        StreamUtils.OnStreamSessionReplacedListener, LightWidget.OnLightWidgetAlertClickListener,
        LightWidget.OnLightWidgetUpdatingClickListener,
        DoorbellWidget.OnDoorbellAlertClickListener, ChimeWidget.OnChimeAlertClickListener,
        SmartActionsLayoutListener, BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener,
        VideoViewLayout.OnLightSeekbarListener, VideoViewLayout.OnShowKbArticleListener,
        VideoViewLayout.OnFloodlightInteractionListener, AuthenticationCallerView,
        SecondarySettingsClickListener, OnLocationsMuteNotificationTimeLeftListener,
        EmergencyActionClickListener, ConfigButton.OnConfigButtonListener,
        SmallDeviceCardWidgetTapAreaClickListener, DevicesFragmentHost.OnDevicesActionListener {
    private ArrayList<BaseDeviceWidget> mViews = new ArrayList<>();
    private HashMap<Class<?>, DeviceSectionView> mMapSectionViews = new HashMap<>();
    // Keyed by camera device id and kept across rebuilds; setCamerasViews reuses it and releases
    // only the ids no longer listed.
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    private Set<SirenCameraContainer> setSirenContainers = new HashSet<>();
    private HashMap<String, SirenWidget> mapSirenWidgets = new HashMap<>();
    private HashMap<String, LightWidget> mapLightWidgets = new HashMap<>();
    private final HashMap<String, SmallDeviceCardWidget<SensorInfo>> mapSensorWidgets = new HashMap<>();
    private final HashMap<String, SmallDeviceCardWidget<SecurityHub>> mapSecurityHubWidgets = new HashMap<>();
    private final HashMap<String, SmallDeviceCardWidget<SecuritySirenInfo>> mapSecuritySirenWidgets = new HashMap<>();
    private final HashMap<String, SmallDeviceCardWidget<KeypadInfo>> mapSecurityKeypadWidgets = new HashMap<>();
    private HashMap<String, BaseDeviceWidget> mapWidgets = new HashMap<>();

    private boolean isFullscreen;
    private FullScreenWidgetDialog mFullScreenDialog;

    // Field initializers run in declaration order, so mapVideoViewLayouts is already created when
    // it is handed to the manager here.
    private GeoVideoViewNotificationManager mGeoVideoViewNotificationManager = new GeoVideoViewNotificationManager(mapVideoViewLayouts);

    private String idFullScreen = null;

    private BaseStationBridgeWidget mBaseStationBridgeWidget;
    private BaseDeviceWidget addNewDeviceWidget;

    /**
     * listener to display detailed notifications sent from parts of UI that don't have the ability
     * to interact with the notification area
     */
    private final OnDeviceCardAlertNotificationModelListener alertModelListener = model -> {
        // The listener can fire after the fragment is detached; AlertCreator is given this
        // fragment, so nothing is shown unless it is added.
        if (!isAdded()) {
            return;
        }

        new AlertCreator(model).createAndShowAlert(this);
    };

    private final OnDeviceCardNotificationActionListener notificationActionListener = (action, widget, device) -> {
        // Same attachment guard as the alert listener; only TO_NOTIFICATION_CENTER is acted on and
        // other actions are ignored.
        if (!isAdded()) {
            return;
        }

        if (action == DeviceCardNotificationAction.TO_NOTIFICATION_CENTER) {
            startDeviceNotificationActivity(createOfflineNotificationInputProperties(device.getUniqueId()));
        }
    };

    // Camera ids whose stream is kept running when their layout is released in setCamerasViews.
    private List<String> nonStopStreamingCameraDeviceIds = new ArrayList<>();
    private CameraInfo firstCamera = null;

    /**
     * Creates the widget for the given chime.
     */
    private void createChimeInfoWidget(ChimeInfo chimeInfo) {
        // With locations enabled every device type gets a small card; the dedicated widget and its
        // listeners are used only without locations.
        BaseDeviceWidget chimePlaceHolder;
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            chimePlaceHolder = getSmallDeviceCardWidget(chimeInfo, true);
        } else {
            ChimeWidget chimeWidget = new ChimeWidget(getActivity());
            chimeWidget.setChimeInfo(chimeInfo);
            chimeWidget.setOnSettingsButtonClickListener(this);
            chimeWidget.setOnChimeAlertClickListener(this);
            // generateViewId returns an id that does not clash with resource ids, so each widget
            // can be told apart in the container.
            chimeWidget.setId(View.generateViewId());
            chimePlaceHolder = chimeWidget;
        }
        mViews.add(chimePlaceHolder);
        mapWidgets.put(chimeInfo.getUniqueId(), chimePlaceHolder);
    }

    /**
     * Creates the widget for the given doorbell.
     */
    private void createDoorbellInfoWidget(DoorbellInfo doorbellInfo) {
        BaseDeviceWidget doorbellPlaceHolder;
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            doorbellPlaceHolder = getSmallDeviceCardWidget(doorbellInfo, false);
        } else {
            DoorbellWidget doorbellWidget = new DoorbellWidget(getActivity());
            doorbellWidget.setDoorbellInfo(doorbellInfo);
            doorbellWidget.setOnSettingsButtonClickListener(this);
            doorbellWidget.setOnDoorbellAlertClickListener(this);
            doorbellWidget.setId(View.generateViewId());
            doorbellPlaceHolder = doorbellWidget;
        }
        mViews.add(doorbellPlaceHolder);
        mapWidgets.put(doorbellInfo.getUniqueId(), doorbellPlaceHolder);
    }

    /**
     * Creates the widget for the given light.
     */
    private void createLightInfoWidget(LightInfo lightInfo) {
        final BaseDeviceWidget widgetPlaceHolder;
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            widgetPlaceHolder = getSmallDeviceCardWidget(lightInfo, false);
        } else {
            LightWidget lightWidget = new LightWidget(getActivity());
            lightWidget.setLightInfo(lightInfo);
            lightWidget.setOnLightWidgetSwitchedListener(this);
            lightWidget.setOnSettingsButtonClickListener(this);
            lightWidget.setOnLightWidgetAlertClickListener(this);
            lightWidget.setOnLightWidgetUpdatingClickListener(this);
            lightWidget.setId(View.generateViewId());

            // Registered before updateLight runs with the same id, so the widget is already in
            // mapLightWidgets during that update.
            mapLightWidgets.put(lightInfo.getUniqueId(), lightWidget);

            updateLight(lightInfo.getUniqueId());
            widgetPlaceHolder = lightWidget;
        }

        // Either widget kind goes into mViews and mapWidgets under the light's unique id; only the
        // full LightWidget is also kept in mapLightWidgets.
        mViews.add(widgetPlaceHolder);
        mapWidgets.put(lightInfo.getUniqueId(), widgetPlaceHolder);
    }

    /**
     * Method for adding LiveView associated with camera, Siren and Light widgets to the
     * layout.
     */
    private void setCamerasViews() {
        ArloLog.i("CameraViewFragment", "Entered setCamerasViews()");

        // heap of waiting cameras (see sets below), any removed cameras will be left in here
        final HashSet<String> unusedCameras = new HashSet<>(mapVideoViewLayouts.keySet());

        // Runs while mViews still holds the previous widgets; the lists are cleared only
        // afterwards.
        removeViewsFromContainers();

        // clear settings
        mViews.clear();
        mMapSectionViews.clear();

        setSirenContainers.clear();
        mapSirenWidgets.clear();

        // mapWidgets and mapSecurityKeypadWidgets are not cleared here; each put below replaces
        // the entry with the same unique id, and entries for devices no longer listed stay.
        mapLightWidgets.clear();
        mapSensorWidgets.clear();
        mapSecurityHubWidgets.clear();
        mapSecuritySirenWidgets.clear();

        // Hands the same map to the geo notification manager on every rebuild, so both see one set
        // of layouts.
        mGeoVideoViewNotificationManager.setVideoViewLayouts(mapVideoViewLayouts);
        int orientation = getResources().getConfiguration().orientation;

        final List<SirenCameraContainer> availableContainers = new ArrayList<>();
        final List<ArloSmartDevice> deviceList;

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            deviceList = getLocationDevices();
        } else {
            deviceList = DeviceUtils.getInstance()
                    .getDeviceStream()
                    .filter(this::shouldDisplayDevice)
                    .sorted()
                    .collect(Collectors.toList());
        }

        if (!UserLocationsStateUtils.isLocationsEnabled()) {
            Collections.sort(deviceList);
        }

        // Live camera quota is the plan's camera limit plus the CVR-assigned count, or -1 when no
        // plan (or no limit) is known.
        int numAllowedLiveCameras;
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            final GetCurrentSelectedLocationPlanInteractor getCurrentSelectedLocationPlanInteractor = new GetCurrentSelectedLocationPlanInteractor(ServicePlanModuleUtilKt.provideServicePlanRepository(),
                    UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository());

            final Plan currentSelectedLocationPlan = getCurrentSelectedLocationPlanInteractor.invoke();

            // getMaxCameras can be null; checking it first keeps the addition from unboxing a
            // null.
            if (currentSelectedLocationPlan != null && currentSelectedLocationPlan.getMaxCameras() != null) {
                numAllowedLiveCameras =
                        currentSelectedLocationPlan.getMaxCameras() + VuezoneModel.getCVRAssignedCameraCount();
            } else {
                numAllowedLiveCameras = -1;
            }
        } else {
            numAllowedLiveCameras = (VuezoneModel.getCurrentServicePlan() != null) ?
                    VuezoneModel.getCurrentServicePlan().getMaxNumCamerasSupported() +
                            VuezoneModel.getCVRAssignedCameraCount()
                    : -1;
        }

        int cameraIndex = 0;
        boolean hasCamera = false;

        // The first matching instanceof branch wins, so if one device type extends another, the
        // branch order decides which widget it gets.
        for (ArloSmartDevice gvd : deviceList
        ) {
            if (gvd instanceof LightInfo) {
                LightInfo newLight = (LightInfo) gvd;
                createLightInfoWidget(newLight);
            } else if (gvd instanceof ChimeInfo) {
                ChimeInfo chimeInfo = (ChimeInfo) gvd;
                createChimeInfoWidget(chimeInfo);
            } else if (gvd instanceof DoorbellInfo) {
                DoorbellInfo doorbellInfo = (DoorbellInfo) gvd;
                createDoorbellInfoWidget(doorbellInfo);
            } else if (gvd instanceof SensorInfo) {
                SensorInfo sensorInfo = (SensorInfo) gvd;
                final SmallDeviceCardWidget<SensorInfo> smallDeviceCardWidget = new SmallDeviceCardWidget<>(getActivity());
                smallDeviceCardWidget.setSmallDeviceCardWidgetDevice(sensorInfo);
                smallDeviceCardWidget.setSecondarySettingsListener(this);
                smallDeviceCardWidget.setOnDeviceCardNotificationActionListener(notificationActionListener);
                smallDeviceCardWidget.setOnDeviceCardAlertNotificationModelListener(alertModelListener);
                smallDeviceCardWidget.setId(View.generateViewId());
                mViews.add(smallDeviceCardWidget);
                mapSensorWidgets.put(sensorInfo.getUniqueId(), smallDeviceCardWidget);
                mapWidgets.put(sensorInfo.getUniqueId(), smallDeviceCardWidget);
            } else if (gvd instanceof SecuritySirenInfo) {
                // ugh! need to kill this hack, revisit how we display secondary (uses id) vs primary (uses gvd object refs) widgets
                SecuritySirenInfo sirenInfo = DeviceUtils.getInstance().getDeviceByUniqueId(gvd.getUniqueId(), SecuritySirenInfo.class);
                final SmallDeviceCardWidget<SecuritySirenInfo> smallDeviceCardWidget = new SmallDeviceCardWidget<>(getActivity());
                smallDeviceCardWidget.setSmallDeviceCardWidgetDevice(sirenInfo);
                smallDeviceCardWidget.setSecondarySettingsListener(this);
                smallDeviceCardWidget.setSmallDeviceCardWidgetTapAreaClickListener(this);
                smallDeviceCardWidget.setOnDeviceCardNotificationActionListener(notificationActionListener);
                smallDeviceCardWidget.setOnDeviceCardAlertNotificationModelListener(alertModelListener);
                smallDeviceCardWidget.setId(View.generateViewId());
                mViews.add(smallDeviceCardWidget);
                mapSecuritySirenWidgets.put(sirenInfo.getUniqueId(), smallDeviceCardWidget);
                mapWidgets.put(sirenInfo.getUniqueId(), smallDeviceCardWidget);
            } else if (gvd instanceof KeypadInfo) {
                // ugh! need to kill this hack, revisit how we display secondary (uses id) vs primary (uses gvd object refs) widgets
                final KeypadInfo keypadInfo = DeviceUtils.getInstance().getDeviceByUniqueId(gvd.getUniqueId(), KeypadInfo.class);
                final SmallDeviceCardWidget<KeypadInfo> smallDeviceCardWidget = new SmallDeviceCardWidget<>(getActivity());
                smallDeviceCardWidget.setSmallDeviceCardWidgetDevice(keypadInfo);
                smallDeviceCardWidget.setSecondarySettingsListener(this);
                smallDeviceCardWidget.setOnDeviceCardNotificationActionListener(notificationActionListener);
                smallDeviceCardWidget.setOnDeviceCardAlertNotificationModelListener(alertModelListener);
                smallDeviceCardWidget.setId(View.generateViewId());
                mViews.add(smallDeviceCardWidget);
                mapSecurityKeypadWidgets.put(keypadInfo.getUniqueId(), smallDeviceCardWidget);
                mapWidgets.put(keypadInfo.getUniqueId(), smallDeviceCardWidget);
            } else if (gvd instanceof BaseStation) {
                // Base stations get their own card only when locations are enabled; otherwise the
                // single BaseStationBridgeWidget added after the loop covers them.
                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    final BaseStation baseStation = (BaseStation) gvd;
                    final SmallDeviceCardWidget<BaseStation> smallDeviceCardWidget = getSmallDeviceCardWidget(baseStation, true);
                    mViews.add(smallDeviceCardWidget);
                    mapWidgets.put(gvd.getUniqueId(), smallDeviceCardWidget);
                }
            } else if (gvd instanceof BridgeInfo) {
                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    final BridgeInfo bridgeInfo = (BridgeInfo) gvd;
                    final SmallDeviceCardWidget<BridgeInfo> smallDeviceCardWidget = getSmallDeviceCardWidget(bridgeInfo, true);
                    mViews.add(smallDeviceCardWidget);
                    mapWidgets.put(gvd.getUniqueId(), smallDeviceCardWidget);
                }
            } else if (gvd instanceof SecurityHub) {
                final SecurityHub securityHub = (SecurityHub) gvd;
                final SmallDeviceCardWidget<SecurityHub> smallDeviceCardWidget = new SmallDeviceCardWidget<>(getActivity());
                smallDeviceCardWidget.setSmallDeviceCardWidgetDevice(securityHub);
                smallDeviceCardWidget.setSecondarySettingsListener(this);
                smallDeviceCardWidget.setOnDeviceCardNotificationActionListener(notificationActionListener);
                smallDeviceCardWidget.setOnDeviceCardAlertNotificationModelListener(alertModelListener);
                smallDeviceCardWidget.setId(View.generateViewId());

                mViews.add(smallDeviceCardWidget);
                mapSecurityHubWidgets.put(securityHub.getUniqueId(), smallDeviceCardWidget);
                mapWidgets.put(securityHub.getUniqueId(), smallDeviceCardWidget);
            } else if (gvd instanceof CameraInfo) {
                CameraInfo cameraInfo = (CameraInfo) gvd;

                if (cameraInfo.getState() == DEVICE_STATE.removed || cameraInfo.getState() == DEVICE_STATE.deactivated
                        || (cameraInfo.getState() == DEVICE_STATE.synced && !cameraInfo.isOwnerRole())
                ) {
                    // removed, deactivated and not owned synced cameras get no widget
                    continue;
                }

                // remove id of camera, have a widget for this camera now (and the rest will be removed later)
                unusedCameras.remove(cameraInfo.getDeviceId());

                // is this camera permitted to livestream (subject to network)?
                final boolean canBeActivated = (++cameraIndex <= numAllowedLiveCameras);

                if (!availableContainers.isEmpty()) {
                    // ooh, an empty spot for a camera fella - congrats
                    SirenCameraContainer waitingContainer = availableContainers.get(0);
                    final VideoViewLayout vwl = createVideoView(cameraInfo, 0, orientation, canBeActivated);

                    waitingContainer.setVideoViewLayout(vwl);

                    availableContainers.remove(waitingContainer);

                    if (firstCamera == null) {
                        firstCamera = cameraInfo;
                    }

                    hasCamera = true;
                } else {
                    // firstCamera is set only once and never reset in this method, so it keeps the
                    // first camera seen across rebuilds.
                    if (firstCamera == null) {
                        firstCamera = cameraInfo;
                    }

                    // Only provisioned or synced cameras get a widget here; other states get no
                    // widget in this pass.
                    if (cameraInfo.getState() == DEVICE_STATE.provisioned || cameraInfo.getState() == DEVICE_STATE.synced) {
                        addCameraWidgetWithContainer(cameraInfo, orientation, hasCamera, canBeActivated);
                    }
                }
            }
        }

        List<GatewayArloSmartDevice> bridges = SecurityHubUtilsKt.getOwnedNonSecurityHubGateways();

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            String currentSelectedLocationId = new GetCurrentSelectedLocationIdFromCacheInteractor(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();

            bridges = new FilterGatewayArloSmartDevicesForLocationInteractor(bridges, currentSelectedLocationId, UserLocationModuleUtilKt.provideUserLocationsRepository()).invoke();
        }

        // The combined base station and bridge widget exists only without locations and only when
        // at least one owned non-hub gateway remains.
        if (bridges.size() > 0 && !UserLocationsStateUtils.isLocationsEnabled()) {
            mBaseStationBridgeWidget = new BaseStationBridgeWidget(getActivity());
            mBaseStationBridgeWidget.setListener(this);
            mBaseStationBridgeWidget.setId(View.generateViewId());
            mViews.add(mBaseStationBridgeWidget);
        }

        // Added after every device and bridge widget, so it is the last entry in mViews.
        createAddNewDeviceWidget(true);

        // make sure to kill off any cameras that are no longer in our list, only stopStream streaming (do not forget them!)
        for (String camId : unusedCameras
        ) {
            VideoViewLayout vvl = mapVideoViewLayouts.remove(camId);
            if (vvl != null) { // never know
                vvl.releaseAndStopVideoStreaming(!nonStopStreamingCameraDeviceIds.contains(camId));
                // After releaseFull the layout is not reused; a returning camera gets a new layout
                // on a later rebuild.
                vvl.releaseFull(); // this object is done for - get rid of it
            }
        }

        // this is a fresh dawn, clear this flag
        AppSingleton.getInstance().setDevicesChanged(false);

        // Views go into the containers only after mViews holds the full new set.
        addViewsToContainers();

        refreshLayout();

        // Rebinds the full-screen dialog to the layout now held for idFullScreen; if that camera
        // was released above, the map returns null.
        if (isFullscreen) {
            mFullScreenDialog.setVideoViewLayout(mapVideoViewLayouts.get(idFullScreen));
        }
    }

    // With isFromWidgetItemRefresh true, mViews has just been cleared, so the widget is added to
    // it again even when it already exists. With false, it is added and inserted only when first
    // created, and the layout is refreshed either way.
    private void createAddNewDeviceWidget(boolean isFromWidgetItemRefresh) {
        // Onboarding not possible or locations enabled: any shown widget is removed and the field
        // reset, so a later call creates a fresh one.
        if (!FeaturesAccessUtils.isDeviceOnboardingPossible() || UserLocationsStateUtils.isLocationsEnabled()) {
            // Onboarding is not possible or locations are enabled: remove the "Add New Device"
            // widget if it is still shown.
            if (addNewDeviceWidget != null) {
                removeAddNewDeviceWidget();
                addNewDeviceWidget = null;
            }

            ArloLog.w("CameraViewFragment", "Device onboarding is not currently enabled- Add New Device Button removed from UI");
            return;
        }

        if (isFromWidgetItemRefresh) {
            if (addNewDeviceWidget == null) {
                setAddNewDeviceWidget();
            }

            mViews.add(addNewDeviceWidget);
        } else {
            if (addNewDeviceWidget == null) {
                setAddNewDeviceWidget();
                mViews.add(addNewDeviceWidget);
                insertAddNewDeviceWidget();
            }

            refreshLayout();
        }
    }

    // Creates and configures the widget only; callers add it to mViews.
    private void setAddNewDeviceWidget() {
        addNewDeviceWidget = new AddDeviceWidget(getActivity());
        addNewDeviceWidget.setOnClickListener(view -> onStartAddDevice());
        addNewDeviceWidget.setId(View.generateViewId());
    }

}
