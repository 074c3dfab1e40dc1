package com.lansalor.app.fragment;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentManager;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.activity.MainScreenActivity;
import com.lansalor.app.babycam.BabycamControlsListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.camera.SirenInfo;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.IBSNotification;
import com.lansalor.app.communication.INotificationListener;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.app.devices.bridge.BridgeInfo;
import com.lansalor.app.devices.chime.ChimeInfo;
import com.lansalor.app.devices.doorbell.DoorbellInfo;
import com.lansalor.app.devices.enums.ConnectionState;
import com.lansalor.app.devices.lights.LightInfo;
import com.lansalor.app.devices.siren.SirenModule;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.e911.E911CallManager;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.GeoVideoViewNotificationManager;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.widgets.PopupWebSupportDialog;
import com.lansalor.app.smartanalytics.SmartActionsLayout;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.DataModelEventClassListener;
import com.lansalor.app.utils.IConnectionChangeListener;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.USER_ROLE;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.PreferencesManagerProvider;
import com.lansalor.app.widget.AlarmSwipeButton;
import com.lansalor.app.widget.ArloAlertSupportDialog;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DeviceSectionView;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.app.widget.SirenCameraContainer;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.bridge.BridgeWidget;
import com.lansalor.app.widget.device.add.AddDeviceWidget;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.siren.SirenActiveToggleController;
import com.lansalor.app.widget.siren.SirenActiveToggleWidget;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.IjkPlayerController;
import tv.danmaku.ijk.media.widget.VideoViewLayout;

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
        SirenWidget.OnSirenWidgetClickedListener ,
        OnDeviceCapabilitiesReadyListener,
        BabycamControlsListener, VideoViewLayout.OnVideoViewActionButtonClickListener,
        IjkPlayerController.OnVideoPlayerControlClickListener,
        IjkPlayerSession.OnPlayerSessionChangeListener,
        LightWidget.OnLightWidgetSwitchedListener,
        OnDeviceWidgetSettingsButtonClickListener,
        VideoViewLayout.OnCVRButtonClickListener,
        StreamUtils.OnStreamSessionReplacedListener,
        LightWidget.OnLightWidgetAlertClickListener,
        LightWidget.OnLightWidgetUpdatingClickListener,
        DoorbellWidget.OnDoorbellAlertClickListener,
        ChimeWidget.OnChimeAlertClickListener,
        SmartActionsLayoutListener,
        BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener,
        VideoViewLayout.OnSpotlightSeekbarListener,
        VideoViewLayout.OnShowKbArticleListener
{
    private boolean isTablet;

    private ArrayList<View> mViews = new ArrayList<>();
    private HashMap<Class<?>, DeviceSectionView> mMapSectionViews = new HashMap<>();
    /* A mapping of unique IDs to VideoViewLayout instances */
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    private HashMap<String, BridgeWidget> mapBridges = new HashMap<>(2);
    private BaseStationBridgeWidget mBaseStationBridgeWidget;

    private RelativeLayout mGridLayoutContainer;
    private RelativeLayout mBridgeUpdateLayout;
    private ArloTextView mBridgeUpdateBtn;
    private GridLayout mGridLayout;
    private BlockableScrollView mScrollView;
    static private boolean bWasPaused = false;
    private Set<SirenCameraContainer> setSirenContainers = new HashSet<>();
    private HashMap<String, SirenWidget> mapSirenWidgets = new HashMap<>();
    private HashMap<String, LightWidget> mapLightWidgets = new HashMap<>();
    private HashMap<String, ChimeWidget> mapChimeWidgets = new HashMap<>();
    private HashMap<String, DoorbellWidget> mapDoorbellWidgets = new HashMap<>();
    private HashMap<String, BaseDeviceWidget> mapWidgets = new HashMap<>();
    private GeoVideoViewNotificationManager mGeoVideoViewNotificationManager = new GeoVideoViewNotificationManager(mapVideoViewLayouts);
    private boolean isLandscape = false;
    private boolean isFullscreen;

    private BottomSheetDialog mSirenPopupMenu;
    private BottomSheetBehavior sirenBehavior;
    private View sirenView;
    private SirenActiveToggleController sirenActiveToggleController;
    private BottomSheetBehavior e911Behavior;
    private View e911View;
    private SirenModule selectedSiren = null;

    private String mVideoViewIdActivePTT = null;
    private SmartActionsLayout mSmartActionsLayout;
    private boolean isSingleView = false;
    private CameraInfo firstCamera = null;

    private View mainView;

    private View mE911StatusLayout;
    private BottomSheetDialog mE911PopupMenu;

    @Override
    public void onChimeAlertClicked(ChimeWidget chimeWidget) {
        ChimeInfo chimeInfo = chimeWidget.getChimeInfo();
        // An unavailable chime takes precedence over an in-progress update. In any other state a
        // tap shows nothing.
        if (chimeInfo.getConnectionState() == ConnectionState.unavailable) {
            ArloAlertSupportDialog dialog = ArloAlertSupportDialog.newInstance(getString(R.string.chime_settings_dialog_title_chime_disconnected),
                    getString(R.string.chime_settings_dialog_text_disconnected));
            dialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            dialog.setBlackButton(false);
            dialog.show(getFragmentManager(), "CHIME_OFFLINE_POPUP");
        } else if (chimeInfo.isUpdateInProgress()) {
            ArloAlertSupportDialog dialog = ArloAlertSupportDialog.newInstance(getString(R.string.app_tv_cam_state_fw_update_in_progress),
                    getString(R.string.camera_state_firmware_update_wireless_cam_header));
            dialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            dialog.setBlackButton(false);
            dialog.show(getFragmentManager(), "CHIME_UPDATE_POPUP");
        }
    }

    @Override
    public void onShowKbArticle(String url) {
        PopupWebSupportDialog
                .newInstance(null, url)
                .show(getFragmentManager(), PopupWebSupportDialog.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bWasPaused is static, so a new instance resets state that is shared with any other
        // instance of this fragment.
        bWasPaused = false;
        ArloLog.d("CameraViewFragment", "onCreate()");

        ((MainScreenActivity)getActivity()).setSmartActionsLayoutListener(this);

        isTablet = AppSingleton.getInstance().isTablet();
        // The orientation is captured once at creation. setCamerasViews reads it again from the
        // current configuration.
        isLandscape = (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);

        // The prompt is checked on every creation of this fragment. setRunWithoutPlayStore(true)
        // lets it run on devices without the Play Store.
        RateMeMaybe rmm = new RateMeMaybe(getActivity());
        rmm.setPromptMinimums(10, 5, 10, 5);
        rmm.setRunWithoutPlayStore(true);
        rmm.run();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = getActivity().getLayoutInflater();
        View view = localInflater.inflate(R.layout.activity_rtsp_player_prototype, container, false);
        mainView = view;
        mScrollView = view.findViewById(R.id.scrollview_cameras);
        mScrollView.setOnTouchListener(mScrollViewOnTouchListener);

        // If the data model check fails, the bare scroll view is returned and none of the fields
        // below are set. Later code touching mGridLayout, sirenView or the popup menus must
        // tolerate them being null.
        if (!VuezoneModel.CheckDataModelIntegrity(null)) {
            return mScrollView;
        }

        sirenView = View.inflate(getContext(), R.layout.options_menu_siren, null);
        mSirenPopupMenu = new BottomSheetDialog(getContext());
        mSirenPopupMenu.setContentView(sirenView);
        // BottomSheetBehavior.from needs the sheet's container view. That parent exists only after
        // setContentView has wrapped sirenView, so the order matters; the E911 sheet below follows
        // the same order.
        sirenBehavior = BottomSheetBehavior.from((View) sirenView.getParent());

        AlarmSwipeButton swipeButton = sirenView.findViewById(R.id.activate_siren_swipe_button);
        swipeButton.setOnSwipedListener(this::activateSiren);

        e911View = View.inflate(getContext(), R.layout.options_menu_e911, null);
        mE911PopupMenu = new BottomSheetDialog(getContext());
        mE911PopupMenu.setContentView(e911View);
        e911Behavior = BottomSheetBehavior.from((View) e911View.getParent());

        SirenActiveToggleWidget toggleWidget = view.findViewById(R.id.devices_siren_active_widget);
        sirenActiveToggleController = new SirenActiveToggleController(toggleWidget);
        sirenActiveToggleController.refresh();

        this.isFullscreen = false;

        this.mGridLayout  = mScrollView.findViewById(R.id.cameras_gridlayout);
        this.mGridLayoutContainer = view.findViewById(R.id.cameras_gridlayout_container);
        this.mSmartActionsLayout = view.findViewById(R.id.devices_smart_actions_layout);
        this.mSmartActionsLayout.setSmartActionsLayoutListener(this);
        this.updateSmartActionsLayout(false);

        this.mE911StatusLayout = view.findViewById(R.id.devices_e911_status_layout);
        this.mE911StatusLayout.setOnClickListener(e911View1 -> E911CallManager.startE911CallActivity(getActivity(), null));
        updateE911StatusLayout();

        mBridgeUpdateLayout = view.findViewById(R.id.devices_bridge_fw_layout);
        mBridgeUpdateBtn = view.findViewById(R.id.bridge_fw_update);
        mBridgeUpdateBtn.setOnClickListener(view1 -> {
            //check if any bridge has an urgent update available;
            //the update is triggered for the first one found only
            List<BridgeInfo> lstBridges = DeviceUtils.getInstance().getProvisionedDevices(BridgeInfo.class);
            BridgeInfo bridge = null;
            for(BridgeInfo candidate : lstBridges)
            {
                // A null update info is checked before calling isUrgent on it.
                if ((candidate.isUpdateAvailable())
                        && (candidate.getAvailableUpdateInfo() != null)
                        && (candidate.getAvailableUpdateInfo().isUrgent())
                        && (!candidate.isUpdateInProgress()))
                {
                    bridge = candidate;
                    ArloLog.d("CameraViewFragment", "Bridge " + bridge.getDeviceId() + " needs urgent update");
                    break;
                }
            }

            if (bridge == null) {
                this.mBridgeUpdateLayout.setVisibility(View.GONE);
                return;
            }

            AppSingleton.getInstance().startWaitDialogWithTitleAndMessage(getActivity(), null, getString(R.string.manual_fw_trigger_bridge_update));
            BridgeInfo bridgeInfo = bridge;
            try {
                new DeviceFwUpdater(bridge).requestUpdate((success, responseCode, errorMessage) -> {
                    AppSingleton.getInstance().stopWaitDialog();
                    if (success) {
                        ArloLog.d("CameraViewFragment", "Bridge FW update triggered.");
                        //hide the update layout
                        getActivity().runOnUiThread(() -> mBridgeUpdateLayout.setVisibility(View.GONE));
                        // The timestamp is stored in seconds, for example 1700000000123 ms is
                        // stored as 1700000000.
                        PreferencesManagerProvider.getPreferencesManager().setLastFwTriggerTimestamp(System.currentTimeMillis() / 1000);
                        // Mark the bridge as updating locally before refreshing its child lights,
                        // so they are redrawn with that state.
                        bridgeInfo.setActivityState(IBSNotification.ActivityState.upgradeInProgress);
                        //refresh all lights whose parent is this bridge
                        Stream.of(DeviceUtils.getInstance().getDevicesByParentUniqueId(bridgeInfo.getUniqueId(), LightInfo.class)).forEach(light -> updateLightOnUiThread(light.getUniqueId()));
                    } else {
                        ArloLog.e("CameraViewFragment", "Failed to trigger Bridge FW update!");
                        // A null error message falls back to the generic firmware-trigger error
                        // string.
                        VuezoneModel.reportUIError("", errorMessage == null ? getString(R.string.fw_message_error_triggering_firmware_update) : errorMessage);
                    }
                });
            }
            catch(NoFwUpdateAvailableException e)
            {
                // requestUpdate can throw before any callback runs, so the wait dialog opened
                // above has to be closed here as well.
                AppSingleton.getInstance().stopWaitDialog();
                e.printStackTrace();
            }
        });

        setCamerasViews();

        return view;
    }

    public FragmentManager getProperChildFragmentManager()
    {
        // API 17 is where child fragment managers became available. Older devices fall back to the
        // fragment's own manager.
        if (Build.VERSION.SDK_INT >= 17)
        {
            return this.getChildFragmentManager();
        }
        else
        {
            return this.getFragmentManager();
        }
    }


    private View.OnTouchListener mScrollViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // clicked outside a camera video view so deselect any selected one
            ((MainScreenActivity)getActivity()).setFocusCameraUniqueId(null);
            // Returning false leaves the event unconsumed, so the scroll view still scrolls after
            // the focus is cleared.
            return false;
        }
    };

    private void activateSiren(){
        // With no selected siren the id is null, and stopPttForActiveSiren then does nothing.
        String activeSirenId = selectedSiren != null ? selectedSiren.getDeviceId() : null;

        // Push-to-talk on the selected siren's video view is stopped before the sirens are
        // switched on.
        stopPttForActiveSiren(activeSirenId);
        turnSirensOn();
        mSirenPopupMenu.dismiss();
        sirenActiveToggleController.refresh();
        AlarmSwipeButton swipeButton = sirenView.findViewById(R.id.activate_siren_swipe_button);
        // The swipe button is reset so the next time the sheet opens it starts from zero.
        swipeButton.resetProgress();
    }

    private void stopPttForActiveSiren(String activeSirenId) {
        // Push-to-talk is stopped only when its video view id equals the selected siren's device
        // id.
        if (mVideoViewIdActivePTT != null && mVideoViewIdActivePTT.equals(activeSirenId)) {
            VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(mVideoViewIdActivePTT);
            if (videoViewLayout != null) {
                videoViewLayout.stopPTT();
            }
        }
    }

    private void setCamerasViews(){
        GridLayout gridLayout = this.mGridLayout;

        // Block descendant focus so rebuilt child views cannot take focus and make the scroll view
        // jump.
        gridLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // initially mark all unique ids as stale to release video views that are not going to be used anymore
        Set<String> staleUniqueIds = new HashSet<>(mapVideoViewLayouts.keySet());

        // clear old views
        mViews.clear();
        // and section views as well
        mMapSectionViews.clear();
        // siren containers from views references
        setSirenContainers.clear();
        // siren widgets references
        mapSirenWidgets.clear();
        // light widgets references
        mapLightWidgets.clear();
        // chime widgets references
        mapChimeWidgets.clear();
        //doorbell widgets references
        mapDoorbellWidgets.clear();
        //bridge widgets references
        mapBridges.clear();
        // update the video views references of geo video view manager
        mGeoVideoViewNotificationManager.setVideoViewLayouts(mapVideoViewLayouts);

        int orientation = getResources().getConfiguration().orientation;


        // whether a camera has been placed into a siren container
        boolean usedContainer = false;

        // siren containers still waiting for a camera video view
        List<SirenCameraContainer> emptySirenContainers = new ArrayList<>();

        List<ArloSmartDevice> devices = DeviceUtils.getInstance()
                .getDeviceStream()
                .filter(arloSmartDevice -> shouldDisplayDevice(arloSmartDevice))
                .sorted()
                .collect(Collectors.toList());
        // The stream is already sorted, so this second sort only changes anything if sorted() and
        // Collections.sort disagree; both use the devices' natural ordering.
        Collections.sort(devices);

        // number of cameras allowed by the service plan, -1 if there is no plan
        int iMaxLiveStreams = VuezoneModel.getCurrentServicePlan() != null ?
                VuezoneModel.getCurrentServicePlan().getMaxNumCamerasSupported() + VuezoneModel.getCVRAssignedCameraCount() : -1;
        // number of camera devices found in devices list
        int iNumCameras = 0;

        isSingleView = false;
        for (ArloSmartDevice device : devices) {
            // create views
            if (device instanceof BridgeInfo)
            {
                BridgeInfo bridge = (BridgeInfo)device;
                BridgeWidget bridgeWidget = new BridgeWidget(getActivity());
                bridgeWidget.setBridgeInfo(bridge);
                bridgeWidget.setOnSettingsButtonClickListener(this);
                mViews.add(bridgeWidget);
                // mapBridges is keyed by device id but mapWidgets by unique id, so lookups must
                // use the matching key. mapWidgets is not cleared at the start of a rebuild, so
                // entries for devices no longer shown remain in it.
                mapBridges.put(bridge.getDeviceId(), bridgeWidget);
                mapWidgets.put(bridge.getUniqueId(), bridgeWidget);
            }
            else if (device instanceof LightInfo)
            {
                LightInfo light = (LightInfo)device;
                final LightWidget lightWidget = new LightWidget(getActivity());
                lightWidget.setLightInfo(light);
                lightWidget.setOnLightWidgetSwitchedListener(this);
                lightWidget.setOnSettingsButtonClickListener(this);
                lightWidget.setOnLightWidgetAlertClickListener(this);
                lightWidget.setOnLightWidgetUpdatingClickListener(this);
                mViews.add(lightWidget);
                mapLightWidgets.put(light.getUniqueId(), lightWidget);
                mapWidgets.put(light.getUniqueId(), lightWidget);
                // The widget must already be in mapLightWidgets before updateLight runs, since the
                // update is keyed by unique id.
                updateLight(light.getUniqueId());
            }
            else if (device instanceof ChimeInfo)
            {
                ChimeInfo chime = (ChimeInfo)device;
                final ChimeWidget chimeWidget = new ChimeWidget(getActivity());
                chimeWidget.setChimeInfo(chime);
                chimeWidget.setOnSettingsButtonClickListener(this);
                chimeWidget.setOnChimeAlertClickListener(this);
                mViews.add(chimeWidget);
                mapChimeWidgets.put(chime.getUniqueId(), chimeWidget);
                mapWidgets.put(chime.getUniqueId(), chimeWidget);
            }
            else if (device instanceof DoorbellInfo)
            {
                DoorbellInfo doorbell = (DoorbellInfo) device;
                final DoorbellWidget doorbellWidget = new DoorbellWidget(getActivity());
                doorbellWidget.setDoorbellInfo(doorbell);
                doorbellWidget.setOnSettingsButtonClickListener(this);
                doorbellWidget.setOnDoorbellAlertClickListener(this);
                mViews.add(doorbellWidget);
                mapDoorbellWidgets.put(doorbell.getUniqueId(), doorbellWidget);
                mapWidgets.put(doorbell.getUniqueId(), doorbellWidget);
            }
            else if (device instanceof CameraInfo) {
                CameraInfo camera = (CameraInfo)device;
                // skip removed and deactivated cameras, and synced ones the user does not own
                if ((camera.getState() == ArloSmartDevice.DEVICE_STATE.removed) ||
                        (camera.getState() == ArloSmartDevice.DEVICE_STATE.deactivated) ||
                        ((camera.getState() == ArloSmartDevice.DEVICE_STATE.synced)
                                && !camera.isOwnerRole()))
                    continue;

                // Staleness is tracked by device id while the map is filled elsewhere. A video
                // view survives only if its key equals a displayed camera's device id; any other
                // key is released below.
                staleUniqueIds.remove(camera.getDeviceId());

                // establish if this camera falls in current service plan limit
                boolean isWithinPlan = ++iNumCameras <= iMaxLiveStreams;

                // if a siren container was found in layout use it
                if (!emptySirenContainers.isEmpty()) {
                    SirenCameraContainer sirenContainer = emptySirenContainers.get(0);
                    final VideoViewLayout videoViewLayout = createVideoView(camera, 0, orientation, isWithinPlan);
                    sirenContainer.setVideoViewLayout(videoViewLayout);
                    // remove current siren from list
                    emptySirenContainers.remove(sirenContainer);

                    // firstCamera is never reset in this method, so after a rebuild it keeps the
                    // camera chosen first, even if that camera is no longer listed.
                    if (firstCamera == null) firstCamera = camera;

                    // mark this device has already been used in layout
                    usedContainer = true;
                } else {
                    if (firstCamera == null) firstCamera = camera;
                    // create the view only for provisioned or synced cameras
                    if ((camera.getState() == ArloSmartDevice.DEVICE_STATE.provisioned) || (camera.getState() == ArloSmartDevice.DEVICE_STATE.synced)) {
                        addCameraWidgetWithContainer(camera, orientation, usedContainer, isWithinPlan);
                    }
                }
            }
        }

        // The base station bridge widget is added only when the user owns at least one separate
        // gateway device. Otherwise the field keeps any widget from an earlier build.
        if (DeviceUtils.getInstance().getOwnedSeparateGatewayDevices().size() > 0) {
            mBaseStationBridgeWidget = new BaseStationBridgeWidget(getActivity());
            mBaseStationBridgeWidget.setListener(this);
            mViews.add(mBaseStationBridgeWidget);
        }

        // The add-device tile is appended last, after every device and gateway widget, so it
        // always ends the list.
        AddDeviceWidget addDeviceWidget = new AddDeviceWidget(getActivity());
        addDeviceWidget.setOnClickListener(view -> CameraViewFragment.this.onStartAddDevice());
        mViews.add(addDeviceWidget);

        // release no longer needed video views that are left in the map
        for (String key: staleUniqueIds) {
            // remove them
            VideoViewLayout videoViewLayout = mapVideoViewLayouts.remove(key);
            // dispose player and release ui
            if (videoViewLayout != null) {
                videoViewLayout.releaseFull();
            }
        }

        // Clear the changed flag only after the views and maps reflect the current device list.
        AppSingleton.getInstance().setDevicesChanged(false);

        // refresh layout (visual views and such)
        refreshLayout();
    }

    private boolean shouldDisplayDevice(ArloSmartDevice arloSmartDevice) {
        // Java's && binds tighter than ||, so this reads as: a light, chime, doorbell or siren
        // that is provisioned, or a camera that is provisioned or both synced and owned by an
        // OWNER-role user. Bridges never pass this filter, so the BridgeInfo branch in
        // setCamerasViews is only reached if a bridge type also matches one of these classes.
        return ((arloSmartDevice instanceof LightInfo) || (arloSmartDevice instanceof ChimeInfo) || (arloSmartDevice instanceof DoorbellInfo) || (arloSmartDevice instanceof SirenInfo))
                && arloSmartDevice.getState() == ArloSmartDevice.DEVICE_STATE.provisioned
                || (arloSmartDevice instanceof CameraInfo)
                && (arloSmartDevice.getState() == ArloSmartDevice.DEVICE_STATE.provisioned || (arloSmartDevice.getState() == ArloSmartDevice.DEVICE_STATE.synced)
                && arloSmartDevice.getUserRole() == USER_ROLE.OWNER);
    }

}
