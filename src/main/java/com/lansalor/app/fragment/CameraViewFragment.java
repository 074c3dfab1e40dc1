package com.lansalor.app.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import com.lansalor.app.activity.MainScreenActivity;
import com.lansalor.app.babycam.BabycamControlsListener;
import com.lansalor.app.babycam.NightLightModeEditorActivity;
import com.lansalor.app.babycam.NightLightTimerSettings;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.camera.SensorConfig;
import com.lansalor.app.capabilities.DeviceCapabilities;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncResponseProcessor;
import com.lansalor.app.communication.INotificationListener;
import com.lansalor.app.devices.siren.SirenModule;
import com.lansalor.app.devices.siren.SirenSwitcher;
import com.lansalor.app.educational.BabyCamTutorialDialogFragment;
import com.lansalor.app.educational.EducationalLayerFragment;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.GeoVideoViewNotificationManager;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.sensor.SensorActivity;
import com.lansalor.app.smartanalytics.SmartActionsLayout;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.DataModelEventClassListener;
import com.lansalor.app.utils.IConnectionChangeListener;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.SoundPlayer;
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
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.siren.SirenActiveToggleController;
import com.lansalor.base.async.Cancellable;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.IjkPlayerController;
import tv.danmaku.ijk.media.widget.VideoViewLayout;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuAdapter;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItem;

public class CameraViewFragment extends ArloFragment
        implements
        IjkPlayerController.IjkPlayerControllerActionListener,
        INotificationListener,
        VideoViewLayout.OnBtnNumRecordingsClickListener,
        DataModelEventClassListener,
        IConnectionChangeListener,
        IjkPlayerController.OnSnapshotRequestedListener,
        OnGeoLocationStateChangedListener,
        OnGeoNotificationDismissListener,
        OnTrimMemoryEventListener, IEducationalLayerClickListener, SirenWidget.OnSirenWidgetClickedListener, OnDeviceCapabilitiesReadyListener, BabycamControlsListener, VideoViewLayout.OnVideoViewActionButtonClickListener, IjkPlayerController.OnVideoPlayerControlClickListener, IjkPlayerSession.OnPlayerSessionChangeListener,LightWidget.OnLightWidgetSwitchedListener, OnDeviceWidgetSettingsButtonClickListener, VideoViewLayout.OnCVRButtonClickListener, StreamUtils.OnStreamSessionReplacedListener, LightWidget.OnLightWidgetAlertClickListener, LightWidget.OnLightWidgetUpdatingClickListener, DoorbellWidget.OnDoorbellAlertClickListener, ChimeWidget.OnChimeAlertClickListener, SmartActionsLayoutListener, BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener, VideoViewLayout.OnSpotlightSeekbarListener, VideoViewLayout.OnShowKbArticleListener
{
    public static final String TAG = "CameraViewFragment";


    private static final int BABY_CAM_TOUR_MIN_HEIGHT = 300;
    /**
     * 5 * 60 = 300, which reads as seconds if the unit is seconds.
     */
    private final static int BRIDGE_FW_DOWNLOAD_PERIOD = 5 * 60;

    private ArrayList<View> mViews = new ArrayList<>();
    private View mainView;

    private HashMap<Class<?>, DeviceSectionView> mMapSectionViews = new HashMap<>();
    /**
     * Keyed by device id, as the lookups in the babycam handlers show.
     */
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    private HashMap<String, BridgeWidget> mapBridges = new HashMap<>(2);
    private Set<SirenCameraContainer> setSirenContainers = new HashSet<>();
    private HashMap<String, SirenWidget> mapSirenWidgets = new HashMap<>();
    private HashMap<String, LightWidget> mapLightWidgets = new HashMap<>();
    private HashMap<String, ChimeWidget> mapChimeWidgets = new HashMap<>();
    private HashMap<String, DoorbellWidget> mapDoorbellWidgets = new HashMap<>();
    private HashMap<String, BaseDeviceWidget> mapWidgets = new HashMap<>();
    private BaseStationBridgeWidget mBaseStationBridgeWidget;
    /**
     * The manager is given the live layout map, so layouts added to or removed from it later are
     * what it sees.
     */
    private GeoVideoViewNotificationManager mGeoVideoViewNotificationManager = new GeoVideoViewNotificationManager(mapVideoViewLayouts);
    private String idFullScreen = null;
    private boolean isLandscape = false;
    private boolean isFullscreen;
    private boolean isTablet;
    private SirenModule selectedSiren = null;
    /**
     * Object used as a lock around full-screen state changes.
     */
    private Object lockFullscreen = new Object();
    private EducationalLayerFragment mEducationalLayerFragment = null;
    private boolean isBabyCamTutorialDisplayed = false;
    private boolean shouldRearrangeSirenWidgets = true;
    private int mLastScrollViewTop = 0;
    private int mLastOrientation = -1;

    private RelativeLayout mBridgeUpdateLayout;
    private ArloTextView mBridgeUpdateBtn;

    private BlockableScrollView mScrollView;
    private String mVideoViewIdActivePTT = null;
    private boolean isSplitView = false;
    private boolean isOnCurrentTab = false;

    private boolean isSingleView = false;

    private boolean bAlertStorageFullDisplayed = false;
    private boolean bAlertStorageUnformattedDisplayed = false;
    private boolean bAlertStorageWriteProtectedDisplayed = false;
    private boolean bAlertStorageIOErrorDisplayed = false;
    private boolean bAlertStorageLowDisplayed = false;

    private CameraInfo firstCamera = null;

    private BottomSheetBehavior sirenBehavior;
    private View sirenView;
    private BottomSheetBehavior e911Behavior;
    private View e911View;
    private BottomSheetDialog mSirenPopupMenu;
    private BottomSheetDialog mE911PopupMenu;

    private BottomSheetDialog mOptionsPopupMenu;

    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private List<PopupMenuItem> mOptionsPopupMenuItems;
    private View mE911StatusLayout;
    private SmartActionsLayout mSmartActionsLayout;
    private RelativeLayout mGridLayoutContainer;
    private GridLayout mGridLayout;

    private SirenActiveToggleController sirenActiveToggleController;

    /**
     * Static, so its value is shared by all instances of this fragment and outlives any single
     * one.
     */
    private static boolean bWasPaused;
    private SoundPlayer mSoundPlayer;
    private BabyCamTutorialDialogFragment babyCamTutorialDialogFragment;
    private Cancellable ratlsInitializedObserverCancellable;

    // Touching the scroll view clears the focused camera
    private View.OnTouchListener mScrollViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ((MainScreenActivity) getActivity()).setFocusCameraUniqueId(null);
            return false;
        }
    };

    public boolean getIsFullScreen() {
        return isFullscreen;
    }
    public String getIdFullScreen() {
        return idFullScreen;
    }
    public boolean isSplitView() {
        return isSplitView;
    }

    @Override
    public void onGeoLocationForBaseStationStateChanged(List<String> baseStationIds, boolean showGeo) {
        mGeoVideoViewNotificationManager.showNotification(baseStationIds, showGeo);
    }

    @Override
    public void onGeoNotificationDismiss(String baseStationId) {
        mGeoVideoViewNotificationManager.hideNotification(baseStationId);
    }

    @Override
    public void onTrimMemoryUIHidden() {
        // When the UI is hidden during memory trimming, this is handled the same way as leaving
        // the tab.
        onTabUnselected();
    }

    @Override
    public void onSirenWidgetClicked(final SirenModule siren, boolean turnOn)
    {
        // A null third argument is passed, so no completion callback is supplied from here.
        SirenSwitcher.switchState(siren, turnOn, null  );
    }

    ////////////////
    //
    // OnDeviceCapabilitiesReadyListener
    //
    ////////////////

    @Override
    public void onDeviceCapabilitiesReady(final String uniqueId, String modelId, DeviceCapabilities deviceCapabilities)
    {
        // Every video layout is told, whatever its id, and each one decides whether the uniqueId
        // concerns it.
        for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
            videoViewLayout.onDeviceCapabilitiesReady(uniqueId, modelId, deviceCapabilities);
        }
    }

    @Override
    public void onAudioStreamClicked(final CameraInfo cameraInfo) {
        // Turning on: mark the stream as always listening first, then start it, and report the
        // current state straight away so the UI does not wait for the first state change.
        if(!StreamUtils.getInstance().isAlwaysListening(cameraInfo.getDeviceId())) {
            StreamUtils.getInstance().setAlwaysListening(cameraInfo.getDeviceId(), true);
            BasePlayerSession session = StreamUtils.getInstance().start(cameraInfo.getDeviceId());
            onPlayerSessionStateChanged(session, session.getState());
            // Register after the initial state has been pushed, so later state changes reach this
            // fragment.
            session.addListener(this);
        }
        else {
            StreamUtils.getInstance().setAlwaysListening(cameraInfo.getDeviceId(), false);
            if(!StreamUtils.getInstance().isVideoEnabled(cameraInfo.getDeviceId())) {
                BasePlayerSession session = StreamUtils.getInstance().stop(cameraInfo.getDeviceId());
                // stop may return null, so the listener is removed only when a session came back.
                if(null != session)
                    session.removeListener(this);
            }
        }
        // The camera UI is refreshed in both branches, so the audio button reflects the new
        // always-listening state.
        updateCamerasOnUIThread(this, false, cameraInfo.getDeviceId());
    }

    @Override
    public void onBreathModeChanged(final CameraInfo cameraInfo, final boolean isBreathModeOn) {
        // The layout is looked up by device id; with no layout for this camera the call is ignored
        // entirely, including the request.
        final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        // Previous mode and enabled flag, kept so a failed request can restore them.
        final CameraInfo.NIGHTLIGHT_MODE commandMode = cameraInfo.getPropertiesData().getNightLightMode();
        final boolean commandEnabled = cameraInfo.getPropertiesData().isNightLightEnabled();
        if (null != videoViewLayout) {
            // Optimistic update: the breathing effect always switches the mode to rainbow and
            // shows it before the server answers.
            cameraInfo.getPropertiesData().setNightLightEnabled(isBreathModeOn);
            cameraInfo.getPropertiesData().setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.rainbow);
            videoViewLayout.updateControls();
            HttpApi.getInstance().setNightLight(cameraInfo, isBreathModeOn, CameraInfo.NIGHTLIGHT_MODE.rainbow, 0, -1, -1, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int statusCode, String errorCode) {
                    if (success) {
                        videoViewLayout.updateControls();
                    } else {
                        ArloLog.e(TAG, "failed changing nightLight: " + errorCode);

                        // Restore both saved values so the controls match the device again after
                        // the failure.
                        cameraInfo.getPropertiesData().setNightLightMode(commandMode);
                        cameraInfo.getPropertiesData().setNightLightEnabled(commandEnabled);
                        videoViewLayout.updateControls();
                    }
                }
            });
        }
    }

    @Override
    public void onNightLightIntensityChanged(final CameraInfo cameraInfo, final int newValue) {
        // Any value above 1000 counts as on; for example 1000 sends enabled=false and 1001 sends
        // enabled=true, and the same value is also stored as the temperature.
        final boolean isNewValueOn = newValue > 1000;
        // Enabled flag, mode and temperature are captured before the optimistic update so a failed
        // request can put all three back.
        final boolean commandEnabled = cameraInfo.getPropertiesData().isNightLightEnabled();
        final CameraInfo.NIGHTLIGHT_MODE commandMode = cameraInfo.getPropertiesData().getNightLightMode();
        final int commandTemperature = cameraInfo.getPropertiesData().getNightLightTemperature();
        final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        // A request goes out only when the on/off state or the stored temperature would change and
        // a layout exists for this device; otherwise nothing is changed locally or sent.
        if ((commandEnabled != isNewValueOn || cameraInfo.getPropertiesData().getNightLightTemperature() != newValue) && null != videoViewLayout) {
            // The model is updated and redrawn before the request finishes, so the control
            // responds at once; the failure branch below undoes it.
            cameraInfo.getPropertiesData().setNightLightEnabled(isNewValueOn);
            cameraInfo.getPropertiesData().setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.temperature);
            cameraInfo.getPropertiesData().setNightLightTemperature(newValue);
            videoViewLayout.updateControls();
            HttpApi.getInstance().setNightLight(cameraInfo, isNewValueOn, CameraInfo.NIGHTLIGHT_MODE.temperature, newValue, -1, -1, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int statusCode, String errorCode) {
                    if (success) {
                        videoViewLayout.updateControls();

                    } else {
                        ArloLog.e(TAG, "failed changing nightLight: " + errorCode);

                        cameraInfo.getPropertiesData().setNightLightEnabled(commandEnabled);
                        cameraInfo.getPropertiesData().setNightLightMode(commandMode);
                        cameraInfo.getPropertiesData().setNightLightTemperature(commandTemperature);
                        videoViewLayout.updateControls();
                    }
                }
            });
        }
    }

    @Override
    public void onMusicButtonClicked(final CameraInfo cameraInfo) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());

        if (null != videoViewLayout) {

            videoViewLayout.setSoundPlayerVisible(true);

        }

        // show the sound player playlist tooltip after a short delay
        if (mScrollView != null) {
            // The 750 ms delay gives the sound player a moment to become visible before the
            // playlist tooltip is shown; with no scroll view, no tooltip is shown.
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoundPlayerPlayListEducational(cameraInfo);
                }
            }, 750);
        }
    }

    @Override
    public void onAirQualityButtonClicked(CameraInfo cameraInfo) {
        Intent intent = new Intent(getActivity(), SensorActivity.class);
        // The sensor activity opens with this camera's unique id and the chart to show first; the
        // three sensor handlers differ only in the sensor type.
        intent.putExtra("com.lansalor.app.CAMERA_ID", cameraInfo.getUniqueId());
        intent.putExtra("com.lansalor.app.SENSOR_TIMELINE_FIRST_CHART", SensorConfig.SENSOR_TYPE.airQuality);
        startActivity(intent);
    }

    @Override
    public void onHumidityButtonClicked(CameraInfo cameraInfo) {
        Intent intent = new Intent(getActivity(), SensorActivity.class);
        intent.putExtra("com.lansalor.app.CAMERA_ID", cameraInfo.getUniqueId());
        intent.putExtra("com.lansalor.app.SENSOR_TIMELINE_FIRST_CHART", SensorConfig.SENSOR_TYPE.humidity);
        startActivity(intent);
    }

    @Override
    public void onTemperatureButtonClicked(CameraInfo cameraInfo) {
        Intent intent = new Intent(getActivity(), SensorActivity.class);
        intent.putExtra("com.lansalor.app.CAMERA_ID", cameraInfo.getUniqueId());
        intent.putExtra("com.lansalor.app.SENSOR_TIMELINE_FIRST_CHART", SensorConfig.SENSOR_TYPE.temperature);
        startActivity(intent);
    }

    @Override
    public void onAirSensorTimeLineButtonClicked(final CameraInfo cameraInfo) {

        // show the air sensor timeline tooltip after a short delay
        if (mScrollView != null) {
            // Same pattern with a 100 ms delay; with no scroll view, no tooltip is shown.
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAirSensorTimeLineEducational(cameraInfo);
                }
            }, 100);
        }

    }

    @Override
    public void onNightLightOnOffClicked(final CameraInfo cameraInfo) {
        // The value before the toggle, used to compute the new state and to roll back on failure.
        final boolean oldValue = cameraInfo.getPropertiesData().isNightLightEnabled();
        final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        if (null != videoViewLayout) {
            cameraInfo.getPropertiesData().setNightLightEnabled(!oldValue);
            cameraInfo.getPropertiesData().setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.rainbow);
            videoViewLayout.updateControls();
            // The on/off control stays unclickable until the request finishes, so a second tap
            // cannot send an overlapping toggle; it is re-enabled in both the success and failure
            // branches.
            videoViewLayout.getBabycamControls().setNightLightOnOffClickable(false);
            final boolean enabled = !oldValue;
            // A null mode is sent here even though the local model was set to rainbow above.
            HttpApi.getInstance().setNightLight(cameraInfo, enabled, null, 0, -1, -1, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int statusCode, String errorCode) {
                    if (success) {
                        videoViewLayout.updateControls();
                    } else {
                        ArloLog.e(TAG, "failed changing nightLight: " + errorCode);

                        // Only the enabled flag is restored on failure; the mode set to rainbow
                        // above is left as it is.
                        cameraInfo.getPropertiesData().setNightLightEnabled(oldValue);
                        videoViewLayout.updateControls();
                    }
                    videoViewLayout.getBabycamControls().setNightLightOnOffClickable(true);
                }
            });
        }
    }

    @Override
    public void onNightLightTimerClicked(CameraInfo cameraInfo) {
        Intent intent = new Intent(getActivity(), NightLightTimerSettings.class);
        // The extra named CAMERA_INFO carries only the device id string, not the CameraInfo
        // object.
        intent.putExtra("com.lansalor.app.CAMERA_INFO", cameraInfo.getDeviceId());
        getActivity().startActivity(intent);
    }

    @Override
    public void onNightLightEditorClicked(CameraInfo cameraInfo) {
        Intent intent = new Intent(getActivity(), NightLightModeEditorActivity.class);
        intent.putExtra("com.lansalor.app.CAMERA_INFO", cameraInfo.getDeviceId());
        getActivity().startActivity(intent);
    }

}
