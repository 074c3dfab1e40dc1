package com.lansalor.app.main;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lansalor.app.arlosmart.client.EngagementsPendingClient;
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel;
import com.lansalor.app.arlosmart.mute.LocationMuteNotificationClient;
import com.lansalor.app.arlosmart.mute.LocationMuteNotificationTimeWatcher;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.roadrunner.dialog.RoadRunnerChargingInstructionDialogController;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.educational.BabyCamTutorialDialogFragment;
import com.lansalor.app.educational.EducationalLayerFragment;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.GeoVideoViewNotificationManager;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.main.banner.Banner;
import com.lansalor.app.main.banner.BannersAdapter;
import com.lansalor.app.main.banner.DismissBannersUtilKt;
import com.lansalor.app.main.banner.DismissedBannersHolder;
import com.lansalor.app.main.banner.domain.SetBannerDismissedInteractor;
import com.lansalor.app.main.navigation.ActiveTabListener;
import com.lansalor.app.main.notifications.model.NotificationInputProperties;
import com.lansalor.app.migration.data.MigrationInitializerKt;
import com.lansalor.app.migration.domain.user.SetMigrationEngagementClosedInteractor;
import com.lansalor.app.migration.domain.user.SetMigrationIsComingEngagementClosedInteractor;
import com.lansalor.app.migration.ui.MigrationRouterImpl;
import com.lansalor.app.security.authentication.AuthenticationHelper;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.settings.siren.domain.SirenManualActivationEventInteractor;
import com.lansalor.app.setup.camera.firmwareupdate.DeviceFirmwareUpdateWorker;
import com.lansalor.app.setup.enums.App4Articles;
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetSirenStateInteractor;
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.UpdateSirenSwitchingToStateInteractor;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.ui.dialog.InformationalDialogFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.NestedBlockableScrollView;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.ProgressDialogManager;
import com.lansalor.app.utils.SoundPlayer;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DeviceSectionView;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.SirenCameraContainer;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidget;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidgetTapAreaClickListener;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.popupmenu.PopupMenuAdapter;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItem;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.size.WidgetSize;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.siren.SirenActiveToggleController;
import com.lansalor.base.async.Cancellable;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.babycam.domain.SetNightLightConfiguration;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.security.keypad.KeypadInfo;
import com.lansalor.devices.security.siren.SecuritySirenInfo;
import com.lansalor.devices.sensors.SensorInfo;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.siren.SirenState;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.widget.BaseDeviceWidget;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.devices.widget.card.alert.OnDeviceCardAlertNotificationModelListener;
import com.lansalor.devices.widget.card.notification.DeviceCardNotificationAction;
import com.lansalor.devices.widget.card.notification.OnDeviceCardNotificationActionListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.migration.ui.MigrationHostDialog;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.menu.ConfigButton;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;

public class CameraViewFragment
        extends ArloFragment
        implements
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
        ConfigButton.OnConfigButtonListener, SmallDeviceCardWidgetTapAreaClickListener, DevicesFragmentHost.OnDevicesActionListener {

    public static final String TAG = "CameraViewFragment";

    private boolean isFullscreen;
    //device widgets shown in the list
    private ArrayList<BaseDeviceWidget> mViews = new ArrayList<>();

    private HashMap<Class<?>, DeviceSectionView> mMapSectionViews = new HashMap<>();
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    private Set<SirenCameraContainer> setSirenContainers = new HashSet<>();
    private HashMap<String, SirenWidget> mapSirenWidgets = new HashMap<>();

    private HashMap<String, LightWidget> mapLightWidgets = new HashMap<>();
    private final HashMap<String, SmallDeviceCardWidget<SensorInfo>> mapSensorWidgets = new HashMap<>();
    private final HashMap<String, SmallDeviceCardWidget<SecurityHub>> mapSecurityHubWidgets = new HashMap<>();
    private final HashMap<String, SmallDeviceCardWidget<SecuritySirenInfo>> mapSecuritySirenWidgets = new HashMap<>();
    private final HashMap<String, SmallDeviceCardWidget<KeypadInfo>> mapSecurityKeypadWidgets = new HashMap<>();
    private HashMap<String, BaseDeviceWidget> mapWidgets = new HashMap<>();
    private GeoVideoViewNotificationManager mGeoVideoViewNotificationManager = new GeoVideoViewNotificationManager(mapVideoViewLayouts);
    // Static, so the flag is shared by all instances of this fragment and outlives any single one.
    private static boolean bWasPaused = false;
    private RecyclerView cameraWidgetContainer;
    private BottomSheetDialog mSirenPopupMenu;
    private FullScreenWidgetListener fullScreenWidgetListener;
    private BottomSheetDialog mOptionsPopupMenu;
    private BottomSheetDialog mE911PopupMenu;
    private List<PopupMenuItem> mOptionsPopupMenuItems;
    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private View mE911StatusLayout;
    private RecyclerView.LayoutManager layoutManager;
    private NestedBlockableScrollView mScrollView;
    private SoundPlayer mSoundPlayer;
    private boolean isTablet;
    private ArloTextView mBridgeUpdateBtn;
    private RelativeLayout mBridgeUpdateLayout;
    private BaseStationBridgeWidget mBaseStationBridgeWidget;
    private FullScreenWidgetDialog mFullScreenDialog;
    private final static int BABY_CAM_TOUR_MIN_HEIGHT = 300;
    private static final int BRIDGE_FW_DOWNLOAD_PERIOD = 300;

    private SirenActiveToggleController sirenActiveToggleController;

    private View sirenView;
    private View e911View;
    private BottomSheetBehavior sirenBehavior;
    private BottomSheetBehavior e911Behavior;
    private boolean isBackupBoxLteSetupDisplayed = false;
    private Cancellable ratlsInitializedObserverCancellable;

    private BaseDeviceWidget addNewDeviceWidget;
    private RoadRunnerChargingInstructionDialogController chargingInstructionDialogController;
    private View contentDevicesView;
    private View emptyStateView;
    private ActiveTabListener mActiveTabListener;

    public boolean getIsFullScreen(){
        return isFullscreen;
    }
    // Starts as null and stays null until a widget id is assigned.
    public String getIdFullScreen(){
        return  idFullScreen;
    }

    private NotificationInputProperties createOfflineNotificationInputProperties(String deviceId) {
        return new NotificationInputProperties(deviceId, true, false, false, false);
    }

    @Override
    public void onGeoLocationForBaseStationStateChanged(List<String> locationsIds, boolean isHome) {
        mGeoVideoViewNotificationManager.showNotification(locationsIds, isHome);
    }

    @Override
    public void onGeoNotificationDismiss(String basestationId) {
        mGeoVideoViewNotificationManager.hideNotification(basestationId);
    }

    @Override
    public void onTrimMemoryUIHidden() {
        // Hiding the UI on a trim-memory event is handled exactly as if the tab were left.
        onTabUnselected();
    }

    @Override
    public void onSirenWidgetClicked(final SirenModule sirenModule, final boolean armed) {
        switchSirenState(sirenModule, armed);
    }

    private void switchSirenState(final SirenModule sirenModule, final boolean armed) {
        // armed maps to on and not armed to off; no other SirenState is ever requested from here.
        final SirenState state = armed ? SirenState.on : SirenState.off;
        new SetSirenStateInteractor(
                new SirenManualActivationEventInteractor(
                        AppSingleton.getLogger()),
                new UpdateSirenSwitchingToStateInteractor()
        ).invoke(
                sirenModule,
                state,
                new Callback<kotlin.Unit>() {
                    @Override
                    public void onSuccess(Unit unit) {
                    }

                    // A failed actuation is only logged; no UI rollback or retry is done, and
                    // success does nothing.
                    @Override
                    public void onFailure(Throwable throwable) {
                        ArloLog.e(TAG, "Siren state actuation unsuccessful", throwable);
                    }
                }
        );
    }

    @Override
    public void onDeviceCapabilitiesReady(String deviceId, String swVersion, DeviceCapabilities deviceCapabilities) {
        // Every video view gets the capabilities of every device; the device id is passed along
        // rather than used to pick one layout.
        for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
            videoViewLayout.onDeviceCapabilitiesReady(deviceId, swVersion, deviceCapabilities);
        }
    }

    @Override
    public void onAudioStreamClicked(CameraInfo cameraInfo) {
        // Toggles always-listening for this camera. The flag is set before the session starts or
        // stops, so the state reported to the UI already reflects the new choice.
        if (!StreamUtils.getInstance().isAlwaysListening(cameraInfo.getDeviceId())) {
            StreamUtils.getInstance().setAlwaysListening(cameraInfo.getDeviceId(), true);
            BasePlayerSession session = StreamUtils.getInstance().start(cameraInfo.getDeviceId());
            // The current state is pushed once by hand before the listener is added, so a session
            // that was already running still updates the UI.
            onPlayerSessionStateChanged(session, session.getState());
            session.addListener(this);
        } else {
            StreamUtils.getInstance().setAlwaysListening(cameraInfo.getDeviceId(), false);
            // keep the session alive while video is still playing
            if (!StreamUtils.getInstance().isVideoEnabled(cameraInfo.getDeviceId())) {
                // stop() may return null when there is no session, hence the check before removing
                // the listener.
                BasePlayerSession session = StreamUtils.getInstance().stop(cameraInfo.getDeviceId());
                if (session != null) {
                    session.removeListener(this);
                }
            }
        }
        // The camera is refreshed in every branch, including when the session is kept alive for
        // video.
        updateCamerasOnUIThread(this, false, cameraInfo.getDeviceId());
    }

    @Override
    public void onBreathModeChanged(final CameraInfo cameraInfo, final boolean enabled) {
        // The previous mode and flag are read before the optimistic change so that onFailure can
        // restore both. If no video view is registered for this camera, nothing is changed or
        // sent.
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        CameraInfo.NIGHTLIGHT_MODE oldMode = cameraInfo.getPropertiesData().getNightLightMode();
        boolean oldEnabled = cameraInfo.getPropertiesData().isNightLightEnabled();
        if (videoViewLayout != null) {
            // apply optimistically, roll back on failure
            cameraInfo.getPropertiesData().setNightLightEnabled(enabled);
            cameraInfo.getPropertiesData().setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.rainbow);
            videoViewLayout.updateControls();
            // The mode is always forced to rainbow here, whatever mode was set before; only the
            // enabled flag comes from the caller.
            new SetNightLightConfiguration(cameraInfo, enabled, CameraInfo.NIGHTLIGHT_MODE.rainbow, 0, -1L, -1,
                    new Callback<Unit>() {
                        @Override
                        public void onSuccess(Unit unit) {
                            videoViewLayout.updateControls();
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            cameraInfo.getPropertiesData().setNightLightMode(oldMode);
                            cameraInfo.getPropertiesData().setNightLightEnabled(oldEnabled);
                            videoViewLayout.updateControls();
                        }
                    }).invoke();
        }
    }

    private  AuthenticationHelper authenticationHelper = new AuthenticationHelper();

    // The no-argument Handler binds to the looper of the thread that creates the fragment, unlike
    // dataModelCheckerHandler, which is pinned to the main looper.
    private Handler chargingInstructionDialogHandler = new Handler();

    private BabyCamTutorialDialogFragment babyCamTutorialDialogFragment;
    private ProgressDialogManager progressDialogManager = null;
    private InformationalDialogFragment emergencyResponseSetupPopupDialogFragment;

    private DeviceWidgetsAdapter deviceWidgetsAdapter = new DeviceWidgetsAdapter();
    // The three lambdas handle, in order: the main banner action, the second action, and
    // dismissal. Each checks the banner type, so a banner type not listed there does nothing.
    private final BannersAdapter bannersAdapter = new BannersAdapter(banner -> {
        if (banner instanceof Banner.UnmuteNotificationsBanner) {
            // The progress dialog is hidden in the callback whatever the outcome; success and
            // response are ignored.
            progressDialogManager.showProgress();
            // extend the mute by 15 minutes
            new LocationMuteNotificationClient(HttpApi.getInstance())
                    .muteExtend(900000L, getCurrentSelectedLocationId(), (success, response) -> {
                        progressDialogManager.hideProgress();
                        return Unit.INSTANCE;
                    });
        }
        if (banner instanceof Banner.MigrateAccountBanner) {
            // The migration module is set up before the host dialog is shown, on each tap of the
            // banner.
            MigrationInitializerKt.initializeMigrationModule(new MigrationRouterImpl(getActivity()
                    .getApplicationContext(), null));
            new MigrationHostDialog().show(getChildFragmentManager(), "MigrationHostDialog");
        }
        if (banner instanceof Banner.MigrateAccountLearnModeBanner) {
            String app4KbArticle = DeviceSupport.getInstance()
                    .getApp4KbArticle(App4Articles.NEW_ARLO_IS_COMMING.toString());
            // With no article configured for this key, the tap does nothing.
            if (app4KbArticle != null) {
                onShowKbArticle(app4KbArticle);
            }
        }
        return Unit.INSTANCE;
    }, banner -> {
        if (banner instanceof Banner.UnmuteNotificationsBanner) {
            progressDialogManager.showProgress();
            // As with the extend, the progress is hidden regardless of whether the unmute
            // succeeded.
            new LocationMuteNotificationClient(HttpApi.getInstance()).unmute(getCurrentSelectedLocationId(),
                    (success, response) -> {
                        progressDialogManager.hideProgress();
                        return Unit.INSTANCE;
                    });
        }
        return Unit.INSTANCE;
    }, banner -> {
        if (banner instanceof Banner.UnmuteNotificationsBanner) {
            // The dismissal is stored per location, so the banner can still appear for other
            // locations. refreshBanners then removes it from the list.
            new SetBannerDismissedInteractor(DismissBannersUtilKt.provideDismissBannersHolder(),
                    DismissedBannersHolder.DismissedBannerType.UNMUTE_NOTIFICATIONS_BANNER,
                    getCurrentSelectedLocationId(), true).invoke();
            refreshBanners();
        }
        if (banner instanceof Banner.MigrateAccountBanner) {
            // requireNonNull throws if the ArloSmart model or its pending engagements are absent,
            // instead of silently skipping the close.
            EngagementsPendingModel model = Objects.requireNonNull(Objects.requireNonNull(VuezoneModel.getArloSmart())
                    .getEngagementsPending());
            EngagementsPendingClient client = new EngagementsPendingClient(model);
            new SetMigrationEngagementClosedInteractor(client).invoke();
            refreshBanners();
        }
        if (banner instanceof Banner.MigrateAccountLearnModeBanner) {
            EngagementsPendingModel model = Objects.requireNonNull(Objects.requireNonNull(VuezoneModel.getArloSmart())
                    .getEngagementsPending());
            EngagementsPendingClient client = new EngagementsPendingClient(model);
            new SetMigrationIsComingEngagementClosedInteractor(client).invoke();
            refreshBanners();
        }
        return Unit.INSTANCE;
    });
    // The order of the two adapters matters: spanSizeLookup assumes banners come before device
    // widgets.
    private final ConcatAdapter concatAdapter = new ConcatAdapter(bannersAdapter, deviceWidgetsAdapter);
    private String idFullScreen = null;
    private boolean isLandscape = false;
    private SirenModule selectedSiren = null;
    // banners and large widgets take the full row, small device cards take a part of it
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        // The banners adapter comes first in the ConcatAdapter, so positions below its item count
        // are banners and always take the full row. Any later position is shifted by that count to
        // index mViews. With 2 banners, position 5 maps to mViews.get(3).
        @Override
        public int getSpanSize(int position) {
            if (position < bannersAdapter.getItemCount()) {
                return WidgetSize.LARGE.getSpanCount();
            }
            int widgetPosition = position - bannersAdapter.getItemCount();
            // The exact class is compared, so subclasses of SmallDeviceCardWidget get the full
            // row. A position past the end of mViews also falls through to the full row, not an
            // out-of-bounds read.
            if (widgetPosition < mViews.size() && mViews.get(widgetPosition).getClass() == SmallDeviceCardWidget.class) {
                return WidgetSize.MEDIUM.getSpanCount();
            }
            return WidgetSize.LARGE.getSpanCount();
        }
    };
    private Object lockFullscreen = new Object();
    private EducationalLayerFragment mEducationalLayerFragment = null;
    private boolean isBabyCamTutorialDisplayed = false;
    private boolean shouldRearrangeSirenWidgets = true;
    private int mLastScrollViewTop = 0;
    private int mLastOrientation = -1;
    private String mVideoViewIdActivePTT = null;
    private boolean isOnCurrentTab = false;
    private ArrayMap<String, DeviceFirmwareUpdateWorker> chimeUpdateWorkers = new ArrayMap<>();
    private LocationMuteNotificationTimeWatcher muteTimeWatcher = null;
    private boolean isLibraryOpened = false;
    private final OnDeviceCardAlertNotificationModelListener alertModelListener = model -> {
        // Alert callbacks can arrive after the fragment has been detached; showing an alert then
        // would need a host that no longer exists, so it is dropped.
        if (!isAdded()) {
            return;
        }
        new AlertCreator(model).createAndShowAlert(this);
    };
    private final OnDeviceCardNotificationActionListener notificationActionListener = (action, widget, device) -> {
        if (!isAdded()) {
            return;
        }
        // Only TO_NOTIFICATION_CENTER is handled; any other action is ignored here.
        if (action == DeviceCardNotificationAction.TO_NOTIFICATION_CENTER) {
            startDeviceNotificationActivity(createOfflineNotificationInputProperties(device.getUniqueId()));
        }
    };
    private List<String> nonStopStreamingCameraDeviceIds = new ArrayList<>();
    private boolean bAlertStorageFullDisplayed = false;
    private boolean bAlertStorageUnformattedDisplayed = false;
    private boolean bAlertStorageWriteProtectedDisplayed = false;
    private boolean bAlertStorageIOErrorDisplayed = false;
    private boolean bAlertStorageLowDisplayed = false;
    private CameraInfo firstCamera = null;
    private Handler dataModelCheckerHandler = new Handler(Looper.getMainLooper());
    private View.OnTouchListener mScrollViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches are ignored while the fragment is not attached, because getActivity() would
            // not give a MainScreenActivity.
            if (!isAdded()) {
                return false;
            }
            ((MainScreenActivity) getActivity()).setFocusCameraUniqueId(null);
            // Focus is cleared on every touch event, but coachmarks are only recalculated once the
            // finger is lifted.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                updateVideoViewCoachmarks();
            }
            // Returning false leaves the event unconsumed, so the scroll view still scrolls.
            return false;
        }
    };
}
