/*
 * Builds and maintains a scrolling grid of device cards: camera video views wrapped in
 * siren/camera containers, light, chime, doorbell and bridge widgets, an optional
 * base-station/bridge card and a trailing add-device card. setCamerasViews turns the DeviceUtils
 * device list into mViews plus per-type lookup maps, and refreshLayout then places the visible
 * views into the GridLayout according to orientation and the fullscreen, split-view and
 * single-view flags. Live and audio streams are started, reattached and stopped through the
 * StreamUtils singleton. onTabSelected registers the push, data-model, connection and memory
 * listeners and resumes streams, while onTabUnselected releases video views and unregisters them.
 * Asynchronous callbacks reach the views through the update*OnUIThread helpers, which skip work
 * while the static bWasPaused flag is set; the class also drives emergency-call, call-a-friend and
 * siren bottom sheets, baby-camera tutorials and subscription popups.
 */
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
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.siren.SirenModule;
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
import com.annimon.stream.Stream;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.R;
import com.lansalor.app.activity.CallFriendListActivity;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.OnOff;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.e911.E911CallActivity;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.library.data.compose.LibrarySourceFactory;
import com.lansalor.app.library.data.compose.RatlsSource;
import com.lansalor.app.rma.RMASecurityWizard;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.card.DeviceCardActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.rate.RateMeMaybe;
import com.lansalor.app.storage.remote.initialization.RatlsInitializationUtil;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.Dialer;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloAlertSupportDialog;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentManager;
import com.annimon.stream.Collectors;
import com.lansalor.devices.camera.SirenInfo;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.app.e911.E911CallManager;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.app.widget.AlarmSwipeButton;
import com.lansalor.app.widget.device.add.AddDeviceWidget;
import com.lansalor.app.widget.siren.SirenActiveToggleWidget;
import java.util.Collections;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.view.Display;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ScrollView;
import androidx.fragment.app.FragmentActivity;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import java.util.Iterator;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.app.stream.error.BasestationError;
import com.lansalor.app.stream.error.ConnectionError;
import com.lansalor.app.stream.error.MotionAlertError;
import com.lansalor.app.widget.camera.CameraWidgetErrorAdapter;
import java.util.Objects;
import android.util.DisplayMetrics;
import com.lansalor.app.camera.LibFilter;
import com.lansalor.app.camera.LibFilterFactory;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.app.library.data.compose.Source;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.stream.audio.AudioStreamManager;
import com.lansalor.app.utils.ConnectionChangeReceiver;
import com.lansalor.app.utils.ConnectionStatus;
import com.lansalor.app.utils.DataModelEventClass;
import com.lansalor.ui.utils.PixelUtil;
import java.util.EventObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import com.lansalor.app.devices.enums.StorageStatus;
import com.lansalor.app.educational.BabyCamTutorialItem;
import com.lansalor.app.educational.EducationalLayerItem;
import com.lansalor.app.educational.OnEducationalDialogActionListener;
import com.lansalor.app.arlosmart.client.EngagementsPendingClient;
import com.lansalor.app.arlosmart.dialog.PremiumVideoDialogFragment;
import com.lansalor.app.arlosmart.engagements.Engagement;
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialDialogFragment;
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialItem;
import com.lansalor.app.settings.arlosmart.OnArloSmartDialogListener;
import com.lansalor.devices.utils.preferences.AppPreferencesManager;
import kotlin.collections.SetsKt;
import android.widget.AdapterView;
import android.widget.ListView;
import com.lansalor.app.arlosmart.dialog.predicate.EngagementDialogPredicate;
import com.lansalor.app.arlosmart.dialog.predicate.SmartNewUserEngagementPredicate;
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel;
import com.lansalor.app.arlosmart.engagements.LocalEngagementsPendingModel;
import com.lansalor.app.e911.IFriendContact;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItemText;
import tv.danmaku.ijk.media.widget.popupmenu.PopupMenuItemTitle;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import com.lansalor.app.e911.EmergencyLocation;
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusChangeInteractor;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.app.widget.dialog.ImageAlertDialogFragment;
import com.lansalor.app.widget.dialog.SmartAlertDialogFragment;
import kotlin.Unit;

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
     * Five minutes expressed in seconds (5 * 60 = 300), the same window that
     * checkForUrgentBridgeFW computes inline when it decides whether the urgent bridge update
     * banner may reappear after a trigger.
     */
    private final static int BRIDGE_FW_DOWNLOAD_PERIOD = 5 * 60;

    /**
     * Ordered list of every card created by the last setCamerasViews run. refreshLayout walks it
     * to decide each view's visibility and grid cell, and onConfigurationChanged forwards
     * orientation changes to its entries. It is cleared and refilled on every rebuild, so its
     * order is the order in which cards appear.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    private View mainView;

    /**
     * Cleared at the start of every rebuild together with the other per-build collections.
     */
    private HashMap<Class<?>, DeviceSectionView> mMapSectionViews = new HashMap<>();
    /**
     * Camera video views keyed by camera device id. Unlike the other maps, this one survives
     * rebuilds: setCamerasViews reuses existing entries and releases only the views whose camera
     * no longer qualifies, so players are not recreated on every refresh. The geo notification
     * manager is constructed with this same map instance.
     */
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    /**
     * Bridge widgets keyed by bridge device id, rebuilt by setCamerasViews.
     */
    private HashMap<String, BridgeWidget> mapBridges = new HashMap<>(2);
    /**
     * Every SirenCameraContainer added to the grid in the current build; focusAndStreamCamera
     * scans it to find the container that holds a given camera.
     */
    private Set<SirenCameraContainer> setSirenContainers = new HashSet<>();
    /**
     * Siren widgets keyed by siren module device id; updateSirens looks entries up by the id it is
     * given and skips missing ones.
     */
    private HashMap<String, SirenWidget> mapSirenWidgets = new HashMap<>();
    private HashMap<String, LightWidget> mapLightWidgets = new HashMap<>();
    private HashMap<String, ChimeWidget> mapChimeWidgets = new HashMap<>();
    private HashMap<String, DoorbellWidget> mapDoorbellWidgets = new HashMap<>();
    /**
     * Every device widget, including video views, keyed by unique id rather than device id.
     * updateLight, updateChime and updateDoorbell cast the entry found here to their widget type,
     * and tab selection and unselection toggle the visibility of every entry.
     */
    private HashMap<String, BaseDeviceWidget> mapWidgets = new HashMap<>();
    /**
     * Created only when the user owns separate gateway devices, so it may stay null;
     * refreshBasestationBridgeWidget checks for that.
     */
    private BaseStationBridgeWidget mBaseStationBridgeWidget;
    /**
     * Shares mapVideoViewLayouts so geo banners can be shown on or hidden from the views of a base
     * station; setCamerasViews hands the map to it again after each rebuild.
     */
    private GeoVideoViewNotificationManager mGeoVideoViewNotificationManager = new GeoVideoViewNotificationManager(mapVideoViewLayouts);
    /**
     * Device id of the video view currently in fullscreen, or null; set and cleared together with
     * isFullscreen in onFullscreenRequest.
     */
    private String idFullScreen = null;
    private boolean isLandscape = false;
    private boolean isFullscreen;
    private boolean isTablet;
    private SirenModule selectedSiren = null;
    private Object lockFullscreen = new Object();
    private EducationalLayerFragment mEducationalLayerFragment = null;
    /**
     * Guard that allows only one baby-camera tutorial at a time; set true when a tutorial dialog
     * is shown and cleared by that dialog's ok, cancel or skip callbacks.
     */
    private boolean isBabyCamTutorialDisplayed = false;
    private boolean shouldRearrangeSirenWidgets = true;
    /**
     * Scroll offset saved on tab unselection and restored on the next tab selection. -1 means the
     * offset was already restored, and an orientation change resets it to 0.
     */
    private int mLastScrollViewTop = 0;
    /**
     * Starts at -1 so the first configuration change is always treated as an orientation change
     * and triggers a full relayout.
     */
    private int mLastOrientation = -1;

    /**
     * Banner offering an urgent bridge firmware update; its visibility is decided by
     * checkForUrgentBridgeFW and by the update button's handler.
     */
    private RelativeLayout mBridgeUpdateLayout;
    private ArloTextView mBridgeUpdateBtn;

    private BlockableScrollView mScrollView;
    /**
     * Device id of the video view in push-to-talk mode, or null. While it is set, the scroll view
     * is locked and configuration changes scroll that view back into sight.
     */
    private String mVideoViewIdActivePTT = null;
    /**
     * When true, refreshLayout shows only containers that hold a camera, hides section headers and
     * the base-station card, and requests a landscape orientation.
     */
    private boolean isSplitView = false;
    /**
     * onConfigurationChanged does nothing while this is false; onTabSelected sets it and then
     * calls onConfigurationChanged itself to catch up.
     */
    private boolean isOnCurrentTab = false;

    /**
     * Reset to false at the start of every setCamerasViews run; when true, refreshLayout uses one
     * column and newly created video views get setSingleView(true).
     */
    private boolean isSingleView = false;

    /**
     * One-shot flags for the SD card alerts in displaySDCardAlertForCamera; each alert is shown at
     * most once per fragment instance because the flags are never reset.
     */
    private boolean bAlertStorageFullDisplayed = false;
    private boolean bAlertStorageUnformattedDisplayed = false;
    private boolean bAlertStorageWriteProtectedDisplayed = false;
    private boolean bAlertStorageIOErrorDisplayed = false;
    private boolean bAlertStorageLowDisplayed = false;

    /**
     * First camera placed by setCamerasViews. It is never reset to null, so it keeps the first
     * camera seen across rebuilds.
     */
    private CameraInfo firstCamera = null;

    /**
     * Siren and emergency-call bottom sheets with their behaviours, built once in onCreateView and
     * reused for every opening.
     */
    private BottomSheetBehavior sirenBehavior;
    private View sirenView;
    private BottomSheetBehavior e911Behavior;
    private View e911View;
    private BottomSheetDialog mSirenPopupMenu;
    private BottomSheetDialog mE911PopupMenu;

    /**
     * Options bottom sheet; setupOptionsMenu replaces it with a new dialog each time it is shown.
     */
    private BottomSheetDialog mOptionsPopupMenu;

    /**
     * The adapter and item list shared by the options menu and its friend and siren submenus; the
     * click handler reads the adapter's menu type to tell which list is showing.
     */
    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private List<PopupMenuItem> mOptionsPopupMenuItems;
    private View mE911StatusLayout;
    private SmartActionsLayout mSmartActionsLayout;
    private RelativeLayout mGridLayoutContainer;
    private GridLayout mGridLayout;

    /**
     * Controls the "siren active" toggle widget; it is refreshed after siren, camera and
     * base-station changes.
     */
    private SirenActiveToggleController sirenActiveToggleController;

    /**
     * Static, so it is shared by every instance of this fragment. It is set in onPause and cleared
     * in onCreate and onTabSelected; while it is set, push notifications are dropped and the
     * update*OnUIThread helpers skip their refresh.
     */
    private static boolean bWasPaused;
    /**
     * Shutter sound for snapshots; prepared in onStart, released and nulled in onStop, and played
     * only while it is non-null.
     */
    private SoundPlayer mSoundPlayer;
    private BabyCamTutorialDialogFragment babyCamTutorialDialogFragment;
    /**
     * Handle to the base-station local-storage initialization observer, kept so it can be
     * cancelled in onStop or before it is restarted.
     */
    private Cancellable ratlsInitializedObserverCancellable;

    // Touching the scroll view clears the focused camera
    private View.OnTouchListener mScrollViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ((MainScreenActivity) getActivity()).setFocusCameraUniqueId(null);
            // Returning false leaves the event unconsumed, so scrolling continues normally after
            // the focus is cleared. The same listener is reinstalled whenever push-to-talk or the
            // spotlight seekbar releases the scroll view.
            return false;
        }
    };

    /**
     * Read-only view of the layout state; fullscreen state changes only through
     * onFullscreenRequest.
     */
    public boolean getIsFullScreen() {
        return isFullscreen;
    }
    public String getIdFullScreen() {
        return idFullScreen;
    }
    public boolean isSplitView() {
        return isSplitView;
    }

    /**
     * Shows or hides the geo banner on the video views of the given base stations through the
     * manager, which holds the same map as this fragment.
     */
    @Override
    public void onGeoLocationForBaseStationStateChanged(List<String> baseStationIds, boolean showGeo) {
        mGeoVideoViewNotificationManager.showNotification(baseStationIds, showGeo);
    }

    @Override
    public void onGeoNotificationDismiss(String baseStationId) {
        mGeoVideoViewNotificationManager.hideNotification(baseStationId);
    }

    /**
     * A memory trim while the UI is hidden is handled like leaving the tab: video views are
     * released and streams that are not always-listening are stopped.
     */
    @Override
    public void onTrimMemoryUIHidden() {
        onTabUnselected();
    }

    /**
     * Switches the siren directly, without a completion callback; the widget is refreshed later by
     * the siren data-model event.
     */
    @Override
    public void onSirenWidgetClicked(final SirenModule siren, boolean turnOn)
    {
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
        // Every video view receives the event, and each decides whether the uniqueId concerns its
        // own camera.
        for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
            videoViewLayout.onDeviceCapabilitiesReady(uniqueId, modelId, deviceCapabilities);
        }
    }

    @Override
    public void onAudioStreamClicked(final CameraInfo cameraInfo) {
        // Toggle. If always-listening is off, it is switched on, a stream session is started or
        // fetched, its current state is pushed to the view and this fragment subscribes to later
        // changes. Otherwise always-listening is switched off.
        if(!StreamUtils.getInstance().isAlwaysListening(cameraInfo.getDeviceId())) {
            StreamUtils.getInstance().setAlwaysListening(cameraInfo.getDeviceId(), true);
            BasePlayerSession session = StreamUtils.getInstance().start(cameraInfo.getDeviceId());
            // Called by hand once so the audio spinner reflects the session's state before the
            // first callback arrives.
            onPlayerSessionStateChanged(session, session.getState());
            session.addListener(this);
        }
        else {
            // Turning off: the session is stopped only when video is not also enabled, so a
            // visible live video keeps playing. The listener is removed only when stop returned a
            // session.
            StreamUtils.getInstance().setAlwaysListening(cameraInfo.getDeviceId(), false);
            if(!StreamUtils.getInstance().isVideoEnabled(cameraInfo.getDeviceId())) {
                BasePlayerSession session = StreamUtils.getInstance().stop(cameraInfo.getDeviceId());
                if(null != session)
                    session.removeListener(this);
            }
        }
        // Redraws just this camera's view so the always-listening button shows the new state.
        updateCamerasOnUIThread(this, false, cameraInfo.getDeviceId());
    }

    @Override
    public void onBreathModeChanged(final CameraInfo cameraInfo, final boolean isBreathModeOn) {
        final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        // The previous mode and enabled flag are captured before the optimistic change so the
        // failure callback can roll both back.
        final CameraInfo.NIGHTLIGHT_MODE commandMode = cameraInfo.getPropertiesData().getNightLightMode();
        final boolean commandEnabled = cameraInfo.getPropertiesData().isNightLightEnabled();
        // Nothing is changed or sent when the camera has no video view in this fragment.
        if (null != videoViewLayout) {
            cameraInfo.getPropertiesData().setNightLightEnabled(isBreathModeOn);
            // Breath mode is sent as the rainbow night-light mode. The model is changed and the
            // controls are redrawn before the request, so the UI responds at once; the callback
            // redraws again with the confirmed or the restored values.
            cameraInfo.getPropertiesData().setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.rainbow);
            videoViewLayout.updateControls();
            HttpApi.getInstance().setNightLight(cameraInfo, isBreathModeOn, CameraInfo.NIGHTLIGHT_MODE.rainbow, 0, -1, -1, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int statusCode, String errorCode) {
                    if (success) {
                        videoViewLayout.updateControls();
                    } else {
                        ArloLog.e(TAG, "failed changing nightLight: " + errorCode);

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
        // Values above 1000 count as on. For example, 1000 turns the light off and 1001 turns it
        // on; the same value is also stored as the night-light temperature.
        final boolean isNewValueOn = newValue > 1000;
        final boolean commandEnabled = cameraInfo.getPropertiesData().isNightLightEnabled();
        final CameraInfo.NIGHTLIGHT_MODE commandMode = cameraInfo.getPropertiesData().getNightLightMode();
        final int commandTemperature = cameraInfo.getPropertiesData().getNightLightTemperature();
        final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        // The request is skipped when neither the on/off state nor the stored temperature would
        // change, for example moving the slider to 2700 while already on at 2700. It also needs a
        // video view for this camera.
        if ((commandEnabled != isNewValueOn || cameraInfo.getPropertiesData().getNightLightTemperature() != newValue) && null != videoViewLayout) {
            cameraInfo.getPropertiesData().setNightLightEnabled(isNewValueOn);
            cameraInfo.getPropertiesData().setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.temperature);
            cameraInfo.getPropertiesData().setNightLightTemperature(newValue);
            videoViewLayout.updateControls();
            // The light is switched to temperature mode with the new value as its temperature; on
            // failure all three captured values (enabled, mode, temperature) are restored and the
            // controls are redrawn.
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

            // Reveals the sound player inside this camera's view before any tutorial is shown.
            videoViewLayout.setSoundPlayerVisible(true);

        }

        // show the sound player playlist tooltip after a short delay
        if (mScrollView != null) {
            // The tutorial measures the player's playlist and timer buttons as anchors, so it runs
            // after the delay rather than in the same frame in which the player becomes visible.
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
        // Opens the sensor screen with the camera's unique id and the chart to show first; the
        // humidity and temperature handlers below differ only in the sensor type they pass.
        Intent intent = new Intent(getActivity(), SensorActivity.class);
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
            // This button only schedules the sensor timeline tutorial; that method does nothing
            // unless its preference says it should still be shown.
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
        // Captures both fields before the optimistic change so the failure path can restore them.
        final boolean oldValue = cameraInfo.getPropertiesData().isNightLightEnabled();
        final CameraInfo.NIGHTLIGHT_MODE oldMode = cameraInfo.getPropertiesData().getNightLightMode();
        final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        if (null != videoViewLayout) {
            cameraInfo.getPropertiesData().setNightLightEnabled(!oldValue);
            cameraInfo.getPropertiesData().setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.rainbow);
            videoViewLayout.updateControls();
            // The toggle is disabled until the request finishes, so repeated taps cannot send
            // overlapping requests; the callback re-enables it after both success and failure.
            videoViewLayout.getBabycamControls().setNightLightOnOffClickable(false);
            final boolean enabled = !oldValue;
            HttpApi.getInstance().setNightLight(cameraInfo, enabled, null, 0, -1, -1, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int statusCode, String errorCode) {
                    if (success) {
                        videoViewLayout.updateControls();
                    } else {
                        ArloLog.e(TAG, "failed changing nightLight: " + errorCode);

                        // Both the enabled flag and the mode set to rainbow above are restored
                        // on failure.
                        cameraInfo.getPropertiesData().setNightLightEnabled(oldValue);
                        cameraInfo.getPropertiesData().setNightLightMode(oldMode);
                        videoViewLayout.updateControls();
                    }
                    videoViewLayout.getBabycamControls().setNightLightOnOffClickable(true);
                }
            });
        }
    }

    @Override
    public void onNightLightTimerClicked(CameraInfo cameraInfo) {
        // The timer and mode editor screens receive the camera's device id, not its unique id,
        // under the camera extra.
        Intent intent = new Intent(getActivity(), NightLightTimerSettings.class);
        intent.putExtra("com.lansalor.app.CAMERA_INFO", cameraInfo.getDeviceId());
        getActivity().startActivity(intent);
    }

    @Override
    public void onNightLightEditorClicked(CameraInfo cameraInfo) {
        Intent intent = new Intent(getActivity(), NightLightModeEditorActivity.class);
        intent.putExtra("com.lansalor.app.CAMERA_INFO", cameraInfo.getDeviceId());
        getActivity().startActivity(intent);
    }


    @Override
    public void onVideoViewActionButtonClicked(VideoViewLayout videoViewLayout, VideoViewLayout.Action action) {
        final BaseStation station;
        // Dispatch on the action requested by the video view's banner or button; any action
        // without a case does nothing.
        switch(action) {
            case RMA:
                new RMASecurityWizard(getActivity(), videoViewLayout.getCameraInfo().getParentBasestation()).start();
                break;

            case INACTIVE_CAMERA_ACTIVATE:
                // Analytics label built from the camera's display order, for example "camera<2>"
                // for the camera shown second.
                AppSingleton.getInstance().sendEventGA(
                        "Devices",
                        "CameraManagement",
                        "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
                Intent mainActivityIntent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                mainActivityIntent.putExtra("com.lansalor.app.FAST_FORWARD",
                        FastForward.TO_MANAGE_CAMERAS);
                // Started through the activity with request code 547, so the hosting activity, not
                // this fragment, receives the result.
                getActivity().startActivityForResult(mainActivityIntent, 547);
                break;
            case INACTIVE_CAMERA_UPGRADE_PLAN:
                // Accounts on a dealer plan get an info alert instead of the subscription screen.
                if (VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().isDealer()){
                    String message = AppSingleton.getInstance().getString(R.string.system_settings_dealer_label_contact_security_dealer);
                    new Alert(getActivity(), Alert.ALERT_TYPE.INFO).show(null, message, null, null);
                } else {
                    AppSingleton.getInstance().sendEventGA(
                            "Devices",
                            "UpgradePlan",
                            "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
                    Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                    intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SINGLE_SETTINGS);
                    getActivity().startActivityForResult(intent, 547);
                }
                break;
            case UPDATE_BASESTATION:
                AppSingleton.getInstance().sendEventGA(
                        "Devices",
                        "UpdateBaseStation",
                        "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
                station = videoViewLayout.getCameraInfo().getParentBasestation();

                // Logs the target version when update info is available; the update is requested
                // even when it is not.
                if(station.getAvailableUpdateInfo() != null) {
                    ArloLog.d("CameraViewFragment", "APD - updating to version: " + station.getAvailableUpdateInfo().getVersion());
                }
                // If the updater throws NoFwUpdateAvailableException, only the stack trace is
                // printed and the refresh below still runs.
                try {
                    DeviceFwUpdater updater = new DeviceFwUpdater(station);
                    // The callback acts only on a failure that carries a message: the message is
                    // shown on the tapped view and every provisioned camera under this station is
                    // redrawn.
                    updater.requestUpdate((status, error, message) -> {
                        if (!status && message != null) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> videoViewLayout.showDismissibleNotification(message));

                                // figure out the camera ids that belong to this base station and need to update their layout
                                Stream.of(DeviceUtils.getInstance().getProvisionedDevicesByParentId(station.getDeviceId(), CameraInfo.class))
                                        .map(ProductDeviceModule::getDeviceId)
                                        .forEach(deviceId -> updateCamerasOnUIThread(CameraViewFragment.this, false, deviceId));
                            }
                        }
                    });
                } catch (NoFwUpdateAvailableException e) {
                    e.printStackTrace();
                }

                // Every provisioned camera under the station is redrawn right after the request is
                // issued, before any callback arrives.
                Stream.of(DeviceUtils.getInstance().getProvisionedDevicesByParentId(station.getDeviceId(), CameraInfo.class))
                        .map(ProductDeviceModule::getDeviceId)
                        .forEach(deviceId -> updateCamerasOnUIThread(CameraViewFragment.this, false, deviceId));

                break;
            case UPDATE_CAMERA:
                AppSingleton.getInstance().sendEventGA(
                        "Devices",
                        "UpdateCamera",
                        "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
                // Same flow as the base-station update, scoped to the tapped camera: on a failure
                // with a message the message is shown, and the camera is redrawn both on failure
                // and right after the request.
                if(videoViewLayout.getCameraInfo().getAvailableUpdateInfo() != null) {
                    ArloLog.d("CameraViewFragment", "APD - updating to version: " + videoViewLayout.getCameraInfo().getAvailableUpdateInfo().getVersion());
                }
                try {
                    DeviceFwUpdater updater = new DeviceFwUpdater(videoViewLayout.getCameraInfo());
                    updater.requestUpdate((status, error, message) -> {
                        if (!status && message != null) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> videoViewLayout.showDismissibleNotification(message));
                                updateCamerasOnUIThread(CameraViewFragment.this, false, videoViewLayout.getCameraId());
                            }
                        }
                    });
                } catch (NoFwUpdateAvailableException e) {
                    e.printStackTrace();
                }

                updateCamerasOnUIThread(CameraViewFragment.this, false, videoViewLayout.getCameraId());
                break;
        }
    }

    @Override
    public void onVideoPlayerPlayClicked(final IjkPlayerController controller) {
        // Starts or reuses the stream session and attaches it to this camera's player.
        startVideoStream(controller.getCameraInfo().getDeviceId());
        // Clearing the flag lets shouldStartAutoStreaming start this camera again through quick
        // stream.
        controller.getCameraInfo().setWasStreamStopped(false);
    }

    @Override
    public void onVideoPlayerPauseClicked(final IjkPlayerController controller) {
        AppSingleton.getInstance().sendEventGA(
                "Devices",
                "Pause",
                "camera<" + controller.getCameraInfo().getDisplayOrder() + ">");
        // Marks a user pause, which stops shouldStartAutoStreaming from restarting this camera
        // through quick stream; focusing the camera can still start it.
        controller.getCameraInfo().setWasStreamStopped(true);
        // Stop stream only if always listening is not active
        if(!StreamUtils.getInstance().isAlwaysListening(controller.getCameraInfo().getDeviceId())){
            StreamUtils.getInstance().stop(controller.getCameraInfo().getDeviceId());
        }
        // The controller is detached from the session even when the session keeps running for
        // always-listening audio.
        controller.setSession(null);
        StreamUtils.getInstance().setVideoEnabled(controller.getCameraInfo().getDeviceId(), false);

        // If the paused camera was the focused one, focus is cleared and the smart-actions bar is
        // refreshed.
        if (controller.getCameraInfo().getUniqueId().equals(((MainScreenActivity) getActivity()).getFocusCameraUniqueId())){
            ((MainScreenActivity) getActivity()).setFocusCameraUniqueId(null);
            updateSmartActionsLayout(true);
        }
    }

    @Override
    public void onLightWidgetSwitched(LightWidget lightWidget, boolean lightOn) {
        // Optimistic switch: the widget shows loading and the model takes the new state before the
        // request.
        lightWidget.setLoading(true);
        final LightInfo lightInfo = lightWidget.getLightInfo();
        final OnOff prevSate = lightInfo.getLampState();
        final OnOff newSate = lightOn ? OnOff.on : OnOff.off;
        lightInfo.setLampState(newSate);
        // On failure the previous lamp state is put back; the loading indicator is cleared after
        // both outcomes.
        HttpApi.getInstance().setLightOn(lightInfo, newSate,
            (status, error, message) -> {
                if(!status) {
                    lightInfo.setLampState(prevSate);
                }
                lightWidget.setLoading(false);
        });
    }

    @Override
    public void onBaseStationBridgeWidgetClickedListener() {
        Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_BASE_STATION_BRIDGE_SETTINGS);
        getActivity().startActivity(intent);
    }

    @Override
    public void onBaseStationBridgeWidgetLocalStorageClickedListener() {
        // Picks the first owned separate gateway that is a BaseStation whose local storage has
        // been initialized; if none qualifies, the tap does nothing.
        BaseStation baseStation = Stream.of(DeviceUtils.getInstance().getOwnedSeparateGatewayDevices())
                .select(BaseStation.class)
                .filter(RatlsInitializationUtil::isBaseStationInitialized)
                .findFirst()
                .orElse(null);

        if (baseStation != null) {
            RatlsSource source = new LibrarySourceFactory().createLocal(baseStation);
            MainScreenActivity activity = (MainScreenActivity) requireActivity();
            activity.openLibraryPage(source);
        }
    }

    @Override
    public void onDeviceWidgetSettingsButtonClicked(final BaseDeviceWidget deviceWidget) {
        // Routing by widget type: lights with light-card permission and doorbells open the device
        // card, while lights without it, bridges and chimes open device settings with their own id
        // extra. Any other widget type is ignored.
        if (deviceWidget instanceof LightWidget) {
            final LightInfo lightInfo = ((LightWidget) deviceWidget).getLightInfo();
            if (lightInfo.getPermissions().canViewLightCard()) {
                ((MainScreenActivity) getActivity()).clearModesBackStack();
                Intent intent = new Intent(getActivity(), DeviceCardActivity.class);
                intent.putExtra("com.lansalor.app.UNIQUE_ID", lightInfo.getUniqueId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
                intent.putExtra("com.lansalor.app.LIGHT", lightInfo.getDeviceId());
                startActivity(intent);
            }
        } else if (deviceWidget instanceof BridgeWidget) {
            final BridgeInfo bridgeInfo = ((BridgeWidget) deviceWidget).getBridgeInfo();
            ((MainScreenActivity) getActivity()).clearModesBackStack();
            Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
            intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
            intent.putExtra("com.lansalor.app.BRIDGE", bridgeInfo.getDeviceId());
            getActivity().startActivity(intent);
        } else if (deviceWidget instanceof DoorbellWidget) {
            final DoorbellInfo doorbellInfo = ((DoorbellWidget) deviceWidget).getDoorbellInfo();
            ((MainScreenActivity) getActivity()).clearModesBackStack();
            Intent intent = new Intent(getActivity(), DeviceCardActivity.class);
            intent.putExtra("com.lansalor.app.UNIQUE_ID", doorbellInfo.getUniqueId());
            startActivity(intent);
        } else if (deviceWidget instanceof ChimeWidget) {
            final ChimeInfo chimeInfo = ((ChimeWidget) deviceWidget).getChimeInfo();
            ((MainScreenActivity) getActivity()).clearModesBackStack();
            Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
            intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
            intent.putExtra("com.lansalor.app.CHIME", chimeInfo.getDeviceId());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession session, BasePlayerSession.State sessionState) {
        // Both state and buffering callbacks recompute the same flag, so the audio spinner shows
        // while the session is preparing or buffering; for example PREPARING gives true, and any
        // other state without buffering gives false.
        VideoViewLayout vvCurr = mapVideoViewLayouts.get(session.getDeviceId());
        if (vvCurr != null) {
            vvCurr.setAudioStreamLoading(session.getState() == BasePlayerSession.State.PREPARING || session.isBuffering());
        }
    }

    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession session, boolean bufferingStarted) {
        VideoViewLayout vvCurr = mapVideoViewLayouts.get(session.getDeviceId());
        if (vvCurr != null) {
            vvCurr.setAudioStreamLoading(session.getState() == BasePlayerSession.State.PREPARING || session.isBuffering());
        }
    }

    @Override
    public void onCVRButtonClicked(VideoViewLayout videoViewLayout) {
        CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
        if (cameraInfo != null) {
            // The live session and always-listening are stopped before the timeline opens. The
            // timeline id is recorded so onTabUnselected leaves this camera's stream running.
            StreamUtils.getInstance().stop(cameraInfo.getDeviceId());
            StreamUtils.getInstance().setAlwaysListening(cameraInfo.getDeviceId(), false);

            StreamUtils.getInstance().setTimelineId(cameraInfo.getDeviceId());
            AppSingleton.getInstance().sendEventGA(
                    "Devices",
                    "Timeline",
                    "camera<" + cameraInfo.getDisplayOrder() + ">");
            ((MainScreenActivity) getActivity()).clearModesBackStack();

            Intent intent = new Intent(getActivity(), CameraTimelineActivity.class);
            intent.putExtra("com.lansalor.app.CAMERA_INFO", cameraInfo.getDeviceId());
            // Started through the activity with request code 0, so the result goes to the
            // activity.
            getActivity().startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onSpotlightSeekbarTouch(VideoViewLayout videoViewLayout, boolean isTouching) {
        if (isTouching) {
            // users is interacting with the seekbar - block any touch inside the scrollview for all layouts
            mScrollView.setScrollable(false);
            // The consuming listener swallows every touch and replaces mScrollViewOnTouchListener,
            // so focus clearing is also suspended while the seekbar is held.
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

        } else {
            // release scroll view touch
            mScrollView.setScrollable(true);
            // Restores scrolling and the focus-clearing listener once the seekbar is released.
            mScrollView.setOnTouchListener(mScrollViewOnTouchListener);
        }
    }

    @Override
    public void onStreamSessionReplaced(String deviceId, BasePlayerSession oldSession, BasePlayerSession newSession) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(deviceId);
        // The new session is handed to the player only when video is enabled for the camera; an
        // audio-only session is not attached.
        if (videoViewLayout != null && StreamUtils.getInstance().isVideoEnabled(videoViewLayout.getCameraId())) {
            videoViewLayout.getController().setSession(newSession);
        }
    }

    @Override
    public void onLightWidgetAlertClicked(LightWidget lightWidget) {
        LightInfo lightInfo = lightWidget.getLightInfo();
        lightInfo.getParent();
        // Checked in order: a light firmware update, then a parent bridge update, then offline.
        // Only the first match shows a dialog, and an online light with no update shows nothing.
        if (lightInfo.isUpdateInProgress()) {
            ArloAlertSupportDialog alertDialog = ArloAlertSupportDialog.newInstance(getString(R.string.app_tv_cam_state_fw_update_in_progress), getString(R.string.camera_state_firmware_update_light));
            alertDialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            alertDialog.setBlackButton(false);
            alertDialog.show(getFragmentManager(), "LIGHT_UPDATE_POPUP");
        } else if (lightInfo.getParent() != null && lightInfo.getParent() instanceof BridgeInfo && ((BridgeInfo)lightInfo.getParent()).isUpdateInProgress()) {
            ArloAlertSupportDialog alertDialog = ArloAlertSupportDialog.newInstance(getString(R.string.app_tv_cam_state_fw_update_in_progress), null);
            alertDialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            alertDialog.show(getFragmentManager(), "BRIDGE_UPDATE_POPUP");
        } else if (lightInfo.getConnectionState() == ConnectionState.unavailable) {
            ArloAlertSupportDialog alertDialog = ArloAlertSupportDialog.newInstance(getString(R.string.lights_devices_status_offline), null);
            alertDialog.setOKButtonText(getString(R.string.activity_cancel));
            alertDialog.setBlackButton(true);
            alertDialog.show(getFragmentManager(), "LIGHT_OFFLINE_POPUP");
        }
    }

    @Override
    public void onLightWidgetUpdatingClicked(LightWidget lightWidget) {
        LightInfo lightInfo = lightWidget.getLightInfo();
        // Requires the light's parent to be a non-null BridgeInfo, because the cast and the call
        // below rely on it.
        BridgeInfo parent = (BridgeInfo)lightInfo.getParent();
        if (parent.isUpdateInProgress()) {
            Alert alert = new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM);
            alert.setPositiveButtonText(getString(R.string.activity_ok_got_it));
            alert.show(null, getString(R.string.status_firmware_update_bridge_in_progress));
        }
    }

    @Override
    public void onAlarmClicked() {
        // The alarm action only opens the options popup.
        onDisplaySoundSirenPanel(false);
    }

    @Override
    public void onCallFriendClicked() {
        // Contacts are read and the database is closed before dialing. Exactly one contact is
        // dialed directly; zero or several open the friend list screen.
        DatabaseModelController modelController = new DatabaseModelController();
        List<FriendContact> contacts = modelController.getFriendsContacts();
        modelController.CloseDatabase();
        if (contacts.size() == 1) {
            new Dialer(getActivity()).dial(contacts.get(0).getPhoneNumber());
        } else {
            startActivity(new Intent(getActivity(), CallFriendListActivity.class));
        }
    }

    @Override
    public void onCallE911Clicked() {
        // Asks for confirmation against the active emergency location; confirming opens the call
        // screen as single top in a new task, and there is no negative handler.
        E911CallActivity.displayCallConfirmationDialog(getActivity(),
                E911LocationStorage.getInstance().getActiveEmergencyLocation(),
                (dialog, which) -> {
                    Intent intent = new Intent(getActivity(), E911CallActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                },
                null);

    }

    @Override
    public void onDoorbellAlertClicked(DoorbellWidget doorbellWidget) {
        DoorbellInfo doorbellInfo = doorbellWidget.getDoorbellInfo();
        // Offline is checked before a firmware update; a connected doorbell with no update shows
        // nothing.
        if (doorbellInfo.getConnectionState() == ConnectionState.unavailable) {
            ArloAlertSupportDialog alertDialog = ArloAlertSupportDialog.newInstance(getString(R.string.error_tittle_doorbell_is_disconnected), getString(R.string.error_message_doorbell_out_of_sync));
            alertDialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            alertDialog.setBlackButton(false);
            alertDialog.show(getFragmentManager(), "DOORBELL_OFFLINE_POPUP");
        } else if (doorbellInfo.isUpdateInProgress()) {
            ArloAlertSupportDialog alertDialog = ArloAlertSupportDialog.newInstance(getString(R.string.app_tv_cam_state_fw_update_in_progress), getString(R.string.camera_state_firmware_update_wireless_cam_header));
            alertDialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            alertDialog.setBlackButton(false);
            alertDialog.show(getFragmentManager(), "DOORBELL_UPDATE_POPUP");
        }
    }

    @Override
    public void onChimeAlertClicked(ChimeWidget chimeWidget) {
        ChimeInfo chimeInfo = chimeWidget.getChimeInfo();
        // Same order as for doorbells: disconnected first, then firmware update, otherwise
        // nothing.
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
        // Opens the knowledge-base link in a web dialog on the fragment manager.
        PopupWebSupportDialog
                .newInstance(null, url)
                .show(getFragmentManager(), PopupWebSupportDialog.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the static paused flag so UI updates flow again for a newly created instance.
        bWasPaused = false;
        ArloLog.d("CameraViewFragment", "onCreate()");

        ((MainScreenActivity)getActivity()).setSmartActionsLayoutListener(this);

        // The tablet flag later decides whether refreshLayout locks phones to portrait or lets
        // tablets follow the user's orientation.
        isTablet = AppSingleton.getInstance().isTablet();
        isLandscape = (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);

        // The rating prompt is configured and run on every creation of this fragment; whether it
        // actually appears is decided by RateMeMaybe's own counters.
        RateMeMaybe rmm = new RateMeMaybe(getActivity());
        rmm.setPromptMinimums(10, 5, 10, 5);
        rmm.setRunWithoutPlayStore(true);
        rmm.run();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the one passed in, attached to the
        // container's parameters but not added to it.
        LayoutInflater localInflater = getActivity().getLayoutInflater();
        View view = localInflater.inflate(R.layout.activity_rtsp_player_prototype, container, false);
        mainView = view;
        mScrollView = view.findViewById(R.id.scrollview_cameras);
        mScrollView.setOnTouchListener(mScrollViewOnTouchListener);

        // If the data model fails its integrity check, only the scroll view is returned and none
        // of the bottom sheets, status layouts or camera cards are built, so those fields stay
        // null for this view instance.
        if (!VuezoneModel.CheckDataModelIntegrity(null)) {
            return mScrollView;
        }

        sirenView = View.inflate(getContext(), R.layout.options_menu_siren, null);
        mSirenPopupMenu = new BottomSheetDialog(getContext());
        mSirenPopupMenu.setContentView(sirenView);
        // The behaviour is read from the content view's parent, which exists only after
        // setContentView has placed the view in the dialog, so this order is required.
        sirenBehavior = BottomSheetBehavior.from((View) sirenView.getParent());

        AlarmSwipeButton swipeButton = sirenView.findViewById(R.id.activate_siren_swipe_button);
        // A completed swipe calls activateSiren, which also resets the swipe progress for the next
        // opening.
        swipeButton.setOnSwipedListener(this::activateSiren);

        e911View = View.inflate(getContext(), R.layout.options_menu_e911, null);
        mE911PopupMenu = new BottomSheetDialog(getContext());
        mE911PopupMenu.setContentView(e911View);
        // Same construction as the siren sheet: content first, then the behaviour from the
        // wrapping parent.
        e911Behavior = BottomSheetBehavior.from((View) e911View.getParent());

        SirenActiveToggleWidget toggleWidget = view.findViewById(R.id.devices_siren_active_widget);
        sirenActiveToggleController = new SirenActiveToggleController(toggleWidget);
        sirenActiveToggleController.refresh();

        this.isFullscreen = false;

        this.mGridLayout  = mScrollView.findViewById(R.id.cameras_gridlayout);
        this.mGridLayoutContainer = view.findViewById(R.id.cameras_gridlayout_container);
        this.mSmartActionsLayout = view.findViewById(R.id.devices_smart_actions_layout);
        this.mSmartActionsLayout.setSmartActionsLayoutListener(this);
        // Initial state of the smart-actions bar before any events arrive.
        this.updateSmartActionsLayout(false);

        this.mE911StatusLayout = view.findViewById(R.id.devices_e911_status_layout);
        // Tapping the status strip reopens the emergency call screen for the active session.
        this.mE911StatusLayout.setOnClickListener(e911View1 -> E911CallManager.startE911CallActivity(getActivity(), null));
        updateE911StatusLayout();

        mBridgeUpdateLayout = view.findViewById(R.id.devices_bridge_fw_layout);
        mBridgeUpdateBtn = view.findViewById(R.id.bridge_fw_update);
        // The banner can be stale by the time it is tapped, so the bridge list is scanned again
        // here rather than trusting what checkForUrgentBridgeFW saw.
        mBridgeUpdateBtn.setOnClickListener(view1 -> {
            //check if any bridge has an urgent update available;
            //the update is triggered for the first one found only
            List<BridgeInfo> lstBridges = DeviceUtils.getInstance().getProvisionedDevices(BridgeInfo.class);
            BridgeInfo bridge = null;
            for(BridgeInfo candidate : lstBridges)
            {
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

            // If no bridge qualifies any more, the banner is hidden and nothing is requested.
            if (bridge == null) {
                this.mBridgeUpdateLayout.setVisibility(View.GONE);
                return;
            }

            // The wait dialog is stopped in the update callback, or in the catch block when there
            // is no update to install.
            AppSingleton.getInstance().startWaitDialogWithTitleAndMessage(getActivity(), null, getString(R.string.manual_fw_trigger_bridge_update));
            // Effectively final copy of the chosen bridge for use inside the callback.
            BridgeInfo bridgeInfo = bridge;
            try {
                new DeviceFwUpdater(bridge).requestUpdate((success, responseCode, errorMessage) -> {
                    AppSingleton.getInstance().stopWaitDialog();
                    if (success) {
                        ArloLog.d("CameraViewFragment", "Bridge FW update triggered.");
                        //hide the update layout
                        getActivity().runOnUiThread(() -> mBridgeUpdateLayout.setVisibility(View.GONE));
                        // Stored in seconds; checkForUrgentBridgeFW keeps the banner hidden for
                        // five minutes after this moment.
                        PreferencesManagerProvider.getPreferencesManager().setLastFwTriggerTimestamp(System.currentTimeMillis() / 1000);
                        // The bridge's activity state is set locally before its lights are
                        // refreshed, so updateLight evaluates them after the change.
                        bridgeInfo.setActivityState(IBSNotification.ActivityState.upgradeInProgress);
                        //refresh all lights whose parent is this bridge
                        Stream.of(DeviceUtils.getInstance().getDevicesByParentUniqueId(bridgeInfo.getUniqueId(), LightInfo.class)).forEach(light -> updateLightOnUiThread(light.getUniqueId()));
                    } else {
                        ArloLog.e("CameraViewFragment", "Failed to trigger Bridge FW update!");
                        // Falls back to a generic firmware error text when the server gives no
                        // message.
                        VuezoneModel.reportUIError("", errorMessage == null ? getString(R.string.fw_message_error_triggering_firmware_update) : errorMessage);
                    }
                });
            }
            catch(NoFwUpdateAvailableException e)
            {
                AppSingleton.getInstance().stopWaitDialog();
                e.printStackTrace();
            }
        });

        // Builds every card and lays out the grid; this is skipped when the integrity check above
        // fails.
        setCamerasViews();

        return view;
    }

    public FragmentManager getProperChildFragmentManager()
    {
        // The child fragment manager exists from API 17; older platforms fall back to the fragment
        // manager.
        if (Build.VERSION.SDK_INT >= 17)
        {
            return this.getChildFragmentManager();
        }
        else
        {
            return this.getFragmentManager();
        }
    }

    private void activateSiren(){
        // Push-to-talk is stopped first when the talking view's id equals the selected siren's id,
        // then the siren is switched on.
        String activeSirenId = selectedSiren != null ? selectedSiren.getDeviceId() : null;

        stopPttForActiveSiren(activeSirenId);
        turnSirensOn();
        mSirenPopupMenu.dismiss();
        sirenActiveToggleController.refresh();
        AlarmSwipeButton swipeButton = sirenView.findViewById(R.id.activate_siren_swipe_button);
        swipeButton.resetProgress();
    }

    private void stopPttForActiveSiren(String activeSirenId) {
        // Only stops push-to-talk when the view in talk mode has exactly the given id; a null id
        // never matches.
        if (mVideoViewIdActivePTT != null && mVideoViewIdActivePTT.equals(activeSirenId)) {
            VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(mVideoViewIdActivePTT);
            if (videoViewLayout != null) {
                videoViewLayout.stopPTT();
            }
        }
    }

    private void setCamerasViews(){
        GridLayout gridLayout = this.mGridLayout;

        // Cards may not take focus, so focus changes cannot scroll the grid.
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

        // Keeps devices accepted by shouldDisplayDevice and orders them by their natural order,
        // which also decides card order in the grid.
        List<ArloSmartDevice> devices = DeviceUtils.getInstance()
                .getDeviceStream()
                .filter(arloSmartDevice -> shouldDisplayDevice(arloSmartDevice))
                .sorted()
                .collect(Collectors.toList());
        Collections.sort(devices);

        // number of cameras allowed by the service plan, -1 if there is no plan
        int iMaxLiveStreams = VuezoneModel.getCurrentServicePlan() != null ?
                VuezoneModel.getCurrentServicePlan().getMaxNumCamerasSupported() + VuezoneModel.getCVRAssignedCameraCount() : -1;
        // number of camera devices found in devices list
        int iNumCameras = 0;

        // Single view is never switched on during this build, so layouts start in the multi-card
        // mode.
        isSingleView = false;
        // Each device type gets its own widget kind; only cameras go through plan counting and
        // siren containers, and types without a branch produce no card.
        for (ArloSmartDevice device : devices) {
            // create views
            if (device instanceof BridgeInfo)
            {
                BridgeInfo bridge = (BridgeInfo)device;
                BridgeWidget bridgeWidget = new BridgeWidget(getActivity());
                bridgeWidget.setBridgeInfo(bridge);
                bridgeWidget.setOnSettingsButtonClickListener(this);
                mViews.add(bridgeWidget);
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
                // updateLight finds its widget through mapWidgets, so it must run after the put
                // above.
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

                // A camera that reaches this point keeps its video view; ids still in
                // staleUniqueIds after the loop are released. The counter then makes cameras
                // beyond the plan capacity inactive, for example the eighth of seven allowed.
                staleUniqueIds.remove(camera.getDeviceId());

                // establish if this camera falls in current service plan limit
                boolean isWithinPlan = ++iNumCameras <= iMaxLiveStreams;

                // if a siren container was found in layout use it
                if (!emptySirenContainers.isEmpty()) {
                    // Runs only when a siren container is waiting for a camera; the camera's view
                    // fills the first waiting container, which is then removed from the list.
                    SirenCameraContainer sirenContainer = emptySirenContainers.get(0);
                    final VideoViewLayout videoViewLayout = createVideoView(camera, 0, orientation, isWithinPlan);
                    sirenContainer.setVideoViewLayout(videoViewLayout);
                    // remove current siren from list
                    emptySirenContainers.remove(sirenContainer);

                    if (firstCamera == null) firstCamera = camera;

                    // mark this device has already been used in layout
                    usedContainer = true;
                } else {
                    if (firstCamera == null) firstCamera = camera;
                    // create the view only for provisioned or synced cameras
                    if ((camera.getState() == ArloSmartDevice.DEVICE_STATE.provisioned) || (camera.getState() == ArloSmartDevice.DEVICE_STATE.synced)) {
                        // Views are created only for provisioned or synced cameras; usedContainer
                        // tells the new container whether it needs a siren stub.
                        addCameraWidgetWithContainer(camera, orientation, usedContainer, isWithinPlan);
                    }
                }
            }
        }

        // The base-station/bridge card appears only when the user owns separate gateway devices.
        if (DeviceUtils.getInstance().getOwnedSeparateGatewayDevices().size() > 0) {
            mBaseStationBridgeWidget = new BaseStationBridgeWidget(getActivity());
            mBaseStationBridgeWidget.setListener(this);
            mViews.add(mBaseStationBridgeWidget);
        }

        // The add-device card is always appended last, so it ends the grid.
        AddDeviceWidget addDeviceWidget = new AddDeviceWidget(getActivity());
        addDeviceWidget.setOnClickListener(view -> CameraViewFragment.this.onStartAddDevice());
        mViews.add(addDeviceWidget);

        // release no longer needed video views that are left in the map
        for (String key: staleUniqueIds) {
            // remove them
            VideoViewLayout videoViewLayout = mapVideoViewLayouts.remove(key);
            // dispose player and release ui
            if (videoViewLayout != null) {
                // Views of cameras no longer shown are removed from the map and fully released
                // along with their players.
                videoViewLayout.releaseFull();
            }
        }

        // Clearing the flag makes onTabSelected and DEVICES_ADDED take the cheaper refresh path
        // until devices change again.
        AppSingleton.getInstance().setDevicesChanged(false);

        // refresh layout (visual views and such)
        refreshLayout();
    }

    private boolean shouldDisplayDevice(ArloSmartDevice arloSmartDevice) {
        // Because && binds tighter than ||, this reads: (light, chime, doorbell or siren that is
        // provisioned) or (camera that is provisioned, or synced with an owner role). For example,
        // a synced camera seen as a friend is excluded.
        return ((arloSmartDevice instanceof LightInfo) || (arloSmartDevice instanceof ChimeInfo) || (arloSmartDevice instanceof DoorbellInfo) || (arloSmartDevice instanceof SirenInfo))
                && arloSmartDevice.getState() == ArloSmartDevice.DEVICE_STATE.provisioned
                || (arloSmartDevice instanceof CameraInfo)
                && (arloSmartDevice.getState() == ArloSmartDevice.DEVICE_STATE.provisioned || (arloSmartDevice.getState() == ArloSmartDevice.DEVICE_STATE.synced)
                && arloSmartDevice.getUserRole() == USER_ROLE.OWNER);
    }

    /**
     * Create a new Video player view layout object.
     *
     * @param cameraInfo  Camera database object for which the video view is setup
     * @param orientation mode
     * @return the new video view
     */
    private VideoViewLayout createVideoView(CameraInfo cameraInfo, int videoViewIndex, int orientation, boolean canBeActivated) {
        VideoViewLayout videoViewLayout;
        // An existing view for this device id is returned as is; listeners, controller, id and
        // index are wired only at creation, so canBeActivated and videoViewIndex apply only then.
        if (mapVideoViewLayouts.get(cameraInfo.getDeviceId()) != null) {
            videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        } else {
            videoViewLayout = new VideoViewLayout(getActivity(), cameraInfo, false, false, canBeActivated, true);
            // New views start with the current orientation; later changes arrive through
            // onConfigurationChanged.
            videoViewLayout.onOrientationChanged(orientation);
            // Set implementing listener for babycam settings buttons actions
            videoViewLayout.setBabycamControlsListener(this);
            // Set implementing listener for video view actions
            videoViewLayout.setOnVideoViewActionButtonClickListener(this);
            // Set implementing listener for CVR button clicks
            videoViewLayout.setOnCVRButtonClickListener(this);
            // Set implementing listener for spotlight seekbar changes
            videoViewLayout.setOnSpotlightSeekbarListener(this);
            // Set implementing listener for cvr timeline button click on video view
            videoViewLayout.setOnBtnNumRecordingsClickListener(this);
            // listen for video view clicks on link that opens KB articles
            videoViewLayout.setShowKbArticleListener(this);

            // Set the error level to notify for error messages in video view
            videoViewLayout.setDisplayedErrorLevel(1);
            // Init Video Player
            IjkPlayerController videoPlayerController = new IjkPlayerController(videoViewLayout, false, false);

            // The controller reports invalidation, snapshot and play/pause clicks back to this
            // fragment.
            videoPlayerController.setCameraInfo(cameraInfo);
            videoPlayerController.setOnInvalidateVideoViewListener(this);
            videoPlayerController.setOnSnapshotRequestedListener(this);
            // Listen for video player control clicks
            videoPlayerController.setOnVideoPlayerControlClickListener(this);
            videoViewLayout.setController(videoPlayerController);
            // Set the device Id on the video view layout
            videoViewLayout.setId(cameraInfo.getDeviceId());
            videoViewLayout.setIndex(videoViewIndex);

            // The listener comes from the hosting activity, so the context must be a
            // MainScreenActivity.
            videoViewLayout.setSmartActionsLayoutListener(((MainScreenActivity) getContext()).getSmartActionsLayoutListener());
            videoViewLayout.setBlockableScrollView(mScrollView);
            videoViewLayout.setOnGeoNotificationDismissListener(this);
            // Registered under the device id here and under the unique id in mapWidgets, matching
            // how each map is looked up elsewhere.
            mapVideoViewLayouts.put(cameraInfo.getDeviceId(), videoViewLayout);
            mapWidgets.put(cameraInfo.getUniqueId(), videoViewLayout);
        }

        // Only switches single view on; it is never switched off here for a reused view.
        if (isSingleView) {
            videoViewLayout.setSingleView(true);
        }

        return videoViewLayout;
    }

    private void addCameraWidgetWithContainer(CameraInfo cameraInfo, int orientation, boolean sirenStubNeeded, boolean activateCamera) {
        // A camera-only container: no siren and no list of waiting containers.
        addSirenCameraContainer(null, cameraInfo, orientation, null, sirenStubNeeded, activateCamera);
    }

    /**
     * create a view containing a siren widget and/or a VideoViewLayout.
     * See @{@link SirenCameraContainer}
     */
    private SirenCameraContainer addSirenCameraContainer(SirenModule sirenModule, CameraInfo cameraInfo, int orientation, List<SirenCameraContainer> listSirenContainers, boolean sirenStubNeeded, boolean canBeActivated) {
        // With neither a siren nor a camera nothing is built or added, and null is returned.
        if (sirenModule == null && cameraInfo == null)
            return null;

        SirenCameraContainer container = new SirenCameraContainer(getActivity());
        // The large siren widget is allowed only in landscape; onConfigurationChanged updates this
        // flag.
        container.setBigSirenWidgetAllowed(orientation == Configuration.ORIENTATION_LANDSCAPE);
        container.onOrientationChanged(orientation);

        if (sirenModule != null) {
            boolean sirenActivated = sirenModule.isOn();
            // The flag is true only when the siren is off and the container holds no camera; for
            // example an off siren alone gives true, and an active siren or any camera gives
            // false.
            SirenWidget sirenWidget = new SirenWidget(getActivity(), sirenModule, sirenActivated || cameraInfo != null ? false : true);
            sirenWidget.onOrientationChanged(orientation);
            sirenWidget.setOnSirenClickListener(this);
            container.setSirenWidget(sirenWidget);
            mapSirenWidgets.put(sirenModule.getDeviceId(), sirenWidget);
        }

        if (cameraInfo != null) {
            // An existing video view is moved rather than recreated; it is detached from its old
            // parent first because an Android view can have only one parent.
            if (mapVideoViewLayouts.containsKey(cameraInfo.getDeviceId())) {
                VideoViewLayout layout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
                layout.setCanBeActivated(canBeActivated);
                ViewGroup p = (ViewGroup) layout.getParent();
                if (p != null)
                    p.removeView(layout);
                container.setVideoViewLayout(layout);
            } else if (cameraInfo.getState() == ArloSmartDevice.DEVICE_STATE.provisioned || cameraInfo.getState() == ArloSmartDevice.DEVICE_STATE.synced) {
                VideoViewLayout vvl = createVideoView(cameraInfo, 0, orientation, canBeActivated);
                container.setVideoViewLayout(vvl);
            }

            container.setSirenStubNeeded(sirenStubNeeded);
        } else if (listSirenContainers != null && sirenModule.isOn())
            listSirenContainers.add(container);

        // Every container is added to the grid and the container set; one without a camera whose
        // siren is active is also queued in listSirenContainers for a later camera to fill.
        mViews.add(container);
        setSirenContainers.add(container);
        return container;
    }

    @Override
    public void onPause() {
        // Stops notification handling and UI refresh helpers until onTabSelected or onCreate clear
        // the flag.
        bWasPaused = true;

        // The geo listener is removed here and registered again in onResume.
        AppSingleton.getInstance().getGeoLocationManager().removeGeoLocationStateChangedListener(this);

        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The shutter sound for snapshots lives from onStart to onStop.
        mSoundPlayer = new SoundPlayer();
        mSoundPlayer.prepare(getActivity(), R.raw.camera_shutter);

        DeviceCapabilities.addOnDeviceCapabilitiesReadyListener(this);
        // Also cancels any earlier observer before starting a new one.
        startMonitoringRatlsInitializedBasestations();
    }

    private boolean shouldShowArloBabyTour() {
        // True only while the tour preference is on and at least one provisioned camera has the
        // baby-camera model id.
        return PreferencesManagerProvider.getPreferencesManager().getShouldShowArloBabyTourEducational() &&
                DeviceUtils.getInstance().getDeviceStream()
                        .select(CameraInfo.class)
                        .anyMatch(x -> x.getModelId().equals("ABC1000") &&
                                x.getState() == ArloSmartDevice.DEVICE_STATE.provisioned);
    }

    private CameraInfo getFirstProvisionedBabycam() {
        // First matching camera by natural order, the same order as the grid, or null when none is
        // provisioned.
        return DeviceUtils.getInstance().getDeviceStream().select(CameraInfo.class)
                .filter(x -> x != null
                        && x.getModelId().equals("ABC1000")
                        && x.getState() == ArloSmartDevice.DEVICE_STATE.provisioned)
                .sorted()
                .findFirst()
                .orElse(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        AppSingleton.getInstance().getGeoLocationManager().addGeoLocationStateChangedListener(this);

        // Widget refresh, the bridge banner and tab selection are skipped when the data model
        // fails its integrity check.
        if (!VuezoneModel.CheckDataModelIntegrity(null)) return;

        // Refresh light, chime and doorbell widgets
        for (LightWidget l : mapLightWidgets.values()) {
            l.refresh();
        }

        for (ChimeWidget l : mapChimeWidgets.values()) {
            l.refresh();
        }

        for (DoorbellWidget l : mapDoorbellWidgets.values()) {
            l.refresh();
        }

        // Re-evaluates the urgent bridge update banner on every resume.
        checkForUrgentBridgeFW();
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            if (fragmentActivity instanceof MainScreenActivity) {
                MainScreenActivity mainScreenActivity = (MainScreenActivity) fragmentActivity;
                // Tab selection, with its listener registration and stream resumption, runs here
                // only when the camera tab is the current one.
                if (mainScreenActivity.getCurrentTabType() == MainScreenActivity.TabType.CAMERA) {
                    onTabSelected();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSoundPlayer != null) {
            // Released and nulled so snapshotRequested plays nothing while the fragment is
            // stopped.
            mSoundPlayer.release();
            mSoundPlayer = null;
        }

        DeviceCapabilities.removeOnDeviceCapabilitiesReadyListener(this);

        stopMonitoringRatlsInitializedBasestations();
    // Stopping always performs the tab-unselect teardown, so streams and listeners do not outlive
    // visibility.
    onTabUnselected();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainScreenActivity) getActivity()).setSmartActionsLayoutListener(null);
        // Every remaining video view is fully released and the map emptied when the fragment is
        // destroyed.
        if(mapVideoViewLayouts != null){
            for(VideoViewLayout vvl : mapVideoViewLayouts.values()){
                if(vvl != null)
                    vvl.releaseFull();
            }

            mapVideoViewLayouts.clear();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Ignored off-tab; onTabSelected calls this method itself on return to apply the current
        // configuration.
        if (!isOnCurrentTab) {
            return;
        }

        boolean orientationChanged = false;
        // A real orientation change forgets the saved scroll offset and forces a full relayout at
        // the end.
        if (newConfig.orientation != mLastOrientation) {
            mLastOrientation = newConfig.orientation;
            mLastScrollViewTop = 0;
            orientationChanged = true;
        }
        int orientation = newConfig.orientation;

        // Containers allow the big siren widget only in landscape, and every device widget gets
        // the new orientation.
        for (View view : mViews) {
            if (view instanceof SirenCameraContainer) {
                ((SirenCameraContainer) view).setBigSirenWidgetAllowed(orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
            if (view instanceof BaseDeviceWidget) {
                BaseDeviceWidget currentWidget = (BaseDeviceWidget) view;
                currentWidget.onOrientationChanged(orientation);
            }
        }

        // Keeps the push-to-talk view in sight after the change.
        if (mVideoViewIdActivePTT != null) {
            focusOnView(mScrollView, mapVideoViewLayouts.get(mVideoViewIdActivePTT));
        }

        // Apply the new orientation to every video view and toggle the visibility of the ones playing or without controller
        mGridLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Iterator<VideoViewLayout> it = mapVideoViewLayouts.values().iterator();

                    while (it.hasNext()) {
                        VideoViewLayout currentVideoViewLayout = it.next();

                        // Each video view is given the new orientation after a 50 ms delay,
                        // outside this call's layout pass.
                        currentVideoViewLayout.onOrientationChanged(orientation);

                        // Equivalent to controller == null || controller.isPlaying(); for those
                        // views the video view is hidden and shown again in the same pass.
                        if (currentVideoViewLayout.getController() == null || (currentVideoViewLayout.getController() != null && currentVideoViewLayout.getController().isPlaying())) {
                            currentVideoViewLayout.getVideoView().setVisibility(View.GONE);
                            currentVideoViewLayout.getVideoView().setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    // Errors inside the delayed task are logged only, so a view failing does not
                    // crash the app.
                    ArloLog.e("CameraViewFragment", "Exception in runnable from onConfigurationChanged: " + e.getMessage());
                }
            }
        }, 50);

        if (orientationChanged) {
            // The grid is rebuilt only when the orientation really changed; other configuration
            // changes keep the current cells.
            refreshLayout();
        }

    }


    private void refreshLayout() {
        // The grid is emptied and refilled from mViews on every call, so cells never carry over.
        mGridLayout.removeAllViews();
        int orientation = getResources().getConfiguration().orientation;

        int margins = 0;
        // One column in portrait, fullscreen or single view; otherwise the model's landscape
        // column count, with margins unless in split view.
        if (orientation == Configuration.ORIENTATION_PORTRAIT || isFullscreen || isSingleView) {
            // We are in one column
            mGridLayout.setColumnCount(1);
        } else {
            // multiple columns
            mGridLayout.setColumnCount(VuezoneModel.MAX_CAMERAS_IN_LINE_LANDSCAPE);
            if (!isSplitView)
                margins = getResources().getDimensionPixelSize(R.dimen.device_widget_margin);
        }

        ArrayList<View> listVisibleWidgets = new ArrayList<>();

        // Decides each card's visibility for the current mode; only visible cards get grid cells.
        for (View view : mViews) {
            // Section headers hide in fullscreen, split and single view and use a gray background
            // in portrait and white otherwise.
            if (view instanceof DeviceSectionView) {
                DeviceSectionView currentWidget = (DeviceSectionView) view;
                // Hide section headers in fullscreen, splitscreen or single view
                if (isFullscreen || isSplitView || isSingleView)
                    currentWidget.setVisibility(View.GONE);
                else
                    currentWidget.setVisibility(View.VISIBLE);
                if (orientation == Configuration.ORIENTATION_PORTRAIT)
                    currentWidget.setBackgroundResource(R.color.arlo_light_gray_section);
                else
                    currentWidget.setBackgroundResource(android.R.color.white);
            } else if (view instanceof BaseStationBridgeWidget) {
                // Hide BS / bridge widget in fullscreen / splitscreen
                BaseStationBridgeWidget currentWidget = (BaseStationBridgeWidget) view;
                // The base-station/bridge card hides in fullscreen and split view but stays
                // visible in single view.
                if (isFullscreen || isSplitView)
                    currentWidget.setVisibility(View.GONE);
                else
                    currentWidget.setVisibility(View.VISIBLE);
            } else if (view instanceof SirenCameraContainer) {
                // Fullscreen shows only the container holding the fullscreen view; split view
                // shows containers that hold any camera; both hide the siren widget and reset the
                // container width.
                SirenCameraContainer currentWidget = (SirenCameraContainer) view;
                if (isFullscreen) {
                    // Hide all but fullscreen video view's parent
                    if (currentWidget.getVideoViewLayout() != null && currentWidget.getVideoViewLayout().isFullscreen()) {
                        if(currentWidget.getSirenWidget() != null)
                            currentWidget.getSirenWidget().setVisibility(View.GONE);
                        currentWidget.resetWidth();
                        currentWidget.setVisibility(View.VISIBLE);
                    } else
                        currentWidget.setVisibility(View.GONE);
                } else if (isSplitView) {
                    // Only show cameras in splitscreen
                    if (currentWidget.getVideoViewLayout() != null) {
                        if(currentWidget.getSirenWidget() != null)
                            currentWidget.getSirenWidget().setVisibility(View.GONE);
                        currentWidget.resetWidth();
                        currentWidget.setVisibility(View.VISIBLE);
                    } else
                        currentWidget.setVisibility(View.GONE);
                } else {
                    // restore visibilty
                    currentWidget.setVisibility(View.VISIBLE);
                    if(currentWidget.getSirenWidget() != null)
                        currentWidget.getSirenWidget().setVisibility(View.VISIBLE);
                }
            } else {
                // Every other card, including device widgets and the add-device card, hides in any
                // of the three special modes.
                if (isFullscreen || isSplitView || isSingleView)
                    view.setVisibility(View.GONE);
                else
                    view.setVisibility(View.VISIBLE);
            }

            // Visibility was just set above, so this collects exactly the cards that will be
            // placed.
            if (view.getVisibility() == View.VISIBLE) {
                listVisibleWidgets.add(view);
            }
        }

        int row = 0;
        int col = 0;

        Iterator<View> it = listVisibleWidgets.iterator();

        // get the default display
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Widget width is the display width minus one more margin than columns, divided by
        // columns; for example 1080 px, 2 columns and 24 px margins give (1080 - 3 * 24) / 2 = 504
        // px.
        Point size = new Point();

        // get the display size
        display.getSize(size);

        // get the max width of the item to be shown
        int singleWidgetMaxWidth = (size.x - (mGridLayout.getColumnCount() + 1) * margins) / mGridLayout.getColumnCount();

        while (it.hasNext()) {
            View view = it.next();

            int columnSpan = 1;

            GridLayout.Alignment alignment = GridLayout.TOP;
            // The last card, when it starts a row, and every section header span all columns and
            // are centred; for example five cards in two columns make the fifth span both. Split
            // view skips the last-card span.
            if ((col == 0 && !it.hasNext() && !isSplitView) || view instanceof DeviceSectionView) {
                columnSpan = mGridLayout.getColumnCount();
                alignment = GridLayout.CENTER;
            }

            // Section headers are left aligned and always start a fresh row at column 0.
            if (view instanceof DeviceSectionView) {
                alignment = GridLayout.LEFT;
                if (col != 0) {
                    row++;
                    col = 0;
                }
            }

            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.rowSpec = GridLayout.spec(row, GridLayout.TOP);
            param.columnSpec = GridLayout.spec(col, columnSpan, alignment);
            param.rightMargin = margins;
            param.bottomMargin = margins;

            // Left margin only in the first column and top margin only in the first row, while
            // right and bottom margins are always set, so gaps between cards are not doubled.
            if (col == 0) {
                param.leftMargin = margins;
            } else {
                param.leftMargin = 0;
            }
            if (row == 0)
                param.topMargin = margins;
            else
                param.topMargin = 0;


            view.setLayoutParams(param);

            // The cursor advances only when another card follows, so row ends as the last used row
            // and setRowCount(row + 1) matches it.
            if (it.hasNext()) {
                col += columnSpan;
                if (col >= mGridLayout.getColumnCount()) {
                    col = 0;
                    row++;
                }
            }
        }

        mGridLayout.setRowCount(row + 1);
        for (View view : listVisibleWidgets) {
            mGridLayout.addView(view);
            // Device widgets are capped at the computed column width and asked to resize after
            // being added.
            if(view instanceof BaseDeviceWidget){
                BaseDeviceWidget t = (BaseDeviceWidget) view;
                t.setMaxWidth(singleWidgetMaxWidth);
                t.onResize();
            }
        }
        mGridLayoutContainer.setBackgroundResource((isFullscreen) ? R.color.arlo_black : 0);
        ((RequestPermissionsCompatActivity) getActivity()).setFullscreen(isFullscreen || isSplitView);

        RelativeLayout.LayoutParams param;
        // Split view wraps the grid's height on a black background, single view uses the full
        // display width, and other modes match the parent's height on white.
        if (isSplitView && !isFullscreen) {
            param = (RelativeLayout.LayoutParams) mGridLayout.getLayoutParams();
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mGridLayout.setLayoutParams(param);
            mScrollView.setBackgroundResource(R.color.arlo_black);
        } else if (isSingleView) {
            param = (RelativeLayout.LayoutParams) mGridLayout.getLayoutParams();
            param.width = size.x;
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mGridLayout.setLayoutParams(param);
            mScrollView.setBackgroundResource(android.R.color.white);
        } else {
            param = (RelativeLayout.LayoutParams) mGridLayout.getLayoutParams();
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mGridLayout.setLayoutParams(param);
            mScrollView.setBackgroundResource(android.R.color.white);
        }

        // Fullscreen and split view force sensor landscape; otherwise tablets follow the user's
        // orientation and phones are locked to portrait.
        if (isFullscreen || isSplitView) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            if (isTablet) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // The focused camera is scrolled to 100 ms later, after the new cells have positions, and
        // every visible camera view is refreshed.
        for (View view : listVisibleWidgets) {
            if (view instanceof SirenCameraContainer) {
                SirenCameraContainer currentWidget = (SirenCameraContainer) view;
                if (currentWidget.getVideoViewLayout() != null) {
                    String activeCameraDeviceId = ((MainScreenActivity) getActivity()).getFocusCameraUniqueId();
                    if (activeCameraDeviceId != null && activeCameraDeviceId.equals(currentWidget.getVideoViewLayout().getCameraInfo().getUniqueId())) {
                        final SirenCameraContainer finCurrentWidget = currentWidget;

                        mScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.smoothScrollTo(0, finCurrentWidget.getTop());
                            }
                        }, 100);
                    }
                    currentWidget.getVideoViewLayout().refresh();
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(String cameraId, int width, int height) {
        // Size changes are forwarded only to a video view this fragment still holds.
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraId);
        if (videoViewLayout != null)
            videoViewLayout.onVideoSizeChanged(width, height);
    }


    @Override
    public void onFullscreenRequest(final boolean requestFullscreen, final String idVideoViewLayout) {
        try {
            // Unknown ids are ignored; the return skips the refresh at the end as well.
            final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(idVideoViewLayout);
            if (videoViewLayout == null)
                return;

            if (requestFullscreen) {
                // Fullscreen flag and id are set before toggling the view, so the refreshLayout at
                // the end sees the new state.
                isFullscreen = true;
                idFullScreen = idVideoViewLayout;
                videoViewLayout.toggleFullscreen(true);

            } else {
                // On leaving fullscreen, a second relayout and a scroll back to the same view run
                // 50 ms later, and only while the fragment is still attached.
                isFullscreen = false;
                idFullScreen = null;
                videoViewLayout.toggleFullscreen(false);

                if(getActivity() != null && getActivity() instanceof MainScreenActivity) {
                        mScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    refreshLayout();
                                    focusOnView(mScrollView, mapVideoViewLayouts.get(idVideoViewLayout));
                                }
                            }
                        }, 50);
                }

            }

        } catch (Throwable e) {
            // Any error is logged and swallowed, and the relayout below still runs.
            ArloLog.e("CameraViewFragment", "Error onFullscreenRequest:" + e.getMessage());
        }

        // Runs immediately for both entering and leaving fullscreen, and after a caught error.
        refreshLayout();
    }

    private int getTopInScrollView(ScrollView scrollView, View view) {
        // Sums top offsets up through the parents until the scroll view, giving the view's offset
        // inside the scrolled content; for example a view at 10 px inside a container at 400 px
        // gives 410 px.
        int top = view.getTop();
        ViewParent parent = view.getParent();
        if (parent != null && parent != scrollView && (parent instanceof View)) {
            top += getTopInScrollView(scrollView, (View) parent);
        }
        return top;
    }

    /**
     * Scrolls the scroll view so that the given view is at its top.
     *
     * @param scrollView: Scroll view instance
     * @param view:       Camera view instance
     */
    private final void focusOnView(final ScrollView scrollView, final View view) {
        // Posted so the offset is read after layout work already queued on the view; a failure
        // only prints the stack trace.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int top = getTopInScrollView(scrollView, view);
                    scrollView.scrollTo(0, top);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateCameras(boolean bAll, String sCameraID) {
        // A single camera is refreshed only when bAll is false and an id is given; (false, null)
        // therefore refreshes every camera. Unknown ids are ignored.
        if ((!bAll) && (null != sCameraID)) {
            if (mapVideoViewLayouts.containsKey(sCameraID)) {
                VideoViewLayout mViewLayout = mapVideoViewLayouts.get(sCameraID);
                mViewLayout.refresh();
            }
        } else {
            for (VideoViewLayout view : mapVideoViewLayouts.values()) {
                view.refresh();
            }
        }
    }

    private void updateSirens(boolean bAll, String sBsId) {
        // Same selection rule as updateCameras, keyed by siren module device id; a missing widget
        // is skipped.
        if ((!bAll) && (null != sBsId)) {
            SirenWidget widget = mapSirenWidgets.get(sBsId);
            if (widget != null) {
                widget.refresh();
            }
        } else {
            for (SirenWidget widget : mapSirenWidgets.values()) {
                if (widget != null) {
                    widget.refresh();
                }
            }
        }
    }

    private void updatePTTs(boolean bAll, String sCameraID) {
        // Redraws the push-to-talk control for one camera or for all, with the same selection rule
        // as updateCameras.
        if ((!bAll) && null != sCameraID) {
            if (mapVideoViewLayouts.containsKey(sCameraID)) {
                VideoViewLayout view = mapVideoViewLayouts.get(sCameraID);
                view.updatePTTView();
            }
        } else {
            for (VideoViewLayout view : mapVideoViewLayouts.values()) {
                view.updatePTTView();
            }
        }
    }

    private void refreshDeviceWidgets(String uniqueId) {
        // A null id refreshes every widget in mapWidgets, video views included; an unknown id does
        // nothing.
        if (uniqueId != null) {
            BaseDeviceWidget deviceWidget = mapWidgets.get(uniqueId);
            if (deviceWidget != null) {
                deviceWidget.refresh();
            }
        } else {
            for (BaseDeviceWidget widget : mapWidgets.values()) {
                widget.refresh();
            }
        }
    }

    private void refreshBasestationBridgeWidget() {
        if (mBaseStationBridgeWidget != null) {
            // The refresh is posted to the widget so it runs on the UI thread whatever thread
            // calls this.
            mBaseStationBridgeWidget.post(() -> mBaseStationBridgeWidget.refresh());
        }
    }

    private void updateFragment(final Fragment fragment) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Detaching and reattaching the fragment recreates its view; failures are
                    // logged and ignored.
                    getFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
                } catch (Throwable e) {
                    ArloLog.d("CameraViewFragment", "updateFragment Failed in CameraViewFragment but Caught");
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateCamerasOnUIThread(final CameraViewFragment cameraViewFragment, final boolean bAll, final String sCameraID) {
        // Does nothing when detached. bWasPaused is checked when the task runs, not when it is
        // posted, and any error is logged rather than thrown.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!bWasPaused) {
                            updateCameras(bAll, sCameraID);
                        }
                    } catch (Throwable e) {
                        if (e.getLocalizedMessage() != null) ArloLog.d("CameraViewFragment", e.getLocalizedMessage());
                        ArloLog.d("CameraViewFragment", "Failed to Update Cameras on Camera View Fragment");
                    }
                }
            });
        }
    }

    private void updateSirensOnUIThread(final boolean bAll, final String sCameraID) {
        // UI-thread wrapper for updateSirens with the same paused check and error handling as the
        // camera variant.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!bWasPaused) {
                            updateSirens(bAll, sCameraID);
                        }
                    } catch (Throwable e) {
                        if (e.getLocalizedMessage() != null) ArloLog.d("CameraViewFragment", e.getLocalizedMessage());
                        ArloLog.d("CameraViewFragment", "Failed to Update Cameras on Camera View Fragment");
                    }
                }
            });
        }
    }

    private void updatePTTsOnUIThread(final CameraViewFragment cameraViewFragment, final boolean bAll, final String sCameraID) {
        // UI-thread wrapper for updatePTTs with the same paused check and error handling.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!bWasPaused) {
                            updatePTTs(bAll, sCameraID);
                        }
                    } catch (Throwable e) {
                        if (e.getLocalizedMessage() != null)
                            ArloLog.d("CameraViewFragment", e.getLocalizedMessage());
                        ArloLog.d("CameraViewFragment", "Failed to Update PTT on Camera View Fragment");
                    }
                }
            });
        }
    }

    private void updateLightOnUiThread(final String deviceUniqueId) {
        // Unlike the camera and siren wrappers, the light, chime and doorbell wrappers do not
        // check bWasPaused.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                updateLight(deviceUniqueId);
            });
        }
    }

    private void updateLight(String deviceUniqueId) {
        // The entry for this unique id must be a LightWidget, because the cast has no type check;
        // a missing entry simply returns.
        LightWidget lightWidget = (LightWidget) mapWidgets.get(deviceUniqueId);
        if (lightWidget == null) {
            return;
        }
        ArloSmartDevice parent = lightWidget.getLightInfo().getParent();
        // An available light under an online gateway shows an alert only for an urgent or running
        // light update or a running bridge update; an unavailable light always shows one; any
        // other case leaves the alert as it was.
        if (lightWidget.getLightInfo().getConnectionState() == ConnectionState.available &&
                parent != null &&
                parent instanceof GatewayArloSmartDevice &&
                ((GatewayArloSmartDevice) parent).isOnline()) {
            // A light's gateway parent is treated as a bridge, so its update state can be read.
            BridgeInfo bridgeInfo = (BridgeInfo) parent;
            boolean alert = lightWidget.getLightInfo().isUrgentUpdateRequired() ||
                    lightWidget.getLightInfo().isUpdateInProgress() ||
                    bridgeInfo.isUpdateInProgress();
            lightWidget.setAlert(alert);
        } else {
            if (lightWidget.getLightInfo().getConnectionState()== ConnectionState.unavailable) {
                lightWidget.setAlert(true);
            }
        }
        lightWidget.refresh();
    }

    private void updateChimeOnUiThread(final String deviceUniqueId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                updateChime(deviceUniqueId);
            });
        }
    }

    private void updateChime(String deviceUniqueId) {
        // The entry for this unique id must be a ChimeWidget; a missing widget returns without
        // work.
        ChimeWidget chimeWidget = (ChimeWidget) mapWidgets.get(deviceUniqueId);
        if (chimeWidget == null) {
            return;
        }
        chimeWidget.refresh();
    }

    private void updateDoorbellOnUiThread(final String deviceUniqueId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                updateDoorbell(deviceUniqueId);
            });
        }
    }

    private void updateDoorbell(String deviceUniqueId) {
        // The entry for this unique id must be a DoorbellWidget; a missing widget returns without
        // work.
        DoorbellWidget doorbellWidget = (DoorbellWidget) mapWidgets.get(deviceUniqueId);
        if (doorbellWidget == null) {
            return;
        }
        doorbellWidget.refresh();
    }

    private boolean shouldDisplayBasestationError(BasestationError error) {
        // Motion-alert and connection errors are never shown on video views; all other decoded
        // errors may be.
        return !(error instanceof MotionAlertError ||
                error instanceof ConnectionError);
    }

    @Override
    public void onNotification(IBSNotification pnotification) {
        try {
            // Notifications are dropped while paused; onTabSelected refreshes everything on
            // return.
            if (bWasPaused)
                return;
            // Pending deep-link actions are retried on every notification, since availability may
            // have changed.
            checkAndRunDeepLinkActions();
            final IBSNotification notification = pnotification;

            ArloLog.d("CameraViewFragment", "APD - ON NOTIFICATION RECEIVED:" + notification.getResource() + ", device ID " + notification.getDeviceId());

            // Any notification from a bridge gateway re-evaluates the urgent update banner.
            if (notification.getGatewayDevice() != null &&
                    notification.getGatewayDevice() instanceof BridgeInfo) {
                checkForUrgentBridgeFW();
            }

            // A camera notification may make the camera eligible for auto streaming, so the check
            // runs before routing.
            if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof CameraInfo) {
                CameraInfo cameraInfo = (CameraInfo) notification.getSmartDevice();

                if (shouldStartAutoStreaming(cameraInfo)) {
                    startVideoStream(notification.getSmartDevice().getDeviceId());
                }
            }

            // Notifications about a bridge itself refresh every light under it and stop here.
            if (notification.getSmartDevice() != null && (notification.getSmartDevice() instanceof BridgeInfo)) {
                BridgeInfo bridgeInfo = (BridgeInfo) notification.getSmartDevice();
                List<LightInfo> lightInfoList = DeviceUtils.getInstance().getDevicesByParentId(bridgeInfo.getDeviceId(), LightInfo.class);
                for (LightInfo lightInfo : lightInfoList) {
                    updateLightOnUiThread(lightInfo.getUniqueId());
                }
                return;
            }
            // Light, chime and doorbell notifications refresh only their own widget and stop here.
            if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof LightInfo) {
                updateLightOnUiThread(notification.getSmartDevice().getUniqueId());
                return;
            }

            if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof ChimeInfo) {
                updateChimeOnUiThread(notification.getSmartDevice().getUniqueId());
                return;
            }

            if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof DoorbellInfo) {
                updateDoorbellOnUiThread(notification.getSmartDevice().getUniqueId());
                return;
            }

            // Light resource notifications with a unique id refresh that light; without one they
            // fall through.
            if (notification.getResource() != null && notification.getResource().equals("com.lansalor.app.RESOURCE_LIGHT")) {
                if (notification instanceof DeviceNotification) {
                    DeviceNotification deviceNotification = (DeviceNotification) notification;
                    if (deviceNotification.getUniqueId() != null) {
                        updateLightOnUiThread(deviceNotification.getUniqueId());
                        return;
                    }
                }
            }



            // Always-listening changes redraw the affected camera only.
            if (notification.getDeviceId() != null && notification.getResource() != null && notification.getResource().equals("com.lansalor.app.RESOURCE_ALWAYS_LISTENING")) {
                updateCamerasOnUIThread(this, false, notification.getDeviceId());
                return;
            }

            // AC connection changes are handled only for the single model id checked here, by
            // redrawing that camera.
            if (notification.getResource() != null && notification.getResource().equals("com.lansalor.app.RESOURCE_CONNECTED_TO_AC") && (notification.getSmartDevice() != null) && (notification.getSmartDevice().getModelId().equalsIgnoreCase("VMC4030p"))) {
                updateCamerasOnUIThread(this, false, notification.getSmartDevice().getDeviceId());
                return;
            }

            // Mobile-resource notifications redraw the camera; those without a camera fall
            // through.
            if (notification.getResource() != null && notification.getResource().equals("com.lansalor.app.RESOURCE_ARLO_MOBILE")) {
                if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof CameraInfo) {
                    updateCamerasOnUIThread(this, false, notification.getSmartDevice().getDeviceId());
                    return;
                }
            }

            // Camera or device resources: a local-recording notification redraws every camera
            // under the same parent, others redraw the one device. There is no return, so later
            // checks still run.
            if (notification.getResource() != null && (notification.getResource().startsWith("cameras/") ||
                    notification.getResource().startsWith("devices/"))) {
                ArloLog.d("CameraViewFragment", "APD - Refreshing Header Bar to Display Recording Status notification");
                // Local recording is reported for the parent, so all sibling cameras are redrawn.
                if (notification.getType() == IBSNotification.NotificationType.localRecordingActive &&
                        notification.getSmartDevice() != null) {
                    List<CameraInfo> cameras = DeviceUtils.getInstance().getDevicesByParentId(notification.getSmartDevice().getParentId(), CameraInfo.class);
                    for (CameraInfo cameraInfo : cameras) {
                        updateCamerasOnUIThread(this, false, cameraInfo.getDeviceId());
                    }
                } else {
                    updateCamerasOnUIThread(this, false, notification.getDeviceId());
                }
                sirenActiveToggleController.refresh();
                mSmartActionsLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSmartActionsLayout(false);
                    }
                });
            } else if (notification.getResourceType() != null &&
                    notification.getResourceType().name().contentEquals("storage")) {
                // Storage notifications redraw the cameras under the gateway, or the single
                // device; with neither id they fall through.
                ArloLog.d("CameraViewFragment", "APD - SD CARD NOTIFICATION RECEIVED:" + notification.getStorageStatus());
                if (notification.getGatewayDevice() != null) {
                    List<CameraInfo> cameras = DeviceUtils.getInstance().getDevicesByParentId(notification.getGatewayDevice().getDeviceId(), CameraInfo.class);
                    for (CameraInfo cameraInfo : cameras) {
                        updateCamerasOnUIThread(this, false, cameraInfo.getDeviceId());
                    }
                    return;
                } else if (notification.getDeviceId() != null) {
                    updateCamerasOnUIThread(this, false, notification.getDeviceId());
                    return;
                }
            } else if (notification.getResourceType() != null && notification.getResourceType() == HttpApi.BS_RESOURCE.siren) {
                ArloLog.d("CameraViewFragment", "APD - SIREN NOTIFICATION RECEIVED");
                if (notification.getGatewayDevice() != null) {
                    List<CameraInfo> cameras = DeviceUtils.getInstance().getDevicesByParentId(notification.getGatewayDevice().getDeviceId(), CameraInfo.class);
                    for (CameraInfo cameraInfo : cameras) {
                        updateCamerasOnUIThread(this, false, cameraInfo.getDeviceId());
                        updatePTTsOnUIThread(this, false, cameraInfo.getDeviceId());
                    }
                    updateSirensOnUIThread(false, notification.getGatewayDevice().getDeviceId());
                } else {
                    updateCamerasOnUIThread(this, true, null);
                    updateSirensOnUIThread(true, null);
                    updatePTTsOnUIThread(this, true, null);
                }
                mSmartActionsLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSmartActionsLayout(false);
                    }
                });
                sirenActiveToggleController.refresh();
                return;
            } else if (notification.getResourceType() != null &&
                    notification.getResourceType() == HttpApi.BS_RESOURCE.audioPlayback) {
                // Audio-playback notifications with a gateway id redraw the view stored under that
                // id, and redraw all cameras when there is none.
                ArloLog.d("CameraViewFragment", "APD - AUDIO PLAYBACK NOTIFICATION RECEIVED");
                String sBsId = null;
                if (notification.getGatewayDevice() != null) {
                    sBsId = notification.getGatewayDevice().getDeviceId();
                }
                updateCamerasOnUIThread(this, (null == sBsId) ? true : false, sBsId);
                return;
            }

            // Everything from here on needs a visible, attached fragment; the routing above runs
            // even while the fragment is hidden.
            if (!isVisible() || null == getActivity()) {
                ArloLog.d("CameraViewFragment", "--notification ignored for non visible fragment--");
                return;
            }

            //Check if it was a camera that just synced, if so then refresh basically the entire page.
            if (notification.getDeviceId() != null) {
                // A newly synced device changes the card set, so the whole grid is rebuilt on the
                // UI thread unless paused.
                if (notification.getAction() == IBSNotification.ACTION.NEW) {
                    ArloLog.d("CameraViewFragment", "newly synced camera notification " + notification.getDeviceId());
                    final String strDeviceId = notification.getDeviceId();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!bWasPaused)
                                setCamerasViews();
                        }
                    });
                    return;
                }
                // Media upload notifications clear the recording-in-progress flag when the value
                // is true, then redraw the camera unless paused.
                if ((notification.getResource() != null) && (notification.getResource().equalsIgnoreCase("mediaUploadNotification")) &&
                        (notification.getSmartDevice() != null) && (notification.getSmartDevice() instanceof CameraInfo)) {
                    String sCameraID = "";

                    try {
                        sCameraID = notification.getSmartDevice().getDeviceId();
                        final String cameraId = sCameraID;
                        getActivity().runOnUiThread(() -> {
                            if (Boolean.TRUE.equals(notification.getBooleanValue())){
                                VideoViewLayout view = mapVideoViewLayouts.get(cameraId);
                                if (Objects.nonNull(view)){
                                    view.getController().setRecordingInProgress(false);
                                }
                            }
                            if (!bWasPaused) {
                                updateCameras(false, cameraId);
                            }
                        });
                        return;
                    } catch (Throwable e) {
                        ArloLog.d("CameraViewFragment", "onNotification() - updateCameras(false," + sCameraID + ") failed");
                    }
                }
            }

            // Camera notifications carry either an error to show on the video view or a new
            // last-image event.
            if (notification.getNotificationObjectType() == IBSNotification.NotificationObjectType.cameraNotification) {
                DeviceNotification deviceNotification = (DeviceNotification) notification;
                IBSNotification.NotificationType type = deviceNotification.getType();
                if (type == IBSNotification.NotificationType.error) {
                    String deviceId = deviceNotification.getDeviceId();
                    BasestationError error = BasestationError.fromCode(deviceNotification.getErrorCode());
                    // An error is shown only when decodable, not suppressed and no stream session
                    // exists for the device, so it does not cover a live stream.
                    if (error != null && shouldDisplayBasestationError(error) && StreamUtils.getInstance().getSession(deviceId) == null) {

                        CameraWidgetErrorAdapter adapter = new CameraWidgetErrorAdapter(getContext());
                        final String message = adapter.getMessage(error);

                        VideoViewLayout mVideoViewLayout = mapVideoViewLayouts.get(deviceId);
                        AppSingleton.getInstance().sendEventGA("CameraStream", "ConnectionFailed", null);
                        if (mVideoViewLayout != null) {
                            mVideoViewLayout.post(() -> mVideoViewLayout.showDismissibleNotification(message));
                        } else {
                            // Without a view for the device, the message is fanned out to every
                            // camera under the base station that has a view.
                            if (deviceNotification.getGatewayDevice() != null &&
                                    deviceNotification.getGatewayDevice() instanceof BaseStation) {
                                List<CameraInfo> cameras = DeviceUtils.getInstance().getDevicesByParentId(deviceNotification.getGatewayDevice().getDeviceId(), CameraInfo.class);
                                for (CameraInfo cameraInfo : cameras) {
                                    VideoViewLayout mVideoViewLayout1 = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
                                    AppSingleton.getInstance().sendEventGA("CameraStream", "ConnectionFailed", null);
                                    if (mVideoViewLayout1 != null) {
                                        mVideoViewLayout1.post(() -> mVideoViewLayout1.showDismissibleNotification(message));
                                    }
                                }
                            }
                        }
                    }
                } else if (type == IBSNotification.NotificationType.newLastImage) {
                    // A successful new last image reloads the view's background snapshot.
                    if (deviceNotification.isSuccess()) {
                        String deviceId = deviceNotification.getDeviceId();
                        VideoViewLayout mVideoViewLayout = mapVideoViewLayouts.get(deviceId);
                        if (mVideoViewLayout != null) {
                            mVideoViewLayout.post(() -> mVideoViewLayout.updateBackground());
                        }
                    }
                }
            }

            // Any other camera notification redraws the camera and the siren and smart-action
            // controls; capability notifications are left to onDeviceCapabilitiesReady.
            if ((notification.getSmartDevice() != null) && (notification.getSmartDevice() instanceof CameraInfo) &&
                    ((notification.getResource() == null) || (!notification.getResource().equalsIgnoreCase("com.lansalor.app.RESOURCE_CAPABILITIES")))) {
                ArloLog.d("CameraViewFragment", "CameraView got notification for " + notification.getSmartDevice().getDeviceId());
                updateCamerasOnUIThread(this, false, notification.getSmartDevice().getDeviceId());
                sirenActiveToggleController.refresh();
                mSmartActionsLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSmartActionsLayout(false);
                    }
                });
                return;
            }

            // Fallback: the text after the first slash is taken as the camera id; for a resource
            // "x/y" that gives "y", and with no slash indexOf gives -1 so the whole resource is
            // used.
            String cameraResource = notification.getResource();
            if (cameraResource == null) {
                return;
            }
            String cameraSerial = cameraResource.substring(cameraResource.indexOf("/") + 1);
            ArloLog.d("CameraViewFragment", "cameraSerial - " + cameraSerial);
            CameraInfo notificationCamera = DeviceUtils.getInstance().getCamera(cameraSerial);
            if (notificationCamera == null) {
                ArloLog.d("CameraViewFragment", "Camera for notification not found!");
                return;
            }
            // Refreshes the view stored under that id, only after DeviceUtils confirms such a
            // camera exists.
            updateCamerasOnUIThread(this, false, cameraSerial);
        } catch (Throwable t) {
            // Any failure is logged with the notification text and swallowed, so one bad
            // notification cannot break the listener.
            if (t.getMessage() != null) ArloLog.d("CameraViewFragment", t.getMessage());
            if (pnotification != null)
                ArloLog.d("CameraViewFragment", "Error onNotification:" + pnotification.toString());
            else ArloLog.d("CameraViewFragment", "Error onNotification:" + "Null notifiction");
        }
    }


    @Override
    public void onBtnNumRecordingsClicked(CameraInfo cameraInfo) {
        // The recordings button opens the cloud library, and the local storage button opens the
        // library sourced from the camera's local storage; both apply a filter built for the
        // camera.
        openLibraryPageForCamera(cameraInfo, true);
    }

    @Override
    public void onBtnLocalStorageClicked(CameraInfo cameraInfo) {
        openLibraryPageForCamera(cameraInfo, false);
    }

    private void openLibraryPageForCamera(CameraInfo cameraInfo, boolean cloud) {
        LibFilterFactory libFilterFactory = new LibFilterFactory();
        LibFilter libFilter = libFilterFactory.create(cameraInfo);
        LibrarySourceFactory sourceFactory = new LibrarySourceFactory();
        Source source = cloud
                ? sourceFactory.createCloud()
                : sourceFactory.createLocal(cameraInfo);

        ((MainScreenActivity) requireActivity()).openLibraryPage(source, libFilter);
    }

    @Override
    public void handleDataModelChange(final EventObject evt)
    {
        // Events are ignored unless the fragment is attached and resumed.
        if (getActivity() == null || !isResumed())
            return;
        DataModelEventClass dataModelEvent = (DataModelEventClass) evt;

        // Base station changes redraw cameras and sirens under that station, or everything when no
        // id is given, then refresh the siren toggle and smart actions.
        if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE)
        {
            if (dataModelEvent.getDeviceID() != null){
                for (CameraInfo cameraInfo: DeviceUtils.getInstance().getDevicesByParentId(dataModelEvent.getDeviceID(), CameraInfo.class)) {
                    updateCamerasOnUIThread(this, false, cameraInfo.getDeviceId());
                }

                updateSirensOnUIThread(false, dataModelEvent.getDeviceID());
            }
            else {
                updateCamerasOnUIThread(this, true, null);
                updateSirensOnUIThread(true, null);
            }

            sirenActiveToggleController.refresh();

            mSmartActionsLayout.post(() -> updateSmartActionsLayout(false));
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.CAMERA_CHANGE)
        {
            // Camera changes redraw one camera, or all when the id is null.
            updateCamerasOnUIThread(this, dataModelEvent.getDeviceID() == null, dataModelEvent.getDeviceID());
            sirenActiveToggleController.refresh();
            mSmartActionsLayout.post(() -> updateSmartActionsLayout(false));
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.SIREN_CHANGE)
        {
            // Siren changes redraw the siren and then the camera that triggered it, or, for a
            // siren whose parent is an LTE camera, all cameras under that parent.
            if (dataModelEvent.getDeviceID() != null) {
                updateSirensOnUIThread(false, dataModelEvent.getDeviceID());

                SirenModule sirenModule = DeviceUtils.getInstance().getProvisionedModuleByDeviceId(dataModelEvent.getDeviceID(), SirenModule.class);
                if (sirenModule != null) {
                    CameraInfo linkedCamera = sirenModule.getTriggeredByCamera();
                    if (linkedCamera != null) {
                        updateCamerasOnUIThread(this, false, linkedCamera.getDeviceId());
                    } else if (sirenModule.getParentBasestation() != null
                            && sirenModule.getParentBasestation().getDeviceType() != null
                            && sirenModule.getParentBasestation().getDeviceType() == ArloSmartDevice.DEVICE_TYPE.lteCamera) {
                        List<CameraInfo> cameras = DeviceUtils.getInstance().getDevicesByParentId(sirenModule.getParentId(), CameraInfo.class);
                        for (CameraInfo camera : cameras) {
                            updateCamerasOnUIThread(this, false, camera.getDeviceId());
                        }
                    }
                }
            }
            else {
                updateSirensOnUIThread(true, null);
                updateCamerasOnUIThread(this, true, null);
            }

            sirenActiveToggleController.refresh();

            mSmartActionsLayout.post(() -> updateSmartActionsLayout(false));
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.DEVICES_ADDED)
        {
            // Devices-added rebuilds the grid only when AppSingleton reports that devices changed,
            // and checks tutorials afterwards.
            if (getActivity() == null || !isAdded())
                return;

            if (AppSingleton.getInstance().isDevicesChanged()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCamerasViews();
                        checkAndShowTutorials();
                        updateSmartActionsLayout(false);
                    }
                });
            }
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.DEVICES_REFRESHED)
        {
            // A refresh redraws all cameras and re-checks whether a tutorial should be shown.
            updateCamerasOnUIThread(this, true, null);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkAndShowTutorials();
                }
            });
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE)
        {
            // A plan change can change which cameras are within plan, so the grid is rebuilt along
            // with the menus.
            getActivity().runOnUiThread(() -> {
                setCamerasViews();
                updateSmartActionsLayout(false);
                updateOptionsMenu();
            });
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.E911_LOCATION_CHANGED) {
            getActivity().runOnUiThread(() -> {
                updateSmartActionsLayout(false);
                updateOptionsMenu();
            });
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.E911_CALL_STATE_CHANGED) {
            getActivity().runOnUiThread(() -> {
                updateSmartActionsLayout(false);
                updateE911StatusLayout();
            });
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.ARLO_SMART_FEATURES_CHANGED) {
            // Feature changes redraw every camera and may show pending smart-feature popups.
            updateCamerasOnUIThread(this, true, null);
            checkAndShowArloSmartDialogs();
        }

        // Auto streaming is re-evaluated after every event type while not paused, since any change
        // may make a camera eligible.
        if(!bWasPaused)
            startAutoStreaming();

        checkAndRunDeepLinkActions();
    }



    @Override
    public void onConnectionChanged(ConnectionStatus status) {
        // Any connection change redraws all cameras and sirens, whatever the new status is.
        updateCamerasOnUIThread(this, true, null);
        updateSirensOnUIThread(true, null);
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        // Marks the tab current and lifts the paused flag before any refresh below, so the update
        // helpers run again.
        isOnCurrentTab = true;
        bWasPaused = false;

        AppSingleton appSingleton = AppSingleton.getInstance();
        // A rebuild when devices changed; otherwise existing cameras, sirens, lights and widgets
        // are refreshed in place.
        if (appSingleton.isDevicesChanged()) {
            setCamerasViews();
        } else {
            updateCameras(true, null);
            updateSirens(true, null);
            Stream.of(mapLightWidgets.keySet()).forEach(this::updateLight);

            refreshDeviceWidgets(null);
            refreshBasestationBridgeWidget();
        }

        updateSmartActionsLayout(false);
        updateE911StatusLayout();

        sirenActiveToggleController.refresh();
        mSmartActionsLayout.post(() -> updateSmartActionsLayout(false));

        // Audio streaming leaves background mode while the tab is shown.
        AudioStreamManager.getInstance().setBackground(false);

        startAutoStreaming();

        for (BaseDeviceWidget deviceWidget : mapWidgets.values()) {
            deviceWidget.setVisible(true);
        }

        // Only views without a session whose camera is always-listening are handled: a
        // video-enabled session goes back to the player, an audio-only session gets this fragment
        // as listener for its spinner, and a missing session clears the video flag.
        for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
            videoViewLayout.setOnBtnNumRecordingsClickListener(this);

            if (videoViewLayout.getController().getSession() == null && shouldKeepBackgroundStream(videoViewLayout.getCameraInfo())) {
                BasePlayerSession session = StreamUtils.getInstance().getSession(videoViewLayout.getCameraId());
                if (session != null) {
                    if (StreamUtils.getInstance().isVideoEnabled(videoViewLayout.getCameraId())) {
                        videoViewLayout.getController().setSession(session);
                    }
                    else{
                        session.addListener(this);
                        videoViewLayout.setAudioStreamLoading(session.getState() == BasePlayerSession.State.PREPARING || session.isBuffering());
                    }
                }
                else{
                    StreamUtils.getInstance().setVideoEnabled(videoViewLayout.getCameraId(), false);
                }
            }
        }

        // Listeners are registered on selection and removed on unselection; the push listener is
        // guarded against being added twice.
        if (!SseUtils.isSSEListenerAdded(this)) {
            SseUtils.addSSEListener(this);
        }
        VuezoneModel.addDataModelListener(this);
        ConnectionChangeReceiver.addConnectionChangeListener(this);
        VuezoneModel.addOnTrimMemoryEventListener(this);
        StreamUtils.getInstance().addStreamSessionReplacedListener(this);

        if (getActivity() instanceof IPermissionChecker) {
            StreamUtils.getInstance().setPermissionChecker((IPermissionChecker)getActivity());
        }

        // Applies the configuration once, since onConfigurationChanged ignored changes while the
        // tab was not current.
        onConfigurationChanged(getResources().getConfiguration());

        // The saved scroll offset is restored unless a tutorial is being scheduled; -1 marks it as
        // consumed.
        if (!checkAndShowTutorials() && mScrollView != null && mLastScrollViewTop != -1) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (mLastScrollViewTop != -1) {
                        mScrollView.smoothScrollTo(0, mLastScrollViewTop);
                        mLastScrollViewTop = -1;
                    }
                }
            });
        }

        appSingleton.sendViewGA("Devices");

        checkAndRunDeepLinkActions();
        checkAndShowArloSmartDialogs();
    }

    /**
     * Starts video streaming for every camera that qualifies for auto streaming.
     */
    private void startAutoStreaming() {
        // Checks every camera known to DeviceUtils, not only those with cards;
        // shouldStartAutoStreaming rejects cameras without a video view.
        DeviceUtils.getInstance().getDeviceStream()
                .select(CameraInfo.class)
                .filter(this::shouldStartAutoStreaming)
                .forEach(cameraInfo -> startVideoStream(cameraInfo.getDeviceId()));
    }

    /**
     * A camera qualifies when it has a video view without a session, is provisioned and not restricted, and
     * either is the focused camera in a streamable state or has quick stream enabled and no running session.
     */
    private boolean shouldStartAutoStreaming(CameraInfo cameraInfo) {
        BasePlayerSession session = StreamUtils.getInstance().getSession(cameraInfo.getDeviceId());
        DeviceCapabilities deviceCapabilities = cameraInfo.getDeviceCapabilities();

        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());

        String focusCameraUniqueId = ((MainScreenActivity) getActivity()).getFocusCameraUniqueId();

        // For example, a provisioned, unrestricted camera with quick stream set to wifi starts
        // only while WiFi is available, the camera is ready, the user did not pause it and its
        // session is absent, paused or failed.
        return videoViewLayout != null
                && videoViewLayout.getController().getSession() == null
                && cameraInfo.getState() == ArloSmartDevice.DEVICE_STATE.provisioned
                && !cameraInfo.isRestricted()
                && ((focusCameraUniqueId != null && focusCameraUniqueId.equals(cameraInfo.getUniqueId())
                        && !cameraInfo.isNonStreamableState())
                    || (!cameraInfo.wasStreamStopped()
                        && deviceCapabilities != null
                        && deviceCapabilities.hasAutoStream()
                        && (cameraInfo.getQuickStreamMode() == DeviceCapabilities.AutoStreamOption.on
                            || (cameraInfo.getQuickStreamMode() == DeviceCapabilities.AutoStreamOption.wifi && NetworkUtils.getInstance().isWiFiAvailable()))
                        && cameraInfo.isReadyForQuickStream()
                        && (session == null
                            || session.getState() == BasePlayerSession.State.PAUSED
                            || session.getState() == BasePlayerSession.State.FAILED)));
    }

    private void startVideoStream(String deviceId) {
        // The session is attached only if this fragment holds a video view for the device;
        // otherwise it runs without a player.
        BasePlayerSession session = StreamUtils.getInstance().start(deviceId);
        StreamUtils.getInstance().setVideoEnabled(deviceId, true);
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(deviceId);
        if (videoViewLayout != null) {
            videoViewLayout.getController().setSession(session);
        }
    }

    private void checkAndShowArloBabyTour() {
        if (mScrollView != null) {
            // Waits 800 ms for layout, then checks visibility and tour conditions again before
            // doing anything.
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isVisible() && shouldShowArloBabyTour() && !isArloBabyTourVisible()) {
                        // shouldShowArloBabyTour has just returned true, so a matching provisioned
                        // camera exists and the lookup is not null.
                        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(getFirstProvisionedBabycam().getDeviceId());

                        if (videoViewLayout != null) {
                            // Scrolls the baby camera's view toward the top so its controls can
                            // serve as tutorial anchors.
                            scrollToChildOffset(videoViewLayout);

                            final View anchorView = videoViewLayout.getHeaderBar().getSettingsImageView();
                            if (anchorView != null) {
                                final long startedTs = System.currentTimeMillis();
                                // Retries every second for up to five seconds until the anchor has a position on screen
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (isVisible() && shouldShowArloBabyTour() && !isArloBabyTourVisible()) {
                                                int[] loc = new int[2];
                                                anchorView.getLocationOnScreen(loc);
                                                int anchorY = loc[1];
                                                // A positive screen y means the anchor has been laid
                                                // out on screen; otherwise the check is retried.
                                                if (anchorY > 0) {
                                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                                    int screenHeight = displayMetrics.heightPixels;
                                                    // If less room remains below the anchor than the
                                                    // hint needs, the scroll view is shifted up by the
                                                    // shortfall; for example 200 px remaining and a 900
                                                    // px hint give a shift of -700 px.
                                                    int remainingSpace = screenHeight - anchorY;

                                                    int hint_arrow_height_px = PixelUtil.dpToPx(getContext(), 300);
                                                    if (remainingSpace < hint_arrow_height_px) {
                                                        mScrollView.setTranslationY(remainingSpace - hint_arrow_height_px);
                                                    }
                                                    showArloBabyTour();
                                                } else {
                                                    // Retries every second until five seconds after the
                                                    // first attempt, then gives up with a log line.
                                                    if (System.currentTimeMillis() - startedTs < 5000L) {
                                                        ArloLog.d("CameraViewFragment", "BabyTourDebug RETRY to get anchorY");
                                                        mScrollView.postDelayed(this, 1000L);
                                                    } else {
                                                        ArloLog.d("CameraViewFragment", "BabyTourDebug FAIL to get anchorY");
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                // The first attempt runs one second after the scroll.
                                mScrollView.postDelayed(runnable, 1000L);
                            }
                            else {
                                ArloLog.d("CameraViewFragment", "BabyTourDebug anchorView is NULL");
                            }
                        }
                        else {
                            ArloLog.d("CameraViewFragment", "BabyTourDebug videoViewLayout is NULL");
                        }
                    }
                }
            }, 800L);
        }
    }

    private boolean checkAndShowTutorials() {
        // Returns true only when a tour was scheduled; onTabSelected then skips restoring the
        // saved scroll offset.
        if (!isAdded())
            return false;

        boolean needsTutorial = false;
        if (shouldShowArloBabyTour() && !isArloBabyTourVisible()) {
            checkAndShowArloBabyTour();
            needsTutorial = true;
        }
        return needsTutorial;
    }

    private void scrollToChildOffset(VideoViewLayout videoViewLayout) {
        int[] offset1 = new int[]{0, 0};
        mScrollView.getLocationOnScreen(offset1);
        int[] offset = new int[]{0, 0};
        videoViewLayout.getLocationOnScreen(offset);
        // The difference between the view's and the scroll view's screen y is how far to scroll;
        // for example 900 - 200 gives a scroll of 700 px down.
        int scrollOffset = offset[1] - offset1[1];
        ArloLog.d("CameraViewFragment", "BabyTourDebug scrolling to offsetY: " + scrollOffset + " scrollHeight: " + mScrollView.getChildAt(0).getHeight() + " videoView: " + videoViewLayout.toString());
        mScrollView.scrollBy(0, scrollOffset);
    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
        isOnCurrentTab = false;

        // Hides every widget while the tab is not shown.
        for (BaseDeviceWidget deviceWidget : mapWidgets.values()) {
            deviceWidget.setVisible(false);
        }

        for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
            // Each video view is released, stops recording or clears the recording flag, loses its
            // session, leaves fullscreen and stops push-to-talk.
            videoViewLayout.release();

            videoViewLayout.clearOnBtnNumRecordingsClickListener();

            // Always-listening cameras actually stop recording; other cameras only clear the
            // recording flag, because their streams are stopped below.
            if (shouldKeepBackgroundStream(videoViewLayout.getCameraInfo())) {
                videoViewLayout.getController().stopRecording();
            } else {
                videoViewLayout.getController().setRecordingInProgress(false);
            }

            videoViewLayout.getController().setSession(null);

            if (videoViewLayout.isFullscreen()) {
                videoViewLayout.getController().onFullscreenRequest(false);
            }

            videoViewLayout.stopPTT();

            // Streams are stopped except for always-listening cameras and the camera whose
            // timeline is open.
            if (!shouldKeepBackgroundStream(videoViewLayout.getCameraInfo())) {
                // Continues timeline stream
                if (!videoViewLayout.getCameraId().equals(StreamUtils.getInstance().getTimelineId())) {
                    StreamUtils.getInstance().stop(videoViewLayout.getCameraId());
                }
            }
        }

        // Removes every listener that onTabSelected registered, so no events arrive while off-tab.
        SseUtils.removeSSEListener(this);
        VuezoneModel.getEventSource().removeEventListener(this);
        ConnectionChangeReceiver.removeConnectionChangeListener(this);
        VuezoneModel.removeOnTrimMemoryEventListener(this);
        StreamUtils.getInstance().removeStreamSessionReplacedListener(this);
        StreamUtils.getInstance().setPermissionChecker(null);

        // Set on every unselection.
        shouldRearrangeSirenWidgets = true;

        // Remembers the scroll offset for the next selection.
        mLastScrollViewTop = mScrollView.getScrollY();

        // Audio streaming switches to background mode while the tab is hidden.
        AudioStreamManager.getInstance().setBackground(true);

        // Focus is cleared before the smart-actions bar is refreshed and pending deep-link actions
        // are dropped.
        if (getActivity() != null) {
            ((MainScreenActivity) getActivity()).setFocusCameraUniqueId(null);
        }

        updateSmartActionsLayout(true);
        resetDeepLinkActions();
    }

    // Use when we want to keep video stream in the background. Ex: audio monitoring enabled
    private boolean shouldKeepBackgroundStream(CameraInfo cameraInfo) {
        // True exactly while always-listening is on for the camera's device id.
        return StreamUtils.getInstance().isAlwaysListening(cameraInfo.getDeviceId());
    }

    @Override
    public void onPTTRequest(boolean isOn, String videoViewId) {
        if (isOn) {
            // Only one view may talk at a time: any other talking view is stopped first, then the
            // new view is scrolled into sight and the scroll view is locked.
            if ((null != mVideoViewIdActivePTT) &&
                    (null != mapVideoViewLayouts.get(mVideoViewIdActivePTT)))

                mapVideoViewLayouts.get(mVideoViewIdActivePTT).stopPTT(); // if another grid cell is already talking, stop it first.
            focusOnView(mScrollView, mapVideoViewLayouts.get(videoViewId));
            mScrollView.setScrollable(false);
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true; // when in talk mode, all touch events are ignored.
                }
            });
            mVideoViewIdActivePTT = videoViewId;
        }
        else {
            // Ending talk mode unlocks scrolling and reinstalls the focus-clearing listener.
            mScrollView.setScrollable(true);
            mScrollView.setOnTouchListener(mScrollViewOnTouchListener); // back to accept touch events.
            mVideoViewIdActivePTT = null;
        }

        // For the one model id checked here, the camera's siren is marked deactivated during talk
        // and reactivated when talk ends.
        CameraInfo c = DeviceUtils.getInstance().getCamera(videoViewId);
        if (c != null && c.getModelId().equalsIgnoreCase("VML4030")) {
            c.setSirenDeactivated(isOn);
        }
    }

    @Override
    public void snapshotRequested() {
        // Plays only between onStart and onStop, while the sound player exists.
        if (mSoundPlayer != null) {
            mSoundPlayer.play();
        }
    }

    /*
     * NOTIFICATION ALERT DIALOG PROCESSING
     */
    private AlertDialog createNotificationAlertDialog(String title, String positiveButtonLabel, String negativeButtonLabel,
                                                      String text, STORAGE_NOTIFICATION_TYPE storageType, String basestationUniqueId) {
        // Cancelable dialog whose positive button opens storage settings for the given base
        // station; the negative button only dismisses it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setTitle(title);
        dialogBuilder.setCancelable(true).setPositiveButton(positiveButtonLabel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((MainScreenActivity) getActivity()).clearModesBackStack();
                        Intent launcher = new Intent(getActivity(), SettingsFragmentsActivity.class);
                        launcher.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_STORAGE_SETTINGS);
                        launcher.putExtra("com.lansalor.app.BASESTATION_UNIQUE_ID", basestationUniqueId);

                        startActivity(launcher);
                    }
                }
        );
        dialogBuilder.setNegativeButton(negativeButtonLabel, null);

        dialogBuilder.setMessage(text);
        AlertDialog dialog = dialogBuilder.create();

        return dialog;
    }

    private boolean isStorageBelowThreshold(CameraInfo cam) {
        // A zero or negative card size counts as not low, which also avoids dividing by zero.
        if (cam.getParentBasestation().getSDCardSizeBytes() <= 0)
            return false;

        // For example 3 GB free of 32 GB is about 0.094, which is below the 0.10 threshold, so
        // storage counts as low.
        return ((float)cam.getParentBasestation().getSDCardFreeBytes() / (float)cam.getParentBasestation().getSDCardSizeBytes()) <= STORAGE_MINIMUM_THRESHOLD;
    }

    private void displaySDCardAlertForCamera(final CameraInfo cam) {
        // Only cameras of the device type checked here that have a parent base station are
        // considered.
        if ((null != cam) &&
                (cam.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.arloqs) &&
                (cam.getParentBasestation() != null)) {

            ArloLog.d("CameraViewFragment", "APD - SD Alert Card Status : " + cam.getParentBasestation().getSDCardStatus());

            // Conditions are tried in order and only the first one whose alert has not yet been
            // shown is displayed; each dialog is created and shown on the UI thread.
            if (((cam.getParentBasestation().getSDCardStatus() == StorageStatus.NotPartitioned) ||
                    (cam.getParentBasestation().getSDCardStatus() == StorageStatus.NotMountable)) &&
                    (!bAlertStorageUnformattedDisplayed)) {
                bAlertStorageUnformattedDisplayed = true;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialogStorageUnformatted = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_needs_formatting),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_format),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                getString(R.string.system_sd_storage_notification_dialog_text_needs_formatting),
                                STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                                cam.getParentBasestation().getUniqueId());
                        dialogStorageUnformatted.show();
                        VuezoneModel.setArloTheme(dialogStorageUnformatted);
                    }
                });

            } else if ((cam.getParentBasestation().getSDCardStatus() == StorageStatus.IOError) &&
                    (!bAlertStorageIOErrorDisplayed)) {
                bAlertStorageIOErrorDisplayed = true;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialogStorageIOError = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_io_error),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                getString(R.string.system_sd_storage_notification_dialog_text_io_error),
                                STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                                cam.getParentBasestation().getUniqueId());
                        dialogStorageIOError.show();
                        VuezoneModel.setArloTheme(dialogStorageIOError);
                    }
                });

            } else if ((cam.getParentBasestation().getSDCardStatus() == StorageStatus.NotWritable) &&
                    (!bAlertStorageWriteProtectedDisplayed)) {
                bAlertStorageWriteProtectedDisplayed = true;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialogStorageWriteProtected = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_not_writable),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                getString(R.string.system_sd_storage_notification_dialog_text_not_writable),
                                STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                                cam.getParentBasestation().getUniqueId());
                        dialogStorageWriteProtected.show();
                        VuezoneModel.setArloTheme(dialogStorageWriteProtected);
                    }
                });

            } else if ((cam.getParentBasestation().getSDPolicyTable() != null) &&
                    (!cam.getParentBasestation().getSDPolicyTable().isOverwriteEnabled()) &&
                    (cam.getParentBasestation().getSDCardStatus() == StorageStatus.InsufficientSpace) &&
                    (!bAlertStorageFullDisplayed)) {
                bAlertStorageFullDisplayed = true;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialogStorageFull = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_no_storage_available),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                getString(R.string.system_sd_storage_notification_dialog_text_storage_full),
                                STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                                cam.getParentBasestation().getUniqueId());
                        dialogStorageFull.show();
                        VuezoneModel.setArloTheme(dialogStorageFull);
                    }
                });

            } else if ((isStorageBelowThreshold(cam)) &&
                    ((cam.getParentBasestation().getSDPolicyTable() != null) &&
                            (!cam.getParentBasestation().getSDPolicyTable().isOverwriteEnabled())) &&
                    (!bAlertStorageLowDisplayed)) {
                bAlertStorageLowDisplayed = true;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialogStorageLow = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_low_storage_available),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                getString(R.string.system_sd_storage_notification_dialog_text_storage_low),
                                STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                                cam.getParentBasestation().getUniqueId());
                        dialogStorageLow.show();
                        VuezoneModel.setArloTheme(dialogStorageLow);
                    }
                });

            }
        }
    }

    @Override
    public void onEducationalLayerClickListener(EducationalLayerItem obj, boolean bIsOK) {
        if (firstCamera == null) {

        }
    }

    private boolean isArloBabyTourVisible() {
        return isBabyCamTutorialDisplayed;
    }

    public void showAirSensorTimeLineEducational(CameraInfo camera) {
        // A null camera falls back to the first provisioned baby camera.
        if (camera == null) {
            camera = getFirstProvisionedBabycam();
        }
        // Shown only while its preference is on and no other baby-camera tutorial is visible.
        if (camera != null && PreferencesManagerProvider.getPreferencesManager().getShouldShowAirSensorTimelinesEducational() &&
                !isArloBabyTourVisible()) {
            // The flag is set before the dialog opens, so no second tutorial can start meanwhile.
            isBabyCamTutorialDisplayed = true;

            VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(camera.getDeviceId());
            ArrayList<BabyCamTutorialItem> items = new ArrayList<>();
            BabyCamTutorialItem tutorialItem = new BabyCamTutorialItem();
            tutorialItem.layoutId = R.layout.educational_babycam_tutorial_sensor_timeline;
            tutorialItem.title = getString(R.string.bbc_tour_sensor_timeline_pg_title);
            tutorialItem.description = getString(R.string.bbc_tour_sensor_timeline_pg_label_tap_on_these);
            tutorialItem.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
            // The dialog is positioned against the sensors overlay of this camera's controls.
            tutorialItem.setMeasurementsForAnchor(videoViewLayout.getBabycamControls().getImageSensorsOverlay());
            tutorialItem.type = EducationalLayerItem.EducationalLayerItemType.BBCAirSensorsTimeline;
            items.add(tutorialItem);

            Bundle arguments = new Bundle();
            arguments.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", items);

            babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(arguments);
            babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
                @Override
                public void onActionOk(boolean controls) {
                    // Ok turns the preference off permanently; cancel and skip only clear the flag
                    // and unlock orientation.
                    PreferencesManagerProvider.getPreferencesManager().setShouldShowAirSensorTimelinesEducational(false);
                    isBabyCamTutorialDisplayed = false;
                    ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                }

                @Override
                public void onActionCancel() {
                    isBabyCamTutorialDisplayed = false;
                    if (getActivity() != null) {
                        ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                    }
                }

                @Override
                public void onActionSkip() {
                    isBabyCamTutorialDisplayed = false;
                    ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);

                }
            });

            // Orientation is locked while the dialog is up and unlocked by each of its callbacks.
            babyCamTutorialDialogFragment.show(getFragmentManager(), BabyCamTutorialDialogFragment.class.getName());
            ((RequestPermissionsCompatActivity) (getActivity())).setOrientationLock(true);
        }
    }

    public void showSoundPlayerPlayListEducational(CameraInfo camera) {
        if (camera == null) {
            camera = getFirstProvisionedBabycam();
        }
        // Shown only while its preference is on and no other tutorial is visible.
        if (camera != null && PreferencesManagerProvider.getPreferencesManager().getShouldShowSoundPlayerPlayListEducational()
                && !isArloBabyTourVisible()) {
            isBabyCamTutorialDisplayed = true;
            ArrayList<BabyCamTutorialItem> items = new ArrayList<>();
            VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(camera.getDeviceId());
            // The player is made visible first, so its buttons can be measured as anchors.
            videoViewLayout.getSoundPlayerWidget().setVisibility(View.VISIBLE);
            BabyCamTutorialItem tutorialItem = new BabyCamTutorialItem();
            tutorialItem.layoutId = R.layout.educational_babycam_tutorial_sound_player_playlist;
            tutorialItem.imageResourceId = R.drawable.ic_sound_player_playlist;
            tutorialItem.title = getString(R.string.bbc_tour_sound_player_pg_title_playlist);
            tutorialItem.description = getString(R.string.bbc_tour_sound_player_pg_label_see_the_list);
            tutorialItem.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            // The first page points at the playlist button; the second page points at the timer
            // button.
            tutorialItem.setMeasurementsForAnchor(videoViewLayout.getSoundPlayerWidget().getPlaylistButton());

            tutorialItem.type = EducationalLayerItem.EducationalLayerItemType.BBCPlaylist;
            items.add(tutorialItem);

            tutorialItem = new BabyCamTutorialItem();
            tutorialItem.layoutId = R.layout.educational_babycam_tutorial_sound_player_timer;
            tutorialItem.imageResourceId = R.drawable.ic_sound_player_timer;
            tutorialItem.title = getString(R.string.bbc_tour_sound_player_pg_title_auto_timer);
            tutorialItem.description = getString(R.string.bbc_tour_sound_player_pg_label_set_a_countdown);
            tutorialItem.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
            tutorialItem.setMeasurementsForAnchor(videoViewLayout.getSoundPlayerWidget().getTimerButton());

            tutorialItem.type = EducationalLayerItem.EducationalLayerItemType.BBCTimer;
            items.add(tutorialItem);

            Bundle arguments = new Bundle();
            arguments.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", items);

            babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(arguments);
            babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
                @Override
                public void onActionOk(boolean controls) {
                    PreferencesManagerProvider.getPreferencesManager().setShouldShowSoundPlayerPlayListEducational(false);
                    isBabyCamTutorialDisplayed = false;
                    ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                }

                @Override
                public void onActionCancel() {
                    isBabyCamTutorialDisplayed = false;
                    if (getActivity() != null) {
                        if (babyCamTutorialDialogFragment != null) {
                            babyCamTutorialDialogFragment.dismiss();
                        }
                        ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                    }
                }

                @Override
                public void onActionSkip() {
                    isBabyCamTutorialDisplayed = false;
                    ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                }
            });
            // Orientation is locked until one of the callbacks unlocks it.
            babyCamTutorialDialogFragment.show(getActivity().getSupportFragmentManager(), BabyCamTutorialDialogFragment.class.getName());
            ((RequestPermissionsCompatActivity) (getActivity())).setOrientationLock(true);
        }

    }

    public enum STORAGE_NOTIFICATION_TYPE {
        NOTIFICATION_STORAGE_NEEDS_FORMATTING,
        NOTIFICATION_STORAGE_IO_ERROR,
        NOTIFICATION_STORAGE_FULL,
        NOTIFICATION_STORAGE_NOT_WRITABLE,
        NOTIFICATION_STORAGE_LOW
    }

    /**
     * Free-to-total SD card ratio at or below which the low-storage alert is shown: 10 percent.
     */
    protected static final float STORAGE_MINIMUM_THRESHOLD = 0.10f;

    //Initiate the tutorial
    public void showArloBabyTour() {
        // Starts with a splash page; the pages anchored to camera controls are added only when a
        // provisioned baby camera exists.
        isBabyCamTutorialDisplayed = true;

        ArrayList<BabyCamTutorialItem> arrayListEducationalTutorials = new ArrayList<>();

        /*
        *   First Tip Introductory Popup
        * */
        BabyCamTutorialItem item = new BabyCamTutorialItem();
        item.layoutId = R.layout.educational_babycam_tutorial_splash;
        item.imageResourceId = R.drawable.intro_illustration;
        item.title = getString(R.string.bbc_tour_splash_pg_title);
        item.canShowNavigationDot = false;
        item.description = getString(R.string.bbc_tour_splash_pg_label_discover_features);
        item.buttonTitle1 = getString(R.string.bbc_tour_cta_start);
        item.buttonTitle2 = getString(R.string.activity_skip);
        arrayListEducationalTutorials.add(item);

        //Only use the first found baby camera`s video view in the tour
        CameraInfo cam = getFirstProvisionedBabycam();
        if (cam != null) {

            // Assumes the baby camera has a video view in this fragment, because each anchor below
            // is read from it.
            VideoViewLayout vwl = mapVideoViewLayouts.get(cam.getDeviceId());

            /*
            *   Second Tip to Notification Toggle
            * */
            item = new BabyCamTutorialItem();
            item.layoutId = R.layout.educational_babycam_tutorial_settings;
            item.imageResourceId = R.drawable.ic_options;
            item.title = getString(R.string.bbc_tour_settings_pg_title_alert_device_settings);
            item.description = getString(R.string.bbc_tour_settings_pg_label_adjust_notification);
            item.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            item.setMeasurementsForAnchor(vwl.getHeaderBar().getSettingsImageView());
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCSettings;
            arrayListEducationalTutorials.add(item);

            /*
            *   Third Tip to Always Listening
            * */
            item = new BabyCamTutorialItem();
            item.layoutId = R.layout.educational_babycam_tutorial_always_listening;
            item.imageResourceId = R.drawable.ic_devices_alwayslisten_on;
            item.title = getString(R.string.bbc_tour_listening_pg_title_always_listening);
            item.description = getString(R.string.bbc_tour_listening_pg_label_turn_this_on);
            item.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            item.setMeasurementsForAnchor(vwl.getBabycamControls().getImageSpeaker());
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCAlwaysListening;
            arrayListEducationalTutorials.add(item);

            /*
           *   Fourth Tip to Night Light
           */
            item = new BabyCamTutorialItem();
            item.layoutId = R.layout.educational_babycam_tutorial_night_light;
            item.imageResourceId = R.drawable.ic_bbc_nightlight;
            item.title = getString(R.string.bbc_tour_night_light_pg_title);
            item.description = getString(R.string.bbc_tour_night_light_pg_label_use_this);
            item.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            item.setMeasurementsForAnchor(vwl.getBabycamControls().getImageNightLight());
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCNightLight;
            arrayListEducationalTutorials.add(item);

            /*
            *   Fifth Tip to Nursery Sounds
            * */
            item = new BabyCamTutorialItem();
            item.layoutId = R.layout.educational_babycam_tutorial_nursery_sound;
            item.imageResourceId = R.drawable.ic_bbc_music_note;
            item.title = getString(R.string.bbc_tour_nursery_sounds_pg_title_music_player);
            item.description = getString(R.string.bbc_tour_nursery_sounds_pg_label_use_this);
            item.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            item.setMeasurementsForAnchor(vwl.getBabycamControls().getImagePlayer());
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCMusicPlayer;
            arrayListEducationalTutorials.add(item);

            /*
            *   Sixth Tip to Environment Sensors
            * */
            item = new BabyCamTutorialItem();
            item.layoutId = R.layout.educational_babycam_tutorial_environment_sensors;
            item.imageResourceId = R.drawable.ic_bbc_air_sensor;
            item.title = getString(R.string.bbc_tour_env_sensor_pg_title);
            item.description = getString(R.string.bbc_tour_env_sensor_pg_label_view_current);
            item.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
            item.setMeasurementsForAnchor(vwl.getBabycamControls().getImageSensors());
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCAirSensors;
            arrayListEducationalTutorials.add(item);
        }

        Bundle b = new Bundle();
        b.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", arrayListEducationalTutorials);

        babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(b);
        // Clears the upward shift that checkAndShowArloBabyTour may have applied to the scroll
        // view.
        babyCamTutorialDialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mScrollView != null) {
                    mScrollView.setTranslationY(0f);
                }
            }
        });

        babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
            @Override
            public void onActionOk(boolean isTourChecked) {
                AppPreferencesManager appPrefs = PreferencesManagerProvider.getPreferencesManager();
                // The checkbox value decides whether the tour is shown again.
                appPrefs.setShouldShowArloBabyTourEducational(isTourChecked);
                isBabyCamTutorialDisplayed = false;
                // unlock orientation
                ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
            }

            @Override
            public void onActionCancel() {
                isBabyCamTutorialDisplayed = false;
                if (getActivity() != null) {
                    if (babyCamTutorialDialogFragment != null) {
                        babyCamTutorialDialogFragment.dismiss();
                    }
                    // unlock orientation
                    ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                }
            }

            @Override
            public void onActionSkip() {
                // Skip does not clear the flag or unlock orientation here; the revisit dialog's
                // callbacks do that.
                showArloBabyRevisitTour();
            }
        });
        babyCamTutorialDialogFragment.show(getActivity().getSupportFragmentManager(), BabyCamTutorialDialogFragment.class.getName());
        // lock orientation
        ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(true);
    }

    private void showArloBabyRevisitTour() {
        // Single page explaining how to bring the tour back.
        ArrayList<BabyCamTutorialItem> arrayListEducationalTutorials = new ArrayList<>();

        BabyCamTutorialItem item = new BabyCamTutorialItem();
        item.layoutId = R.layout.educational_babycam_tutorial_skip;
        item.title = getString(R.string.bbc_tour_splash_pg_skip_title_how_to_revisit);
        item.description = getString(R.string.bbc_tour_splash_pg_skip_label_turn_on_the_arlo);
        item.imageResourceId = R.drawable.ic_bbc_settings;
        item.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
        arrayListEducationalTutorials.add(item);

        Bundle b = new Bundle();
        b.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", arrayListEducationalTutorials);

        babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(b);

        babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
            @Override
            public void onActionOk(boolean isTourChecked) {
                AppPreferencesManager appPrefs = PreferencesManagerProvider.getPreferencesManager();
                appPrefs.setShouldShowArloBabyTourEducational(isTourChecked);
                ArloLog.d(TAG, "Action Skipped");
                // One checkbox value is written to all five baby-camera education preferences at
                // once.
                appPrefs.setShouldShowAddSoundEducational(isTourChecked);
                appPrefs.setShouldShowSoundPlayerPlayListEducational(isTourChecked);
                appPrefs.setShouldShowAirSensorTimelinesEducational(isTourChecked);
                appPrefs.setShouldShowEditSensorSettingsEducational(isTourChecked);
                isBabyCamTutorialDisplayed = false;
                // unlock orientation
                ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
            }

            @Override
            public void onActionCancel() {
                isBabyCamTutorialDisplayed = false;
                if (getActivity() != null) {
                    // unlock orientation
                    ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                }
            }

            @Override
            public void onActionSkip() {
                isBabyCamTutorialDisplayed = false;
                // unlock orientation
                ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
            }
        });
        babyCamTutorialDialogFragment.show(getActivity().getSupportFragmentManager(), BabyCamTutorialDialogFragment.class.getName());
    }

    private void showArloSmartWelcomeNewUser() {
        // Four-page welcome for new users; the primary action opens the devices section of the
        // smart-feature settings.
        ArrayList<ArloSmartTutorialItem> arrayList = new ArrayList<>();

        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_setup_welcome_info_arlo_can_identify) + getString(R.string.a18f8a83104207054a069e2ad23f72db0),
                R.drawable.img_arlo_smart_welcome_new_user1,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_setup_welcome_info_be_prepared),
                R.drawable.img_arlo_smart_welcome_new_user2,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_setup_welcome_info_smart_notifications),
                R.drawable.img_arlo_smart_welcome_new_user3,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_setup_welcome_info_highlight_specific_area),
                R.drawable.img_arlo_smart_welcome_new_user4,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", arrayList);
        ArloSmartTutorialDialogFragment fragment = ArloSmartTutorialDialogFragment.newInstance(bundle);
        fragment.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment fragment) {
                fragment.dismiss();
                Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_ARLOSMART_DEVICES_SETTINGS);
                getActivity().startActivity(intent);
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment fragment) {
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);
    }

    private void showArloSmartSmokeCOAlarmExistingUser() {
        // One-page popup for existing users; the engagement is recorded with the server, and a
        // wait dialog stays up until the callback arrives.
        ArrayList<ArloSmartTutorialItem> arrayList = new ArrayList<>();
        arrayList.add(new ArloSmartTutorialItem(getString(R.string.a80ca95e53ddeceb7eb727a6d5cd39e02),
                getString(R.string.a30792f9068583f3ffb82f58dd16f5d6c),
                R.drawable.img_arlo_smart_enhanced_notification_alarm,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", arrayList);
        ArloSmartTutorialDialogFragment fragment = ArloSmartTutorialDialogFragment.newInstance(bundle);
        fragment.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment fragment) {
                fragment.dismiss();
                Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                getActivity().startActivity(intent);
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment fragment) {
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);
        AppSingleton.getInstance().startWaitDialog(getContext());
        new EngagementsPendingClient(VuezoneModel.getArloSmart().getEngagementsPending()).
                setEngaged(SetsKt.setOf(Engagement.SMART_SMOKE_CO_EXISTING_USER_POPUP), (success, id, data) -> AppSingleton.getInstance().stopWaitDialog());
    }

    private void showArloSmartWelcomeExistingUser() {
        // Three-page welcome for existing users; the primary action opens subscription settings
        // and the engagement is recorded.
        ArrayList<ArloSmartTutorialItem> arrayList = new ArrayList<>();
        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_setup_welcome_info_arlo_can_identify) + getString(R.string.a18f8a83104207054a069e2ad23f72db0),
                R.drawable.img_arlo_smart_welcome_new_user1,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_onboarding_info_when_smoke_co_dectector),
                R.drawable.img_arlo_smart_enhanced_notification_alarm,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        arrayList.add(new ArloSmartTutorialItem(getString(R.string.smart_setup_tittle_welcome_to_arlo_smart),
                getString(R.string.smart_setup_welcome_info_smart_notifications),
                R.drawable.img_arlo_smart_welcome_new_user3,
                R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)));

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", arrayList);
        ArloSmartTutorialDialogFragment fragment = ArloSmartTutorialDialogFragment.newInstance(bundle);
        fragment.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment fragment) {
                fragment.dismiss();
                Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
                getActivity().startActivity(intent);
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment fragment) {
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);
        AppSingleton.getInstance().startWaitDialog(getContext());
        new EngagementsPendingClient(VuezoneModel.getArloSmart().getEngagementsPending()).
                setEngaged(SetsKt.setOf(Engagement.SMART_EXISTING_USER_POPUP), (success, id, data) -> AppSingleton.getInstance().stopWaitDialog());
    }

    private void showPremiumVideoDialog() {
        // Subscription upsell dialog; showing it marks its engagement on the server behind a wait
        // dialog.
        PremiumVideoDialogFragment fragment = new PremiumVideoDialogFragment();
        fragment.setActionListener(new PremiumVideoDialogFragment.OnPremiumVideoActionListener() {
            @Override
            public void onUpgradeNowClick() {
                fragment.dismiss();
                Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void onMaybeLaterClick() {
                fragment.dismiss();
            }
        });
        fragment.show(getFragmentManager(), PremiumVideoDialogFragment.class.getSimpleName());
        AppSingleton.getInstance().startWaitDialog(getContext());
        new EngagementsPendingClient(VuezoneModel.getArloSmart().getEngagementsPending()).
                setEngaged(SetsKt.setOf(Engagement.ADDON_4K_POPUP), (success, id, data) -> AppSingleton.getInstance().stopWaitDialog());
    }

    /**
     * Call UI methods to refresh their views
     */
    public void updateSmartActionsLayout(boolean animated) {
        // Refreshes the layout, then hides both the bar and the actions whatever the animated flag
        // is.
        mSmartActionsLayout.refresh();
        mSmartActionsLayout.setBarVisible(false);
        mSmartActionsLayout.setActionsVisible(false);
    }

    private void updateE911StatusLayout() {
        // The status strip is visible exactly while an emergency call session is active.
        mE911StatusLayout.setVisibility(E911CallManager.getInstance().getActiveE911Session() == null ? View.GONE : View.VISIBLE);
    }

    private void checkForUrgentBridgeFW() {
        // Shows the banner when some bridge has an urgent, not yet running update and the last
        // manual trigger is more than five minutes old; for example a trigger at t=1000 s keeps it
        // hidden until t=1300 s.
        getActivity().runOnUiThread(() -> {
            Set<BridgeInfo> bridges = DeviceUtils.getInstance().getProvisionedDevices(BridgeInfo.class);
            boolean needsUpdate = false;
            for (BridgeInfo bridge : bridges) {
                if (bridge.isUpdateAvailable() && bridge.getAvailableUpdateInfo() != null &&
                        bridge.getAvailableUpdateInfo().isUrgent() && !bridge.isUpdateInProgress()) {
                    needsUpdate = true;
                    ArloLog.d("CameraViewFragment", "Bridge " + bridge.getDeviceId() + " needs urgent update");
                }
            }
            if (!needsUpdate) {
                mBridgeUpdateLayout.setVisibility(View.GONE);
            } else {
                Long lastUrgentFWTrigger = PreferencesManagerProvider.getPreferencesManager().getLastFwTriggerTimestamp();
                Long currentMinus5Minutes = (System.currentTimeMillis() / 1000) - (60 * 5);
                if (lastUrgentFWTrigger < currentMinus5Minutes) {
                    mBridgeUpdateLayout.setVisibility(View.VISIBLE);
                } else {
                    mBridgeUpdateLayout.setVisibility(View.GONE);
                }
            }
        });
     }

    private void checkAndRunDeepLinkActions() {
        // At most one deep-link action runs per call, in priority order emergency call, call
        // friend, then alarm; its flag is reset before it runs, so it cannot repeat.
        if (getActivity() == null) {
            return;
        }
        MainScreenActivity activeActivity = ((MainScreenActivity)getActivity());
        if (activeActivity.shouldStartE911() && SmartActionsLayout.isE911Available()) {
            activeActivity.resetShouldStartE911();
            onCallE911Clicked();

        } else if (activeActivity.shouldStartCallFriend() && SmartActionsLayout.isCallFriendAvailable()) {
            activeActivity.resetShouldStartCallFriend();
            onCallFriendClicked();

        } else if (activeActivity.shouldStartAlarm() && SmartActionsLayout.isAlarmAvailable()) {
            activeActivity.resetStartAlarm();
            onAlarmClicked();
        }
    }

    private void checkAndShowArloSmartDialogs() {
        // Nothing is shown until the smart-feature model and its pending engagements are loaded.
        if (VuezoneModel.getArloSmart() == null || VuezoneModel.getArloSmart().getEngagementsPending() == null) {
            return;
        }

        EngagementsPendingModel pendingEngagementsModel = VuezoneModel.getArloSmart().getEngagementsPending();
        // The upsell popup is decided independently of the welcome popups below.
        if (pendingEngagementsModel.get(Engagement.ADDON_4K_POPUP)) {
            showPremiumVideoDialog();
        }

        boolean didUserShowSmartPopupOnce = VuezoneModel.isArloSmartPopupShown();
        EngagementDialogPredicate newUserEngagementPredicate = new SmartNewUserEngagementPredicate(didUserShowSmartPopupOnce,
                VuezoneModel.getArloSmart().getEngagementsPending(), LocalEngagementsPendingModel.INSTANCE);

        boolean shouldUserShowArloSmartWelcomePopupExistingUser = pendingEngagementsModel.get(Engagement.SMART_EXISTING_USER_POPUP);
        boolean shouldUserShowArloSmartWelcomePopupSmokeCOAlarmExistingUser =
                pendingEngagementsModel.get(Engagement.SMART_SMOKE_CO_EXISTING_USER_POPUP);

        // The new-user welcome takes precedence; otherwise, if no popup was shown yet, the
        // existing-user welcome comes before the smoke/CO alarm popup.
        if (newUserEngagementPredicate.isValid()) {
            showArloSmartWelcomeNewUser();
            setSmartPopupEngaged(newUserEngagementPredicate);
        } else if (!didUserShowSmartPopupOnce) {
            if (shouldUserShowArloSmartWelcomePopupExistingUser) {
                showArloSmartWelcomeExistingUser();
                VuezoneModel.setArloSmartPopupShown(true);
            } else if (shouldUserShowArloSmartWelcomePopupSmokeCOAlarmExistingUser) {
                showArloSmartSmokeCOAlarmExistingUser();
                VuezoneModel.setArloSmartPopupShown(true);
            }
        }
    }

    private void setSmartPopupEngaged(EngagementDialogPredicate newUserEngagementPredicate) {
        // Marks the popup as shown locally at once, then records the engagement with a wait dialog
        // until the callback.
        VuezoneModel.setArloSmartPopupShown(true);
        AppSingleton.getInstance().startWaitDialog(getContext());
        newUserEngagementPredicate.setEngaged((successful, message, body) -> AppSingleton.getInstance().stopWaitDialog());
    }

    private void resetDeepLinkActions() {
        if (getActivity() == null) {
            return;
        }
        MainScreenActivity activeActivity = ((MainScreenActivity)getActivity());
        // Clears all three pending deep-link flags when the tab is left, so they do not fire
        // later.
        activeActivity.resetShouldStartE911();
        activeActivity.resetShouldStartCallFriend();
        activeActivity.resetStartAlarm();
    }

    public void focusAndStreamCamera(String cameraUniqueId) {
        // Scrolls to the container holding the camera, refreshes every camera view, then starts
        // the stream if the camera is provisioned, unrestricted, streamable and has no session.
        if (cameraUniqueId == null) {
            return;
        }

        for(SirenCameraContainer container : setSirenContainers) {
            VideoViewLayout layout = container.getVideoViewLayout();
            if (layout != null) {
                if (cameraUniqueId.equals(layout.getCameraInfo().getUniqueId())) {
                    mScrollView.postDelayed(() -> mScrollView.smoothScrollTo(0,
                            container.getTop()), 100);
                }
                layout.refresh();
            }
        }

        CameraInfo camera = DeviceUtils.getInstance().getCameraByUniqueId(cameraUniqueId);
        if (camera == null) {
            return;
        }
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(camera.getDeviceId());
        if (videoViewLayout != null && videoViewLayout.getController().getSession() == null &&
                camera.getState() == ArloSmartDevice.DEVICE_STATE.provisioned && !camera.isRestricted() && !camera.isNonStreamableState()) {
            startVideoStream(camera.getDeviceId());
        }
    }

    public void itemCAFClicked(View v) {
        onCallFriendClicked();
    }

    public void turnSirensOn() {
        // Does nothing until a siren has been chosen from the menu.
        if (selectedSiren != null) {
            SirenSwitcher.switchState(selectedSiren, true, null);
        }

    }

    public void setOptionsPopupVisible(final boolean show) {
        // Showing rebuilds the menu from scratch; hiding dismisses the current one, if any.
        if (show) {
            setupOptionsMenu();
            mOptionsPopupMenu.show();
        } else {
            if (mOptionsPopupMenu != null) {
                mOptionsPopupMenu.dismiss();
            }
        }
    }

    private void setupOptionsMenu() {
        mOptionsPopupMenu = new BottomSheetDialog(getContext());
        View sheetView = View.inflate(getContext(), R.layout.options_menu_list, null);
        mOptionsPopupMenu.setContentView(sheetView);
        // The sheet is expanded fully whenever it is shown.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) sheetView.getParent());
        mOptionsPopupMenu.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        mOptionsPopupMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        final ListView list = sheetView.findViewById(R.id.options_menu_listview);
        list.setBackground(null);
        list.setDividerHeight(0);

        // One click handler serves three lists, told apart by the adapter's menu type: the friend
        // submenu, the siren submenu and the default menu.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupMenuItem item = (PopupMenuItem) mOptionsPopupMenuAdapter.getItem(position);
                if (item == null) {
                    mOptionsPopupMenu.dismiss();
                    return;
                }
                // Friend submenu: a tap dismisses the sheet, the header row does nothing, and any
                // other row dials the phone number stored as its metadata.
                if (mOptionsPopupMenuAdapter.getMenuType() == PopupMenuAdapter.PopupMenuType.cafMenu) {
                    PopupMenuItemText current = (PopupMenuItemText) item;
                    mOptionsPopupMenu.dismiss();
                    if (current.getTitle().equalsIgnoreCase(getString(R.string.settings_nsp_caf_subtitle_select_friend_to_call))) {
                        return;
                    }
                    Dialer dialer = new Dialer(getActivity());
                    dialer.dial(current.getMetaData());
                } else if (mOptionsPopupMenuAdapter.getMenuType() == PopupMenuAdapter.PopupMenuType.sirenMenu) {
                    // Siren submenu: metadata is a siren module id, or else a base station id
                    // whose own siren module is used; the swipe sheet then opens from zero.
                    PopupMenuItemText current = (PopupMenuItemText) item;
                    mOptionsPopupMenu.dismiss();
                    if (current.getTitle().equalsIgnoreCase(getString(R.string.settings_nsp_caf_subtitle_select_device_to_activate_alarm))) {
                        return;
                    }
                    selectedSiren = DeviceUtils.getInstance().getProvisionedModuleByDeviceId(current.getMetaData(), SirenModule.class);
                    if (selectedSiren == null) {
                        BaseStation bs = DeviceUtils.getInstance().getBaseStation(current.getMetaData());
                        if (bs != null) {
                            selectedSiren = bs.getSirenInfo().getSirenModule();
                        }
                    }
                    ((AlarmSwipeButton) sirenView.findViewById(R.id.activate_siren_swipe_button)).resetProgress();
                    mSirenPopupMenu.show();
                    sirenBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (item instanceof PopupMenuItemText) {
                    {
                        // Default menu rows are matched by their displayed title text.
                        PopupMenuItemText current = (PopupMenuItemText) item;
                        // Disabled rows ignore taps; a row that is not set up opens emergency
                        // settings, otherwise the call sheet opens.
                        if (current.getTitle().equalsIgnoreCase(getContext().getString(R.string.nsp_rn_cta_call_e911))) {
                            if (!current.isEnabled()) {
                                return;
                            }
                            mOptionsPopupMenu.dismiss();
                            if (!current.isSetup()) {
                                Intent toE911Settings = new Intent(getContext(), SettingsFragmentsActivity.class);
                                toE911Settings.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_E911_SETTINGS);
                                getContext().startActivity(toE911Settings);
                            } else {
                                mE911PopupMenu.show();
                                e911Behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                            return;
                        }

                        // Call-a-friend: not set up opens its settings, more than one contact
                        // opens the friend submenu in the same sheet, and one contact dials
                        // directly.
                        if (current.getTitle().equalsIgnoreCase(getContext().getString(R.string.settings_nsp_caf_title))) {
                            if (!current.isEnabled()) {
                                return;
                            }
                            mOptionsPopupMenu.dismiss();
                            if (!current.isSetup()) {
                                Intent toCAFSettings = new Intent(getContext(), SettingsFragmentsActivity.class);
                                toCAFSettings.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_CAF_SETTINGS);
                                getContext().startActivity(toCAFSettings);
                            } else if (FriendContact.getNumberContacts() > 1) {
                                mOptionsPopupMenuItems = new ArrayList<>();
                                DatabaseModelController db = new DatabaseModelController();
                                List<IFriendContact> friends = db.getFriendsContacts();
                                db.CloseDatabase();

                                PopupMenuItemTitle title = new PopupMenuItemTitle(getString(R.string.settings_nsp_caf_subtitle_select_friend_to_call));
                                mOptionsPopupMenuItems.add(title);

                                Stream.of(friends).forEach(friend -> {
                                    PopupMenuItemText contact = new PopupMenuItemText(friend.getContactName(), false);
                                    contact.setEnabled(true);
                                    contact.setSetup(true);
                                    contact.setMetaData(friend.getPhoneNumber());
                                    mOptionsPopupMenuItems.add(contact);
                                });

                                mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
                                mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.cafMenu);
                                list.setAdapter(mOptionsPopupMenuAdapter);
                                mOptionsPopupMenuAdapter.notifyDataSetChanged();
                                mOptionsPopupMenu.show();
                            } else {
                                itemCAFClicked(null);
                            }
                            return;
                        }

                        // Siren row: one provisioned siren is selected directly, several produce a
                        // submenu with offline sirens disabled.
                        if (current.getTitle().equalsIgnoreCase(getContext().getString(R.string.dialog_siren_title_activate_siren))) {
                            if (!current.isEnabled() || !current.isSetup()) {
                                return;
                            }
                            List<SirenModule> modules = DeviceUtils.getInstance().getProvisionedSirenModules().toList();
                            mOptionsPopupMenu.dismiss();
                            if (modules.size() == 1) {
                                selectedSiren = modules.get(0);
                                ((AlarmSwipeButton) sirenView.findViewById(R.id.activate_siren_swipe_button)).resetProgress();
                                mSirenPopupMenu.show();
                                sirenBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            } else {
                                mOptionsPopupMenuItems = new ArrayList<>();
                                PopupMenuItemText title = new PopupMenuItemText(getString(R.string.settings_nsp_caf_subtitle_select_device_to_activate_alarm), false);
                                title.setEnabled(true);
                                title.setSetup(true);
                                title.setMetaData("");
                                mOptionsPopupMenuItems.add(title);

                                Stream.of(modules).forEach(module -> {
                                    PopupMenuItemText contact = new PopupMenuItemText(module.getDeviceName(), false);
                                    contact.setEnabled(module.isOnline());
                                    contact.setSetup(true);
                                    contact.setMetaData(module.getDeviceId());
                                    mOptionsPopupMenuItems.add(contact);
                                });

                                mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
                                mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.sirenMenu);
                                list.setAdapter(mOptionsPopupMenuAdapter);
                                mOptionsPopupMenuAdapter.notifyDataSetChanged();
                                mOptionsPopupMenu.show();
                                sirenBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }
                    }
                }
            }
        });

        // Creates the shared item list and adapter on first use, so the list gets an adapter
        // before updateOptionsMenu fills it.
        if (mOptionsPopupMenuItems == null) {
            mOptionsPopupMenuItems = new ArrayList<>();
            mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
            mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.defaultMenu);
        }
        list.setAdapter(mOptionsPopupMenuAdapter);
        updateOptionsMenu();
    }

    private void updateOptionsMenu() {
        // Also refreshes the emergency call sheet, since the same locations feed both.
        setupE911Panel();

        if (mOptionsPopupMenuItems == null) {
            mOptionsPopupMenuItems = new ArrayList<>();
        }

        mOptionsPopupMenuItems.clear();
        mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
        mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.defaultMenu);

        // CAF is available with a paid analytics plan or a service plan with person detection
        boolean isCafAvailable = VuezoneModel.getActiveAnalyticsPaidPlan() != null || (VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().hasPersonDetection());
        boolean isE911Available = VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().isE911();
        boolean e911LocationEntered = !E911LocationStorage.getInstance().getEmergencyLocations().isEmpty();

        // The emergency call row appears when any plan offers the feature or a location was
        // entered; it is enabled when the plan has it or a location exists, and counts as set up
        // only with a location.
        if (VuezoneModel.isE911FeatureAvailableForAnyServicePlan() || e911LocationEntered) {
            PopupMenuItemText itemE911 = new PopupMenuItemText(getContext().getString(R.string.nsp_rn_cta_call_e911), false);
            itemE911.setImageLeftId(R.drawable.img_e911_n);
            itemE911.setImageLeftDisabledId(R.drawable.img_e911_d);
            itemE911.setEnabled(isE911Available || e911LocationEntered);
            itemE911.setSetup(e911LocationEntered);
            itemE911.setSubtitle(getString(R.string.settings_manage_arlo_smart_subtitle_set_up));
            // Friend-only accounts get an info dialog with a learn-more link; accounts without the
            // feature get one with a sign-up button.
            if (VuezoneModel.isPureFriend()) {
                itemE911.setImageInformationId(R.drawable.ic_information_blue);
                itemE911.setInformationImageClick(() -> {
                    ImageAlertDialogFragment d = SmartAlertDialogFragment.newInstance(
                            getString(R.string.e911_dialog_help_title),
                            getString(R.string.e911_dialog_help_text),
                            R.drawable.img_arlosmart_emergency);

                    d.setMainAlertButton(new AlertButton(getString(R.string.activity_learn_more), (dialog, which) -> DeviceSupport.getInstance().runAfterInitialized(() -> {
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.e911_action_url)));
                        if (CameraViewFragment.this.checkActivityToStart(browse)) {
                            startActivity(browse);
                        }
                    })));

                    d.show(getFragmentManager(), "ARLO_SMART_EMERGENCY");
                });
            } else if (!isE911Available) {
                itemE911.setImageInformationId(R.drawable.ic_information_blue);
                itemE911.setInformationImageClick(() -> {
                    ImageAlertDialogFragment d = SmartAlertDialogFragment.newInstance(
                            getString(R.string.e911_dialog_help_title),
                            getString(R.string.e911_dialog_help_text),
                            R.drawable.img_arlosmart_emergency);

                    d.setMainAlertButton(new AlertButton(getString(R.string.activity_sign_up_now), (dialog, which) -> runFastForwardSettingsFragmentActivity()));

                    d.show(getFragmentManager(), "ARLO_SMART_EMERGENCY");
                });
            }

            mOptionsPopupMenuItems.add(itemE911);
        }

        PopupMenuItemText itemCafSetup = new PopupMenuItemText(getContext().getString(R.string.settings_nsp_caf_title), false);
        itemCafSetup.setImageLeftId(R.drawable.img_caf_n);
        itemCafSetup.setEnabled(isCafAvailable);
        itemCafSetup.setImageLeftDisabledId(R.drawable.img_caf_d);

        // Friend-only accounts see the call-a-friend row with a learn-more info dialog; others see
        // its setup state and, without the feature, a sign-up info dialog.
        if (VuezoneModel.isPureFriend()) {
            itemCafSetup.setImageInformationId(R.drawable.ic_information_blue);
            itemCafSetup.setInformationImageClick(() -> {
                ImageAlertDialogFragment d = SmartAlertDialogFragment.newInstance(
                        getString(R.string.settings_nsp_caf_title),
                        getString(R.string.settings_nsp_caf_text),
                        R.drawable.img_arlosmart_caf);

                d.setMainAlertButton(new AlertButton(getString(R.string.activity_learn_more), (dialog, which) -> DeviceSupport.getInstance().runAfterInitialized(() -> {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.dialog_caf_intro_friend_info_url)));
                    if (CameraViewFragment.this.checkActivityToStart(browse)) {
                        startActivity(browse);
                    }
                })));

                d.show(getFragmentManager(), "ARLO_SMART_FRIEND");
            });
        } else {
            itemCafSetup.setSetup(FriendContact.hasAtLeastOneContact());
            itemCafSetup.setSubtitle(getString(R.string.settings_manage_arlo_smart_subtitle_set_up));
            if (!isCafAvailable) {
                itemCafSetup.setImageInformationId(R.drawable.ic_information_blue);
                itemCafSetup.setInformationImageClick(() -> {
                    ImageAlertDialogFragment d = SmartAlertDialogFragment.newInstance(
                            getString(R.string.settings_nsp_caf_title),
                            getString(R.string.settings_nsp_caf_text),
                            R.drawable.img_arlosmart_caf);

                    d.setMainAlertButton(new AlertButton(getString(R.string.activity_sign_up_now), (dialog, which) -> runFastForwardSettingsFragmentActivity()));

                    d.show(getFragmentManager(), "ARLO_SMART_FRIEND");

                });
            }
        }

        mOptionsPopupMenuItems.add(itemCafSetup);

        // The siren row appears only with provisioned sirens and is enabled when at least one is
        // online.
        if (DeviceUtils.getInstance().getProvisionedSirenModules().count() > 0) {
            PopupMenuItemText itemSirenSetup = new PopupMenuItemText(getContext().getString(R.string.dialog_siren_title_activate_siren), false);
            itemSirenSetup.setImageLeftId(R.drawable.img_siren_n);
            itemSirenSetup.setImageLeftDisabledId(R.drawable.img_siren_d);
            itemSirenSetup.setSetup(true);

            itemSirenSetup.setEnabled(DeviceUtils.getInstance().getProvisionedSirenModules().anyMatch(SirenModule::isOnline));

            mOptionsPopupMenuItems.add(itemSirenSetup);
        }

        mOptionsPopupMenuAdapter.notifyDataSetChanged();
    }

    private void runFastForwardSettingsFragmentActivity() {
        // Both sign-up buttons lead here, to subscription settings.
        Intent settingsFragmentActivity = new Intent(getActivity(), SettingsFragmentsActivity.class);
        settingsFragmentActivity.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
        startActivity(settingsFragmentActivity);
    }

    public void setupE911Panel() {
        List<EmergencyLocation> emergencyLocations = E911LocationStorage.getInstance().getEmergencyLocations();

        // One location is shown directly, several show a pickable list, and with none the sheet is
        // left unchanged.
        if (emergencyLocations.size() == 1) {
            setupE911PanelLocation(emergencyLocations.get(0));
        } else if (emergencyLocations.size() > 1) {
            e911View.findViewById(R.id.options_menu_e911_call).setVisibility(View.GONE);
            e911View.findViewById(R.id.options_menu_e911_list).setVisibility(View.VISIBLE);

            ListView listView = e911View.findViewById(R.id.options_menu_e911_listview);
            listView.setBackground(null);
            listView.setDividerHeight(0);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes the same location list that built the adapter.
                    EmergencyLocation emergencyLocation = emergencyLocations.get(position);
                    setupE911PanelLocation(emergencyLocation);
                }
            });

            List<PopupMenuItem> list = new ArrayList<>();
            for (EmergencyLocation emergencyLocation : emergencyLocations) {
                PopupMenuItemText itemE911 = new PopupMenuItemText(emergencyLocation.getFullAddress(), false);
                itemE911.setEnabled(true);
                itemE911.setSetup(true);
                list.add(itemE911);
            }
            PopupMenuAdapter adapter = new PopupMenuAdapter(getContext(), list);
            adapter.setMenuType(PopupMenuAdapter.PopupMenuType.defaultMenu);

            listView.setAdapter(adapter);
        }
    }

    private void setupE911PanelLocation(EmergencyLocation emergencyLocation) {
        e911View.findViewById(R.id.options_menu_e911_call).setVisibility(View.VISIBLE);
        e911View.findViewById(R.id.options_menu_e911_list).setVisibility(View.GONE);
        // The address is inserted into the warning text and set in bold.
        SpannableString textSpannable = new SpannableString(getResources().getString(R.string.e911_dialog_text, emergencyLocation.getFullAddress()));
        VuezoneModel.applyStyleSpan(textSpannable, emergencyLocation.getFullAddress(), Typeface.BOLD);
        ((ArloTextView) e911View.findViewById(R.id.tvCallE911Warning)).setText(textSpannable);
        ((AlarmSwipeButton) e911View.findViewById(R.id.activate_e911_swipe_button)).setOnSwipedListener(() -> {
            ((AlarmSwipeButton) e911View.findViewById(R.id.activate_e911_swipe_button)).resetProgress();
            // A completed swipe resets the button, closes the sheet and opens the call screen for
            // this location's id.
            mE911PopupMenu.dismiss();

            Intent intent = new Intent(getActivity(), E911CallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.lansalor.app.EMERGENCY_LOCATION_ID", emergencyLocation.getId());
            startActivity(intent);
        });
    }

    @Override
    public void onDisplaySoundSirenPanel(boolean display) {
        // Both values open the popup; the alarm and sound-siren actions pass false.
        setOptionsPopupVisible(true);
    }

    private void onStartAddDevice() {
        // Only the main screen can run the add-device flow; inside any other activity the tap does
        // nothing.
        if (getActivity() instanceof MainScreenActivity) {
            ((MainScreenActivity) getActivity()).startAddDeviceFlow();
        }
    }

    private void startMonitoringRatlsInitializedBasestations() {
        // Any running observer is cancelled first, so repeated starts never leave two observers
        // alive.
        stopMonitoringRatlsInitializedBasestations();
        ratlsInitializedObserverCancellable = new GetRatlsBaseStationInitStatusChangeInteractor(() -> {
            refreshWidgetsOnRatlsInitializedChange();
            return Unit.INSTANCE;
        }).execute();
    }

    private void stopMonitoringRatlsInitializedBasestations() {
        // Safe to call when nothing is running; the handle is nulled after cancelling.
        if (ratlsInitializedObserverCancellable != null) {
            ratlsInitializedObserverCancellable.cancel();
            ratlsInitializedObserverCancellable = null;
        }
    }

    private void refreshWidgetsOnRatlsInitializedChange() {
        // A base station's local storage changing state redraws every camera view and the
        // base-station/bridge card.
        updateCamerasOnUIThread(this, true, null);
        refreshBasestationBridgeWidget();
    }

    @Override
    public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {

    }

    private void showEducationalLayer() {
    }
}
