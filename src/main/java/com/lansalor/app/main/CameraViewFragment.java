/*
 * Builds and drives the device-list screen: every device the current view should show gets a
 * widget, and cameras get video layouts wrapped in siren containers. The widgets sit in a
 * RecyclerView behind a ConcatAdapter, with banners first and device widgets after.
 * setCamerasViews rebuilds mViews, mapWidgets and the typed maps from the device model, while
 * mapVideoViewLayouts outlives rebuilds so that live streams are kept. Device notifications,
 * data-model events and stream-session callbacks come in on other threads and are routed to the
 * matching widget through the *OnUIThread helpers, which do nothing while bWasPaused is set.
 * onTabSelected registers those listeners and starts auto-streaming; onTabUnselected releases
 * streams and unregisters them. The screen also runs the siren, E911 and call-a-friend bottom
 * sheets, the fullscreen dialog, the baby-camera tutorials and the engagement popups.
 */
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
import android.content.DialogInterface;
import android.content.Intent;
import com.annimon.stream.Stream;
import com.lansalor.app.babycam.NightLightModeEditorActivity;
import com.lansalor.app.babycam.NightLightTimerSettings;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.IsDealerInteractor;
import com.lansalor.app.locations.domain.IsLocationPlanExistInteractor;
import com.lansalor.app.main.notifications.DeviceNotificationsActivity;
import com.lansalor.app.main.notifications.model.NotificationInputPropertiesMapper;
import com.lansalor.app.rma.RMASecurityWizard;
import com.lansalor.app.sensor.SensorActivity;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.widget.ArloAlertSupportDialog;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationController;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.devices.update.UpdateInfo;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;
import android.widget.Toast;
import com.lansalor.app.devices.security.hub.SecurityHubUtilsKt;
import com.lansalor.app.e911.E911CallActivity;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusInteractor;
import com.lansalor.app.library.data.compose.LibrarySourceFactory;
import com.lansalor.app.library.data.compose.RatlsSource;
import com.lansalor.app.locations.domain.FilterGatewayArloSmartDevicesForLocationInteractor;
import com.lansalor.app.main.alert.ChimeV2UpdateAvailableAlertCreator;
import com.lansalor.app.settings.card.DeviceCardActivity;
import com.lansalor.app.sip.call.CallFriendListActivity;
import com.lansalor.app.timeline.CameraTimelineActivity;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.OnOff;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.ui.utils.Dialer;
import org.json.JSONObject;
import android.content.res.Configuration;
import android.os.Bundle;
import com.lansalor.app.arlosmart.mute.domain.LocationMuteConfigurationJsonParser;
import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration;
import com.lansalor.app.main.alert.ChimeV2OfflineAlertCreator;
import com.lansalor.app.main.details.DeviceDetailsMode;
import com.lansalor.app.main.siren.ui.SirenActivationDialog;
import com.lansalor.app.rate.RateMeMaybe;
import com.lansalor.app.setup.update.DeviceUpdateWorker;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.widget.dialog.SmartAlertDialogWithoutDialogButtonsFragment;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationControllerUX4;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.utils.preferences.AppPreferencesManager;
import java.security.KeyStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.lansalor.app.account.Account;
import com.lansalor.app.account.InstallerAccount;
import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker;
import com.lansalor.app.e911.E911CallManager;
import com.lansalor.app.main.emergency.utils.EmergencyControlMode;
import com.lansalor.app.main.emergency.utils.EmergencyControlModeProviderKt;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.widget.AlarmSwipeButton;
import com.lansalor.app.widget.siren.SirenActiveToggleWidget;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.emergencyaccess.di.EmergencyApiModule;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdInteractor;
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor;
import com.lansalor.locations.domain.model.UserLocation;
import com.lansalor.routines.data.RoutinesModule;
import com.lansalor.ui.toolbar.ArloToolbarHostUtilsKt;
import com.lansalor.ui.utils.CoroutineCompat;
import com.lansalor.ui.view.menu.MenuExtKt;
import java.util.Collection;
import com.annimon.stream.Collectors;
import com.lansalor.app.locations.domain.GetCurrentSelectedLocationPlanInteractor;
import com.lansalor.app.serviceplan.model.Plan;
import com.lansalor.app.widget.device.add.AddDeviceWidget;
import com.lansalor.devices.enums.DEVICE_STATE;
import java.util.Collections;
import android.content.Context;
import androidx.navigation.NavController;
import com.lansalor.app.main.banner.BannersController;
import com.lansalor.app.main.details.domain.GetDeviceDetailsModeInteractor;
import com.lansalor.app.main.navigation.MainScreenTab;
import com.lansalor.app.settings.device.devicenotifications.utils.DeviceNotificationModuleUtilsKt;
import com.lansalor.app.settings.userdevices.GetAllLocationsSortedDevicesInteractor;
import com.lansalor.app.stream.StreamPlayerController;
import com.lansalor.app.widget.player.record.StreamMode;
import com.lansalor.devices.camera.SirenInfo;
import com.lansalor.devices.domain.interactor.IsDeviceOpenPrivacyShieldAvailableInteractor;
import com.lansalor.devices.enums.USER_ROLE;
import kotlin.collections.CollectionsKt;
import android.view.ViewParent;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.activity.OrientationUtils;
import com.lansalor.devices.widget.card.small.status.EmergencyResponseState;
import java.util.Map;
import com.lansalor.app.stream.error.BasestationError;
import com.lansalor.app.stream.error.ConnectionError;
import com.lansalor.app.stream.error.MotionAlertError;
import com.lansalor.app.widget.camera.CameraWidgetErrorAdapter;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.security.siren.SecuritySirenModule;
import com.lansalor.devices.sensors.SensorModule;
import android.util.DisplayMetrics;
import com.lansalor.app.camera.LibFilter;
import com.lansalor.app.camera.LibFilterFactory;
import com.lansalor.app.library.data.compose.Source;
import com.lansalor.app.stream.audio.AudioStreamManager;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.ui.utils.PixelUtil;
import java.util.EventObject;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import com.lansalor.app.educational.BabyCamTutorialItem;
import com.lansalor.app.educational.EducationalLayerItem;
import com.lansalor.app.educational.OnEducationalDialogActionListener;
import com.lansalor.app.devices.enums.StorageStatus;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.app.arlosmart.dialog.ArloSmartWelcomeNewUserDialogFragmentFactory;
import com.lansalor.app.e911.interactor.E911ServiceAvailableForLocationInteractor;
import com.lansalor.app.e911.interactor.E911ServiceAvailableInteractor;
import com.lansalor.app.e911.interactor.IsEmergencyResponseMigrationRequiredInteractorImpl;
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialDialogFragment;
import android.net.sip.SipManager;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.alarm.engagement.popup.EmergencyResponseSetupPopupFactory;
import com.lansalor.app.alarm.engagement.popup.SetShownEmergencyResponsePopupInteractor;
import com.lansalor.app.alarm.engagement.popup.SetShownEmergencyResponseSharedPopupInteractor;
import com.lansalor.app.alarm.engagement.popup.ShouldShowEmergencyResponsePopupInteractor;
import com.lansalor.app.alarm.engagement.popup.ShouldShowEmergencyResponseSharedPopupInteractor;
import com.lansalor.app.arlosmart.dialog.PremiumVideoDialogFragment;
import com.lansalor.app.arlosmart.dialog.predicate.EngagementDialogPredicate;
import com.lansalor.app.arlosmart.dialog.predicate.SmartNewUserEngagementPredicate;
import com.lansalor.app.arlosmart.engagements.Engagement;
import com.lansalor.app.arlosmart.engagements.LocalEngagementsPendingModel;
import com.lansalor.app.settings.GetCallAFriendContactsInteractor;
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialItem;
import com.lansalor.app.settings.arlosmart.OnArloSmartDialogListener;
import com.lansalor.app.utils.FeatureAvailability;
import kotlin.collections.SetsKt;
import android.widget.AdapterView;
import android.widget.ListView;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemFeatureState;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemText;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemTitle;
import android.graphics.Typeface;
import android.text.SpannableString;
import com.lansalor.app.e911.EmergencyLocation;
import com.lansalor.app.e911.interactor.E911EmergencyOptionAvailableForLocationInteractor;
import com.lansalor.app.e911.interactor.E911EmergencyOptionAvailableInteractor;
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusChangeInteractor;
import com.lansalor.app.locations.domain.GetCurrentSelectedLocationPlanMetadataInteractor;
import com.lansalor.app.main.emergency.EmergencyDialog;
import com.lansalor.app.main.emergency.overlay.EmergencyOverlayDialog;
import com.lansalor.app.offers.OffersModuleUtilKt;
import com.lansalor.app.offers.model.PlanMetadata;
import com.lansalor.app.setup.enums.ArloSmartArticles;
import com.lansalor.app.utils.service.ServicePlanUtils;
import com.lansalor.app.widget.dialog.ImageAlertDialogFragment;
import com.lansalor.app.widget.dialog.SmartAlertDialogFragment;
import com.lansalor.devices.module.BaseArloDeviceModule;
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository;
import com.lansalor.emergencyaccess.domain.alarm.HasActiveEmergencyResponseAlarmsInteractor;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.data.setup.devices.SetSetupActiveInteractor;
import com.lansalor.app.emergency.EmergencyResponseSetupLauncherKt;
import com.lansalor.app.main.emergency.UpgradeToContinueUseERDialogFragment;
import com.lansalor.app.settings.emergencyresponse.setup.SetupConfiguration;
import com.lansalor.app.settings.emergencyresponse.setup.domain.OwnerSetupConfigurationFactory;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.devices.communication.modules.network.properties.SimState;
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder;
import com.lansalor.emergencyaccess.domain.location.GetOwnedNotFinishedLocationsFromCacheInteractor;
import com.lansalor.app.logger.common.ArloContext;
import java.util.NoSuchElementException;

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

    // Public log tag; several methods also log under the same literal written out in full.
    public static final String TAG = "CameraViewFragment";

    // True while a camera is shown in the fullscreen dialog. Only onFullscreenRequest sets it;
    // refreshLayout reads it for padding, unlockScreenOrientation reads it to keep orientation
    // locked, and setCamerasViews reads it to rebind the dialog.
    private boolean isFullscreen;
    //device widgets shown in the list
    private ArrayList<BaseDeviceWidget> mViews = new ArrayList<>();

    // Cleared on every rebuild in setCamerasViews together with the other per-rebuild collections.
    private HashMap<Class<?>, DeviceSectionView> mMapSectionViews = new HashMap<>();
    // Video layouts keyed by camera device id (getDeviceId, not the unique id). Unlike the other
    // maps, setCamerasViews does not clear it; it reuses entries so running sessions survive. An
    // entry is released and removed only when its camera leaves the list, or in onDestroy.
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    // Siren containers created during the current rebuild. focusAndStreamCamera searches them to
    // find a camera's row to scroll to.
    private Set<SirenCameraContainer> setSirenContainers = new HashSet<>();
    // Siren widgets keyed by siren id, refreshed one by one or all at once by updateSirens and
    // cleared on each rebuild.
    private HashMap<String, SirenWidget> mapSirenWidgets = new HashMap<>();

    // Light widgets keyed by unique id. Entries are added only in the non-locations path, where
    // LightWidget is used; onTabSelected walks these keys through updateLight.
    private HashMap<String, LightWidget> mapLightWidgets = new HashMap<>();
    // Small-card widgets for multi-sensors, keyed by unique id. Like the hub, security-siren and
    // keypad maps below, it is filled during a rebuild.
    private final HashMap<String, SmallDeviceCardWidget<SensorInfo>> mapSensorWidgets = new HashMap<>();
    private final HashMap<String, SmallDeviceCardWidget<SecurityHub>> mapSecurityHubWidgets = new HashMap<>();
    private final HashMap<String, SmallDeviceCardWidget<SecuritySirenInfo>> mapSecuritySirenWidgets = new HashMap<>();
    private final HashMap<String, SmallDeviceCardWidget<KeypadInfo>> mapSecurityKeypadWidgets = new HashMap<>();
    // Every widget by device unique id, video layouts included (createVideoView adds them).
    // Refresh helpers such as refreshDeviceWidgets, updateLight, updateChime and the security
    // updaters, as well as the emergency-state setter, look widgets up here.
    private HashMap<String, BaseDeviceWidget> mapWidgets = new HashMap<>();
    // Built with the same map object as mapVideoViewLayouts, so geo home/away notifications reach
    // whatever layouts that map holds; setCamerasViews passes the map again on each rebuild.
    private GeoVideoViewNotificationManager mGeoVideoViewNotificationManager = new GeoVideoViewNotificationManager(mapVideoViewLayouts);
    // Static, so one value is shared by all instances of this fragment. onPause sets it; onCreate
    // and onTabSelected clear it. While it is set, onNotification returns at once and the
    // *OnUIThread helpers skip their refresh.
    private static boolean bWasPaused = false;
    // RecyclerView that holds banners and device widgets through concatAdapter; hidden while a
    // camera is fullscreen.
    private RecyclerView cameraWidgetContainer;
    private BottomSheetDialog mSirenPopupMenu;
    private FullScreenWidgetListener fullScreenWidgetListener;
    private BottomSheetDialog mOptionsPopupMenu;
    private BottomSheetDialog mE911PopupMenu;
    private List<PopupMenuItem> mOptionsPopupMenuItems;
    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private View mE911StatusLayout;
    // GridLayoutManager when locations are enabled, so small cards can share a row;
    // StaggeredGridLayoutManager otherwise. onConfigurationChanged resets the span count according
    // to which type it is.
    private RecyclerView.LayoutManager layoutManager;
    // Outer scroll view around the list. PTT and light-seekbar handling make it unscrollable and
    // swallow its touches; tutorials scroll it and shift it vertically.
    private NestedBlockableScrollView mScrollView;
    private SoundPlayer mSoundPlayer;
    private boolean isTablet;
    private ArloTextView mBridgeUpdateBtn;
    private RelativeLayout mBridgeUpdateLayout;
    private BaseStationBridgeWidget mBaseStationBridgeWidget;
    // Dialog that hosts the fullscreen video layout. A new one is created on each fullscreen
    // request, and any earlier one is dismissed first.
    private FullScreenWidgetDialog mFullScreenDialog;
    private final static int BABY_CAM_TOUR_MIN_HEIGHT = 300;
    private static final int BRIDGE_FW_DOWNLOAD_PERIOD = 300;

    // Drives the siren toggle widget in the header. It is refreshed after siren, camera and
    // base-station events so it follows the model.
    private SirenActiveToggleController sirenActiveToggleController;

    private View sirenView;
    private View e911View;
    // Bottom-sheet behaviour of the siren sheet's container. It is forced to expanded whenever the
    // sheet is shown, so the swipe button is fully visible.
    private BottomSheetBehavior sirenBehavior;
    private BottomSheetBehavior e911Behavior;
    // Keeps the backup-box LTE dialog from stacking. It is set when the dialog is shown and
    // cleared by the dialog's dismiss listener.
    private boolean isBackupBoxLteSetupDisplayed = false;
    // Handle of the RATLS init-status observer. It is non-null only between onStart and onStop and
    // is cancelled before a new observer starts.
    private Cancellable ratlsInitializedObserverCancellable;

    // Add-device tile, or null when none exists. removeViewsFromContainers nulls it, so each
    // rebuild creates a fresh tile through createAddNewDeviceWidget.
    private BaseDeviceWidget addNewDeviceWidget;
    // Created in onCreate with the child fragment manager. Its check is posted on
    // chargingInstructionDialogHandler from onStart and after each device notification.
    private RoadRunnerChargingInstructionDialogController chargingInstructionDialogController;
    private View contentDevicesView;
    private View emptyStateView;
    // Host activity cast in onAttach. onResume asks it for the active tab to decide whether to
    // call onTabSelected.
    private ActiveTabListener mActiveTabListener;

    // Lets the host ask whether a camera is currently shown fullscreen.
    public boolean getIsFullScreen(){
        return isFullscreen;
    }
    // Device id of the fullscreen camera, or null when none is fullscreen; also used to exit
    // fullscreen before emergency dialogs.
    public String getIdFullScreen(){
        return  idFullScreen;
    }

    // Input for the notification screen when a small card asks to jump to the notification center;
    // only the device id varies, the four flags are fixed.
    private NotificationInputProperties createOfflineNotificationInputProperties(String deviceId) {
        return new NotificationInputProperties(deviceId, true, false, false, false);
    }

    // Hands the home/away change to the geo manager, which shows a notification on the video
    // layouts of the listed locations.
    @Override
    public void onGeoLocationForBaseStationStateChanged(List<String> locationsIds, boolean isHome) {
        mGeoVideoViewNotificationManager.showNotification(locationsIds, isHome);
    }

    // Removes the geo notification for one base station when the user dismisses it on a video
    // layout.
    @Override
    public void onGeoNotificationDismiss(String basestationId) {
        mGeoVideoViewNotificationManager.hideNotification(basestationId);
    }

    // On a trim-memory signal with the UI hidden, runs the same teardown as leaving the tab:
    // streams are released and listeners removed.
    @Override
    public void onTrimMemoryUIHidden() {
        onTabUnselected();
    }

    // A tap on a siren widget arms or disarms that siren; the work is in switchSirenState.
    @Override
    public void onSirenWidgetClicked(final SirenModule sirenModule, final boolean armed) {
        switchSirenState(sirenModule, armed);
    }

    // Sends an on or off request for one siren. The interactor pairs a manual-activation event
    // with an update of the module's switching-to state. Success needs no handling here; the
    // widgets refresh when the resulting notifications arrive, and a failure is only logged.
    private void switchSirenState(final SirenModule sirenModule, final boolean armed) {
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

                    @Override
                    public void onFailure(Throwable throwable) {
                        ArloLog.e(TAG, "Siren state actuation unsuccessful", throwable);
                    }
                }
        );
    }

    // Forwards freshly loaded capabilities to every video layout; each layout decides whether the
    // device id is its own.
    @Override
    public void onDeviceCapabilitiesReady(String deviceId, String swVersion, DeviceCapabilities deviceCapabilities) {
        for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
            videoViewLayout.onDeviceCapabilitiesReady(deviceId, swVersion, deviceCapabilities);
        }
    }

    // Toggles always-listening audio for one camera.
    @Override
    public void onAudioStreamClicked(CameraInfo cameraInfo) {
        // Turning listening on: mark the camera, start or reuse its session, and push the
        // session's current state into onPlayerSessionStateChanged before subscribing, so the
        // loading indicator is right before the first callback arrives.
        if (!StreamUtils.getInstance().isAlwaysListening(cameraInfo.getDeviceId())) {
            StreamUtils.getInstance().setAlwaysListening(cameraInfo.getDeviceId(), true);
            BasePlayerSession session = StreamUtils.getInstance().start(cameraInfo.getDeviceId());
            onPlayerSessionStateChanged(session, session.getState());
            session.addListener(this);
        } else {
            // Turning listening off: the session is stopped and unsubscribed only when video is
            // not enabled for the camera; otherwise the player keeps it.
            StreamUtils.getInstance().setAlwaysListening(cameraInfo.getDeviceId(), false);
            // keep the session alive while video is still playing
            if (!StreamUtils.getInstance().isVideoEnabled(cameraInfo.getDeviceId())) {
                BasePlayerSession session = StreamUtils.getInstance().stop(cameraInfo.getDeviceId());
                if (session != null) {
                    session.removeListener(this);
                }
            }
        }
        // Refreshes only this camera's layout, posted to the UI thread, so the speaker icon
        // follows the new state.
        updateCamerasOnUIThread(this, false, cameraInfo.getDeviceId());
    }

    // Switches the night light between on and off in rainbow mode. The UI is updated first and
    // rolled back if the device call fails.
    @Override
    public void onBreathModeChanged(final CameraInfo cameraInfo, final boolean enabled) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        // Mode and enabled flag are captured before anything changes so the failure callback can
        // restore both exactly.
        CameraInfo.NIGHTLIGHT_MODE oldMode = cameraInfo.getPropertiesData().getNightLightMode();
        boolean oldEnabled = cameraInfo.getPropertiesData().isNightLightEnabled();
        // Without a video layout for the camera, neither the model nor the device is touched.
        if (videoViewLayout != null) {
            // apply optimistically, roll back on failure
            cameraInfo.getPropertiesData().setNightLightEnabled(enabled);
            cameraInfo.getPropertiesData().setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.rainbow);
            videoViewLayout.updateControls();
            // Always requests rainbow mode with the chosen enabled flag; the other arguments keep
            // their fixed values, as in the other night-light calls.
            new SetNightLightConfiguration(cameraInfo, enabled, CameraInfo.NIGHTLIGHT_MODE.rainbow, 0, -1L, -1,
                    new Callback<Unit>() {
                        @Override
                        public void onSuccess(Unit unit) {
                            videoViewLayout.updateControls();
                        }

                        // On failure both saved values are written back and the controls are
                        // redrawn, so the switch jumps back to its real state.
                        @Override
                        public void onFailure(Throwable throwable) {
                            cameraInfo.getPropertiesData().setNightLightMode(oldMode);
                            cameraInfo.getPropertiesData().setNightLightEnabled(oldEnabled);
                            videoViewLayout.updateControls();
                        }
                    }).invoke();
        }
    }

    // Runs the biometric/credential prompt for views that ask for authentication through
    // onAuthenticationRequested.
    private  AuthenticationHelper authenticationHelper = new AuthenticationHelper();

    // Bound to the looper of the thread that creates the fragment. onNotification clears its queue
    // before each post, so at most one charging-dialog check waits at a time; onStop clears it
    // too.
    private Handler chargingInstructionDialogHandler = new Handler();

    private BabyCamTutorialDialogFragment babyCamTutorialDialogFragment;
    // Created in onAttach and used by banner actions, engagement popups and bridge updates; it is
    // null before attach.
    private ProgressDialogManager progressDialogManager = null;
    // Cached emergency-response setup popup. The popup's dismiss callback sets it back to null, so
    // the next request builds a new one.
    private InformationalDialogFragment emergencyResponseSetupPopupDialogFragment;

    // Adapter for the device widgets; it receives mViews in bulk via addAll and removeAll.
    private DeviceWidgetsAdapter deviceWidgetsAdapter = new DeviceWidgetsAdapter();
    // Banner adapter with three callbacks, in this order: a primary action, a secondary action and
    // a closing action, each branching on the banner type.
    private final BannersAdapter bannersAdapter = new BannersAdapter(banner -> {
        if (banner instanceof Banner.UnmuteNotificationsBanner) {
            progressDialogManager.showProgress();
            // extend the mute by 15 minutes
            new LocationMuteNotificationClient(HttpApi.getInstance(), new LocationMuteConfigurationJsonParser())
                    .muteExtend(900000L, getCurrentSelectedLocationId(), (success, response) -> {
                        // The progress overlay is hidden whatever the mute-extension result;
                        // nothing else reacts to it here.
                        progressDialogManager.hideProgress();
                        return Unit.INSTANCE;
                    });
        }
        // The migration module is initialised with a router built from the application context
        // before the migration host dialog is shown.
        if (banner instanceof Banner.MigrateAccountBanner) {
            MigrationInitializerKt.initializeMigrationModule(new MigrationRouterImpl(getActivity()
                    .getApplicationContext(), null));
            new MigrationHostDialog().show(getChildFragmentManager(), "MigrationHostDialog");
        }
        // The article URL comes from device support data; when it is missing the tap does nothing.
        if (banner instanceof Banner.MigrateAccountLearnModeBanner) {
            String app4KbArticle = DeviceSupport.getInstance()
                    .getApp4KbArticle(App4Articles.NEW_ARLO_IS_COMMING.toString());
            if (app4KbArticle != null) {
                onShowKbArticle(app4KbArticle);
            }
        }
        return Unit.INSTANCE;
    }, banner -> {
        // Second callback: for the unmute banner it clears the mute for the selected location
        // behind a progress overlay.
        if (banner instanceof Banner.UnmuteNotificationsBanner) {
            progressDialogManager.showProgress();
            new LocationMuteNotificationClient(HttpApi.getInstance(), new LocationMuteConfigurationJsonParser()).unmute(getCurrentSelectedLocationId(),
                    (success, response) -> {
                        progressDialogManager.hideProgress();
                        return Unit.INSTANCE;
                    });
        }
        return Unit.INSTANCE;
    }, banner -> {
        // Third callback: records the banner as dismissed, per location for the unmute banner or
        // as a closed engagement for the migration banners, then resubmits the active banner list
        // so the banner disappears.
        if (banner instanceof Banner.UnmuteNotificationsBanner) {
            new SetBannerDismissedInteractor(DismissBannersUtilKt.provideDismissBannersHolder(),
                    DismissedBannersHolder.DismissedBannerType.UNMUTE_NOTIFICATIONS_BANNER,
                    getCurrentSelectedLocationId(), true).invoke();
            refreshBanners();
        }
        if (banner instanceof Banner.MigrateAccountBanner) {
            // requireNonNull throws if the smart data or its pending engagements are missing,
            // rather than closing nothing.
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
    // Banners come before device widgets. spanSizeLookup relies on this order when it subtracts
    // the banner count.
    private final ConcatAdapter concatAdapter = new ConcatAdapter(bannersAdapter, deviceWidgetsAdapter);
    private String idFullScreen = null;
    private boolean isLandscape = false;
    private SirenModule selectedSiren = null;
    // banners and large widgets take the full row, small device cards take a part of it
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // Positions below the banner count are banners and take the full large span.
            if (position < bannersAdapter.getItemCount()) {
                return WidgetSize.LARGE.getSpanCount();
            }
            // Converts an adapter position to an index in mViews. With 2 banners, position 5 is
            // mViews[3]; if that widget's class is exactly SmallDeviceCardWidget (subclasses do
            // not match), it takes the medium span, and anything else takes the large span.
            int widgetPosition = position - bannersAdapter.getItemCount();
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
    // Shows a device card's alert through AlertCreator on this fragment; skipped once the fragment
    // is no longer added, because showing needs a host.
    private final OnDeviceCardAlertNotificationModelListener alertModelListener = model -> {
        if (!isAdded()) {
            return;
        }
        new AlertCreator(model).createAndShowAlert(this);
    };
    // Only the "to notification center" action is handled: it opens the notification screen for
    // the card's device using the offline-notification input.
    private final OnDeviceCardNotificationActionListener notificationActionListener = (action, widget, device) -> {
        if (!isAdded()) {
            return;
        }
        if (action == DeviceCardNotificationAction.TO_NOTIFICATION_CENTER) {
            startDeviceNotificationActivity(createOfflineNotificationInputProperties(device.getUniqueId()));
        }
    };
    // Device ids whose streams must keep running when their layouts are released. Releases pass
    // the negated membership as the stop flag. Emergency taps add ids; onDestroy clears the list.
    private List<String> nonStopStreamingCameraDeviceIds = new ArrayList<>();
    // Five once-per-instance flags for the storage alerts in displaySDCardAlertForCamera; each
    // alert type is shown at most once while this fragment lives.
    private boolean bAlertStorageFullDisplayed = false;
    private boolean bAlertStorageUnformattedDisplayed = false;
    private boolean bAlertStorageWriteProtectedDisplayed = false;
    private boolean bAlertStorageIOErrorDisplayed = false;
    private boolean bAlertStorageLowDisplayed = false;
    // Set only while null, to the first camera that gets a widget during a rebuild; later rebuilds
    // leave it unchanged.
    private CameraInfo firstCamera = null;
    // Main-looper handler used only to post the delayed second report when the data model fails
    // its integrity check.
    private Handler dataModelCheckerHandler = new Handler(Looper.getMainLooper());
    // Default touch listener of the scroll view. Any touch clears the activity's focused camera,
    // and a finger lift updates coachmarks. It returns false so scrolling still works, and it is
    // put back after PTT or seekbar handling has swallowed touches.
    private View.OnTouchListener mScrollViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!isAdded()) {
                return false;
            }
            ((MainScreenActivity) getActivity()).setFocusCameraUniqueId(null);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                updateVideoViewCoachmarks();
            }
            return false;
        }
    };

    // Sets the night light to temperature mode from a slider value. The request is sent only when
    // something changes, and the UI is rolled back if it fails.
    @Override
    public void onNightLightIntensityChanged(final CameraInfo cameraInfo, final int myProgress) {
        // Values above 1000 count as on: with a value of 1000 the light is requested off, with
        // 1001 on, and the value is stored as the temperature either way.
        final boolean bEnabled = myProgress > 1000;
        final boolean oldEnabled = cameraInfo.getPropertiesData().isNightLightEnabled();
        final CameraInfo.NIGHTLIGHT_MODE oldMode = cameraInfo.getPropertiesData().getNightLightMode();
        final int oldTemp = cameraInfo.getPropertiesData().getNightLightTemperature();
        final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        // Returns early when both the on/off state and the stored temperature already match, so
        // repeated slider events send nothing.
        if (oldEnabled == bEnabled && cameraInfo.getPropertiesData().getNightLightTemperature() == myProgress) {
            return;
        }
        if (videoViewLayout != null) {
            cameraInfo.getPropertiesData().setNightLightEnabled(bEnabled);
            cameraInfo.getPropertiesData().setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.temperature);
            cameraInfo.getPropertiesData().setNightLightTemperature(myProgress);
            videoViewLayout.updateControls();
            // The device is asked for the same enabled flag, mode and value that were just applied
            // locally.
            new SetNightLightConfiguration(cameraInfo, bEnabled, CameraInfo.NIGHTLIGHT_MODE.temperature, myProgress, -1L, -1, new Callback<Unit>() {
                @Override
                public void onSuccess(Unit data) {
                    videoViewLayout.updateControls();
                }

                // Restores enabled flag, mode and temperature from the captured values, then
                // redraws.
                @Override
                public void onFailure(Throwable Throwable) {
                    cameraInfo.getPropertiesData().setNightLightEnabled(oldEnabled);
                    cameraInfo.getPropertiesData().setNightLightMode(oldMode);
                    cameraInfo.getPropertiesData().setNightLightTemperature(oldTemp);
                    videoViewLayout.updateControls();
                }
            }).invoke();
        }
    }

    // Reveals the sound player on the camera's layout, then shows its playlist tutorial 750 ms
    // later so the player is laid out before its buttons are measured as anchors.
    @Override
    public void onMusicButtonClicked(final CameraInfo cameraInfo) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        if (videoViewLayout != null) {
            videoViewLayout.setSoundPlayerVisible(true);
        }
        // Without a scroll view, because onCreateView returned early, no tutorial is scheduled.
        if (mScrollView != null)
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoundPlayerPlayListEducational(cameraInfo);
                }
            }, 750);
    }

    // Opens the sensor screen for this camera with air quality as the first chart; the humidity
    // and temperature handlers below differ only in the chart type.
    @Override
    public void onAirQualityButtonClicked(final CameraInfo cameraInfo) {
        Intent intent = new Intent(getActivity(), SensorActivity.class);
        intent.putExtra("com.lansalor.app.CAMERA_ID", cameraInfo.getUniqueId());
        intent.putExtra("com.lansalor.app.SENSOR_TIMELINE_FIRST_CHART", SensorConfig.SENSOR_TYPE.airQuality);
        startActivity(intent);
    }

    @Override
    public void onHumidityButtonClicked(final CameraInfo cameraInfo) {
        Intent intent = new Intent(getActivity(), SensorActivity.class);
        intent.putExtra("com.lansalor.app.CAMERA_ID", cameraInfo.getUniqueId());
        intent.putExtra("com.lansalor.app.SENSOR_TIMELINE_FIRST_CHART", SensorConfig.SENSOR_TYPE.humidity);
        startActivity(intent);
    }

    @Override
    public void onTemperatureButtonClicked(final CameraInfo cameraInfo) {
        Intent intent = new Intent(getActivity(), SensorActivity.class);
        intent.putExtra("com.lansalor.app.CAMERA_ID", cameraInfo.getUniqueId());
        intent.putExtra("com.lansalor.app.SENSOR_TIMELINE_FIRST_CHART", SensorConfig.SENSOR_TYPE.temperature);
        startActivity(intent);
    }

    // Shows the air-sensor timeline tutorial after a 100 ms delay, posted on the scroll view like
    // the music-button tutorial.
    @Override
    public void onAirSensorTimeLineButtonClicked(final CameraInfo cameraInfo) {
        if (mScrollView != null)
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAirSensorTimeLineEducational(cameraInfo);
                }
            }, 100);
    }

    // Toggles the night light on or off. It applies the change locally, disables the on/off
    // control until the device answers, and restores the previous state on failure.
    @Override
    public void onNightLightOnOffClicked(final CameraInfo cameraInfo) {
        final boolean oldState = cameraInfo.getPropertiesData().isNightLightEnabled();
        final CameraInfo.NIGHTLIGHT_MODE oldMode = cameraInfo.getPropertiesData().getNightLightMode();
        final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        if (videoViewLayout != null) {
            cameraInfo.getPropertiesData().setNightLightEnabled(!oldState);
            cameraInfo.getPropertiesData().setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.rainbow);
            videoViewLayout.updateControls();
            // Disabling the control stops a second tap from sending another toggle while this one
            // is in flight; both callbacks enable it again.
            videoViewLayout.getBabycamControls().setNightLightOnOffClickable(false);
            // The mode is sent as null while rainbow is set locally; only the enabled flag is
            // requested from the device.
            new SetNightLightConfiguration(cameraInfo, !oldState, null,
                    0, -1L, -1, new Callback<Unit>() {
                @Override
                public void onSuccess(Unit data) {
                    videoViewLayout.updateControls();
                    videoViewLayout.getBabycamControls().setNightLightOnOffClickable(true);
                }

                @Override
                public void onFailure(Throwable Throwable) {
                    // Both the on/off flag and the mode set optimistically above are restored
                    // here.
                    cameraInfo.getPropertiesData().setNightLightEnabled(oldState);
                    cameraInfo.getPropertiesData().setNightLightMode(oldMode);
                    videoViewLayout.updateControls();
                    videoViewLayout.getBabycamControls().setNightLightOnOffClickable(true);
                }
            }).invoke();
        }
    }

    // The key name says CAMERA_INFO but the extra is the device id string; the night-light editor
    // below uses the same key.
    @Override
    public void onNightLightTimerClicked(final CameraInfo cameraInfo) {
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

    // Handles action buttons on a UX3 video layout's modal notification. Each case starts a flow
    // for the layout's camera or its parent base station.
    @Override
    public void onVideoViewActionButtonClicked(final VideoViewLayout videoViewLayout, ModalNotificationController.Action action) {
        switch (action) {
            case RMA: {
                new RMASecurityWizard(getActivity(), videoViewLayout.getCameraInfo().getParentBasestation()).start();
                break;
            }
            // Reports the camera's display order in an analytics event, then opens camera
            // management for a result.
            case INACTIVE_CAMERA_ACTIVATE: {
                AppSingleton.getInstance().sendEventGA("Devices", "CameraManagement", "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
                Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_MANAGE_CAMERAS);
                getActivity().startActivityForResult(intent, 547);
                break;
            }
            // Decides between a dealer notice and the upgrade screen. With locations enabled, the
            // plan and dealer status come from the service-plan repository for the selected
            // location; otherwise from the current service plan.
            case INACTIVE_CAMERA_UPGRADE_PLAN: {
                boolean hasPlan;
                boolean isDealer = false;
                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    GetCurrentSelectedLocationIdFromCacheInteractor getCurrentSelectedLocationIdFromCacheInteractor =
                            new GetCurrentSelectedLocationIdFromCacheInteractor(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository());
                    hasPlan = new IsLocationPlanExistInteractor(ServicePlanModuleUtilKt.provideServicePlanRepository(),
                            getCurrentSelectedLocationIdFromCacheInteractor.invoke()).invoke();
                    isDealer = new IsDealerInteractor(ServicePlanModuleUtilKt.provideServicePlanRepository()).invoke();
                } else {
                    hasPlan = VuezoneModel.getCurrentServicePlan() != null;
                    if (hasPlan) {
                        isDealer = VuezoneModel.getCurrentServicePlan().isDealer();
                    }
                }
                // Only an account that has a plan and is a dealer gets the contact-your-dealer
                // alert; everyone else is sent to subscription settings.
                if (hasPlan && isDealer) {
                    new Alert(getActivity(), Alert.ALERT_TYPE.INFO)
                            .show(null, AppSingleton.getInstance().getString(R.string.system_settings_dealer_label_contact_security_dealer), null, null);
                } else {
                    AppSingleton.getInstance().sendEventGA("Devices", "UpgradePlan", "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
                    Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                    intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SINGLE_SETTINGS);
                    getActivity().startActivityForResult(intent, 547);
                }
                break;
            }
            // The failed-update marker on the base station is cleared before the update prompt, so
            // the layout stops showing the failure.
            case UPDATE_BASESTATION: {
                videoViewLayout.getCameraInfo().getParentBasestation().setDeviceUpdateFailedState(null);
                onBaseStationUpdateRequested(videoViewLayout);
                break;
            }
            // Same for a camera update: the camera's failed state is cleared, then the update
            // prompt opens.
            case UPDATE_CAMERA: {
                videoViewLayout.getCameraInfo().setDeviceUpdateFailedState(null);
                onCameraUpdateRequested(videoViewLayout);
                break;
            }
            // Starts the activate call, which runs asynchronously behind a progress overlay, and
            // shows the confirmation dialog at once without waiting for the result.
            case FINISH_ONBOARDING_LATER:
                setCameraActive(videoViewLayout.getCameraInfo());
                ArloAlertSupportDialog dialog = ArloAlertSupportDialog.newInstance(this.getString(R.string.aa04ce9a5d1ac36a382b473591cd1e98b), null);
                dialog.setOKButtonText(getString(R.string.activity_ok_got_it));
                dialog.setBlackButton(false);
                dialog.show(CameraViewFragment.this.getFragmentManager(), "SET_CAMERA_ACTIVE_POPUP");
                break;
            case ARLO_MOBILE:
                Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_ARLO_MOBILE_SUBSCRIPTION_SETTINGS);
                getActivity().startActivityForResult(intent, 547);
                break;
            // Maps the layout's current scenario data to notification-screen input and opens it.
            case TO_DEVICE_NOTIFICATIONS:
                NotificationInputProperties properties = new NotificationInputPropertiesMapper(DeviceUtils.getInstance()).map(videoViewLayout.getModalNotificationScenarioData());
                startDeviceNotificationActivity(properties);

                break;
        }
    }

    // requireActivity throws if the fragment is detached, so callers must run while attached.
    private void startDeviceNotificationActivity(NotificationInputProperties properties) {
        Intent intent = DeviceNotificationsActivity.Companion.getIntent(requireActivity(), properties);
        startActivity(intent);
    }

    // Shared confirm dialog for firmware updates. The message is formatted with the device name
    // and version, and the version may be null when no update info exists. Only the positive
    // button runs the given listener.
    private void showUpdateDialog(String deviceName, String updateVersionName, DialogInterface.OnClickListener okButtonListener) {
        AlertModel updateModel = new AlertModel();
        updateModel.setMessage(
                getString(
                        R.string.base_station_settings_confirm_update,
                        deviceName,
                        updateVersionName
                )
        );
        updateModel.setPositiveButton(new AlertButton(null, okButtonListener));
        updateModel.setNegativeButton(new AlertButton(null, null));
        AlertCreator creator = new AlertCreator(updateModel);
        creator.createAndShowAlert(this);
    }

    // Asks for confirmation, then requests a camera firmware update. Progress callbacks refresh
    // the camera's layout; NoFwUpdateAvailableException is printed and the layout is refreshed
    // anyway.
    private void onCameraUpdateRequested(final VideoViewLayout videoViewLayout) {
        AppSingleton.getInstance().sendEventGA("Devices", "UpdateCamera", "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
        String update_device_title = videoViewLayout.getCameraInfo().getDeviceName();
        UpdateInfo updateInfo = videoViewLayout.getCameraInfo().getAvailableUpdateInfo();
        String update_version_name = null;
        if (updateInfo != null)
            update_version_name = updateInfo.getVersion();

        if (update_version_name != null)
            ArloLog.d("CameraViewFragment", "Updating to version: " + update_version_name);

        // The analytics event above is sent before the user confirms, so it counts prompts rather
        // than updates.
        showUpdateDialog(
                update_device_title,
                update_version_name,
                (dialogInterface, i) -> {
                    try {
                        DeviceFwUpdater camFwUpdater = new DeviceFwUpdater(videoViewLayout.getCameraInfo());
                        camFwUpdater.requestUpdate((aBoolean, aFloat, s) -> updateCamerasOnUIThread(CameraViewFragment.this, false, videoViewLayout.getCameraId()));
                    } catch (NoFwUpdateAvailableException e) {
                        e.printStackTrace();
                    }
                    updateCamerasOnUIThread(CameraViewFragment.this, false, videoViewLayout.getCameraId());
                }
        );
    }

    // Base-station version of the update flow. It refreshes every provisioned camera under the
    // station, because their layouts show the station's update state.
    private void onBaseStationUpdateRequested(final VideoViewLayout videoViewLayout) {
        AppSingleton.getInstance().sendEventGA("Devices", "UpdateBaseStation", "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
        final BaseStation baseStation = videoViewLayout.getCameraInfo().getParentBasestation();
        String update_device_title = videoViewLayout.getCameraInfo().getParentBasestation().getDeviceName();
        UpdateInfo updateInfo = videoViewLayout.getCameraInfo().getParentBasestation().getAvailableUpdateInfo();
        String update_version_name = null;
        if (updateInfo != null)
            update_version_name = updateInfo.getVersion();

        if (update_version_name != null)
            ArloLog.d("CameraViewFragment", "Updating to version: " + update_version_name);

        showUpdateDialog(
                update_device_title,
                update_version_name,
                (dialogInterface, i) -> {
                    try {
                        DeviceFwUpdater basestationFwUpdater = new DeviceFwUpdater(baseStation);
                        // In the updater callback, cameras are refreshed only for a failure that
                        // carries an error description, and only while the fragment has an
                        // activity.
                        basestationFwUpdater.requestUpdate((aBoolean, aFloat, s) -> {
                            if (!aBoolean && s != null) {
                                if (getActivity() != null) {
                                    Stream.of(DeviceUtils.getInstance().getProvisionedDevicesByParentId(baseStation.getDeviceId(), CameraInfo.class))
                                            .map(ProductDeviceModule::getDeviceId)
                                            .forEach(cameraId -> updateCamerasOnUIThread(CameraViewFragment.this, false, cameraId));
                                }
                            }
                        });
                    } catch (NoFwUpdateAvailableException e) {
                        e.printStackTrace();
                    }
                    // Runs right after the request, or after the no-update exception, so the
                    // cameras show the change at once.
                    Stream.of(DeviceUtils.getInstance().getProvisionedDevicesByParentId(baseStation.getDeviceId(), CameraInfo.class))
                            .map(ProductDeviceModule::getDeviceId)
                            .forEach(cameraId -> updateCamerasOnUIThread(CameraViewFragment.this, false, cameraId));
                }
        );
    }

    // Starts the stream and clears the was-stopped flag, so auto-streaming may pick this camera
    // again later.
    @Override
    public void onVideoPlayerPlayClicked(IjkPlayerController ijkPlayerController) {
        startVideoStream(ijkPlayerController.getCameraInfo().getDeviceId());
        // shouldStartAutoStreaming skips cameras with this flag set; the pause handler sets it.
        ijkPlayerController.getCameraInfo().setWasStreamStopped(false);
    }

    // User pause: records the stop so auto-streaming will not restart this camera, and drops the
    // video session unless always-listening keeps the audio alive.
    @Override
    public void onVideoPlayerPauseClicked(IjkPlayerController ijkPlayerController) {
        AppSingleton.getInstance().sendEventGA("Devices", "Pause", "camera<" + ijkPlayerController.getCameraInfo().getDisplayOrder() + ">");
        ijkPlayerController.getCameraInfo().setWasStreamStopped(true);
        // With always-listening on, the session stays up for audio; only the player detaches and
        // video is marked disabled.
        if (!StreamUtils.getInstance().isAlwaysListening(ijkPlayerController.getCameraInfo().getDeviceId())) {
            StreamUtils.getInstance().stop(ijkPlayerController.getCameraInfo().getDeviceId());
        }
        // Detaching the controller's session happens whether or not the stream was stopped.
        ijkPlayerController.setSession(null);
        StreamUtils.getInstance().setVideoEnabled(ijkPlayerController.getCameraInfo().getDeviceId(), false);
        // if this was a fullscreen camera, turn the UI back
        if (ijkPlayerController.getCameraInfo().getUniqueId().equals(((MainScreenActivity) getActivity()).getFocusCameraUniqueId())) {
            ((MainScreenActivity) getActivity()).setFocusCameraUniqueId(null);
        }
    }

    // Switches a light on or off. The lamp state is set at once; the callback on the UI thread
    // finishes loading and refreshes, and on error the previous state is restored first.
    private void onLightSwitched(LightInfo lightInfo, boolean isChecked, Runnable loadingFinished) {
        final OnOff backupState = lightInfo.getLampState();
        final OnOff newState = isChecked ? OnOff.on : OnOff.off;
        // Setting the new state before the request makes the widget show it immediately.
        lightInfo.setLampState(newState);

        DeviceFirmwareApiUtils.getFirmwareApi(lightInfo).setLightOn(
            newState,
            new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // Both outcomes are posted to the fragment's view so widget work runs on the
                    // UI thread; with no view, the callback does nothing.
                    if (getView() != null) {
                        getView().post(
                            () -> {
                                loadingFinished.run();
                                updateLight(lightInfo.getUniqueId());
                            }
                        );
                    }
                }

                @Override
                public void onError(DeviceMessengerException e) {
                    if (getView() != null) {
                        getView().post(
                            () -> {
                                lightInfo.setLampState(backupState);
                                loadingFinished.run();
                                updateLight(lightInfo.getUniqueId());
                            }
                        );
                    }
                }
            }
        );
    }

    // Shows loading on the light widget for the time the request takes; the runnable clears it on
    // success or failure.
    @Override
    public void onLightWidgetSwitched(LightWidget lightWidget, boolean isChecked) {
        lightWidget.setLoading(true);
        onLightSwitched(
                lightWidget.getLightInfo(),
                isChecked,
                () -> lightWidget.setLoading(false)
        );
    }


    @Override
    public void onBaseStationBridgeWidgetClickedListener() {
        openBaseStationBridgeSettings();
    }


    // Opens the base-station/bridge settings page in the settings activity.
    private void openBaseStationBridgeSettings() {
        Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_BASE_STATION_BRIDGE_SETTINGS);
        getActivity().startActivity(intent);

    }


    // Opens local-storage recordings for the first owned base station whose RATLS storage is
    // initialised. Gateways are filtered to the selected location when locations are enabled, and
    // only BaseStation gateways are checked.
    @Override
    public void onBaseStationBridgeWidgetLocalStorageClickedListener() {
        List<GatewayArloSmartDevice> ownedNonSecurityHubGateways = SecurityHubUtilsKt.getOwnedNonSecurityHubGateways();

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            String selectedLocationId = new GetCurrentSelectedLocationIdFromCacheInteractor(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();
            ownedNonSecurityHubGateways = new FilterGatewayArloSmartDevicesForLocationInteractor(
                ownedNonSecurityHubGateways,
                selectedLocationId,
                UserLocationModuleUtilKt.provideUserLocationsRepository()
            ).invoke();
        }

        List<GatewayArloSmartDevice> ratlsInitBasestations = new ArrayList<>();
        // Reset before the checks start. The callbacks may complete in any order, and this flag
        // lets only the first initialised station open the library.
        isLibraryOpened = false;
        for (GatewayArloSmartDevice gateway : ownedNonSecurityHubGateways) {
            boolean isBaseStation = gateway instanceof BaseStation;
            // Each base station is checked asynchronously; bridges and other gateway types are
            // skipped.
            if (isBaseStation) {
                new SuspendInteractorWrapper<>(
                    new GetRatlsBaseStationInitStatusInteractor((BaseStation) gateway),
                    new Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // Initialised stations are collected; the library opens with the first
                            // collected one as soon as there is one.
                            if (result) {
                                ratlsInitBasestations.add((BaseStation) gateway);
                            }

                            if (!ratlsInitBasestations.isEmpty() && !isLibraryOpened) {
                                openLibraryPage((BaseStation) ratlsInitBasestations.get(0));
                                isLibraryOpened = true;
                            }
                        }

                        // A failed check still opens the library if an earlier check already found
                        // an initialised station and nothing was opened yet.
                        @Override
                        public void onFailure(Throwable throwable) {
                            if (!ratlsInitBasestations.isEmpty() && !isLibraryOpened) {
                                openLibraryPage((BaseStation) ratlsInitBasestations.get(0));
                                isLibraryOpened = true;

                            }
                        }
                    }
                ).invoke();
            }
        }
    }

    // Builds a local RATLS source for the station and asks the main activity to show the library;
    // requireActivity throws if detached.
    private void openLibraryPage(BaseStation baseStation) {
        RatlsSource source = new LibrarySourceFactory().createLocal(baseStation);
        ((MainScreenActivity) requireActivity()).openLibraryPage(source);
    }

    // Users allowed to view the light card get the device card screen; others get the light's
    // settings page.
    private void onLightSettingClicked(LightInfo lightInfo) {
        if (lightInfo.getPermissions().canViewLightCard()) {
            ((MainScreenActivity) getActivity()).clearModesBackStack();
            Intent intent = new Intent(getActivity(), DeviceCardActivity.class);
            intent.putExtra("com.lansalor.app.UNIQUE_ID", lightInfo.getUniqueId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), SettingsFragmentsActivity.class);
            intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
            intent.putExtra("com.lansalor.app.LIGHT", lightInfo.getUniqueId());
            startActivity(intent);
        }
    }

    // With locations enabled, doorbells open their settings page; without, the device card screen.
    // This is the reverse of the light rule.
    private void openDoorbellInfo(DoorbellInfo doorbellInfo) {
        ((MainScreenActivity) getActivity()).clearModesBackStack();

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
            intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
            intent.putExtra("com.lansalor.app.DOORBELL", doorbellInfo.getUniqueId());
            getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), DeviceCardActivity.class);
            intent.putExtra("com.lansalor.app.UNIQUE_ID", doorbellInfo.getUniqueId());
            startActivity(intent);
        }
    }

    // Clears the modes back stack, then opens the chime's settings page.
    private void openChimeInfo(ChimeInfo chimeInfo) {
        ((MainScreenActivity) getActivity()).clearModesBackStack();
        Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
        intent.putExtra("com.lansalor.app.CHIME", chimeInfo.getUniqueId());
        getActivity().startActivity(intent);
    }

    // Routes a settings-button tap by widget class; small cards are routed again by the class of
    // the device they hold.
    @Override
    public void onDeviceWidgetSettingsButtonClicked(BaseDeviceWidget baseDeviceWidget) {
        if (baseDeviceWidget instanceof LightWidget) {
            onLightSettingClicked(((LightWidget) baseDeviceWidget).getLightInfo());
        } else if (baseDeviceWidget instanceof DoorbellWidget) {
            openDoorbellInfo(((DoorbellWidget) baseDeviceWidget).getDoorbellInfo());
        } else if (baseDeviceWidget instanceof ChimeWidget) {
            openChimeInfo(((ChimeWidget) baseDeviceWidget).getChimeInfo());
        } else if (baseDeviceWidget instanceof SmallDeviceCardWidget){
            SmallDeviceCardWidget smallDeviceCardWidget = (SmallDeviceCardWidget)baseDeviceWidget;
            if (smallDeviceCardWidget.getSmallDeviceCardWidgetDevice() instanceof BaseStation || smallDeviceCardWidget.getSmallDeviceCardWidgetDevice() instanceof BridgeInfo){
                openBaseStationBridgeSettings();
            }
            else if (smallDeviceCardWidget.getSmallDeviceCardWidgetDevice() instanceof DoorbellInfo){
                openDoorbellInfo((DoorbellInfo) smallDeviceCardWidget.getSmallDeviceCardWidgetDevice());
            }
            else if (smallDeviceCardWidget.getSmallDeviceCardWidgetDevice() instanceof ChimeInfo){
                openChimeInfo((ChimeInfo) smallDeviceCardWidget.getSmallDeviceCardWidgetDevice());
            }
            else {
                Toast.makeText(getContext(), "click " + smallDeviceCardWidget.getSmallDeviceCardWidgetDevice().getDeviceName(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // The loading indicator is on while the session is preparing or buffering. The value is read
    // from the session itself, not from the state argument.
    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession session, BasePlayerSession.State sessionState) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(session.getDeviceId());
        if (videoViewLayout != null) {
            videoViewLayout.setAudioStreamLoading(session.getState() == BasePlayerSession.State.PREPARING || session.isBuffering());
        }
    }

    // Buffering updates use the same rule, so both callbacks always agree on the indicator.
    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession basePlayerSession, boolean isBuffering) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(basePlayerSession.getDeviceId());
        if (videoViewLayout != null) {
            videoViewLayout.setAudioStreamLoading(basePlayerSession.getState() == BasePlayerSession.State.PREPARING || basePlayerSession.isBuffering());
        }
    }

    // Opens the camera timeline. This screen's stream and always-listening are stopped first, and
    // the timeline id is recorded for StreamUtils.
    @Override
    public void onCVRButtonClicked(VideoViewLayout videoViewLayout) {
        CameraInfo camera = videoViewLayout.getCameraInfo();
        if (camera != null) {
            // Stopping here frees the session before the timeline activity starts its own.
            StreamUtils.getInstance().stop(camera.getDeviceId()); // stop "camera view fragment" stream
            StreamUtils.getInstance().setAlwaysListening(camera.getDeviceId(), false);

            // Tells StreamUtils which camera the timeline is using.
            StreamUtils.getInstance().setTimelineId(camera.getDeviceId());
            AppSingleton.getInstance().sendEventGA("Devices", "Timeline", "camera<" + camera.getDisplayOrder() + ">");
            ((MainScreenActivity) getActivity()).clearModesBackStack();
            Intent intent = new Intent(getActivity(), CameraTimelineActivity.class);
            intent.putExtra("com.lansalor.app.CAMERA_INFO", camera.getDeviceId());
            getActivity().startActivityForResult(intent, 0);
        }
    }

    // While a light seekbar is dragged, neither the RecyclerView nor the outer scroll view may
    // take the touch.
    @Override
    public void onLightSeekbarTouch(VideoViewLayout videoViewLayout, boolean startTouch) {
        // Keeps the RecyclerView from intercepting the drag while startTouch is true, and allows
        // it again when it is false.
        cameraWidgetContainer.requestDisallowInterceptTouchEvent(startTouch);

        // At the start of a drag, scrolling is disabled and a listener that consumes every touch
        // is installed; at the end, scrolling and the shared listener come back.
        if (startTouch){
            mScrollView.setScrollable(false);
            // consume touch events so the content underneath doesn't move
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            mScrollView.setScrollable(true);
            mScrollView.setOnTouchListener(mScrollViewOnTouchListener);
        }
    }

    // When StreamUtils swaps a camera's session, the new session is attached to the player only
    // while video is enabled; an audio-only session stays unattached.
    @Override
    public void onStreamSessionReplaced(String deviceUniqueId, BasePlayerSession oldSession, BasePlayerSession newSession) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(deviceUniqueId);
        if (videoViewLayout == null) return;
        // With video disabled, the layout keeps no session, so auto-streaming can still treat it
        // as idle.
        if (StreamUtils.getInstance().isVideoEnabled(videoViewLayout.getCameraId())) {
            videoViewLayout.getController().setSession(newSession);
        }
    }

    // Explains a light's alert icon. Checks run in order: light updating, parent bridge updating,
    // light offline. The first match shows its dialog, and nothing is shown if none matches.
    @Override
    public void onLightWidgetAlertClicked(LightWidget lightWidget) {
        LightInfo lightInfo = lightWidget.getLightInfo();

        lightInfo.getParent();
        // Light and bridge updates show the same dialog text under different tags.
        if (lightInfo.isUpdateInProgress()) {
            ArloAlertSupportDialog dialog = ArloAlertSupportDialog.newInstance (getString(R.string.a885d682b177fcba12144d832cf43303e), getString(R.string.a19c91db8f28938e088451bc503c20d5b));
            dialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            dialog.setBlackButton(false);
            dialog.show(getFragmentManager(), "LIGHT_UPDATE_POPUP");
        } else if (lightInfo.getParent() !=null && lightInfo.getParent() instanceof BridgeInfo && ((BridgeInfo)(lightInfo.getParent())).isUpdateInProgress()) {
            ArloAlertSupportDialog dialog = ArloAlertSupportDialog.newInstance (getString(R.string.a885d682b177fcba12144d832cf43303e), getString(R.string.a19c91db8f28938e088451bc503c20d5b));
            dialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            dialog.setBlackButton(false);
            dialog.show(getFragmentManager(), "BRIDGE_UPDATE_POPUP");
        } else if (lightInfo.getConnectionState() == ConnectionState.unavailable){

            ArloAlertSupportDialog dialog = ArloAlertSupportDialog.newInstance (getString(R.string.lights_devices_status_offline), null);
            dialog.setOKButtonText(getString(R.string.activity_ok));
            dialog.setBlackButton(true);
            dialog.show(getFragmentManager(), "LIGHT_OFFLINE_POPUP");
        }
    }

    // Shows the bridge-update-in-progress alert only while the light's parent bridge reports an
    // update in progress.
    @Override
    public void onLightWidgetUpdatingClicked(LightWidget lightWidget) {
        BridgeInfo lightDevice = (BridgeInfo)(lightWidget.getLightInfo().getParent());
        if (lightDevice.isUpdateInProgress()) {
            Alert updatingAlert = new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM);
            updatingAlert.setPositiveButtonText(getString(R.string.activity_ok_got_it));
            updatingAlert.show(null, getString(R.string.status_firmware_update_bridge_in_progress));
        }
    }

    // Alarm action from the smart-actions layout opens the siren/emergency panel as a multi-action
    // request.
    @Override
    public void onAlarmClicked() {
        onDisplaySoundSirenPanel(true);
    }

    // With exactly one contact the number is dialled at once; with zero or several, the
    // call-a-friend list activity opens.
    @Override
    public void onCallFriendClicked(List<FriendContact> listFriends) {
        if (listFriends.size() == 1) {
            new Dialer(getActivity()).dial(listFriends.get(0).getPhoneNumber());
        } else {
            Intent intent = new Intent(getActivity(), CallFriendListActivity.class);
            startActivity(intent);
        }
    }

    // Asks for confirmation for the active emergency location and starts the E911 call activity
    // only on confirm.
    @Override
    public void onCallE911Clicked() {
        E911CallActivity.displayCallConfirmationDialog(
            getActivity(),
            E911LocationStorage.getInstance().getActiveEmergencyLocation(),
            (dialogInterface, i) -> {
                Intent intent = new Intent(getActivity(), E911CallActivity.class);
                // SINGLE_TOP reuses an E911 call activity already on top instead of stacking
                // another; NEW_TASK allows the start from this confirmation callback.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            },
            null
        );
    }

    // Doorbell alert: offline is checked before update-in-progress, so an offline doorbell that is
    // updating shows the offline dialog.
    @Override
    public void onDoorbellAlertClicked(DoorbellWidget doorbellWidget) {
        DoorbellInfo doorbellInfo = doorbellWidget.getDoorbellInfo();
        if (doorbellInfo.getConnectionState() == ConnectionState.unavailable) {

            ArloAlertSupportDialog dialog = ArloAlertSupportDialog.newInstance(
                getString(R.string.error_tittle_doorbell_is_disconnected),
                getString(R.string.error_message_doorbell_out_of_sync));
            dialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            dialog.setBlackButton(false);
            dialog.show(getFragmentManager(), "DOORBELL_OFFLINE_POPUP");
        } else if (doorbellInfo.isUpdateInProgress()) {
            ArloAlertSupportDialog dialog = ArloAlertSupportDialog.newInstance (getString(R.string.a885d682b177fcba12144d832cf43303e), getString(R.string.a19c91db8f28938e088451bc503c20d5b));
            dialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            dialog.setBlackButton(false);
            dialog.show(getFragmentManager(), "DOORBELL_UPDATE_POPUP");
        }
    }

    // Chime alert checks run in order: updating, offline, update available. The update-available
    // dialog gets the update permission and a callback that starts the update.
    @Override
    public void onChimeAlertClicked(ChimeWidget chimeWidget) {
        ChimeInfo chimeInfo = chimeWidget.getChimeInfo();

        if (chimeInfo.isUpdateInProgress()) {
            showFirmwareUpdateInProgressAlert(chimeInfo);
        } else if (chimeInfo.getConnectionState() == ConnectionState.unavailable) {
            showChimeOfflineAlert(chimeInfo);
        } else if (chimeInfo.isUpdateAvailable()) {
            // The alert creator receives whether this user may update the chime; its action starts
            // the update through startUpdateForChime.
            new ChimeV2UpdateAvailableAlertCreator(
                getContext(),
                chimeInfo.getPermissions().canUpdateDevice(),
                () -> {
                    startUpdateForChime(chimeInfo);
                    return null;
                }
            ).createAndShowAlert(this);
        }
    }

    // Chimes that DeviceModelUtils marks as V2 AP get their own title and message; others use the
    // generic update text. The dialog uses the child fragment manager.
    private void showFirmwareUpdateInProgressAlert(ChimeInfo chimeInfo){
        String title;
        String message;

        // Only the text differs between the branches; the dialog setup that follows is shared.
        if(DeviceModelUtils.isChimeV2Ap(chimeInfo)){
            title = getString(R.string.a99632368ed117f5c50310b1598844e3c);
            message = getString(R.string.a82717a90e06741a19a7ea9198689100c);
        }else {
            title = getString(R.string.a885d682b177fcba12144d832cf43303e);
            message = getString(R.string.a19c91db8f28938e088451bc503c20d5b);
        }

        ArloAlertSupportDialog arloAlertSupportDialog =
                ArloAlertSupportDialog.newInstance(title, message);
        arloAlertSupportDialog.setOKButtonText(getString(R.string.activity_ok_got_it));
        arloAlertSupportDialog.setBlackButton(false);
        arloAlertSupportDialog.show(getChildFragmentManager(), "CHIME_UPDATE_POPUP");
    }

    // Starts a firmware update worker for a chime on the UI thread; does nothing when detached.
    private void startUpdateForChime(final ChimeInfo chime) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Chimes in AP mode are updated through their parent base station; other chimes
                // are updated directly.
                ArloSmartDevice updateWorkerTarget =
                        chime.isApMode() ? chime.getParentBasestation() : chime;

                DeviceFirmwareUpdateWorker worker = new DeviceUpdateWorker();
                // When the worker finishes, it is dropped from the map and the chime widget is
                // refreshed to leave the updating state.
                worker.start(updateWorkerTarget, result -> {
                    chimeUpdateWorkers.remove(chime.getUniqueId());
                    updateChimeOnUiThread(chime.getUniqueId());
                    return null;
                });
                // Stored so onStop can stop it; the refresh right after shows the in-progress
                // state at once.
                chimeUpdateWorkers.put(chime.getUniqueId(), worker);
                updateChimeOnUiThread(chime.getUniqueId());
            });
        }
    }

    // Opens a KB article URL in the web support popup; banners, chime alerts and video layouts
    // call this.
    @Override
    public void onShowKbArticle(String kbArticleURL) {
        PopupWebSupportDialog popupWebSupportDialog = PopupWebSupportDialog.newInstance(null, kbArticleURL);
        popupWebSupportDialog.show(getFragmentManager(), "PopupWebSupportDialog");
    }

    // Ignores null cameras; otherwise the brightness info dialog may be shown once per power mode.
    @Override
    public void onFloodlightBrightnessChanged(CameraInfo cameraInfo) {
        if (cameraInfo == null){
            return;
        }

        showBrightnessInfoDialogIfRequired(cameraInfo);
    }

    // AP-mode chimes get an alert whose action waits for device support data, then opens the
    // offline article for that product type; other chimes get a plain disconnected dialog.
    private void showChimeOfflineAlert(ChimeInfo chimeInfo){
        if (chimeInfo.isApMode()) {
            ChimeV2OfflineAlertCreator alertCreator = new ChimeV2OfflineAlertCreator(
                requireContext(),
                    () -> {
                        // runAfterInitialized delays the lookup until device support data is
                        // loaded, so getDeviceDescription can answer.
                        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                            @Override
                            public void run() {
                                DeviceSupport.DeviceDescription deviceDescription = DeviceSupport.getInstance().getDeviceDescription(ProductType.chimeV2);

                                if (deviceDescription != null) {
                                    onShowKbArticle(deviceDescription.getKbArticleUrl("deviceOffline"));
                                }
                            }
                        });
                        return null;
                    });
            alertCreator.createAndShowAlert(this);
        }
        else {
            ArloAlertSupportDialog arloAlertSupportDialog =
                    ArloAlertSupportDialog.newInstance(getString(R.string.chime_settings_dialog_title_chime_disconnected), getString(R.string.chime_settings_dialog_text_disconnected));
            arloAlertSupportDialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            arloAlertSupportDialog.setBlackButton(false);
            arloAlertSupportDialog.show(getFragmentManager(), "CHIME_OFFLINE_POPUP");
        }
    }

    // Shows the floodlight brightness info dialog at most once for battery mode and once for
    // powered mode; the shown-flags live in app preferences.
    private void showBrightnessInfoDialogIfRequired(CameraInfo cameraInfo) {
        AppPreferencesManager appPreferencesManager = PreferencesManagerProvider.getPreferencesManager();

        try {
            // A camera not connected to a power source is treated as running on battery.
            boolean isFloodlightInBatteryVoltageMode = !cameraInfo.getPropertiesData().isConnectedToPowerSource();
            if (isFloodlightInBatteryVoltageMode) {

                // The flag is set right after show, so a second brightness change in the same mode
                // does not show the dialog again.
                if (!appPreferencesManager.getHasFloodlightBrightnessInfoDialogBeenShownForBatteryMode()) {
                    SmartAlertDialogWithoutDialogButtonsFragment
                            .newInstance(
                                    getActivity().getString(R.string.acb5e66524a02075a9b0c30108af1a54e),
                                    getActivity().getString(R.string.ac21a551da0ebbc19f776da58690b98d5),
                                    com.lansalor.app.R.drawable.img_floodlight_brightness)
                            .show(getActivity().getSupportFragmentManager(), "ARLO_FLOODLIGHT BATTERY INFORMATION");
                    appPreferencesManager.setHasFloodlightBrightnessInfoDialogBeenShownForBatteryMode(true);
                }
            } else {
                if (!appPreferencesManager.getHasFloodlightBrightnessInfoDialogBeenShownForPoweredMode()) {
                    SmartAlertDialogWithoutDialogButtonsFragment
                            .newInstance(
                                    getActivity().getString(R.string.ae69dbfcca7fc24eb18d7eae52691ee5c),
                                    getActivity().getString(R.string.a9180e21a2fa0ccedee5aa7f4fad9e962),
                                    com.lansalor.app.R.drawable.img_floodlight_highest_brightness)
                            .show(getActivity().getSupportFragmentManager(), "ARLO_FLOODLIGHT BATTERY INFORMATION");
                    appPreferencesManager.setHasFloodlightBrightnessInfoDialogBeenShownForPoweredMode(true);
                }
            }
        } catch (Throwable e) {
            ArloLog.e("CameraViewFragment", "Could not show Brightness Information Dialog", e);
        }
    }

    // Hands the shutter action to PrivacyShutterHelper. Its completion callback restarts playback
    // through the camera's player controller when a layout exists.
    @Override
    public void onShutterButtonClicked(CameraInfo camera) {
        PrivacyShutterHelper.INSTANCE.provideShutterAction(
                getChildFragmentManager(),
                getResources(),
                camera,
                this,
                () -> {
                    // Looks the layout up by device id when the callback runs, not when it was
                    // created, so a layout rebuilt in between is still found.
                    VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(camera.getDeviceId());
                    if (videoViewLayout != null) {
                        videoViewLayout.getController().onPlayClicked();
                        return;
                    }
                }
        );
    }

    // Starts user authentication backed by the security module's Android keystore, with this
    // screen's prompt texts.
    @Override
    public void onAuthenticationRequested(AuthenticationHelper.OnUserAuthenticationListener onUserAuthenticationListener) {
        KeyStore keyStore = AppSingleton.getInstance().getModuleProvider().getSecurityModule().getAndroidKeyStore();
        authenticationHelper.authenticate(
                getActivity(),
                keyStore,
                getString(R.string.a681715489ff5546866d2f34d70e01a33),
                getString(R.string.aee633bfcdd84139bab0446e14978e52d),
                onUserAuthenticationListener
        );
    }

    // Each tick of the mute countdown resubmits banners so the unmute banner shows the time left.
    @Override
    public void onMuteNotificationTimeLeftChange(LocationsMuteConfiguration locationsMuteConfiguration, long timeLeft) {
        refreshBanners();
    }

    // Secondary settings on a small card: with locations enabled any device opens its details;
    // without, only lights are handled.
    @Override
    public void onSecondaryDeviceWidgetSettingsButtonClicked(BaseDeviceWidget baseDeviceWidget) {
        if (baseDeviceWidget instanceof SmallDeviceCardWidget) {
            ArloSmartDevice arloSmartDevice = ((SmallDeviceCardWidget) baseDeviceWidget).getSmallDeviceCardWidgetDevice();

            if (UserLocationsStateUtils.isLocationsEnabled()) {
                openDeviceDetails(arloSmartDevice);
            } else if (arloSmartDevice instanceof LightInfo) {
                onLightSettingClicked((LightInfo) arloSmartDevice);
            }
        }
    }

    // Emergency action on a device card. Keeps the device's stream alive, leaves fullscreen, and
    // opens details in emergency-response mode after 200 ms.
    @Override
    public void onEmergencyClickedForDevice(ArloSmartDevice selectedDevice) {
        // Recorded first, so releasing video layouts while leaving the screen does not stop this
        // device's stream.
        nonStopStreamingCameraDeviceIds.add(selectedDevice.getDeviceId());
        // Fullscreen is closed before navigating, so the details screen does not open under the
        // fullscreen dialog.
        if (isFullscreen){
            onFullscreenRequest(false, getIdFullScreen());
        }
        // Uses the fragment's view to delay navigation by 200 ms.
        getView().postDelayed(() ->  openDeviceDetails(selectedDevice, DeviceDetailsMode.EMERGENCY_RESPONSE), 200);
    }

    // Tap on the body of a small card: security sirens are toggled and lights switched; other
    // device types do nothing.
    @Override
    public void onSmallDeviceCardWidgetTapAreaClicked(SmallDeviceCardWidget smallDeviceCardWidget) {
        ArloSmartDevice smallDeviceCardWidgetDevice = smallDeviceCardWidget.getSmallDeviceCardWidgetDevice();

        // A siren with no unique id, or not available, is ignored.
        if (smallDeviceCardWidgetDevice instanceof SecuritySirenInfo && smallDeviceCardWidgetDevice.getUniqueId() != null) {
            SecuritySirenInfo securitySirenInfo = (SecuritySirenInfo) smallDeviceCardWidgetDevice;
            if (securitySirenInfo.getSensorModule().getConnectionState() == IBSNotification.ConnectionState.available) {
                // Unless the siren is known to be on and not already switching, the activation
                // overlay opens: a null module, null state, off state or pending switch all lead
                // there.
                if (securitySirenInfo.getSecuritySirenModule() == null
                        || securitySirenInfo.getSecuritySirenModule().getSirenState() == null
                        || securitySirenInfo.getSecuritySirenModule().getSirenState() != SirenState.on
                        || securitySirenInfo.getSecuritySirenModule().getSwitchingToState() != null
                ) {
                    showSirenActivationOverlay(smallDeviceCardWidgetDevice.getUniqueId());
                } else {
                    // Siren already on: the switching-to-off state is recorded and the card
                    // refreshed first, so it shows the change before the request is sent.
                    new UpdateSirenSwitchingToStateInteractor().invoke(securitySirenInfo.getSecuritySirenModule(), SirenState.off);
                    smallDeviceCardWidget.refresh();
                    try {
                        SetSirenStateInteractor setSirenStateInteractor = new SetSirenStateInteractor(
                                new SirenManualActivationEventInteractor(AppSingleton.getLogger()),
                                new UpdateSirenSwitchingToStateInteractor()
                        );
                        setSirenStateInteractor.invoke(((SecuritySirenInfo) smallDeviceCardWidgetDevice).getSecuritySirenModule(), SirenState.off, new Callback<Unit>() {
                            @Override
                            public void onFailure(Throwable throwable) {
                                ArloLog.e("CameraViewFragment", "Siren state actuation unsuccessful", throwable);
                                smallDeviceCardWidget.refresh();
                            }

                            @Override
                            public void onSuccess(Unit result) {
                                smallDeviceCardWidget.refresh();
                            }
                        });
                    } catch (Exception e) {
                        ArloLog.w("CameraViewFragment", e.getMessage(), e);
                    }
                }
            }
        } else if (smallDeviceCardWidgetDevice instanceof LightInfo && smallDeviceCardWidgetDevice.getUniqueId() != null) {
            // Lights toggle from their current lamp state only when online; the card shows
            // progress until the request finishes.
            LightInfo lightInfo = (LightInfo) smallDeviceCardWidgetDevice;
            if (lightInfo.isOnline()) {
                smallDeviceCardWidget.showProgress();
                // Off becomes on; any other lamp state is requested as off.
                onLightSwitched(lightInfo, lightInfo.getLampState() == OnOff.off, () -> smallDeviceCardWidget.hideProgress());
            }
        }
    }

    // The activation dialog is shown in the parent fragment manager, keyed by the siren's unique
    // id.
    private void showSirenActivationOverlay(String uuid) {
        SirenActivationDialog.getInstance(uuid)
                .show(getParentFragmentManager(), "SirenActivationDialog");
    }

    // UX4 layouts send only one action type here: opening device notifications for the layout's
    // scenario.
    @Override
    public void onVideoViewActionButtonClicked(VideoViewLayout videoViewLayout, ModalNotificationControllerUX4.Action type) {
        switch (type) {
            case TO_DEVICE_NOTIFICATIONS:
                startDeviceNotificationActivity(
                        new NotificationInputPropertiesMapper(DeviceUtils.getInstance()).map(videoViewLayout.getModalNotificationScenarioData())
                );
                break;
        }
    }

    // Scrolls the list back to the top.
    @Override
    public void jumpToFirstEvent() {
        mScrollView.scrollTo(0, 0);
    }

    // Creation: resets the paused flag, registers as the activity's smart-actions listener,
    // records orientation and tablet state, runs the rating prompt check, and listens for the
    // edit-mode result.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new instance starts unpaused, because the flag is static and may still hold a previous
        // instance's value.
        bWasPaused = false;
        ArloLog.i("CameraViewFragment", "onCreate. check DataModelIntegrityChecker");

        ((MainScreenActivity)getActivity()).setSmartActionsLayoutListener(this);

        // Tablet state is used later when fullscreen requests ask OrientationUtils for the
        // required orientation.
        isTablet = AppSingleton.getInstance().isTablet();
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // The rating prompt is allowed to run without a store app; the four numbers are its prompt
        // thresholds.
        RateMeMaybe rateMeMaybe = new RateMeMaybe(getActivity());
        rateMeMaybe.setPromptMinimums(10, 5, 10, 5);
        rateMeMaybe.setRunWithoutPlayStore(true);
        rateMeMaybe.run();

        // Compared in onConfigurationChanged to find out whether orientation really changed.
        mLastOrientation = getResources().getConfiguration().orientation;

        // The charging instruction controller reads preferences and shows its dialog in this
        // fragment's child manager.
        chargingInstructionDialogController = new RoadRunnerChargingInstructionDialogController(
                PreferencesManagerProvider.getPreferencesManager(),
                getChildFragmentManager()
        );

        // When the edit-devices screen reports a result, the widget list is rebuilt so the changes
        // appear.
        getParentFragmentManager().setFragmentResultListener("EDIT_DEVICES_RESULT_KEY", this, (requestKey, result) -> {
            setCamerasViews();
        });
    }

     // Inflates the screen and builds everything that needs views. If the device data model fails
     // its integrity check, it returns no view at all.
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // The check runs before inflation; a broken model would make the rebuild below work on
         // inconsistent devices.
         final ArloDataModelIntegrityChecker dataSetChecker = new ArloDataModelIntegrityChecker();
         final boolean isArloDataSetSolid = dataSetChecker.isDataModelSolid();

         // Logs the problem now and again 5 s later, then returns null. No view means
         // onViewCreated is skipped and the view fields stay null.
         if (!isArloDataSetSolid) {
             ArloLog.e("CameraViewFragment", "onCreateView. check DataModelIntegrityChecker. DataModel is not solid", null, true);

             final Runnable secondReport = () ->
                     ArloLog.e("CameraViewFragment", "DELAYED. DataModelIntegrityChecker. DataModel is not solid", null, true);

             dataModelCheckerHandler.postDelayed(secondReport, 5000L);

             return null;
         }

         // Inflated with the activity's layout inflater and attached to no parent; the fragment
         // framework attaches it.
         View view = getActivity().getLayoutInflater().inflate(com.lansalor.app.R.layout.activity_rtsp_player_prototype, container, false);

         emptyStateView = view.findViewById(com.lansalor.app.R.id.empty_view);
         contentDevicesView = view.findViewById(com.lansalor.app.R.id.content_container);

         final View createCamerasDeviceBtn = view.findViewById(com.lansalor.app.R.id.add_device);

         createCamerasDeviceBtn.setOnClickListener(v -> onStartAddDevice());

         mScrollView = (NestedBlockableScrollView) view.findViewById(com.lansalor.app.R.id.scrollview_cameras);

         mScrollView.setOnTouchListener(mScrollViewOnTouchListener);

         // The siren bottom sheet is inflated once and reused. Its swipe button triggers
         // activateSiren.
         sirenView = View.inflate(getContext(), com.lansalor.app.R.layout.options_menu_siren, null);
         mSirenPopupMenu = new BottomSheetDialog(getContext());
         mSirenPopupMenu.setContentView(sirenView);

         // BottomSheetDialog wraps the content in its own sheet container, so the behaviour is
         // taken from the content's parent after setContentView.
         sirenBehavior = BottomSheetBehavior.from((View)sirenView.getParent());

         AlarmSwipeButton alarmSwipeButton = sirenView.findViewById(com.lansalor.app.R.id.activate_siren_swipe_button);
         alarmSwipeButton.setOnSwipedListener(this::activateSiren);

         // The E911 sheet is built the same way; setupE911Panel fills its contents later.
         e911View = View.inflate(getContext(), com.lansalor.app.R.layout.options_menu_e911, null);
         mE911PopupMenu = new BottomSheetDialog(getContext());
         mE911PopupMenu.setContentView(e911View);

         e911Behavior = BottomSheetBehavior.from((View)e911View.getParent());

         SirenActiveToggleWidget toggleWidget = view.findViewById(com.lansalor.app.R.id.devices_siren_active_widget);

         sirenActiveToggleController = new SirenActiveToggleController(toggleWidget);
         // The siren toggle works only in the legacy 911 emergency mode; in other modes it is
         // disabled and only refreshed.
         sirenActiveToggleController.setEnabled(EmergencyControlModeProviderKt.getEmergencyControlMode() == EmergencyControlMode.LEGACY_911);
         sirenActiveToggleController.refresh();

         // A fresh view always starts outside fullscreen.
         isFullscreen = false;

         cameraWidgetContainer = view.findViewById(com.lansalor.app.R.id.camera_widgets_container);

         // With locations, the grid has LARGE-span-count × column-count spans, so a large widget
         // fills a column width and small cards share it through spanSizeLookup.
         if (UserLocationsStateUtils.isLocationsEnabled()) {
             layoutManager = new GridLayoutManager(requireContext(), WidgetSize.LARGE.getSpanCount() * getResources().getInteger(com.lansalor.app.R.integer.camera_columns_count));
             ((GridLayoutManager) layoutManager).setSpanSizeLookup(spanSizeLookup);
         } else {
             // Without locations, a staggered grid with one span per column is used and every
             // widget takes one span.
             layoutManager = new StaggeredGridLayoutManager(getResources().getInteger(com.lansalor.app.R.integer.camera_columns_count), StaggeredGridLayoutManager.VERTICAL);
         }

         cameraWidgetContainer.setLayoutManager(layoutManager);

         // The concat adapter is attached before any widgets exist; banners are submitted next and
         // device widgets are added by setCamerasViews.
         cameraWidgetContainer.setAdapter(concatAdapter);

         refreshBanners();

         mE911StatusLayout = view.findViewById(com.lansalor.app.R.id.devices_e911_status_layout);

         // Tapping the E911 status strip reopens the call activity.
         mE911StatusLayout.setOnClickListener(view1 -> {
             E911CallManager.startE911CallActivity(getActivity(), null);
         });

         // Shows or hides the strip according to the current E911 session.
         updateE911StatusLayout();

         mBridgeUpdateLayout = (RelativeLayout) view.findViewById(com.lansalor.app.R.id.devices_bridge_fw_layout);

         mBridgeUpdateBtn = (ArloTextView) view.findViewById(com.lansalor.app.R.id.bridge_fw_update);
         // Manual trigger for urgent bridge firmware. It picks the first provisioned bridge with
         // an urgent update that is not already in progress; with none, it just hides the strip.
         mBridgeUpdateBtn.setOnClickListener(view12 -> {
             Collection<BridgeInfo> bridges = DeviceUtils.getInstance().getProvisionedDevices(BridgeInfo.class);
             BridgeInfo bridgeToUpdate = null;
             // The loop stops at the first qualifying bridge; other bridges that need updates wait
             // for a later tap.
             for (BridgeInfo bridgeInfo : bridges) {
                 if (bridgeInfo.isUpdateAvailable() && (bridgeInfo.getAvailableUpdateInfo() != null)) {
                     if (bridgeInfo.getAvailableUpdateInfo().isUrgent() && !bridgeInfo.isUpdateInProgress()) {
                         bridgeToUpdate = bridgeInfo;
                         ArloLog.d("CameraViewFragment", "Bridge " + bridgeToUpdate.getDeviceId() + " needs urgent update");
                         break;
                     }
                 }
             }

             if (bridgeToUpdate == null) {
                 mBridgeUpdateLayout.setVisibility(View.GONE);
                 return;
             }

             // The overlay stays up until the update callback or the no-update exception hides it.
             progressDialogManager.showProgress(R.string.manual_fw_trigger_bridge_update);
             try {
                 final BridgeInfo finalBridgeToUpdate = bridgeToUpdate;
                 new DeviceFwUpdater(bridgeToUpdate).requestUpdate((isSuccess, error, errorDescription) -> {
                     progressDialogManager.hideProgress();
                     if (isSuccess) {
                         ArloLog.d("CameraViewFragment", "Bridge FW update triggered.");
                         getActivity().runOnUiThread(() -> {
                             mBridgeUpdateLayout.setVisibility(View.GONE);
                         });
                         // The trigger time is stored in seconds; checkForUrgentBridgeFW keeps the
                         // strip hidden for five minutes after it.
                         PreferencesManagerProvider.getPreferencesManager().setLastFwTriggerTimestamp(System.currentTimeMillis() / 1000);
                         // The bridge is marked as upgrading locally so its lights show the update
                         // before the device reports it.
                         finalBridgeToUpdate.setActivityState(ActivityState.upgradeInProgress);
                         // Locally update all lights belonging to the bridge to show that the bridge is going to be under update.
                         Stream.of(DeviceUtils.getInstance().getDevicesByParentUniqueId(finalBridgeToUpdate.getUniqueId(), LightInfo.class))
                                 .forEach(light -> updateLightOnUiThread(light.getUniqueId()));
                     } else {
                         // On failure the device's description is reported, or a generic firmware
                         // message when there is none.
                         ArloLog.w("CameraViewFragment", "Failed to trigger Bridge FW update!");
                         VuezoneModel.reportUIError("", errorDescription == null ? getString(R.string.fw_message_error_triggering_firmware_update) : errorDescription);
                     }
                 });
             } catch (NoFwUpdateAvailableException e) {
                 // No update available: the overlay is hidden and nothing else happens.
                 progressDialogManager.hideProgress();
                 e.printStackTrace();
             }
         });

         // Must exist before setCamerasViews, because refreshLayout at the end of every rebuild
         // tells this listener which widget is fullscreen.
         fullScreenWidgetListener = new FullScreenWidgetListener();

         // First build of the widget list for the new view.
         setCamerasViews();

         // With locations and a selected location, sets up the mute countdown watcher and observes
         // emergency state per device.
         if (UserLocationsStateUtils.isLocationsEnabled()) {
             final String currentSelectedLocationId = getCurrentSelectedLocationId();

             if (currentSelectedLocationId != null) {
                 // Created here but started only in onStart and stopped in onStop.
                 muteTimeWatcher = new LocationMuteNotificationTimeWatcher(
                         Account.current().getLocationsMuteConfiguration(), currentSelectedLocationId,
                         this
                 );

                 // Combines modes, active mode, rules and panic state for the location into
                 // per-device emergency states.
                 final GetLocationEmergencyDevicesStateInteractor stateInteractor =
                         new GetLocationEmergencyDevicesStateInteractor(
                                 RoutinesModule.getModesRepository(currentSelectedLocationId),
                                 RoutinesModule.getActiveModeRepository(currentSelectedLocationId),
                                 RoutinesModule.getRulesRepository(currentSelectedLocationId),
                                 EmergencyApiModule.INSTANCE.getDependencies().getPanicStateInteractor(currentSelectedLocationId),
                                 DeviceUtils.getInstance()
                         );

                 // Observed with the fragment as lifecycle owner. Each emission sets the emergency
                 // state on every small card, and cards missing from the map become Disarmed.
                 CoroutineCompat.observeFlow(this, stateInteractor.invoke(), error -> {
                     ArloLog.e("CameraViewFragment", "error during emergency devices get", error);

                     return Unit.INSTANCE;
                 }, res -> {
                     setDeviceWidgetEmergencyResponseStatus(res);

                     return Unit.INSTANCE;
                 });

             }
         }

         return view;
     }

     // Observes the selected location for the view's lifetime, rebuilds widgets on each change,
     // sets up the toolbar, and registers with the host.
     @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);

         if (UserLocationsStateUtils.isLocationsEnabled()) {
             final AppSingleton appSingleton = AppSingleton.getInstance();
             final GetCurrentSelectedLocationIdInteractor getCurrentSelectedLocationIdInteractor = new GetCurrentSelectedLocationIdInteractor(
                     appSingleton.getModuleProvider().getCurrentSelectedLocationIdModule().getCurrentSelectedLocationIdRepository()
             );

             // Every emission rebuilds the whole list, so switching locations shows only that
             // location's devices.
             CoroutineCompat.observeFlow(getViewLifecycleOwner(), getCurrentSelectedLocationIdInteractor.invoke(), (locationError) -> {
                 ArloLog.e("CameraViewFragment", "error during current selected location get", locationError);
                 return Unit.INSTANCE;
             }, (res) -> {
                 setCamerasViews();
                 return Unit.INSTANCE;
             });
         }

         setupToolbar();

         // The host activity must implement DevicesFragmentHost; otherwise a ClassCastException
         // naming the activity is thrown.
         try {
             ((DevicesFragmentHost) getActivity()).setDevicesActionListener(this);
         } catch (ClassCastException e) {
             throw new ClassCastException(getActivity() + " must implement DevicesFragmentHost");
         }
     }

     // Adds a menu provider tied to the view lifecycle and active from RESUMED. The four lambdas
     // are prepare, create, item selection and menu closed.
     private void setupToolbar() {
         MenuExtKt.addMenuProvider(
                 this,
                 (menu -> {
                     // With locations, the toolbar content is shown and the config button gets
                     // this fragment as its listener.
                     if (UserLocationsStateUtils.isLocationsEnabled()) {
                         ArloToolbarHostUtilsKt.setToolbarContentVisible(this, true);

                         final MenuItem item = menu.findItem(com.lansalor.app.R.id.config_item);
                         final View buttonView = item.getActionView();
                         final ConfigButton configButtonView = (ConfigButton) buttonView;

                         // Click state starts disabled; the config button's own logic decides when
                         // to enable it.
                         configButtonView.setEnabledClickState(false);
                         configButtonView.setButtonsListener(this);
                     }
                     return Unit.INSTANCE;
                 }),
                 ((menu, menuInflater) -> {
                     // Picks the menu: with locations, the menu with the add button only when
                     // onboarding is possible and the user owns the location; otherwise the single
                     // config menu. Without locations, the legacy menu.
                     if (UserLocationsStateUtils.isLocationsEnabled()) {
                         if (FeaturesAccessUtils.isDeviceOnboardingPossible() &&
                                 UserLocationsStateUtils.isLocationsEnabled() &&
                                 isShouldShowAddNewDeviceButtonInToolbar()) {
                             menuInflater.inflate(com.lansalor.app.R.menu.fragment_camera_view_locations, menu);
                         } else {

                             menuInflater.inflate(com.lansalor.ui.utils.R.menu.single_config_menu, menu);
                         }
                     } else {
                         menuInflater.inflate(com.lansalor.app.R.menu.camera_view_fragment_ux3_menu, menu);
                     }

                     return Unit.INSTANCE;
                 }),
                 (menuItem -> {
                     // Add-device starts the activity's onboarding flow, and the multiple-actions
                     // item opens the siren/emergency panel; other items are left to other
                     // handlers.
                     if (menuItem.getItemId() == com.lansalor.app.R.id.action_add_camera) {
                         if (getActivity() instanceof MainScreenActivity) {
                             ((MainScreenActivity) getActivity()).startAddDeviceFlow();
                         }
                         return true;
                     } else if (menuItem.getItemId() == com.lansalor.app.R.id.action_multiple) {
                         onDisplaySoundSirenPanel(true);

                         return true;
                     }

                     return false;
                 }),
                 (menu -> Unit.INSTANCE),
                 getViewLifecycleOwner(), Lifecycle.State.RESUMED
         );
     }

     // Opens edit mode when the toolbar exists and locations are enabled. Edit mode reports back
     // through the result listener set in onCreate, which rebuilds the list.
     @Override
     public void onConfigClick() {
         // Without an action bar or without locations the click is ignored.
         if (MenuExtKt.getSupportActionBar(this) == null || !UserLocationsStateUtils.isLocationsEnabled()) {
             return;
         }

         ArloToolbarHostUtilsKt.setToolbarContentVisible(this, false);

         FragmentKt.findNavController(this).navigate(CameraViewFragmentDirections.toEditMode());
     }

     // True only when the selected location's owner is the current user, or, for an installer
     // account, the installer's customer. Without a selected location it stays false.
     private Boolean isShouldShowAddNewDeviceButtonInToolbar() {
         Boolean result = false;

         if (UserLocationsStateUtils.isLocationsEnabled()) {
             final GetCurrentSelectedUserLocationFromCacheInteractor getCurrentSelectedUserLocationFromCacheInteractor = new GetCurrentSelectedUserLocationFromCacheInteractor(
                     UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository(),
                     UserLocationModuleUtilKt.provideUserLocationsRepository()
             );

             final UserLocation currentSelectedUserLocation = getCurrentSelectedUserLocationFromCacheInteractor.invoke();

             // The owner id is compared with the installer's customer id when the account is an
             // installer, otherwise with the signed-in user's id.
             if (currentSelectedUserLocation != null) {
                 final String locationOwnerId = currentSelectedUserLocation.getOwnerId();

                 //user is installer
                 if (Account.current().isInstaller()) {
                      result = ((InstallerAccount) Account.current()).
                              getCustomerAccountInfo().getUserId().equals(locationOwnerId);
                 } else {
                     result = locationOwnerId.equals(VuezoneModel.getUserID());
                 }
             }
         }

         return result;
     }

     // Reads the selected location id from the cache; it may be null when none is selected.
     private String getCurrentSelectedLocationId() {
         final GetCurrentSelectedLocationIdFromCacheInteractor getCurrentSelectedLocationIdFromCacheInteractor =
                 new GetCurrentSelectedLocationIdFromCacheInteractor(
                         UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()
                 );

        return getCurrentSelectedLocationIdFromCacheInteractor.invoke();
     }

     // Exposes the child fragment manager to callers outside this class.
     public FragmentManager getProperChildFragmentManager() {
         return getChildFragmentManager();
     }

     // Runs when the siren sheet is swiped. Stops PTT on the selected siren's camera, turns the
     // selected siren on, closes the sheet, refreshes the toggle, and resets the swipe button for
     // the next opening.
     private void activateSiren() {
         final String activeSirenId = selectedSiren != null
                 ? selectedSiren.getDeviceId() : null;

         // Talking and sounding the siren on the same device are not combined, so PTT is stopped
         // first.
         stopPttForActiveSiren(activeSirenId);

         turnSirensOn();

         mSirenPopupMenu.dismiss();

         sirenActiveToggleController.refresh();

         AlarmSwipeButton alarmSwipeButton = sirenView.findViewById(com.lansalor.app.R.id.activate_siren_swipe_button);
         // Without the reset the button would reopen in its swiped position.
         alarmSwipeButton.resetProgress();
     }

     // Stops PTT only when the camera that is talking has the same id as the siren device; other
     // cameras keep talking.
     private void stopPttForActiveSiren(String activeSirenId) {
         if (mVideoViewIdActivePTT != null) {
             if (mVideoViewIdActivePTT.equals(activeSirenId)) {
                 VideoViewLayout activePttLayout = mapVideoViewLayouts.get(mVideoViewIdActivePTT);
                 if (activePttLayout != null) {
                     activePttLayout.stopPTT();
                 }
             }
         }
     }

     // Builds a small card for any device. With isWidget true the card's primary settings button
     // calls this fragment; with false the secondary listener, which opens details, is used
     // instead.
     private <T extends ArloSmartDevice> SmallDeviceCardWidget getSmallDeviceCardWidget(T device, boolean isWidget) {
         final SmallDeviceCardWidget smallDeviceCardWidget = new SmallDeviceCardWidget(getActivity());

         smallDeviceCardWidget.setSmallDeviceCardWidgetDevice(device);

         // Chimes, base stations and bridges use the primary path; doorbells and lights use the
         // secondary one.
         if (isWidget) {
             smallDeviceCardWidget.setOnSettingsButtonClickListener(this);
         } else {
             smallDeviceCardWidget.setSecondarySettingsListener(this);
         }

         // Every card built here also gets tap-area, notification-action and alert listeners, and
         // a generated view id.
         smallDeviceCardWidget.setSmallDeviceCardWidgetTapAreaClickListener(this);
         smallDeviceCardWidget.setOnDeviceCardNotificationActionListener(this.notificationActionListener);
         smallDeviceCardWidget.setOnDeviceCardAlertNotificationModelListener(this.alertModelListener);
         smallDeviceCardWidget.setId(View.generateViewId());

         return smallDeviceCardWidget;
     }

    /**
     * Creates the widget for the given chime.
     */
    private void createChimeInfoWidget(ChimeInfo chimeInfo) {
        BaseDeviceWidget chimePlaceHolder;
        // With locations, chimes become small cards; without, a full ChimeWidget with its own
        // settings and alert listeners. Either way the widget goes into mViews and mapWidgets
        // under the unique id.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            chimePlaceHolder = getSmallDeviceCardWidget(chimeInfo, true);
        } else {
            ChimeWidget chimeWidget = new ChimeWidget(getActivity());
            chimeWidget.setChimeInfo(chimeInfo);
            chimeWidget.setOnSettingsButtonClickListener(this);
            chimeWidget.setOnChimeAlertClickListener(this);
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
        // Doorbells follow the same split, but their card uses the secondary settings path.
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
        // Lights follow the same split. Only the legacy LightWidget is also stored in
        // mapLightWidgets, which onTabSelected uses for status updates.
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

            mapLightWidgets.put(lightInfo.getUniqueId(), lightWidget);

            updateLight(lightInfo.getUniqueId());
            widgetPlaceHolder = lightWidget;
        }

        mViews.add(widgetPlaceHolder);
        mapWidgets.put(lightInfo.getUniqueId(), widgetPlaceHolder);
    }

    /**
     * Method for adding LiveView associated with camera, Siren and Light widgets to the
     * layout.
     */
    private void setCamerasViews() {
        // Rebuild order matters: widgets leave the adapter before the maps are cleared, new
        // widgets are created in mViews, stale camera layouts are released, and only then does the
        // adapter receive the new list.
        ArloLog.i("CameraViewFragment", "Entered setCamerasViews()");

        // heap of waiting cameras (see sets below), any removed cameras will be left in here
        final HashSet<String> unusedCameras = new HashSet<>(mapVideoViewLayouts.keySet());

        // Takes the previous widgets out of the adapter and forgets the add-device tile.
        removeViewsFromContainers();

        // clear settings
        mViews.clear();
        mMapSectionViews.clear();

        setSirenContainers.clear();
        mapSirenWidgets.clear();

        mapLightWidgets.clear();
        mapSensorWidgets.clear();
        mapSecurityHubWidgets.clear();
        mapSecuritySirenWidgets.clear();

        // Points the geo manager at the video layout map again before widgets are created.
        mGeoVideoViewNotificationManager.setVideoViewLayouts(mapVideoViewLayouts);
        int orientation = getResources().getConfiguration().orientation;

        final List<SirenCameraContainer> availableContainers = new ArrayList<>();
        final List<ArloSmartDevice> deviceList;

        // With locations, the device list comes sorted from the selected location; without, all
        // devices that pass shouldDisplayDevice, in natural order.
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

        // Number of cameras allowed to stream: the plan's camera limit plus cameras assigned to
        // CVR, or -1 without a plan or limit. For example 5 + 2 = 7 lets cameras 1–7 be activated
        // and not the 8th; with -1, none can be.
        int numAllowedLiveCameras;
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            final GetCurrentSelectedLocationPlanInteractor getCurrentSelectedLocationPlanInteractor = new GetCurrentSelectedLocationPlanInteractor(ServicePlanModuleUtilKt.provideServicePlanRepository(),
                    UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository());

            final Plan currentSelectedLocationPlan = getCurrentSelectedLocationPlanInteractor.invoke();

            // A selected-location plan without a camera limit counts as no plan.
            if (currentSelectedLocationPlan != null && currentSelectedLocationPlan.getMaxCameras() != null) {
                numAllowedLiveCameras =
                        currentSelectedLocationPlan.getMaxCameras() + VuezoneModel.getCVRAssignedCameraCount();
            } else {
                numAllowedLiveCameras = -1;
            }
        } else {
            // Legacy path: the same sum from the current service plan.
            numAllowedLiveCameras = (VuezoneModel.getCurrentServicePlan() != null) ?
                    VuezoneModel.getCurrentServicePlan().getMaxNumCamerasSupported() +
                            VuezoneModel.getCVRAssignedCameraCount()
                    : -1;
        }

        // Counts cameras that get widgets, so the comparison with the allowed number follows list
        // order.
        int cameraIndex = 0;
        boolean hasCamera = false;

        // One widget per device, chosen by device class. The first matching instanceof branch
        // wins.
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
                // Multi-sensor cards get only the secondary settings path, so tapping the card
                // does nothing beyond its own handling.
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
                // Base stations and bridges get cards only with locations; the legacy screen uses
                // the shared bridge widget added after the loop.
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
                // Cameras removed, deactivated, or synced without the owner role are skipped, and
                // their ids stay in unusedCameras.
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
                    // The first camera is recorded even if its state means no container is added
                    // below.
                    if (firstCamera == null) {
                        firstCamera = cameraInfo;
                    }

                    // Only provisioned or synced cameras get a siren container with a video
                    // layout.
                    if (cameraInfo.getState() == DEVICE_STATE.provisioned || cameraInfo.getState() == DEVICE_STATE.synced) {
                        addCameraWidgetWithContainer(cameraInfo, orientation, hasCamera, canBeActivated);
                    }
                }
            }
        }

        // Owned gateways other than security hubs; the legacy bridge widget appears only when at
        // least one exists.
        List<GatewayArloSmartDevice> bridges = SecurityHubUtilsKt.getOwnedNonSecurityHubGateways();

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            String currentSelectedLocationId = new GetCurrentSelectedLocationIdFromCacheInteractor(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();

            bridges = new FilterGatewayArloSmartDevicesForLocationInteractor(bridges, currentSelectedLocationId, UserLocationModuleUtilKt.provideUserLocationsRepository()).invoke();
        }

        // With locations enabled this widget is never added, whatever the gateway count.
        if (bridges.size() > 0 && !UserLocationsStateUtils.isLocationsEnabled()) {
            mBaseStationBridgeWidget = new BaseStationBridgeWidget(getActivity());
            mBaseStationBridgeWidget.setListener(this);
            mBaseStationBridgeWidget.setId(View.generateViewId());
            mViews.add(mBaseStationBridgeWidget);
        }

        // The add-device tile, if onboarding allows it, is appended last.
        createAddNewDeviceWidget(true);

        // make sure to kill off any cameras that are no longer in our list, only stopStream streaming (do not forget them!)
        for (String camId : unusedCameras
        ) {
            VideoViewLayout vvl = mapVideoViewLayouts.remove(camId);
            if (vvl != null) { // never know
                // A camera in the non-stop list is released without stopping its stream;
                // releaseFull then discards the layout.
                vvl.releaseAndStopVideoStreaming(!nonStopStreamingCameraDeviceIds.contains(camId));
                vvl.releaseFull(); // this object is done for - get rid of it
            }
        }

        // this is a fresh dawn, clear this flag
        AppSingleton.getInstance().setDevicesChanged(false);

        // Adds all new widgets to the adapter in one step and updates the empty-state view.
        addViewsToContainers();

        // Refreshing the layout applies padding, visibility and fullscreen tracking to the new
        // widgets.
        refreshLayout();

        // A fullscreen dialog is rebound to the current layout for its camera, which is reused if
        // it already existed.
        if (isFullscreen) {
            mFullScreenDialog.setVideoViewLayout(mapVideoViewLayouts.get(idFullScreen));
        }
    }

    // Adds or removes the add-device tile. During a rebuild (true) it only appends to mViews,
    // since the adapter gets mViews later; otherwise it inserts straight into the adapter when
    // absent.
    private void createAddNewDeviceWidget(boolean isFromWidgetItemRefresh) {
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

        // The rebuild path creates the tile only when it is null; removeViewsFromContainers has
        // just nulled it, so a new one is made.
        if (isFromWidgetItemRefresh) {
            if (addNewDeviceWidget == null) {
                setAddNewDeviceWidget();
            }

            mViews.add(addNewDeviceWidget);
        } else {
            // Outside a rebuild, an existing tile is left alone, so repeated events do not add
            // duplicates.
            if (addNewDeviceWidget == null) {
                setAddNewDeviceWidget();
                mViews.add(addNewDeviceWidget);
                insertAddNewDeviceWidget();
            }

            // The layout is refreshed even when nothing was inserted.
            refreshLayout();
        }
    }

    // The tile starts onboarding when tapped.
    private void setAddNewDeviceWidget() {
        addNewDeviceWidget = new AddDeviceWidget(getActivity());
        addNewDeviceWidget.setOnClickListener(view -> onStartAddDevice());
        addNewDeviceWidget.setId(View.generateViewId());
    }

    // Removes the tile from the adapter and updates the empty state; the caller clears the field.
    private void removeAddNewDeviceWidget() {
        deviceWidgetsAdapter.remove(addNewDeviceWidget);
        refreshEmptyStateView();
    }

    private void insertAddNewDeviceWidget() {
        // A new view id is generated on each insert.
        addNewDeviceWidget.setId(View.generateViewId());
        deviceWidgetsAdapter.add(addNewDeviceWidget);
        refreshEmptyStateView();
    }

    // Only multi-location accounts switch between the empty-state view and the content. The count
    // includes banners, so a banner alone hides the empty state.
    private void refreshEmptyStateView() {
        if (VuezoneModel.getSupportsMultiLocation()) {
            emptyStateView.setVisibility(concatAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            contentDevicesView.setVisibility(concatAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

            // Both add buttons in the empty state follow whether onboarding is currently possible.
            emptyStateView.findViewById(com.lansalor.app.R.id.add_device).setEnabled(FeaturesAccessUtils.isDeviceOnboardingPossible());
            emptyStateView.findViewById(com.lansalor.app.R.id.add_device_empty_state).setEnabled(FeaturesAccessUtils.isDeviceOnboardingPossible());
        }
    }

    private void addViewsToContainers() {
        deviceWidgetsAdapter.addAll(mViews);
        refreshEmptyStateView();
    }

    private void removeViewsFromContainers() {
        deviceWidgetsAdapter.removeAll(mViews);
        // The tile object is dropped so the next rebuild creates a fresh one.
        addNewDeviceWidget = null;
    }

    // Navigates to the details destination for the device's class. Cameras need a device id, other
    // types a unique id. Chimes, base stations and bridges have no destination and nothing
    // happens.
    private void openDeviceDetails(ArloSmartDevice device, DeviceDetailsMode deviceDetailsMode) {
        NavController navController = FragmentKt.findNavController(this);
        if (device instanceof CameraInfo && device.getDeviceId() != null) {
            // Only non-installer accounts open camera details as an emergency request, even in
            // emergency-response mode.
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

    // Uses the details mode that the selected location calls for.
    private void openDeviceDetails(ArloSmartDevice device) {
        DeviceDetailsMode deviceDetailsMode = new GetDeviceDetailsModeInteractor(getCurrentSelectedLocationId()).invoke();
        openDeviceDetails(device, deviceDetailsMode);
    }

    // Legacy visibility filter. Lights, chimes, doorbells, sirens and sensors must be provisioned.
    // Cameras, hubs, security sirens and keypads may also be synced when the user is their owner.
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

    // Without a selected location the list is empty, so the screen shows no devices.
    private List<ArloSmartDevice> getLocationDevices() {
        UserLocation userLocation = getCurrentSelectedUserLocation();
        if (userLocation == null) {
            return CollectionsKt.emptyList();
        }

        return new GetAllLocationsSortedDevicesInteractor(userLocation, DeviceUtils.getInstance()).invoke();
    }

    // Returns the camera's video layout, creating it only when the map has none. Reuse keeps the
    // player, session and listeners; only the scroll and parent references are renewed.
    private VideoViewLayout createVideoView(final CameraInfo cameraInfo, int prevInvalidateVideoViewLayouts, int orientation, boolean canBeActivated) {
        final VideoViewLayout videoViewLayout;
        if (mapVideoViewLayouts.get(cameraInfo.getDeviceId()) != null) {
            videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        } else {
            // With locations, a UX4 layout in large size with background-tap details, emergency
            // actions and action-button callbacks; the floodlight listener is passed only for
            // video floodlights.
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
                // Without locations, a UX3 layout that takes the smart-actions listener from the
                // main activity.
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

            // A new layout receives the current orientation before its listeners are wired.
            videoViewLayout.onOrientationChanged(orientation);

            videoViewLayout.setBabycamControlsListener(this);
            videoViewLayout.setOnCVRButtonClickListener(this);
            videoViewLayout.setOnLightSeekbarListener(this);
            videoViewLayout.setOnBtnNumRecordingsClickListener(this);
            videoViewLayout.setShowKbArticleListener(this);
            videoViewLayout.setOnShutterButtonClickListener(this);
            videoViewLayout.setDisplayedErrorLevel(1);

            // Each new layout gets its own stream player controller built on the streaming
            // module's measurement repository; this fragment receives its invalidate, snapshot and
            // control callbacks.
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
            // From here on, getController() is non-null for layouts created here; auto-streaming
            // and playback code rely on it.
            videoViewLayout.setController(streamPlayerController);
            videoViewLayout.setId(cameraInfo.getDeviceId());
            videoViewLayout.setIndex(prevInvalidateVideoViewLayouts);
            videoViewLayout.setOnGeoNotificationDismissListener(this);
            // Stored by device id for streaming and by unique id for generic widget refreshes.
            mapVideoViewLayouts.put(cameraInfo.getDeviceId(), videoViewLayout);
            mapWidgets.put(cameraInfo.getUniqueId(), videoViewLayout);

        }

        // Runs for reused layouts too, so they point at the current scroll view and RecyclerView.
        updateVideoViewLayoutContainers(videoViewLayout);

        return videoViewLayout;
    }

    private void updateVideoViewLayoutContainers(VideoViewLayout videoViewLayout) {
        videoViewLayout.setBlockableScrollView(mScrollView);
        videoViewLayout.setParentContainer(cameraWidgetContainer);
    }

    // Thin wrapper; the container is created and added to mViews in addSirenCameraContainer.
    private void addCameraWidgetWithContainer(CameraInfo cameraInfo,
                                              int orientation,
                                              boolean addSirenStub,
                                              boolean canBeActivated) {

        addSirenCameraContainer(cameraInfo, orientation, addSirenStub, canBeActivated);
    }

    // Wraps a camera's layout in a new siren container and adds it to mViews and
    // setSirenContainers. Returns null for a null camera.
    private SirenCameraContainer addSirenCameraContainer(CameraInfo cameraInfo, int orientation, boolean addSirenStub, boolean canBeActivated) {
        if (cameraInfo == null)
            return null;

        SirenCameraContainer sirenCameraContainer = new SirenCameraContainer(getActivity());
        // The big siren widget is allowed only in landscape.
        sirenCameraContainer.setBigSirenWidgetAllowed(orientation == Configuration.ORIENTATION_LANDSCAPE);
        sirenCameraContainer.onOrientationChanged(orientation);

        // A reused layout takes the new activation permission and is detached from its old
        // container first, since a view can have only one parent.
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
            // New layouts always get index 0 here.
            int prevInvalidateVideoViewLayouts = 0;
            sirenCameraContainer.setVideoViewLayout(createVideoView(cameraInfo, prevInvalidateVideoViewLayouts, orientation, canBeActivated));
        }

        sirenCameraContainer.setSirenStubNeeded(addSirenStub);
        sirenCameraContainer.setId(View.generateViewId());

        VideoViewLayout videoViewLayout = sirenCameraContainer.getVideoViewLayout();

        updateVideoViewLayoutContainers(videoViewLayout);

        // UX4 layouts in containers are forced to the large widget size.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            if (videoViewLayout instanceof VideoViewLayoutUX4) {
                ((VideoViewLayoutUX4) videoViewLayout).setWidgetSize(WidgetSize.LARGE);
            }
        }

        // mViews receives the container, not the bare layout; refreshLayout and
        // getFullscreenWidgetId look for containers.
        mViews.add(sirenCameraContainer);
        setSirenContainers.add(sirenCameraContainer);

        return sirenCameraContainer;
    }

    // Stops tracking fullscreen layout changes, marks the fragment paused and stops geo updates;
    // onResume and onTabSelected undo this.
    @Override
    public void onPause() {
        if (getView() != null) {
            getView().removeOnLayoutChangeListener(fullScreenWidgetListener);
        }

        // From now on the *OnUIThread helpers and notifications skip their work.
        bWasPaused = true;
        AppSingleton.getInstance().getGeoLocationManager().removeGeoLocationStateChangedListener(this);
        super.onPause();
    }

    // The host must implement ActiveTabListener, or the cast throws. The progress manager is made
    // here because the field initialisers need it before a view exists.
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        mActiveTabListener = (ActiveTabListener) ctx;
        progressDialogManager = new ProgressDialogManager(requireActivity());
    }

    @Override
    public void onDetach() {
        mActiveTabListener = null;
        super.onDetach();
    }

    // Prepares the shutter sound, subscribes to capability and RATLS changes, schedules the
    // charging-dialog check and starts the mute countdown; onStop undoes each.
    @Override
    public void onStart() {
        super.onStart();
        // Used by snapshotRequested to play the shutter sound.
        mSoundPlayer = new SoundPlayer();
        mSoundPlayer.prepare(getActivity(), com.lansalor.app.R.raw.camera_shutter);

        DeviceCapabilities.addOnDeviceCapabilitiesReadyListener(this);
        startMonitoringRatlsInitializedBasestations();

        // Posted rather than run, so the check happens after onStart returns.
        chargingInstructionDialogHandler.post(() -> chargingInstructionDialogController.checkAndShowDialog());

        if (muteTimeWatcher != null) {
            muteTimeWatcher.start();
        }
    }

    // The tour shows only when its preference is still on, a provisioned camera with this model id
    // exists, and educational scenes are allowed.
    private boolean shouldShowArloBabyTour() {
        return PreferencesManagerProvider.getPreferencesManager().getShouldShowArloBabyTourEducational()
                && DeviceUtils.getInstance().getDeviceStream()
                .select(CameraInfo.class)
                .anyMatch(cameraInfo -> cameraInfo.getModelId().equals("ABC1000")
                        && cameraInfo.getState() == DEVICE_STATE.provisioned)
                && FeaturesAccessUtils.isEducationalScenesShowAllowed();
    }

    // Sorted, first provisioned camera with that model id, or null.
    private CameraInfo getFirstProvisionedBabycam() {
        return DeviceUtils.getInstance().getDeviceStream()
                .select(CameraInfo.class)
                .filter(cameraInfo -> cameraInfo != null && cameraInfo.getModelId().equals("ABC1000")
                        && cameraInfo.getState() == DEVICE_STATE.provisioned)
                .sorted()
                .findFirst()
                .orElse(null);
    }

    // Submits the controller's current banners and updates the empty state, because banners count
    // as items.
    private void refreshBanners() {
        BannersController bannersController = AppSingleton.getInstance().getModuleProvider().getBannersModule().getBannersController();

        bannersAdapter.submitList(bannersController.getActiveBanners());

        refreshEmptyStateView();
    }

    // Re-subscribes geo updates, checks bridge firmware, and runs tab selection only when the
    // devices tab is active; otherwise onTabSelected waits for the tab switch.
    @Override
    public void onResume() {
        super.onResume();

        AppSingleton.getInstance().getGeoLocationManager().addGeoLocationStateChangedListener(this);
        // Reads getActivity() directly, so it relies on being called while attached, as in
        // onResume.
        checkForUrgentBridgeFW();

        if (mActiveTabListener != null && mActiveTabListener.getActiveTab() == MainScreenTab.DEVICES) {
            onTabSelected();
        }

        // Resumes tracking of the fullscreen widget's layout changes.
        if (getView() != null) {
            getView().addOnLayoutChangeListener(fullScreenWidgetListener);
        }
    }

    // Frees the sound player, stops chime update workers, drops the capability and RATLS
    // subscriptions, runs tab teardown and cancels queued charging checks.
    @Override
    public void onStop() {
        super.onStop();
        if (mSoundPlayer != null) {
            mSoundPlayer.release();
            mSoundPlayer = null;
        }

        // Stopped workers are forgotten, so their completion no longer refreshes chimes.
        for (DeviceFirmwareUpdateWorker worker : chimeUpdateWorkers.values()) {
            worker.stop();
        }
        chimeUpdateWorkers.clear();

        DeviceCapabilities.removeOnDeviceCapabilitiesReadyListener(this);
        stopMonitoringRatlsInitializedBasestations();

        // Streams are released and listeners removed even if the tab stays selected.
        onTabUnselected();

        chargingInstructionDialogHandler.removeCallbacksAndMessages(null);

        if (muteTimeWatcher != null) {
            muteTimeWatcher.stop();
        }
    }


    // Clears the non-stop list, unregisters from the activity and fully releases every video
    // layout; after this the map is empty.
    @Override
    public void onDestroy() {
        super.onDestroy();
        nonStopStreamingCameraDeviceIds.clear();
        MainScreenActivity mainScreenActivity = (MainScreenActivity) getActivity();
        mainScreenActivity.setSmartActionsLayoutListener(null);

        if (mapVideoViewLayouts != null) {
            for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
                if (videoViewLayout != null) {
                    videoViewLayout.releaseFull();
                }
            }
            mapVideoViewLayouts.clear();
        }
    }

    // Adapts widgets to a new orientation. It is ignored unless this tab is current; onTabSelected
    // also calls it by hand.
    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);

        ArloLog.d("CameraViewFragment", "onConfigurationChanged()", true);
        // Off-tab changes are skipped; the next tab selection calls this method again.
        if (!isOnCurrentTab) {
            return;
        }
        boolean bShouldRefreshLayout = false;
        final int iOrientation = config.orientation;

        // Only a real orientation change resets the saved scroll position and triggers a layout
        // refresh.
        if (iOrientation != mLastOrientation) {
            mLastOrientation = iOrientation;
            mLastScrollViewTop = 0;
            bShouldRefreshLayout = true;
        }

        // Siren containers allow the big siren in landscape, and every widget gets the new
        // orientation.
        for (View view : mViews) {

            if (view instanceof SirenCameraContainer) {
                ((SirenCameraContainer) view).setBigSirenWidgetAllowed(iOrientation == Configuration.ORIENTATION_LANDSCAPE);
            }

            if (view instanceof BaseDeviceWidget) {
                ((BaseDeviceWidget) view).onOrientationChanged(iOrientation);
            }
        }

        // Keeps the camera that is talking in view after rotation.
        if (mVideoViewIdActivePTT != null) {
            focusOnView(mScrollView, mapVideoViewLayouts.get(mVideoViewIdActivePTT));
        }

        // Layouts are updated 50 ms later, after the layout pass; errors are logged so rotation
        // continues.
        cameraWidgetContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
                        videoViewLayout.onOrientationChanged(iOrientation);

                        // Done only when the layout has no controller or is playing.
                        if (videoViewLayout.getController() == null || videoViewLayout.getController().isPlaying()) {

                            // toggle visibility to reattach the video surface
                            videoViewLayout.getVideoView().setVisibility(View.GONE);
                            videoViewLayout.getVideoView().setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception ex) {
                    ArloLog.w("CameraViewFragment", "Exception in runnable from onConfigurationChanged: " + ex.getMessage());
                }
            }
        }, 50);

        // Refreshes padding and visibility after a real orientation change.
        if (bShouldRefreshLayout) {
            refreshLayout();
        }

        // The column count resource may differ by configuration, so the span count is recomputed
        // for whichever layout manager is in use.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(WidgetSize.LARGE.getSpanCount() * getResources().getInteger(com.lansalor.app.R.integer.camera_columns_count));
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).setSpanCount(getResources().getInteger(com.lansalor.app.R.integer.camera_columns_count));
        }
    }

    /**
     * Entry point for refreshing layout.
     */
    private void refreshLayout() {
        // Sets the activity's fullscreen state, applies padding, shows the fullscreen widget or
        // all widgets, refreshes container layouts and banners.
        ArloLog.d("CameraViewFragment", "refreshLayout()");
        ((RequestPermissionsCompatActivity) getActivity()).setFullscreen(isFullscreen);
        // No padding in fullscreen; otherwise the dimen padding on all four sides.
        int cameraContainerPadding = isFullscreen ? 0 : getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.video_view_layout_container_padding);
        mScrollView.setPadding(cameraContainerPadding,
                cameraContainerPadding,
                cameraContainerPadding,
                cameraContainerPadding);
        View sirenCameraContainer;
        // -1 means no container is fullscreen. Generated view ids are positive, so -1 never
        // matches a widget.
        int iFullscreenWidgetId = getFullscreenWidgetId();
        // With a fullscreen id, only the matching view is touched; the others keep their
        // visibility.
        for (View view : mViews) {
            if (view.getId() == iFullscreenWidgetId) {
                sirenCameraContainer = view;
                sirenCameraContainer.setVisibility(View.VISIBLE);
                fullScreenWidgetListener.setWidget((BaseDeviceWidget) sirenCameraContainer);
            } else if (iFullscreenWidgetId == -1) {
                // Without fullscreen, every view is made visible and the listener stops tracking a
                // widget.
                view.setVisibility(View.VISIBLE);
                fullScreenWidgetListener.setWidget(null);
            }
            // Every container's video layout is refreshed on each pass.
            if (view instanceof SirenCameraContainer) {
                ((SirenCameraContainer) view).getVideoViewLayout().refresh();
            }
        }
        // Banners are refreshed as part of every layout refresh.
        refreshBanners();
    }

    // Returns the id of the first siren container whose video layout is fullscreen, or -1.
    private int getFullscreenWidgetId() {
        for (View view : mViews) {
            if (!(view instanceof SirenCameraContainer) || !((SirenCameraContainer) view).getVideoViewLayout().isFullscreen()) {
                continue;
            }
            return view.getId();
        }
        return -1;
    }

    // Forwards the decoded video size to the camera's layout when it exists.
    @Override
    public void onVideoSizeChanged(final String fromVideoViewId, final int width, final int height) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(fromVideoViewId);

        if (videoViewLayout != null) {
            videoViewLayout.onVideoSizeChanged(width, height);
        }
    }

    // Enters or leaves fullscreen for one camera. Any open dialog is closed, the list is hidden or
    // shown, the activity orientation is adjusted and the layout refreshed. Errors are logged, and
    // the refresh always runs.
    @Override
    public void onFullscreenRequest(final boolean isFullScreen, final String fromVideoViewId) {
        ArloLog.d("CameraViewFragment", "onFullscreenRequest(): isFullScreen = " + isFullScreen);
        try {
            VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(fromVideoViewId);
            if (videoViewLayout == null) {
                return;
            }

            // Only one fullscreen dialog exists at a time.
            if (mFullScreenDialog != null) {
                mFullScreenDialog.dismiss();
            }

            // Entering: the list is hidden and the layout moves into a new dialog in the
            // activity's fragment manager.
            if (isFullScreen) {
                isFullscreen = true;
                cameraWidgetContainer.setVisibility(View.GONE);
                idFullScreen = fromVideoViewId;

                mFullScreenDialog = new FullScreenWidgetDialog();
                mFullScreenDialog.setVideoViewLayout(videoViewLayout);
                mFullScreenDialog.show(requireActivity().getSupportFragmentManager(),
                        "FullScreenWidgetDialog");
            } else {
                // Leaving: the list comes back and the layout leaves fullscreen.
                isFullscreen = false;
                idFullScreen = null;
                cameraWidgetContainer.setVisibility(View.VISIBLE);
                videoViewLayout.toggleFullscreen(false);

                if (getActivity() != null && getActivity() instanceof MainScreenActivity) {
                    // 50 ms later, refresh and scroll to the camera, if the activity still exists.
                    mScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            refreshLayout();
                            focusOnView(mScrollView, mapVideoViewLayouts.get(fromVideoViewId));
                        }
                    }, 50);
                }
            }

            // OrientationUtils picks the activity orientation from the layout, the fullscreen flag
            // and tablet state.
            int requiredMobileDeviceOrientation = OrientationUtils.getRequiredMobileDeviceOrientation(videoViewLayout, isFullScreen, isTablet);
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(requiredMobileDeviceOrientation);
            }
        } catch (Throwable e) {
            ArloLog.w("CameraViewFragment", "Error onFullscreenRequest:" + e.getMessage());
        }

        // Runs even after a failure or an unknown id.
        refreshLayout();
    }

    /**
     * Returns the top offset of the view relative to the scroll view's content.
     */
    private int getTopInScrollView(final NestedScrollView sv, final View v) {
        // The scroll view's first child is the origin, so it counts as offset 0.
        if (sv.getChildAt(0).equals(v)) {
            return 0;
        } else {
            // Sums tops up the parent chain. A view with top 40 inside a row with top 300, inside
            // the first child, gives 40 + 300 + 0 = 340.
            final int top = v.getTop();
            final ViewParent parent = v.getParent();
            // Stops at the scroll view itself or at a non-View parent and returns the top found so
            // far.
            if (parent != null && parent != sv && parent instanceof View) {
                return top + getTopInScrollView(sv, (View) parent);
            } else {
                return top;
            }
        }
    }

    // Scrolls so the view's top lines up with the top of the scroll view.
    private final void focusOnView(final NestedScrollView sv, final View v) {
        // Posted so offsets are read after pending layout; any exception, such as a null view, is
        // printed and ignored.
        sv.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int i = getTopInScrollView(sv, v);
                    sv.scrollTo(0, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Refreshes all video layouts when asked to or when no id is given; otherwise only the layout
    // with that device id, if any.
    private void updateCameras(final boolean bAll, @Nullable final String sCameraID) {
        if (bAll || sCameraID == null) {
            /** UPDATE ALL Cameras **/
            for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
                videoViewLayout.refresh();
            }
        } else {
            if (mapVideoViewLayouts.containsKey(sCameraID)) {
                mapVideoViewLayouts.get(sCameraID).refresh();
            }
        }
    }

    // Same rule for siren widgets; null entries are skipped.
    private void updateSirens(final boolean bAll, @Nullable final String sirenId) {
        if (bAll || sirenId == null) {
            for (SirenWidget sirenWidget : mapSirenWidgets.values()) {
                if (sirenWidget != null) {
                    sirenWidget.refresh();
                }
            }
        } else {
            SirenWidget sirenWidget = mapSirenWidgets.get(sirenId);
            if (sirenWidget != null) {
                sirenWidget.refresh();
            }
        }
    }

    // Same rule for PTT buttons on video layouts.
    private void updatePTTs(final boolean bAll, @Nullable final String sCameraID) {
        if (bAll || sCameraID == null) {
            /** UPDATE ALL Cameras **/
            for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
                videoViewLayout.updatePTTView();
            }
        } else {
            if (mapVideoViewLayouts.containsKey(sCameraID)) {
                mapVideoViewLayouts.get(sCameraID).updatePTTView();
            }
        }
    }

    // A null id refreshes every widget in mapWidgets; an unknown id does nothing.
    private void refreshDeviceWidgets(@Nullable final String id) {
        if (id != null) {
            BaseDeviceWidget widget = mapWidgets.get(id);
            if (widget != null) {
                widget.refresh();
            }
        } else {
            for (BaseDeviceWidget item : mapWidgets.values()) {
                item.refresh();
            }
        }
    }

    // Applies emergency states to small cards only. Cards missing from the map get Disarmed; other
    // widget types are skipped.
    private void setDeviceWidgetEmergencyResponseStatus(Map<String, EmergencyResponseState> map) {
        for (Map.Entry<String, BaseDeviceWidget> item : mapWidgets.entrySet()) {
            if (item.getValue() instanceof SmallDeviceCardWidget) {
                item.getValue().setEmergencyResponseState(map.getOrDefault(item.getKey(), EmergencyResponseState.Disarmed));
            }
        }
    }

    // Posted to the widget's own queue so it refreshes on the UI thread.
    private void refreshBasestationBridgeWidget() {
        if (mBaseStationBridgeWidget != null) {
            mBaseStationBridgeWidget.post(() -> mBaseStationBridgeWidget.refresh());
        }
    }


    // Forces the fragment's view to be rebuilt by detaching and reattaching it on the main looper;
    // failures are logged and swallowed.
    private void updateFragment(final Fragment fragment) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    getFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
                } catch (Throwable e) {
                    ArloLog.d("CameraViewFragment", "updateFragment Failed in CameraViewFragment but Caught");
                    e.printStackTrace();
                }
            }
        });
    }

    // Posts a camera refresh to the UI thread. Nothing happens without an activity or while
    // paused; errors are logged.
    private void updateCamerasOnUIThread(final CameraViewFragment finalThis, final boolean bAll, final String sCameraID) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // The paused check runs on the UI thread when the task executes, not when
                        // it is posted.
                        if (!bWasPaused) {
                            updateCameras(bAll, sCameraID);
                        }
                    } catch (Throwable e) {
                        if (e.getLocalizedMessage() != null) {
                            ArloLog.d("CameraViewFragment", e.getLocalizedMessage());
                        }
                        ArloLog.d("CameraViewFragment", "Failed to Update Cameras on Camera View Fragment");
                    }

                }
            });
        }
    }

    // Siren counterpart with the same attach, pause and error rules.
    private void updateSirensOnUIThread(final boolean allSirens, final String sirenId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (!bWasPaused) {
                            updateSirens(allSirens, sirenId);
                        }
                    } catch (Throwable e) {
                        if (e.getLocalizedMessage() != null) {
                            ArloLog.d("CameraViewFragment", e.getLocalizedMessage());
                        }
                        ArloLog.d("CameraViewFragment", "Failed to Update Cameras on Camera View Fragment");
                    }
                }
            });
        }
    }

    // PTT counterpart with the same rules.
    private void updatePTTsOnUIThread(final CameraViewFragment finalThis, final boolean bAll, final String sCameraID) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (!bWasPaused) {
                            updatePTTs(bAll, sCameraID);
                        }
                    } catch (Throwable e) {
                        if (e.getLocalizedMessage() != null) {
                            ArloLog.d("CameraViewFragment", e.getLocalizedMessage());
                        }
                        ArloLog.d("CameraViewFragment", "Failed to Update PTT on Camera View Fragment");
                    }
                }
            });
        }
    }

    // Posts a hub refresh to the UI thread when attached; the keypad, siren, sensor, light, chime
    // and doorbell posters below work the same way.
    private void updateSecurityHubOnUiThread(String uniqueId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateSecurityHub(uniqueId));
        }
    }

    private void updateSecurityKeypadOnUiThread(String uniqueId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateSecurityKeypad(uniqueId));
        }
    }

    // Refreshes the keypad card by unique id; unknown ids are ignored.
    private void updateSecurityKeypad(String uniqueId) {
        SmallDeviceCardWidget widget = (SmallDeviceCardWidget) mapWidgets.get(uniqueId);

        if (widget == null) {
            return;
        }

        widget.refresh();
    }

    private void updateSecuritySirenOnUiThread(String uniqueId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateSecuritySiren(uniqueId));
        }
    }

    private void updateSecuritySiren(String uniqueId) {
        SmallDeviceCardWidget widget = (SmallDeviceCardWidget) mapWidgets.get(uniqueId);

        if (widget == null) {
            return;
        }

        widget.refresh();
    }

    // Refreshes the hub card, then schedules refreshes for its provisioned sensors, sirens and
    // keypads, since their cards show the hub's state.
    private void updateSecurityHub(String uniqueId) {
        SmallDeviceCardWidget widget = (SmallDeviceCardWidget) mapWidgets.get(uniqueId);

        if (widget == null) {
            return;
        }

        widget.refresh();

        // The hub comes from the card, so a hub without a card causes no child refreshes.
        SecurityHub hub = (SecurityHub) widget.getSmallDeviceCardWidgetDevice();

        if (hub != null) {
            for (SensorInfo sensor : SecurityHubUtilsKt.getProvisionedChildMultiSensors(hub)) {
                updateSensorOnUiThread(sensor.getUniqueId());
            }

            for (SecuritySirenInfo siren : SecurityHubUtilsKt.getProvisionedChildSirens(hub)) {
                updateSecuritySirenOnUiThread(siren.getUniqueId());
            }

            for (KeypadInfo keypad : SecurityHubUtilsKt.getProvisionedChildKeypads(hub)) {
                updateSecurityKeypadOnUiThread(keypad.getUniqueId());
            }
        }
    }

    private void updateSensorOnUiThread(String uniqueId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateSensor(uniqueId));
        }
    }

    private void updateSensor(String uniqueId) {
        SmallDeviceCardWidget widget = (SmallDeviceCardWidget) mapWidgets.get(uniqueId);

        if (widget == null) {
            return;
        }

        widget.refresh();
    }

    private void updateLightOnUiThread(String lightDeviceID) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateLight(lightDeviceID));
        }
    }

    // Updates a light widget by unique id. Legacy LightWidgets get their alert and updating flags
    // recomputed; small cards are just refreshed.
    private void updateLight(String deviceCameraUniqueId) {
        if (mapWidgets.get(deviceCameraUniqueId) instanceof LightWidget) {
            LightWidget lightWidget = (LightWidget) mapWidgets.get(deviceCameraUniqueId);

            // Online means the light is available and its parent gateway is online.
            boolean isLightOnline = false;
            ArloSmartDevice gateway = lightWidget.getLightInfo().getParent();
            if (lightWidget.getLightInfo().getConnectionState() == ConnectionState.available) {
                isLightOnline = ((gateway != null) && (gateway instanceof GatewayArloSmartDevice) && ((GatewayArloSmartDevice) gateway).isOnline());
            }
            // When online, the alert reflects a required urgent update, and updating is shown if
            // the light or its bridge is updating.
            if (isLightOnline) {
                lightWidget.setAlert(lightWidget.getLightInfo().isUrgentUpdateRequired());
                // The parent is read as a bridge here.
                lightWidget.setUpdating(lightWidget.getLightInfo().isUpdateInProgress() || ((BridgeInfo) gateway).isUpdateInProgress());

            } else if (lightWidget.getLightInfo().getConnectionState() == ConnectionState.unavailable) {
                // An unavailable light shows the alert. In other offline states the flags keep
                // their previous values.
                lightWidget.setAlert(true);
            }
            lightWidget.refresh();
        } else if (mapWidgets.get(deviceCameraUniqueId) instanceof SmallDeviceCardWidget) {
            // Small cards compute their own status on refresh.
            SmallDeviceCardWidget cardWidget = (SmallDeviceCardWidget) mapWidgets.get(deviceCameraUniqueId);
            cardWidget.refresh();
        }
    }

    private void updateChimeOnUiThread(String uniqueId) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {

            updateChime(uniqueId);
        });
    }

    // Unknown chime ids are ignored; otherwise the stored widget refreshes itself.
    private void updateChime(String uniqueId) {
        BaseDeviceWidget widget = mapWidgets.get(uniqueId);
        if (widget == null) {
            return;
        }
        widget.refresh();
    }

    private void updateDoorbellOnUiThread(String uniqueId) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {

            updateDoorbell(uniqueId);
        });
    }

    // Same for doorbells.
    private void updateDoorbell(String uniqueId) {
        BaseDeviceWidget widget = mapWidgets.get(uniqueId);
        if (widget == null) {
            return;
        }
        widget.refresh();
    }

    /**
     * We should NOT display stream errors with MotionAlertError or ConnectionError.
     */
    private boolean shouldDisplayBasestationError(BasestationError error) {
        return !(error instanceof MotionAlertError) && !(error instanceof ConnectionError);
    }

    // Entry point for device notifications. It refreshes deep links and the charging check,
    // handles auto-streaming, then tries branches in order. Most branches refresh one widget kind
    // and return; the camera/device branch falls through to checks that apply only while the
    // fragment is visible. Any throwable is logged.
    @Override
    public void onNotification(final IBSNotification notification) {
        try {
            // if the app is not in the foreground, ignore this notification
            if (bWasPaused) {
                // Returns while paused, so nothing runs when the fragment is in the background.
                return;
            }

            // Each notification gives pending deep-link actions a chance to run, since
            // availability may have changed.
            checkAndRunDeepLinkActions();

            // Drops a queued charging check and queues one new one, so a burst of notifications
            // runs it once.
            chargingInstructionDialogHandler.removeCallbacksAndMessages(null);
            chargingInstructionDialogHandler.post(() -> chargingInstructionDialogController.checkAndShowDialog());

            ArloLog.d("CameraViewFragment", "APD - ON NOTIFICATION RECEIVED:" + notification.getResource() + ", device ID " + notification.getDeviceId() + " deviceModule: " + notification.getDeviceModule());

            // Bridge notifications re-evaluate the urgent bridge firmware strip.
            if ((notification.getGatewayDevice() != null) && (notification.getGatewayDevice() instanceof BridgeInfo)) {
                checkForUrgentBridgeFW();
            }

            // A camera that now qualifies for auto-streaming is started on the UI thread; the
            // focused camera is also scrolled to.
            if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof CameraInfo && shouldStartAutoStreaming((CameraInfo) notification.getSmartDevice())) {
                // The focused id is read now, before posting.
                final String focusCameraUniqueId = ((MainScreenActivity) getActivity()).getFocusCameraUniqueId();
                final View v = getView();
                if (v != null) {
                    v.post(() -> {
                        if (focusCameraUniqueId != null && focusCameraUniqueId.equals(notification.getSmartDevice().getUniqueId())) {
                            focusAndStreamCamera(focusCameraUniqueId);
                        } else {
                            startVideoStream(notification.getSmartDevice().getDeviceId());
                        }
                    });
                }
            } else if (notification.getSmartDevice() instanceof CameraInfo && ((CameraInfo) notification.getSmartDevice()).isNonStreamableState()) {
                // For a camera that cannot stream, only sessions still preparing or idle are
                // stopped; running or paused sessions are left alone.
                final BasePlayerSession session = StreamUtils.getInstance().getSession(notification.getDeviceId());
                if (session != null && (session.getState() == BasePlayerSession.State.PREPARING || session.getState() == BasePlayerSession.State.IDLE)) {
                    stopVideoStream(notification.getDeviceId());
                }
            }

            // The branches below each refresh one kind of widget and return. The order decides
            // which branch handles a notification that fits several.
            if (notification.getDeviceModule() instanceof SensorModule) {
                updateSensorOnUiThread(notification.getDeviceModule().getUniqueId());
                return;
            } else if (notification.getSmartDevice() instanceof SecurityHub) {
                updateSecurityHubOnUiThread(notification.getSmartDevice().getUniqueId());
                return;
            } else if (notification.getDeviceModule() instanceof SecuritySirenModule) {
                updateSecuritySirenOnUiThread(notification.getDeviceModule().getUniqueId());
                return;
            } else if (notification.getSmartDevice() instanceof KeypadInfo) {
                updateSecurityKeypadOnUiThread(notification.getSmartDevice().getUniqueId());
                return;
            } else if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof BridgeInfo) {
                BridgeInfo bridge = (BridgeInfo) notification.getSmartDevice();

                // update the light bulb views
                for (LightInfo light : DeviceUtils.getInstance().getDevicesByParentId(bridge.getDeviceId(), LightInfo.class)) {
                    // Every light under the bridge is refreshed, because a light's state depends
                    // on its bridge.
                    updateLightOnUiThread(light.getUniqueId());
                }
                return;
            } else if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof LightInfo) {
                updateLightOnUiThread(notification.getSmartDevice().getUniqueId());
                return;
            } else if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof ChimeInfo) {
                updateChimeOnUiThread(notification.getSmartDevice().getUniqueId());
                return;
            } else if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof DoorbellInfo) {
                updateDoorbellOnUiThread(notification.getSmartDevice().getUniqueId());
                return;
            } else if (notification.getResource() != null && notification.getResource() == DeviceResource.Light.INSTANCE && notification instanceof DeviceNotification && ((DeviceNotification) notification).getUniqueId() != null) {
                // when we don't have smartDevice, just use uniqueId
                updateLightOnUiThread(((DeviceNotification) notification).getUniqueId());
                // Without a smart device, a light resource is matched through the notification's
                // unique id.
                return;
            } else if (notification.getDeviceId() != null && notification.getResource() != null && notification.getResource() == DeviceResource.AlwaysListening.INSTANCE) {
                updateCamerasOnUIThread(this, false, notification.getDeviceId());
                return;
            } else if (notification.getResource() != null && notification.getResource() == DeviceResource.ConnectedToAc.INSTANCE && notification.getSmartDevice() != null && notification.getSmartDevice().getModelId().equalsIgnoreCase("VMC4030p")) {
                // this is only applicable to VMC4030P cameras.
                updateCamerasOnUIThread(this, false, notification.getSmartDevice().getDeviceId());
                return;
            } else if (notification.getResource() != null && notification.getResource() == DeviceResource.ArloMobile.INSTANCE && notification.getSmartDevice() != null && notification.getSmartDevice() instanceof CameraInfo) {
                updateCamerasOnUIThread(this, false, notification.getSmartDevice().getDeviceId());
                return;
            } else if (notification.getResource() != null && (notification.getResourceType() == DeviceResource.Cameras.INSTANCE || notification.getResourceType() == DeviceResource.Devices.INSTANCE)) { // check if the notification is recording status notification, in that case refresh the header
                ArloLog.d("CameraViewFragment", "APD - Refreshing Header Bar to Display Recording Status notification");

                // A local-recording notification refreshes every camera under the same parent.
                // Other notifications in this branch refresh only their device, and the branch
                // continues to the visibility checks.
                if (notification.getType() == IBSNotification.NotificationType.localRecordingActive && notification.getSmartDevice() != null) {
                    for (CameraInfo camera : DeviceUtils.getInstance().getDevicesByParentId(notification.getSmartDevice().getParentId(), CameraInfo.class)) {
                        updateCamerasOnUIThread(this, false, camera.getDeviceId());
                    }
                } else {
                    updateCamerasOnUIThread(this, false, notification.getDeviceId());
                }
                sirenActiveToggleController.refresh();
            } else if (notification.getResourceType() != null && notification.getResourceType() == DeviceResource.Storage.INSTANCE) {
                ArloLog.d("CameraViewFragment", "APD - SD CARD NOTIFICATION RECEIVED:" + notification.getStorageStatus());

                // With a gateway, every camera under it is refreshed; the same applies to siren
                // notifications below.
                if (notification.getGatewayDevice() != null) { // SD notifications could be sent for device that is not yet synced, but came along with the gateway device.
                    for (CameraInfo camera : DeviceUtils.getInstance().getDevicesByParentId(notification.getGatewayDevice().getDeviceId(), CameraInfo.class)) {
                        //refresh only if device is synced.
                        updateCamerasOnUIThread(this, false, camera.getDeviceId());
                    }
                    return;
                } else if (notification.getDeviceId() != null) {
                    updateCamerasOnUIThread(this, false, notification.getDeviceId());
                    return;
                }

            } else if (notification.getResourceType() != null && notification.getResourceType() == DeviceResource.Siren.INSTANCE) {
                ArloLog.d("CameraViewFragment", "APD - SIREN NOTIFICATION RECEIVED");
                // With a gateway, cameras and their PTT buttons under it are refreshed, plus the
                // siren widget keyed by the gateway id; without one, everything is refreshed.
                if (notification.getGatewayDevice() != null) {
                    for (CameraInfo camera : DeviceUtils.getInstance().getDevicesByParentId(notification.getGatewayDevice().getDeviceId(), CameraInfo.class)) {
                        updateCamerasOnUIThread(this, false, camera.getDeviceId());
                        updatePTTsOnUIThread(this, false, camera.getDeviceId());
                    }

                    updateSirensOnUIThread(false, notification.getGatewayDevice().getDeviceId());
                } else {
                    updateCamerasOnUIThread(this, true, null);
                    updateSirensOnUIThread(true, null);
                    updatePTTsOnUIThread(this, true, null);
                }
                sirenActiveToggleController.refresh();
                return;
            } else if (notification.getResourceType() != null && notification.getResourceType() == DeviceResource.AudioPlayback.INSTANCE) {
                ArloLog.d("CameraViewFragment", "APD - AUDIO PLAYBACK NOTIFICATION RECEIVED");
                // With a gateway, only a layout keyed by the gateway's device id is refreshed;
                // without, all layouts are.
                String gatewayId = notification.getGatewayDevice() != null ? notification.getGatewayDevice().getDeviceId() : null;
                updateCamerasOnUIThread(this, gatewayId == null, gatewayId);
                //no need to update ptt icons here
                return;
            }

            // only do this block of code if the fragment is visible, because we don't care
            // about view-specific functionality if the view is not visible
            if (!this.isVisible() || getActivity() == null) {
                // Everything below needs a visible fragment attached to an activity.
                ArloLog.d("CameraViewFragment", "--notification ignored for non visible fragment--");
                return;
            }

            if (notification.getDeviceId() != null) {
                // if it is a new camera, then reset the views
                if (notification.getAction() == DeviceAction.New.INSTANCE) {
                    // A new device rebuilds the whole list on the UI thread unless the fragment
                    // was paused in the meantime.
                    ArloLog.d("CameraViewFragment", "newly synced camera notification " + notification.getDeviceId());

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bWasPaused) {
                                return;
                            }

                            setCamerasViews();
                        }
                    });
                    return;
                } else if (notification.getResource() != null && notification.getResource().getValue().equalsIgnoreCase("mediaUploadNotification") && notification.getSmartDevice() != null && notification.getSmartDevice() instanceof CameraInfo) {
                    // The device id is captured for the UI-thread task.
                    String cameraIDorMAC = "";
                    try {
                        cameraIDorMAC = notification.getSmartDevice().getDeviceId();
                        final String finalCameraIDorMAC = cameraIDorMAC;
                        // The recording flag is cleared even while paused; only the later refresh
                        // checks the paused flag.
                        getActivity().runOnUiThread(() -> {
                            // Boolean.TRUE.equals treats a missing value as not finished.
                            if (Boolean.TRUE.equals(notification.getBooleanValue())) { // Media upload is over
                                VideoViewLayout viewLayout = mapVideoViewLayouts.get(finalCameraIDorMAC);
                                if (viewLayout != null) {
                                    viewLayout.getController().setRecordingInProgress(false);
                                }
                            }

                            if (bWasPaused) {
                                return;
                            }

                            updateCameras(false, finalCameraIDorMAC);
                        });
                        return;
                    } catch (Throwable e) {    // intentional catch-all
                        ArloLog.d("CameraViewFragment", "onNotification() - updateCameras(false," + cameraIDorMAC + ") failed");
                    }

                }
            }

            // Camera notifications can carry stream errors or a new last image.
            if (notification.getNotificationObjectType() == IBSNotification.NotificationObjectType.cameraNotification) {
                DeviceNotification dn = (DeviceNotification) notification;

                IBSNotification.NotificationType type = dn.getType();

                // handle camera errors
                if (type == IBSNotification.NotificationType.error) {
                    // The device id of the notification picks the layout that shows the error.
                    String id = dn.getDeviceId();
                    // Unknown error codes give null and are ignored, as are motion-alert and
                    // connection errors.
                    BasestationError bserror = BasestationError.fromCode(dn.getErrorCode());
                    if (bserror != null && shouldDisplayBasestationError(bserror)) {
                        VideoViewLayout viewLayout;

                        // if there is no active session just show a quick error notification
                        if (StreamUtils.getInstance().getSession(id) == null) {
                            // With no active session the error cannot show in the player, so a
                            // dismissible message is posted on the layout instead.
                            String message = new CameraWidgetErrorAdapter(getContext()).getMessage(bserror);
                            viewLayout = mapVideoViewLayouts.get(id);
                            AppSingleton.getInstance().sendEventGA("CameraStream", "ConnectionFailed", null);
                            if (viewLayout != null) {
                                VideoViewLayout finalViewLayout = viewLayout;
                                viewLayout.post(() -> finalViewLayout.showDismissibleNotification(message));
                            } else if ((dn.getGatewayDevice() != null) && (dn.getGatewayDevice() instanceof BaseStation)) {
                                // Without a layout for the id, every camera under the base station
                                // gateway shows the message, and one analytics event is sent per
                                // camera.
                                for (CameraInfo cameraInfo : DeviceUtils.getInstance().getDevicesByParentId(dn.getGatewayDevice().getDeviceId(), CameraInfo.class)) {
                                    VideoViewLayout vl = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
                                    AppSingleton.getInstance().sendEventGA("CameraStream", "ConnectionFailed", null);
                                    if (vl != null) {
                                        VideoViewLayout videoViewLayout = vl;
                                        videoViewLayout.post(() -> videoViewLayout.showDismissibleNotification(message));
                                    }
                                }
                            }

                        }
                    }
                } else if (type == IBSNotification.NotificationType.newLastImage && dn.isSuccess()) {
                    // A successful new snapshot makes that camera's layout reload its background
                    // image.
                    String id = dn.getDeviceId();

                    VideoViewLayout viewLayout = mapVideoViewLayouts.get(id);
                    if (viewLayout != null) {
                        viewLayout.post(viewLayout::updateBackground);
                    }
                }
            }

            // Any camera notification except capabilities refreshes its layout and the siren
            // toggle.
            if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof CameraInfo && (notification.getResource() == null || notification.getResource() != DeviceResource.Capabilities.INSTANCE)) {
                ArloLog.d("CameraViewFragment", "CameraView got notification for " + notification.getSmartDevice().getDeviceId());
                updateCamerasOnUIThread(this, false, notification.getSmartDevice().getDeviceId());
                sirenActiveToggleController.refresh();
            } else if (notification.getGatewayDevice() instanceof SecurityHub && notification.getType() == IBSNotification.NotificationType.connectivity && notification.getResource().getValue().equalsIgnoreCase("basestation/connectivity")) {
                // A hub's connectivity notification may offer the backup-box LTE setup.
                checkAndShowBackupBoxDialog((SecurityHub) notification.getGatewayDevice());

            } else {
                // Otherwise the resource value is read; a null value ends handling.
                String resourceString = notification.getResource().getValue();
                if (resourceString == null) {
                    return;
                }

                // Keeps the part after the first slash as the camera id: "cameras/123" gives
                // "123", and a value without a slash is used whole.
                resourceString = resourceString.substring(resourceString.indexOf("/") + 1);
                ArloLog.d("CameraViewFragment", "cameraSerial - " + resourceString);

                // Only ids of known cameras are refreshed.
                if (DeviceUtils.getInstance().getCamera(resourceString) == null) {
                    ArloLog.d("CameraViewFragment", "Camera for notification not found!");
                    return;
                }

                updateCamerasOnUIThread(this, false, resourceString);
            }
        } catch (Throwable e) {
            if(e.getMessage()!=null) {
                ArloLog.d("CameraViewFragment", e.getMessage());
            }
            if (notification != null)
                ArloLog.d("CameraViewFragment", "Error onNotification:" + notification.toString());
            else
                ArloLog.d("CameraViewFragment", "Error onNotification:Null notifiction");
        }
    }

    // With UX4, the recordings button opens device details; otherwise the cloud library filtered
    // to this camera.
    @Override
    public void onBtnNumRecordingsClicked(CameraInfo cameraInfo) {
        if (new IsUx4EnabledInteractor().invoke()) {
            openDeviceDetails(cameraInfo);
        } else {
            openLibraryPageForCamera(cameraInfo, true);
        }
    }

    @Override
    public void onBtnLocalStorageClicked(CameraInfo cameraInfo) {
        openLibraryPageForCamera(cameraInfo, false);
    }

    // Shows the library for this camera. The source is the cloud or the camera's local storage,
    // and a filter for the camera is applied.
    private void openLibraryPageForCamera(CameraInfo cameraInfo, boolean isCloud) {
        LibFilter filter = new LibFilterFactory().create(cameraInfo);
        LibrarySourceFactory factory = new LibrarySourceFactory();
        Source source = isCloud ? factory.createCloud() : factory.createLocal(cameraInfo);
        ((MainScreenActivity) requireActivity()).openLibraryPage(source, filter);
    }

    // Reacts to data-model events while attached and resumed, refreshing the widgets each event
    // type affects. Afterwards it retries auto-streaming (unless paused) and deep links.
    @Override
    public void handleDataModelChange(EventObject theEvent) {
        if (this.getActivity() == null) {
            return;
        }

        if (!this.isResumed()) {
            return;
        }

        // Only DataModelEventClass events reach this listener; the cast relies on that.
        DataModelEventClass devEvent = (DataModelEventClass) theEvent;
        if(devEvent.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE) {
            // UPDATE ALL CAMERAS UNDER THE BASESTATION
            // UPDATE ALL SIRENS UNDER THE BASESTATION
            if(devEvent.getDeviceID() != null) {
                // A base-station change refreshes its cameras and sirens; without an id, all of
                // them.
                for (CameraInfo camera : DeviceUtils.getInstance().getDevicesByParentId(devEvent.getDeviceID(), CameraInfo.class)) {
                    updateCamerasOnUIThread(this,false,camera.getDeviceId());
                }
                updateSirensOnUIThread(false,devEvent.getDeviceID());
            } else {
                updateCamerasOnUIThread(this,true,null);
                updateSirensOnUIThread(true,null);
            }
            sirenActiveToggleController.refresh();
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.CAMERA_CHANGE) {
            // A camera change without an id refreshes every camera.
            updateCamerasOnUIThread(this, (devEvent.getDeviceID() == null) ? true : false, devEvent.getDeviceID());
            sirenActiveToggleController.refresh();
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.SIREN_CHANGE) {
            if(devEvent.getDeviceID() != null) {
                updateSirensOnUIThread(false,devEvent.getDeviceID());
                // A siren change also refreshes the camera that triggered it; without one, the
                // cameras under an LTE-camera parent.
                SirenModule siren = DeviceUtils.getInstance().getProvisionedModuleByDeviceId(devEvent.getDeviceID(), SirenModule.class);
                if(siren != null) {
                    CameraInfo camera = siren.getTriggeredByCamera();
                    if (camera != null) {
                        updateCamerasOnUIThread(this,false, camera.getDeviceId());
                    } else {
                        // Without a triggering camera, refresh all cameras under an LTE parent basestation
                        if(siren.getParentBasestation() != null &&
                                siren.getParentBasestation().getDeviceType() != null &&
                                siren.getParentBasestation().getDeviceType() == DEVICE_TYPE.lteCamera) {
                            for (CameraInfo camera2 : DeviceUtils.getInstance().getDevicesByParentId(siren.getParentId(), CameraInfo.class)) {
                                updateCamerasOnUIThread(this, false, camera2.getDeviceId());
                            }
                        }
                    }
                }
            } else {
                updateSirensOnUIThread(true,null);
                updateCamerasOnUIThread(this, true, null);
            }
            sirenActiveToggleController.refresh();
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.DEVICES_ADDED) {
            // A device addition rebuilds only when the global devices-changed flag is set;
            // setCamerasViews clears it.
            if(getActivity() == null || !isAdded()) {
                return;
            }
            if (AppSingleton.getInstance().isDevicesChanged()) {
                // Refresh everything
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // After rebuilding, the baby tutorials are checked, since a new baby
                        // camera may have appeared.
                        setCamerasViews();
                        checkAndShowTutorials();
                    }
                });
            }
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.DEVICES_REFRESHED) {
            // A refresh updates every camera and re-checks tutorials.
            updateCamerasOnUIThread(this, true, null);
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    checkAndShowTutorials();
                }
            });
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE) {
            // A subscription change can alter which cameras may stream, so the list and options
            // menu are rebuilt.
            getActivity().runOnUiThread(() -> {
                setCamerasViews();
                updateOptionsMenuAsync();
            });
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.E911_LOCATION_CHANGED) {
            // E911 changes update the options menu or the status strip on the UI thread.
            getActivity().runOnUiThread(() -> updateOptionsMenuAsync());
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.E911_CALL_STATE_CHANGED) {
            getActivity().runOnUiThread(() -> updateE911StatusLayout());
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.ARLO_SMART_FEATURES_CHANGED) {
            // Smart-feature changes refresh cameras, re-check engagement dialogs and insert the
            // add-device tile if it is now allowed.
            updateCamerasOnUIThread(this, true, null);
            checkAndShowArloSmartDialogs();
            createAddNewDeviceWidget(false);
        }

        // Any event may make a camera eligible for auto-streaming.
        if (!bWasPaused) {
            getActivity().runOnUiThread(this::startAutoStreaming);
        }

        checkAndRunDeepLinkActions();
    }

    @Override
    public void onConnectionAvailable(boolean isConnected) {
        onConnectionChanged();
    }

    // Connectivity changes refresh every camera and siren.
    public void onConnectionChanged() {
        updateCamerasOnUIThread(this, true, null);
        updateSirensOnUIThread(true, null);
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();

        // Marks this tab as current and unpaused so updates flow again.
        isOnCurrentTab = true;

        // The flag is static, so this also unblocks UI-thread helpers for every instance.
        bWasPaused = false;
        AppSingleton appSingleton = AppSingleton.getInstance();

        // Should we refresh our entire screen or just update statuses?
        if (appSingleton.isDevicesChanged()) {
            // Pull new devices in and build the screen views based on new devices
            setCamerasViews();
        } else {
            // Without a device change, light statuses, every widget and the bridge widget are
            // refreshed in place instead of rebuilding.
            Stream.of(mapLightWidgets.keySet()).forEach(this::updateLight);
            refreshDeviceWidgets(null);
            refreshBasestationBridgeWidget();
        }

        // The E911 strip and siren toggle may have changed while the tab was away.
        updateE911StatusLayout();

        sirenActiveToggleController.refresh();

        // Audio is foreground again once the tab shows.
        AudioStreamManager.getInstance().setBackground(false);

        // Eligible cameras start streaming right away.
        startAutoStreaming();

        // Widgets hidden by onTabUnselected become visible again.
        for (BaseDeviceWidget widget : mapWidgets.values()) {
            widget.setVisible(true);
        }

        // Refresh any videos or streams from the iview list
        for (VideoViewLayout fragmentVideoView : mapVideoViewLayouts.values()) {
            // The recordings listener is set again on each selection.
            fragmentVideoView.setOnBtnNumRecordingsClickListener(this);
            // Layouts without a player session but with always-listening reattach the session that
            // kept running in the background.
            if (fragmentVideoView.getController().getSession() == null &&
                    shouldKeepBackgroundStream(fragmentVideoView.getCameraInfo())) {
                // re-use existing audio session
                BasePlayerSession session = StreamUtils.getInstance().getSession(fragmentVideoView.getCameraId());
                // With video enabled the session goes back into the player; otherwise only the
                // audio loading state is tracked.
                if(session != null) {
                    // If the video is enabled, attach the session to the player
                    if(StreamUtils.getInstance().isVideoEnabled(fragmentVideoView.getCameraId())) {
                        fragmentVideoView.getController().setSession(session);
                    } else {
                        // Listen to the audio session and show its loading state on the layout
                        session.addListener(this);
                        fragmentVideoView.setAudioStreamLoading(session.getState() == BasePlayerSession.State.PREPARING || session.isBuffering());
                    }
                } else {
                    // No session survived, so video is marked disabled to match.
                    StreamUtils.getInstance().setVideoEnabled(fragmentVideoView.getCameraId(), false);
                }
            }
        }

        // Re-add listeners whenever our fragment has been paused & re-resumed
        if (!SseUtils.isSSEListenerAdded(this)) {
            // The SSE listener is added only if missing, so repeated selections do not register it
            // twice; the other listeners are removed in onTabUnselected.
            SseUtils.addSSEListener(this);
        }
        VuezoneModel.addDataModelListener(this);
        AppSingleton.getInstance().getConnectivityMonitor().addListener(this);
        VuezoneModel.addOnTrimMemoryEventListener(this);
        StreamUtils.getInstance().addStreamSessionReplacedListener(this);

        // Call this manually to get this done...
        this.onConfigurationChanged(getResources().getConfiguration());

        // Reports the screen view to analytics.
        appSingleton.sendViewGA("Devices");

        // Deep-link actions run after everything is registered.
        checkAndRunDeepLinkActions();

        checkAndShowArloSmartDialogs();
    }

    // Starts streams for every camera that passes shouldStartAutoStreaming. The focused camera is
    // also scrolled into view.
    private void startAutoStreaming() {
        String uniqueId = ((MainScreenActivity) getActivity()).getFocusCameraUniqueId();

        DeviceUtils.getInstance()
                .getDeviceStream()
                .select(CameraInfo.class)
                .filter(this::shouldStartAutoStreaming)
                .forEach(camera -> {
                    // The focused camera goes through focusAndStreamCamera so the list scrolls to
                    // it.
                    if (uniqueId != null && uniqueId.equals(camera.getUniqueId())) {
                        focusAndStreamCamera(uniqueId);
                    } else {
                        startVideoStream(camera.getDeviceId());
                    }
                });
    }

    // Decides whether a camera should start streaming by itself. It needs a layout with no
    // session, a provisioned state and no restriction; then either focus on a streamable camera,
    // or auto-stream settings that allow it.
    private boolean shouldStartAutoStreaming(CameraInfo camera) {
        BasePlayerSession session = StreamUtils.getInstance().getSession(camera.getDeviceId());
        DeviceCapabilities capabilities = camera.getDeviceCapabilities();
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(camera.getDeviceId());
        String uniqueId = ((MainScreenActivity) getActivity()).getFocusCameraUniqueId();
        // Example: an unfocused camera with auto-stream on wifi only, on a cellular network, gives
        // false; the same camera on wifi, ready, not stopped by the user, with no session or a
        // paused or failed one, gives true.
        return videoViewLayout != null
                && videoViewLayout.getController().getSession() == null
                && camera.getState() == DEVICE_STATE.provisioned
    			&& !camera.isRestricted()
                && ((uniqueId != null && uniqueId.equals(camera.getUniqueId()) && !camera.isNonStreamableState())
                    || (!camera.wasStreamStopped()
	                    && capabilities != null && capabilities.hasAutoStream()
	                    && (camera.getQuickStreamMode() == DeviceCapabilities.AutoStreamOption.on ||
	                        (camera.getQuickStreamMode() == DeviceCapabilities.AutoStreamOption.wifi && NetworkUtils.getInstance().isWiFiAvailable()))
	                    && camera.isReadyForQuickStream()
	                    && (session == null || session.getState() == BasePlayerSession.State.PAUSED || session.getState() == BasePlayerSession.State.FAILED)));
    }

    // Starts or reuses the session through StreamUtils, marks video enabled and attaches the
    // session to the player if the layout exists.
    private void startVideoStream(String deviceId) {
        BasePlayerSession session = StreamUtils.getInstance().start( deviceId);
        StreamUtils.getInstance().setVideoEnabled(deviceId, true);
        VideoViewLayout fragmentVideoView = mapVideoViewLayouts.get(deviceId);
        if (fragmentVideoView != null) {
            fragmentVideoView.getController().setSession(session);
        }
    }

    // Reverse of startVideoStream: stop, mark video disabled, detach.
    private void stopVideoStream(String deviceId) {
        StreamUtils.getInstance().stop(deviceId);
        StreamUtils.getInstance().setVideoEnabled(deviceId, false);
        VideoViewLayout fragmentVideoView = mapVideoViewLayouts.get(deviceId);
        if (fragmentVideoView != null) {
            fragmentVideoView.getController().setSession(null);
        }
    }

    // Shows the baby tour once the camera's settings icon has a screen position. It waits 800 ms,
    // scrolls to the camera, then polls the anchor every second for up to five seconds.
    private void checkAndShowArloBabyTour() {
        // Post a check to show the tour with a delay
        if(mScrollView!= null) {
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecks visibility, preference and an open tutorial after the delay, since
                    // any may have changed.
                    if(!isVisible()) {
                        return;
                    }

                    if(!shouldShowArloBabyTour()) { return; }
                    if(!isArloBabyTourVisible()){

                        // The tour anchors to the first provisioned baby camera.
                        CameraInfo bCam = getFirstProvisionedBabycam();

                        final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get( bCam.getDeviceId() );
                        if( videoViewLayout == null ){
                            ArloLog.d("CameraViewFragment",  "BabyTourDebug videoViewLayout is NULL" );
                            return;
                        }
                        // Scrolls the camera to the top before measuring its settings icon.
                        scrollToChildOffset( videoViewLayout );
                        final View anchorView = videoViewLayout.getHeaderBar().getSettingsImageView();

                        if( anchorView == null ){
                            ArloLog.d("CameraViewFragment",  "BabyTourDebug anchorView is NULL" );
                            return;
                        }
                        // Read the anchor position after the scroll has been applied, retrying for up to 5 seconds
                        final long startingTime = System.currentTimeMillis();
                        // Polls the anchor's screen position. A y of 0 or less means it is not
                        // laid out yet, so it retries.
                        final Runnable callBack = new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    if(!isVisible()) {
                                        return;
                                    }

                                    if (shouldShowArloBabyTour()) {
                                        if (!isArloBabyTourVisible()) {

                                            int anchorY = 0;
                                            final int[] location = new int[2];
                                            anchorView.getLocationOnScreen(location);
                                            anchorY = location[1];
                                            if (anchorY > 0) {
                                                final DisplayMetrics displaymetrics = new DisplayMetrics();
                                                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                                                // If the space below the anchor is smaller than 300
                                                // dp, the scroll view is shifted up by the
                                                // difference. With a 2000 px screen, anchor at 1500
                                                // and 300 dp = 900 px, it moves by -400.
                                                int spaceLeftBelow = displaymetrics.heightPixels - anchorY;
                                                int dialogHeightWithMargin = PixelUtil.dpToPx(getContext(), 300);
                                                if (spaceLeftBelow < dialogHeightWithMargin) {
                                                    mScrollView.setTranslationY(spaceLeftBelow - dialogHeightWithMargin);
                                                }
                                                showArloBabyTour();
                                            } else {
                                                // Retries every 1000 ms until five seconds have
                                                // passed since the start, then gives up.
                                                if  ((System.currentTimeMillis() - startingTime) < 5000 ){
                                                    ArloLog.d("CameraViewFragment",  "BabyTourDebug RETRY to get anchorY" );
                                                    mScrollView.postDelayed(this, 1000);
                                                } else {
                                                    ArloLog.d("CameraViewFragment",  "BabyTourDebug FAIL to get anchorY" );
                                                }

                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        };
                        mScrollView.postDelayed(callBack, 1000);

                    }

                }
            },800);
        }
    }

    /**
     * returns true if we just scheduled a tutorial to be shown
     */
    private boolean checkAndShowTutorials() {

        // Not added means no views to anchor to, so nothing is scheduled.
        if(!isAdded()) {
            return false;
        }

        // Returns true only when the tour should show and no tutorial is open; the tour itself
        // appears after the delays.
        if(shouldShowArloBabyTour()) {
            if(!isArloBabyTourVisible()) {
                checkAndShowArloBabyTour();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * scroll mScrollView to show childView
     * note: the childView must be a view nested in the mScrollView's hierarchy
     *
     * @param videoViewLayout the view that we are scrolling to
     */
    private void scrollToChildOffset(final VideoViewLayout videoViewLayout)
    {
        int[] scrollViewXY = {0, 0}, childViewXY = {0, 0};
        mScrollView.getLocationOnScreen(scrollViewXY);
        videoViewLayout.getLocationOnScreen(childViewXY);
        // Distance between the camera layout and the scroll view on screen. Scroll view at y 200
        // and camera at y 900 give 700, so scrolling by 700 puts the camera at the top.
        final int offsetY = childViewXY[1] - scrollViewXY[1];




        ArloLog.d("CameraViewFragment",  "BabyTourDebug scrolling to offsetY: " + offsetY + " scrollHeight: " + mScrollView.getChildAt(0).getHeight() + " videoView: " + videoViewLayout.toString());

        mScrollView.scrollBy(0, offsetY);

    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();

        // Further configuration changes are ignored until reselection.
        isOnCurrentTab = false;

        // Widgets are told they are not visible.
        for (BaseDeviceWidget widget : mapWidgets.values()) {
            widget.setVisible(false);
        }

        // Streams are released except for devices in the non-stop list.
        for (VideoViewLayout fragmentVideoView : mapVideoViewLayouts.values()) {
            fragmentVideoView.releaseAndStopVideoStreaming(!nonStopStreamingCameraDeviceIds.contains(fragmentVideoView.getCameraId()));
        }

        // Removes every listener that onTabSelected registered.
        SseUtils.removeSSEListener(this);
        VuezoneModel.getEventSource().removeEventListener(this);
        AppSingleton.getInstance().getConnectivityMonitor().removeListener(this);
        VuezoneModel.removeOnTrimMemoryEventListener(this);
        StreamUtils.getInstance().removeStreamSessionReplacedListener(this);

        // Records that siren widgets should be rearranged.
        shouldRearrangeSirenWidgets = true;

        // Store the last scroll position
        if (mScrollView != null) {
            // The scroll position is kept for when the tab returns.
            mLastScrollViewTop = mScrollView.getScrollY();
        } else {
            mLastScrollViewTop = 0;
        }

        // Audio switches to background mode while the tab is away.
        AudioStreamManager.getInstance().setBackground(true);

        // Focus on a camera is dropped when leaving.
        if(getActivity() != null) {
            ((MainScreenActivity) getActivity()).setFocusCameraUniqueId(null);
        }

        // Pending deep-link actions are cancelled so they do not run on a later return.
        resetDeepLinkActions();
    }

    // A background stream is kept exactly when always-listening is on for the camera.
    private boolean shouldKeepBackgroundStream(CameraInfo camera) {
        return StreamUtils.getInstance().isAlwaysListening(camera.getDeviceId());
    }

    // Storage alert kinds, passed with each storage dialog to say which alert it is.
    public enum STORAGE_NOTIFICATION_TYPE {
        NOTIFICATION_STORAGE_NEEDS_FORMATTING,
        NOTIFICATION_STORAGE_IO_ERROR,
        NOTIFICATION_STORAGE_FULL,
        NOTIFICATION_STORAGE_NOT_WRITABLE,
        NOTIFICATION_STORAGE_LOW,
    }

    @Override
    public void onPTTRequest(boolean bEnable, String videoViewId) {
        if (bEnable) {
            // Stop PTT on any other stream
            if ((mVideoViewIdActivePTT != null) && (mapVideoViewLayouts
                    .get(mVideoViewIdActivePTT) != null)){
                mapVideoViewLayouts.get(mVideoViewIdActivePTT)
                        .stopPTT();
            }

            // Disables scrolling and swallows touches for the whole PTT session.
            mScrollView.setScrollable(false);
            // Disable any scrolling by capturing touch events
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Only one camera talks at a time; this id is what other code uses to stop it.
            mVideoViewIdActivePTT = videoViewId;

        } else {
            // Ending PTT restores scrolling and the shared touch listener.
            mScrollView.setScrollable(true);
            // Reset touch listeners
            mScrollView.setOnTouchListener(mScrollViewOnTouchListener);

            mVideoViewIdActivePTT = null;
        }

        // While talking, disable siren
        CameraInfo currentDevice = DeviceUtils.getInstance().getCamera(videoViewId);
        if (currentDevice != null) {
            // Only cameras with this model id, compared case-insensitively, are changed; others
            // keep their siren flag.
            if (currentDevice.getModelId().equalsIgnoreCase("VML4030")) {
                currentDevice.setSirenDeactivated(bEnable);
            }
        }
    }

    @Override
    public void snapshotRequested() {
        // Plays only between onStart and onStop, when the sound player exists.
        if (mSoundPlayer != null) {
            mSoundPlayer.play();
        }
    }

    private AlertDialog createNotificationAlertDialog(String title, String sPositive, String sNegative,
                                                      String sMessage, final STORAGE_NOTIFICATION_TYPE notificationType, final String parentBasestationUniqueId) {
        // Builds a cancelable dialog. The positive button opens storage settings for the base
        // station; the negative button only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setCancelable(true).setPositiveButton(sPositive,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Fast forward to the base station's SD card settings
                        ((MainScreenActivity) getActivity()).clearModesBackStack();
                        Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_STORAGE_SETTINGS);
                        intent.putExtra("com.lansalor.app.BASESTATION_UNIQUE_ID", parentBasestationUniqueId);
                        startActivity(intent);
                    }
                }).setNegativeButton(sNegative, null);
        // The dialog is returned unshown; callers show and theme it.
        builder.setMessage(sMessage);
        return builder.create();
    }

    private boolean isStorageBelowThreshold(CameraInfo currentCamera) {
        // Low-storage test: free space at or below 10% of card size.
        boolean bRet = false;

        // A card size of zero or less counts as not low and avoids dividing by zero.
        if(currentCamera.getParentBasestation().getSDCardSizeBytes() > 0) {
            // A 64 GB card with 6 GB free gives 0.094, low; with 7 GB free it gives 0.109, not
            // low.
            float ratio = (float) (currentCamera.getParentBasestation().getSDCardFreeBytes())/ (currentCamera.getParentBasestation().getSDCardSizeBytes());
            if(ratio <= 0.1F)
                bRet = true;
        }

        return bRet;
    }

    private void displaySDCardAlertForCamera(final CameraInfo currentCamera) {
        // Only cameras of this device type with a parent base station are checked.
        if (currentCamera != null && currentCamera.getDeviceType() == DEVICE_TYPE.arloqs
                && currentCamera.getParentBasestation() != null) {
            ArloLog.d("CameraViewFragment", "APD - SD Alert Card Status : " + currentCamera.getParentBasestation().getSDCardStatus());
            // The format alert is shown once. After it, the flag routes later calls to the other
            // checks even if the card is still unformatted.
            if ((currentCamera.getParentBasestation().getSDCardStatus() != StorageStatus.NotPartitioned && currentCamera.getParentBasestation().getSDCardStatus() != StorageStatus.NotMountable)
                    || bAlertStorageUnformattedDisplayed) {
                // Checks run in order: IO error, not writable, full, low. Each shows once per
                // instance and only the first match is shown per call.
                if (currentCamera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError
                        && !bAlertStorageIOErrorDisplayed) {
                    bAlertStorageIOErrorDisplayed = true;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog alert = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_io_error),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                    getString(R.string.system_sd_storage_notification_dialog_text_io_error),
                                    STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR, currentCamera.getParentBasestation().getUniqueId() );
                            alert.show();
                            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                        }
                    });
                } else if (currentCamera.getParentBasestation().getSDCardStatus() == StorageStatus.NotWritable
                        && !bAlertStorageWriteProtectedDisplayed) {
                    bAlertStorageWriteProtectedDisplayed = true;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog alert = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_not_writable),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                    getString(R.string.system_sd_storage_notification_dialog_text_not_writable),
                                    STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE, currentCamera.getParentBasestation().getUniqueId() );
                            alert.show();
                            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                        }
                    });
                } else if (currentCamera.getParentBasestation().getSDPolicyTable() != null && !currentCamera.getParentBasestation().getSDPolicyTable().isOverwriteEnabled()
                        && currentCamera.getParentBasestation().getSDCardStatus() == StorageStatus.InsufficientSpace
                        && !bAlertStorageFullDisplayed) {
                    // The full-card alert needs a policy table with overwrite off.
                    bAlertStorageFullDisplayed = true;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog alert = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_no_storage_available),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                    getString(R.string.system_sd_storage_notification_dialog_text_storage_full),
                                    STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL, currentCamera.getParentBasestation().getUniqueId() );
                            alert.show();
                            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                        }
                    });
                } else if (isStorageBelowThreshold(currentCamera) &&
                        currentCamera.getParentBasestation().getSDPolicyTable() != null && !currentCamera.getParentBasestation().getSDPolicyTable().isOverwriteEnabled()
                        && !bAlertStorageLowDisplayed) {
                    // The low-space alert also needs overwrite off.
                    bAlertStorageLowDisplayed = true;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog alert = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_low_storage_available),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                    getString(R.string.system_sd_storage_notification_dialog_text_storage_low),
                                    STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW, currentCamera.getParentBasestation().getUniqueId() );
                            alert.show();
                            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                        }
                    });
                }
            } else {
                // Unpartitioned or unmountable card: the format alert, shown once.
                bAlertStorageUnformattedDisplayed = true;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog alert = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_needs_formatting),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_format),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                getString(R.string.system_sd_storage_notification_dialog_text_needs_formatting),
                                STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING, currentCamera.getParentBasestation().getUniqueId());
                        alert.show();
                        VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                    }
                });
            }
        }
    }

    // Asks every video layout to update its coachmarks after touch ends.
    private void updateVideoViewCoachmarks() {
        for (Map.Entry<String, VideoViewLayout> entry : mapVideoViewLayouts.entrySet()) {
            VideoViewLayout videoViewLayout = entry.getValue();
            videoViewLayout.updateCoachMarks();
        }
    }

    private boolean isArloBabyTourVisible(){
        return isBabyCamTutorialDisplayed;
    }

    public void showAirSensorTimeLineEducational(CameraInfo camera){
        // Falls back to the first provisioned baby camera when none is given.
        if(camera == null)
            camera = getFirstProvisionedBabycam();

        // Needs the preference on, no tutorial open and educational scenes allowed.
        if (camera != null && PreferencesManagerProvider.getPreferencesManager().getShouldShowAirSensorTimelinesEducational()
                && !isArloBabyTourVisible() && FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
            // Marked open before showing so other tutorials stay away.
            isBabyCamTutorialDisplayed = true;
            String deviceId = camera.getDeviceId();
            VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(deviceId);
            ArrayList<BabyCamTutorialItem> educationalLayerItemList = new ArrayList<>();

            BabyCamTutorialItem item = new BabyCamTutorialItem();
            item.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_sensor_timeline;
            item.title = getString(R.string.bbc_tour_sensor_timeline_pg_title);
            item.description = getString(R.string.bbc_tour_sensor_timeline_pg_label_tap_on_these);
            item.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
            // The anchor is the layout's sensors overlay image.
            item.setMeasurementsForAnchor(videoViewLayout.getBabycamControls().getImageSensorsOverlay());
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCAirSensorsTimeline;
            educationalLayerItemList.add(item);

            Bundle bundle = new Bundle();

            bundle.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", educationalLayerItemList);
            // The dialog learns whether fullscreen is active.
            babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(bundle, isFullscreen);
            babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
                @Override
                public void onActionOk(boolean noShowThisAgain) {
                    // OK clears the preference so it is not shown again; cancel and skip keep it.
                    PreferencesManagerProvider.getPreferencesManager().setShouldShowAirSensorTimelinesEducational(false);

                    isBabyCamTutorialDisplayed = false;
                    unlockScreenOrientation();

                }

                @Override
                public void onActionCancel() {
                    isBabyCamTutorialDisplayed = false;
                    unlockScreenOrientation();

                }

                @Override
                public void onActionSkip() {
                    isBabyCamTutorialDisplayed = false;
                    unlockScreenOrientation();
                }
            });
            // Orientation stays locked until a callback unlocks it.
            babyCamTutorialDialogFragment.show(getFragmentManager(), BabyCamTutorialDialogFragment.class.getName());
            ((RequestPermissionsCompatActivity)getActivity()).setOrientationLock(true);

        }
    }

    /**
     * Shows the sound player playlist educational for the given device,
     * or for the first provisioned babycam if none is given
     * @param cameraInfo the camera info
     */
    public void showSoundPlayerPlayListEducational(CameraInfo cameraInfo) {

        // Null selects the first provisioned baby camera; when none exists, nothing is shown.
        if (cameraInfo == null) {
            cameraInfo = getFirstProvisionedBabycam();
        }

        if (cameraInfo != null) {

            AppPreferencesManager appPreferencesManager = PreferencesManagerProvider.getPreferencesManager();

            // Needs the preference on, no tutorial open and educational scenes allowed.
            if (appPreferencesManager.getShouldShowSoundPlayerPlayListEducational()
                    && !isArloBabyTourVisible()
                    && FeaturesAccessUtils.isEducationalScenesShowAllowed()) {

                isBabyCamTutorialDisplayed = true;

                ArrayList<BabyCamTutorialItem> educationalLayerItems = new ArrayList<>();

                VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
                // The player is made visible so its buttons can be measured as anchors.
                videoViewLayout.getSoundPlayerWidget().setVisibility(View.VISIBLE);

                BabyCamTutorialItem playlistTutorialTour = new BabyCamTutorialItem();
                playlistTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_sound_player_playlist;
                playlistTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_sound_player_playlist;
                playlistTutorialTour.title = getString(R.string.bbc_tour_sound_player_pg_title_playlist);
                playlistTutorialTour.description = getString(R.string.bbc_tour_sound_player_pg_label_see_the_list);
                playlistTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
                // Two steps: playlist button, then timer button.
                playlistTutorialTour.setMeasurementsForAnchor(videoViewLayout.getSoundPlayerWidget().getPlaylistButton());
                playlistTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCPlaylist;

                educationalLayerItems.add(playlistTutorialTour);

                BabyCamTutorialItem timerTutorialTour = new BabyCamTutorialItem();
                timerTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_sound_player_timer;
                timerTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_sound_player_timer;
                timerTutorialTour.title = getString(R.string.bbc_tour_sound_player_pg_title_auto_timer);
                timerTutorialTour.description = getString(R.string.bbc_tour_sound_player_pg_label_set_a_countdown);
                timerTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
                timerTutorialTour.setMeasurementsForAnchor(videoViewLayout.getSoundPlayerWidget().getTimerButton());
                timerTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCTimer;

                educationalLayerItems.add(timerTutorialTour);

                Bundle eduBundle = new Bundle();
                eduBundle.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", educationalLayerItems);

                // Shown in the activity's fragment manager with the fullscreen flag.
                babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(eduBundle, isFullscreen);

                babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
                    @Override
                    public void onActionOk(boolean shouldShowAgain) {
                        AppPreferencesManager preferencesManager = PreferencesManagerProvider.getPreferencesManager();
                        // OK turns off this tutorial for good.
                        preferencesManager.setShouldShowSoundPlayerPlayListEducational(false);
                        isBabyCamTutorialDisplayed = false;
                        unlockScreenOrientation();
                    }

                    @Override
                    public void onActionCancel() {
                        isBabyCamTutorialDisplayed = false;
                        // Cancel dismisses the dialog and unlocks orientation only while attached.
                        if (getActivity() != null) {
                            if (babyCamTutorialDialogFragment != null) {
                                babyCamTutorialDialogFragment.dismiss();
                            }
                            unlockScreenOrientation();
                        }
                    }

                    @Override
                    public void onActionSkip() {
                        isBabyCamTutorialDisplayed = false;
                        unlockScreenOrientation();
                    }
                });

                babyCamTutorialDialogFragment.show(getActivity().getSupportFragmentManager(),
                        BabyCamTutorialDialogFragment.class.getName());

                ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(true);
            }
        }
    }

    /**
     * Shows the Arlo Baby welcome tour popup dialog to provide the user the basic explanation about babycam features
     */
    public void showArloBabyTour() {
        // Marks a tutorial open before building it.
        isBabyCamTutorialDisplayed = true;
        ArrayList<BabyCamTutorialItem> educationalLayerItems = new ArrayList<>();

        BabyCamTutorialItem splashTutorialTour = new BabyCamTutorialItem();
        splashTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_splash;
        // UX4 uses another splash image.
        boolean isUx4Enabled = new IsUx4EnabledInteractor().invoke();
        splashTutorialTour.imageResourceId = isUx4Enabled ? com.lansalor.commonresources.R.drawable.img_arlo_baby_intro : com.lansalor.app.R.drawable.intro_illustration;
        splashTutorialTour.title = getString(R.string.bbc_tour_splash_pg_title);
        splashTutorialTour.canShowNavigationDot = false;
        splashTutorialTour.description = getString(R.string.bbc_tour_splash_pg_label_discover_features);
        splashTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_start);
        splashTutorialTour.buttonTitle2 = getString(R.string.activity_skip);

        educationalLayerItems.add(splashTutorialTour);

        // Without a baby camera only the splash step exists.
        CameraInfo cameraInfo = getFirstProvisionedBabycam();
        if (cameraInfo != null) {

            VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
            // The settings step appears only without UX4.
            boolean isUx4 = new IsUx4EnabledInteractor().invoke();
            if (!isUx4) {
                BabyCamTutorialItem settingsTutorialTour = new BabyCamTutorialItem();
                settingsTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_settings;
                settingsTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_options_ui_color_icon_horizontal;
                settingsTutorialTour.title = getString(R.string.bbc_tour_settings_pg_title_alert_device_settings);
                settingsTutorialTour.description = getString(R.string.bbc_tour_settings_pg_label_adjust_notification);
                settingsTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
                // Anchors come from the camera's header and baby controls.
                settingsTutorialTour.setMeasurementsForAnchor(videoViewLayout.getHeaderBar().getSettingsImageView());
                settingsTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCSettings;
                educationalLayerItems.add(settingsTutorialTour);
            }


            BabyCamTutorialItem listeningTutorialTour = new BabyCamTutorialItem();
            listeningTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_always_listening;
            listeningTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_devices_alwayslisten_on;
            listeningTutorialTour.applyAccentColorFilter = true;
            listeningTutorialTour.title = getString(R.string.bbc_tour_listening_pg_title_always_listening);
            listeningTutorialTour.description = getString(R.string.bbc_tour_listening_pg_label_turn_this_on);
            listeningTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            listeningTutorialTour.setMeasurementsForAnchor(videoViewLayout.getBabycamControls().getImageSpeaker());
            listeningTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCAlwaysListening;
            educationalLayerItems.add(listeningTutorialTour);

            BabyCamTutorialItem nightLightTutorialTour;
            nightLightTutorialTour = new BabyCamTutorialItem();
            nightLightTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_night_light;
            nightLightTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_bbc_nightlight;
            nightLightTutorialTour.applyAccentColorFilter = true;
            nightLightTutorialTour.title = getString(R.string.bbc_tour_night_light_pg_title);
            nightLightTutorialTour.description = getString(R.string.bbc_tour_night_light_pg_label_use_this);
            nightLightTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            nightLightTutorialTour.setMeasurementsForAnchor(videoViewLayout.getBabycamControls().getImageNightLight());
            nightLightTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCNightLight;
            educationalLayerItems.add(nightLightTutorialTour);

            BabyCamTutorialItem sounTutorialTour = new BabyCamTutorialItem();
            sounTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_nursery_sound;
            sounTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_bbc_music_note;
            sounTutorialTour.applyAccentColorFilter = true;
            sounTutorialTour.title = getString(R.string.bbc_tour_nursery_sounds_pg_title_music_player);
            sounTutorialTour.description = getString(R.string.bbc_tour_nursery_sounds_pg_label_use_this);
            sounTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            sounTutorialTour.setMeasurementsForAnchor(videoViewLayout.getBabycamControls().getImagePlayer());
            sounTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCMusicPlayer;
            educationalLayerItems.add(sounTutorialTour);

            BabyCamTutorialItem airSensorsTutorialTour = new BabyCamTutorialItem();
            airSensorsTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_environment_sensors;
            airSensorsTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_bbc_graph;
            // The sensors icon is tinted only under UX4.
            airSensorsTutorialTour.applyAccentColorFilter = new IsUx4EnabledInteractor().invoke();
            airSensorsTutorialTour.title = getString(R.string.bbc_tour_env_sensor_pg_title);
            airSensorsTutorialTour.description = getString(R.string.bbc_tour_env_sensor_pg_label_view_current);
            airSensorsTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
            airSensorsTutorialTour.setMeasurementsForAnchor(videoViewLayout.getBabycamControls().getImageSensors());
            airSensorsTutorialTour.type = EducationalLayerItem.EducationalLayerItemType.BBCAirSensors;
            educationalLayerItems.add(airSensorsTutorialTour);
        }

        Bundle eduBundle = new Bundle();
        eduBundle.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", educationalLayerItems);

        babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(eduBundle, isFullscreen);
        // Removes the upward shift set by the tour check when the dialog closes.
        babyCamTutorialDialogFragment.setOnDismissListener(dialog -> {
            if (mScrollView != null) {
                mScrollView.setTranslationY(0);
            }
        });

        babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
            @Override
            public void onActionOk(boolean shouldShowAgain) {
                AppPreferencesManager preferencesManager = PreferencesManagerProvider.getPreferencesManager();
                // OK stores the checkbox value as the tour preference.
                preferencesManager.setShouldShowArloBabyTourEducational(shouldShowAgain);
                isBabyCamTutorialDisplayed = false;
                unlockScreenOrientation();
            }

            @Override
            public void onActionCancel() {
                isBabyCamTutorialDisplayed = false;
                if (getActivity() != null) {
                    if (babyCamTutorialDialogFragment != null) {
                        babyCamTutorialDialogFragment.dismiss();
                    }
                    unlockScreenOrientation();
                }
            }

            @Override
            public void onActionSkip() {
                // Skip opens the revisit explanation instead of closing.
                showArloBabyRevisitTour();
            }
        });

        babyCamTutorialDialogFragment.show(getActivity().getSupportFragmentManager(),
                BabyCamTutorialDialogFragment.class.getName());

        ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(true);
    }

    private void showArloBabyRevisitTour() {
        // Single-page explanation of how to revisit the tour.
        ArrayList<BabyCamTutorialItem> educationalLayerItems = new ArrayList<>();

        BabyCamTutorialItem skipTutorialTour = new BabyCamTutorialItem();
        skipTutorialTour.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_skip;
        skipTutorialTour.title = getString(R.string.bbc_tour_splash_pg_skip_title_how_to_revisit);
        skipTutorialTour.description = getString(R.string.bbc_tour_splash_pg_skip_label_turn_on_the_arlo);
        skipTutorialTour.imageResourceId = com.lansalor.app.R.drawable.ic_bbc_settings;
        skipTutorialTour.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
        educationalLayerItems.add(skipTutorialTour);

        Bundle eduBundle = new Bundle();
        eduBundle.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", educationalLayerItems);

        babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(eduBundle, isFullscreen);

        babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
            @Override
            public void onActionOk(boolean shouldShowAgain) {
                AppPreferencesManager preferencesManager = PreferencesManagerProvider.getPreferencesManager();
                // OK applies the checkbox value to the tour and four related tutorial preferences.
                preferencesManager.setShouldShowArloBabyTourEducational(shouldShowAgain);
                ArloLog.d("CameraViewFragment", "Action Skipped");

                preferencesManager.setShouldShowAddSoundEducational(shouldShowAgain);
                preferencesManager.setShouldShowSoundPlayerPlayListEducational(shouldShowAgain);
                preferencesManager.setShouldShowAirSensorTimelinesEducational(shouldShowAgain);
                preferencesManager.setShouldShowEditSensorSettingsEducational(shouldShowAgain);
                isBabyCamTutorialDisplayed = false;
                unlockScreenOrientation();
            }

            @Override
            public void onActionCancel() {
                isBabyCamTutorialDisplayed = false;
                unlockScreenOrientation();
            }

            @Override
            public void onActionSkip() {
                isBabyCamTutorialDisplayed = false;
                unlockScreenOrientation();
            }
        });

        // Shown without locking orientation; it follows the tour, which already locked it.
        babyCamTutorialDialogFragment.show(getActivity().getSupportFragmentManager(),
                BabyCamTutorialDialogFragment.class.getName());
    }

    private void showArloSmartWelcomeNewUser(Boolean showEmergencyPage) {
        // The emergency page is included only when requested and E911 service is available.
        new ArloSmartWelcomeNewUserDialogFragmentFactory(requireContext(),
                showEmergencyPage && isE911ServiceAvailable(),
                () -> {
                    Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                    intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_ARLOSMART_DEVICES_SETTINGS);
                    requireActivity().startActivity(intent);
                    return Unit.INSTANCE;
                },
                () -> {
                    // The emergency action shows the upgrade dialog when migration is required,
                    // otherwise starts setup.
                    if (new IsEmergencyResponseMigrationRequiredInteractorImpl(VuezoneModel::getCountryCode).invoke()) {
                        showUpgradeToSetupEmergencyResponseDialog();
                    } else {
                        startEmergencyResponseSetup();
                    }
                    return Unit.INSTANCE;
                }
        ).create().show(requireFragmentManager(), ArloSmartTutorialDialogFragment.TAG);
    }

    private boolean isE911ServiceAvailable() {
        // With locations, E911 service is checked for the selected location; no selection means
        // unavailable.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            String selectedLocationId = new GetCurrentSelectedLocationIdFromCacheInteractor(
                    UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();

            if (selectedLocationId != null) {
                return new E911ServiceAvailableForLocationInteractor(
                        selectedLocationId,
                        ServicePlanModuleUtilKt.provideServicePlanRepository()
                ).invoke();
            } else {
                return false;
            }
        } else {
            // Without locations, the account-wide check decides.
            return new E911ServiceAvailableInteractor().invoke();
        }
    }











    private void showArloSmartSmokeCOAlarmExistingUser() {
        // Locations use the blue image variant.
        int pic = UserLocationsStateUtils.isLocationsEnabled() ?
                R.drawable.img_arlo_smart_enhanced_notification_alarm_blue
                : com.lansalor.app.R.drawable.img_arlo_smart_enhanced_notification_alarm;

        ArrayList<ArloSmartTutorialItem> list = new ArrayList<>();
        ArloSmartTutorialItem item = new ArloSmartTutorialItem(
                getString(R.string.a80ca95e53ddeceb7eb727a6d5cd39e02),
                getString(R.string.a30792f9068583f3ffb82f58dd16f5d6c),
                pic,
                com.lansalor.app.R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)
        );
        list.add(item);

        Bundle arg = new Bundle();
        arg.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", list);
        final ArloSmartTutorialDialogFragment dialog = ArloSmartTutorialDialogFragment.newInstance(arg);
        dialog.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment dialog, ArloSmartTutorialItem item) {
                dialog.dismiss();
                Intent subscription = new Intent(getActivity(), SettingsFragmentsActivity.class);
                getActivity().startActivity(subscription);
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment dialog, ArloSmartTutorialItem item) {
                dialog.dismiss();
            }
        });

        dialog.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);

        // After showing, marks the engagement as done on the server behind a progress overlay.
        progressDialogManager.showProgress();
        EngagementsPendingClient engagementsPendingClient =
                new EngagementsPendingClient(VuezoneModel.getArloSmart().getEngagementsPending());
        Set<Engagement> engagements = SetsKt.setOf(Engagement.SMART_SMOKE_CO_EXISTING_USER_POPUP);
        // The overlay is hidden whatever the result.
        engagementsPendingClient.setEngaged(engagements, (isSuccess, errorCode, errorMessage) -> progressDialogManager.hideProgress());
    }

    private void showArloSmartWelcomeExistingUser() {
        // Three pages: identification, smoke/CO and smart notifications.
        ArrayList<ArloSmartTutorialItem> list = new ArrayList<>();

        int pic = UserLocationsStateUtils.isLocationsEnabled() ? R.drawable.img_arlo_smart_welcome_new_user1_blue :
                com.lansalor.app.R.drawable.img_arlo_smart_welcome_new_user1;
        ArloSmartTutorialItem item = new ArloSmartTutorialItem(
                getString(R.string.a9d81064121c1b32a40dabe68de7924ac),
                getString(R.string.smart_setup_welcome_info_arlo_can_identify) + getString(R.string.a18f8a83104207054a069e2ad23f72db0),
                pic,
                com.lansalor.app.R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)
        );
        list.add(item);

        pic = UserLocationsStateUtils.isLocationsEnabled() ?
                R.drawable.img_arlo_smart_enhanced_notification_alarm_blue
                : com.lansalor.app.R.drawable.img_arlo_smart_enhanced_notification_alarm;
        item = new ArloSmartTutorialItem(
                getString(R.string.a9d81064121c1b32a40dabe68de7924ac),
                getString(R.string.smart_onboarding_info_when_smoke_co_dectector),
                pic,
                com.lansalor.app.R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)
        );
        list.add(item);

        pic = UserLocationsStateUtils.isLocationsEnabled() ? R.drawable.img_arlo_smart_welcome_new_user3_blue :
                com.lansalor.app.R.drawable.img_arlo_smart_welcome_new_user3;
        item = new ArloSmartTutorialItem(
                getString(R.string.a9d81064121c1b32a40dabe68de7924ac),
                getString(R.string.smart_setup_welcome_info_smart_notifications),
                pic,
                com.lansalor.app.R.layout.settings_arlo_smart_tutorial_item,
                getString(R.string.settings_manage_arlo_smart_subtitle_set_up),
                getString(R.string.system_arlo_smart_dialog_button_got_it)
        );
        list.add(item);

        Bundle arg = new Bundle();
        arg.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", list);
        final ArloSmartTutorialDialogFragment dialog = ArloSmartTutorialDialogFragment.newInstance(arg);
        dialog.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment dialog, ArloSmartTutorialItem item) {
                dialog.dismiss();
                Intent subscription = new Intent(getActivity(), SettingsFragmentsActivity.class);
                subscription.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
                getActivity().startActivity(subscription);
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment dialog, ArloSmartTutorialItem item) {
                dialog.dismiss();
            }
        });

        dialog.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);

        // The engagement is marked done, as for the other popups.
        progressDialogManager.showProgress();
        EngagementsPendingClient engagementsPendingClient =
                new EngagementsPendingClient(VuezoneModel.getArloSmart().getEngagementsPending());
        Set<Engagement> engagements = SetsKt.setOf(Engagement.SMART_EXISTING_USER_POPUP);
        engagementsPendingClient.setEngaged(engagements, (isSuccess, errorCode, errorMessage) -> progressDialogManager.hideProgress());
    }

    private void showPremiumVideoDialog() {
        // Upgrade opens subscription settings; later just closes.
        PremiumVideoDialogFragment dialog = new PremiumVideoDialogFragment();
        dialog.setActionListener(new PremiumVideoDialogFragment.OnPremiumVideoActionListener() {
            @Override
            public void onUpgradeNowClick() {
                dialog.dismiss();
                Intent subscription = new Intent(getActivity(), SettingsFragmentsActivity.class);
                subscription.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
                startActivity(subscription);
            }

            @Override
            public void onMaybeLaterClick() {
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "PremiumVideoDialogFragment");

        // Marks the 4K popup engagement done behind a progress overlay.
        progressDialogManager.showProgress();
        EngagementsPendingClient engagementsPendingClient =
                new EngagementsPendingClient(VuezoneModel.getArloSmart().getEngagementsPending());
        Set<Engagement> engagements = SetsKt.setOf(Engagement.ADDON_4K_POPUP);
        engagementsPendingClient.setEngaged(engagements, (isSuccess, errorCode, errorMessage) -> progressDialogManager.hideProgress());
    }

    private void showEmergencyResponseSetupPopup() {
        // Reuses a cached popup; its dismiss callback clears the cache.
        if (emergencyResponseSetupPopupDialogFragment == null) {
            EmergencyResponseSetupPopupFactory factory = new EmergencyResponseSetupPopupFactory(requireContext());
            emergencyResponseSetupPopupDialogFragment = factory.create(
                    () -> {
                        startEmergencyResponseSetup();
                        return Unit.INSTANCE;
                    },
                    () -> {
                        // Clearing lets the next request build a new popup.
                        emergencyResponseSetupPopupDialogFragment = null;
                        return Unit.INSTANCE;
                    });
        }

        // Not shown again while already showing.
        if (!checkIsDialogFragmentShown(emergencyResponseSetupPopupDialogFragment)) {
            emergencyResponseSetupPopupDialogFragment.show(getChildFragmentManager(), "InformationalDialogFragment");
        }
    }

    private boolean checkIsDialogFragmentShown(@Nullable DialogFragment dialogFragment) {
        // Shown means it has a showing dialog and is not being removed.
        return dialogFragment != null &&
                dialogFragment.getDialog() != null &&
                dialogFragment.getDialog().isShowing() &&
                !dialogFragment.isRemoving();
    }

    private void updateE911StatusLayout() {
        // Visible only in legacy 911 mode with an active E911 session and locations disabled.
        final boolean isE911Started = EmergencyControlModeProviderKt.getEmergencyControlMode() == EmergencyControlMode.LEGACY_911
                && E911CallManager.getInstance().getActiveE911Session() != null
                && !UserLocationsStateUtils.isLocationsEnabled();

        mE911StatusLayout.setVisibility(isE911Started ? View.VISIBLE : View.GONE);
    }

    private void checkForUrgentBridgeFW() {
        // Runs on the UI thread and reads getActivity() directly.
        getActivity().runOnUiThread(() -> {
            boolean showBridgeFwLayout = false;
            Collection<BridgeInfo> bridgeInfoList = DeviceUtils.getInstance().getProvisionedDevices(BridgeInfo.class);
            for (BridgeInfo bridge : bridgeInfoList) {
                // Any provisioned bridge with an urgent update not in progress qualifies.
                if (bridge.isUpdateAvailable() && bridge.getAvailableUpdateInfo() != null && bridge.getAvailableUpdateInfo().isUrgent() && !bridge.isUpdateInProgress()) {
                    ArloLog.d(TAG, "Bridge " + bridge.getDeviceId() + " needs urgent update");
                    showBridgeFwLayout = true;
                }
            }

            if (!showBridgeFwLayout) {
                mBridgeUpdateLayout.setVisibility(View.GONE);
            } else {
                // Compares in seconds with the last manual trigger.
                Long lastFwTriggerTimestamp = PreferencesManagerProvider.getPreferencesManager().getLastFwTriggerTimestamp();
                Long fiveMinutesAgo = (System.currentTimeMillis() / 1000) - (5 * 60);
                // If the last time user triggered a FW update was more than 5 mins ago, show
                if (lastFwTriggerTimestamp < fiveMinutesAgo) {
                    // Example: now 10000 s gives a cutoff of 9700. A trigger at 9600 shows the
                    // strip; at 9800 it stays hidden.
                    mBridgeUpdateLayout.setVisibility(View.VISIBLE);
                } else {
                    mBridgeUpdateLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void checkAndRunDeepLinkActions() {
        // Handles deep-link requests from the activity, highest priority first: E911,
        // call-a-friend, alarm. Only one per call.
        if (getActivity() == null) {
            return;
        }
        final MainScreenActivity activity = (MainScreenActivity) getActivity();
        // E911 runs only when available; its request flag is reset first.
        if (activity.shouldStartE911() && isE911Available()) {

            activity.resetShouldStartE911();
            onCallE911Clicked();
        } else if (activity.shouldStartCallFriend()) {

            // Contacts load asynchronously; the flag resets only when a call is possible.
            new GetCallAFriendContactsInteractor(new DatabaseModelController()).invoke(new Callback<List<FriendContact>>() {
                @Override
                public void onSuccess(List<FriendContact> result) {
                    if (isCallFriendAvailable(result)) {
                        activity.resetShouldStartCallFriend();
                        onCallFriendClicked(result);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    ArloLog.e(TAG, "Failed to get call a friend contacts", throwable);
                }
            });

        } else if (activity.shouldStartAlarm() && isAlarmAvailable()) {

            // Alarm runs only when available.
            activity.resetStartAlarm();
            onAlarmClicked();
        }
    }

    private static boolean isE911Available() {
        // E911 needs an active emergency location and SIP support on the device.
        E911LocationStorage locationStorage = E911LocationStorage.getInstance();
        if (locationStorage.getActiveEmergencyLocation() == null) {
            return false;
        }

        if (!SipManager.isApiSupported(AppSingleton.getInstance())) {
            return false;
        }
        return true;
    }

    private static boolean isCallFriendAvailable(@NonNull List<FriendContact> friendList) {
        // Call-a-friend needs the device to place calls and at least one contact.
        if (!Dialer.canMakeCall(AppSingleton.getInstance())) {
            return false;
        }

        if (friendList.isEmpty()) {
            return false;
        }

        return true;
    }

    private static boolean isAlarmAvailable() {
        // Alarm needs the smart action enabled and at least one provisioned siren module.
        if (!FeatureAvailability.isAlarmSmartActionEnabled()) {
            return false;
        }

        final long count = DeviceUtils.getInstance().getProvisionedSirenModules()
                .withoutNulls()
                .count();

        if (count <= 0L) {
            return false;
        }

        return true;
    }

    private void unlockScreenOrientation() {
        // In fullscreen orientation stays locked.
        if (getActivity() == null || isFullscreen) {
            return;
        }

        ((RequestPermissionsCompatActivity)getActivity()).setOrientationLock(false);
    }

    private void checkAndShowArloSmartDialogs() {
        // Shows engagement popups. The 4K popup is independent; the others follow a chain where
        // only the first match shows.
        if (!FeaturesAccessUtils.isEducationalSubscriptionScenesShowAllowed()) {
            return;
        }

        // No smart data or pending engagements means nothing to show.
        if (VuezoneModel.getArloSmart() == null || VuezoneModel.getArloSmart().getEngagementsPending() == null) {
            return;
        }
        EngagementsPendingModel engagementsPendingModel = VuezoneModel.getArloSmart().getEngagementsPending();

        // The 4K popup may show alongside any popup from the chain.
        boolean is4kPopupPending = engagementsPendingModel.get(Engagement.ADDON_4K_POPUP);
        if (is4kPopupPending) {
            showPremiumVideoDialog();
        }

        boolean isSmartPopupShown = VuezoneModel.isArloSmartPopupShown();
        // The predicate decides whether the new-user welcome is due.
        EngagementDialogPredicate smartEngagement = new SmartNewUserEngagementPredicate(
            isSmartPopupShown,
            VuezoneModel.getArloSmart().getEngagementsPending(),
            LocalEngagementsPendingModel.INSTANCE
        );

        boolean smartExistingUserPopup =
            engagementsPendingModel.get(Engagement.SMART_EXISTING_USER_POPUP);

        boolean smartSmokeCoExistingUserPopup =
            engagementsPendingModel.get(Engagement.SMART_SMOKE_CO_EXISTING_USER_POPUP);

        // Whether the emergency-response popup or its shared variant is due.
        boolean shouldShowEmergencyResponsePopup =
            new ShouldShowEmergencyResponsePopupInteractor(
                VuezoneModel::getArloSmart,
                VuezoneModel::getCountryCode
            ).invoke();
        boolean shouldShowEmergencyResponseSharedPopup =
            new ShouldShowEmergencyResponseSharedPopupInteractor(
                VuezoneModel.getArloSmart()
            ).invoke();

        // Priority: new-user welcome, existing-user welcome, smoke/CO, emergency response, shared
        // emergency response.
        if (smartEngagement.isValid()) {
            showArloSmartWelcomeNewUser(shouldShowEmergencyResponsePopup);
            setSmartPopupEngaged(smartEngagement);
            if (shouldShowEmergencyResponsePopup) {
                new SetShownEmergencyResponsePopupInteractor(
                        VuezoneModel.getArloSmart()
                ).invoke();
            }
        } else if (!isSmartPopupShown && smartExistingUserPopup) {
            // Existing-user popups need that no smart popup was shown yet, and they mark one as
            // shown.
            showArloSmartWelcomeExistingUser();
            VuezoneModel.setArloSmartPopupShown(true);
        } else if (!isSmartPopupShown && smartSmokeCoExistingUserPopup) {
            showArloSmartSmokeCOAlarmExistingUser();
            VuezoneModel.setArloSmartPopupShown(true);
        } else if (shouldShowEmergencyResponsePopup) {
            // The shown marker is stored right after showing.
            showEmergencyResponseSetupPopup();
            new SetShownEmergencyResponsePopupInteractor(
                VuezoneModel.getArloSmart()
            ).invoke();
        } else if (shouldShowEmergencyResponseSharedPopup) {
            showEmergencyResponseSetupPopup();
            new SetShownEmergencyResponseSharedPopupInteractor(
                VuezoneModel.getArloSmart()
            ).invoke();
        }
    }

    private void setSmartPopupEngaged(EngagementDialogPredicate smartEngagement) {
        // Marks a smart popup as shown locally and records the engagement on the server behind a
        // progress overlay.
        VuezoneModel.setArloSmartPopupShown(true);
        progressDialogManager.showProgress();
        smartEngagement.setEngaged((isSuccess, errorCode, errorMessage) ->
            progressDialogManager.hideProgress()
        );
    }

    private void resetDeepLinkActions() {
        // Clears all pending deep-link requests.
        if (getActivity() == null) {
            return;
        }
        final MainScreenActivity activity = (MainScreenActivity) getActivity();
        activity.resetShouldStartE911();
        activity.resetShouldStartCallFriend();
        activity.resetStartAlarm();
    }

    /*
    Scrolls to the container of the camera with the given unique id and starts its stream if none is running.
     */
    public void focusAndStreamCamera(String sirenDeviceIdExtra) {
        // The argument is compared with camera unique ids.
        if (sirenDeviceIdExtra == null) {
            return;
        }
        // The matching container's parent is scrolled to after 100 ms, and every container's
        // layout is refreshed.
        for (SirenCameraContainer container : setSirenContainers) {
            if (container.getVideoViewLayout() != null) {
                if (sirenDeviceIdExtra.equals(
                        container
                                .getVideoViewLayout()
                                .getCameraInfo()
                                .getUniqueId())) {
                    // A missing parent is logged with the lifecycle state.
                    mScrollView.postDelayed(() -> {
                        ViewParent parent = container.getParent();
                        if (parent instanceof View) {
                            mScrollView.smoothScrollTo(0, ((View) parent).getTop());
                        } else {
                            ArloLog.e("CameraViewFragment",
                                    "SirenCameraContainer is not having a parent. CameraViewFragment lifecycle state is " +
                                            getLifecycle().getCurrentState().name() + "; is on current tab: " + isOnCurrentTab);
                        }
                    }, 100);
                }
                container.getVideoViewLayout().refresh();
            }
        }
        // After refreshing, the camera starts streaming if it has a layout with no session, is
        // provisioned, unrestricted and streamable.
        CameraInfo camera = DeviceUtils.getInstance().getCameraByUniqueId(sirenDeviceIdExtra);
        if (camera == null) {
            return;
        }
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(camera.getDeviceId());
        if (videoViewLayout != null
                && videoViewLayout.getController().getSession() == null
                && camera.getState() == DEVICE_STATE.provisioned
                && !camera.isRestricted()
                && !camera.isNonStreamableState()) {
            startVideoStream(camera.getDeviceId());
        }
    }

    public void itemCAFClicked(View v, List<FriendContact> friendContactList) {
        // Opens call-a-friend for the given contacts.
        onCallFriendClicked(friendContactList);
    }

    public void turnSirensOn() {
        // No siren selected means nothing is sent.
        if (selectedSiren != null) {
            switchSirenState(selectedSiren, true);
        }
    }

    public void setOptionsPopupVisible(boolean isVisible) {
        // Loads contacts, then builds and shows the options sheet; on failure the sheet is built
        // with no contacts.
        if (isVisible) {
            new GetCallAFriendContactsInteractor(new DatabaseModelController()).invoke(new Callback<List<FriendContact>>() {
                @Override
                public void onSuccess(List<FriendContact> result) {
                    setupOptionsMenu(result);
                    mOptionsPopupMenu.show();
                }

                @Override
                public void onFailure(Throwable t) {
                    ArloLog.e("CameraViewFragment", "Error getting call a friend contacts", t);

                    setupOptionsMenu(new ArrayList<>());
                    mOptionsPopupMenu.show();
                }
            });

        } else if (mOptionsPopupMenu != null) {
            mOptionsPopupMenu.dismiss();
        }
    }

    private void setupOptionsMenu(List<FriendContact> callAFriendContacts) {
        // A new sheet each time, expanded when shown.
        mOptionsPopupMenu = new BottomSheetDialog(getContext());

        View contentView = View.inflate(getContext(), com.lansalor.app.R.layout.options_menu_list, null);
        mOptionsPopupMenu.setContentView(contentView);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        // Expanded on show so all items are visible.
        mOptionsPopupMenu.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // On dismiss the activity's fullscreen state is restored.
        mOptionsPopupMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((RequestPermissionsCompatActivity) getActivity()).setFullscreen(isFullscreen);
            }
        });

        final ListView listView = (ListView) contentView.findViewById(com.lansalor.app.R.id.options_menu_listview);
        listView.setBackground(null);
        listView.setDividerHeight(0);

        // The click handler depends on the adapter's menu type: contacts, sirens or the default
        // menu.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopupMenuItem menuItem = (PopupMenuItem) mOptionsPopupMenuAdapter.getItem(position);
                if (menuItem != null) {
                    // Contact list: the title row is ignored, and other rows dial the stored
                    // number.
                    if (mOptionsPopupMenuAdapter.getMenuType() == PopupMenuAdapter.PopupMenuType.cafMenu) {
                        if (menuItem instanceof PopupMenuItemTitle) {
                            return;
                        }
                        PopupMenuItemText menuTextItem = (PopupMenuItemText) menuItem;
                        mOptionsPopupMenu.dismiss();
                        Dialer dialer = new Dialer(getActivity());
                        dialer.dial(menuTextItem.getMetaData());
                    } else if (mOptionsPopupMenuAdapter.getMenuType() == PopupMenuAdapter.PopupMenuType.sirenMenu) {
                        // Siren list: the title row is ignored; other rows carry a device id.
                        PopupMenuItemText menuTextItem = (PopupMenuItemText) menuItem;
                        mOptionsPopupMenu.dismiss();
                        if (menuTextItem.getTitle().equalsIgnoreCase(getString(R.string.settings_nsp_caf_subtitle_select_device_to_activate_alarm))) {
                            return;
                        }
                        // Looks for a provisioned siren module, then falls back to a base
                        // station's siren.
                        selectedSiren = DeviceUtils.getInstance().getProvisionedModuleByDeviceId(menuTextItem.getMetaData(), SirenModule.class);
                        if (selectedSiren == null) {
                            BaseStation baseStation = DeviceUtils.getInstance().getBaseStation(menuTextItem.getMetaData());
                            if (baseStation != null) {
                                selectedSiren = baseStation.getSirenInfo().getSirenModule();
                            }
                        }
                        // The swipe resets before the siren sheet opens.
                        AlarmSwipeButton activateSirenButton = sirenView.findViewById(com.lansalor.app.R.id.activate_siren_swipe_button);
                        activateSirenButton.resetProgress();
                        mSirenPopupMenu.show();
                        sirenBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else if (menuItem instanceof PopupMenuItemText) {
                        PopupMenuItemText menuTextItem = (PopupMenuItemText) menuItem;
                        // Default menu items are matched by their visible title text.
                        if (menuTextItem.getTitle().equalsIgnoreCase(getContext().getString(R.string.nsp_rn_cta_call_e911))) {
                            // Unavailable items do nothing; setup-required items open settings;
                            // available E911 opens its sheet.
                            if (menuTextItem.getState() == PopupMenuItemFeatureState.UNAVAILABLE) {
                                return;
                            }
                            mOptionsPopupMenu.dismiss();
                            if (menuTextItem.getState() == PopupMenuItemFeatureState.SET_UP_REQUIRED) {
                                Intent i = new Intent(getContext(), SettingsFragmentsActivity.class);
                                i.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_E911_SETTINGS);
                                getContext().startActivity(i);
                            } else {
                                mE911PopupMenu.show();
                                e911Behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        } else if (menuTextItem.getTitle().equalsIgnoreCase(getContext().getString(R.string.settings_nsp_caf_title))) {
                            if (menuTextItem.getState() == PopupMenuItemFeatureState.UNAVAILABLE) {
                                return;
                            }
                            mOptionsPopupMenu.dismiss();
                            if (menuTextItem.getState() == PopupMenuItemFeatureState.SET_UP_REQUIRED) {
                                Intent i = new Intent(getContext(), SettingsFragmentsActivity.class);
                                i.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_CAF_SETTINGS);
                                getContext().startActivity(i);
                            } else {
                                // More than one contact shows a contact list inside this sheet;
                                // one or none goes to onCallFriendClicked.
                                if (callAFriendContacts.size() > 1) { // More than 1 friend contact
                                    mOptionsPopupMenuItems = new ArrayList<>();
                                    new DatabaseModelController();
                                    PopupMenuItemTitle title = new PopupMenuItemTitle(getString(R.string.settings_nsp_caf_subtitle_select_friend_to_call));
                                    mOptionsPopupMenuItems.add(title);
                                    Stream.of(callAFriendContacts)
                                            .forEach(contact -> {
                                                PopupMenuItemText modulePopupMenuText;
                                                modulePopupMenuText = new PopupMenuItemText(contact.getContactName(), false);
                                                modulePopupMenuText.setState(PopupMenuItemFeatureState.AVAILABLE);
                                                modulePopupMenuText.setMetaData(contact.getPhoneNumber());
                                                mOptionsPopupMenuItems.add(modulePopupMenuText);
                                            });
                                    mOptionsPopupMenuAdapter = new PopupMenuAdapter(
                                            getContext(),
                                            mOptionsPopupMenuItems);
                                    mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.cafMenu);
                                    listView.setAdapter(mOptionsPopupMenuAdapter);
                                    mOptionsPopupMenuAdapter.notifyDataSetChanged();
                                    mOptionsPopupMenu.show();
                                } else { // 1 or 0 friend contacts so just go to CAF
                                    itemCAFClicked(null, callAFriendContacts);
                                }
                            }
                        } else if (menuTextItem.getTitle().equalsIgnoreCase(getContext().getString(R.string.resStringSiren))) {
                            // With exactly one siren, the sheet opens directly; otherwise a list
                            // marks offline sirens unavailable.
                            if (menuTextItem.getState() == PopupMenuItemFeatureState.AVAILABLE) {
                                List<SirenModule> sirenModules = DeviceUtils.getInstance().getProvisionedSirenModules().toList();
                                mOptionsPopupMenu.dismiss();
                                if (sirenModules.size() == 1) {
                                    selectedSiren = sirenModules.get(0);
                                    AlarmSwipeButton activateSirenButton = sirenView.findViewById(com.lansalor.app.R.id.activate_siren_swipe_button);
                                    activateSirenButton.resetProgress();
                                    mSirenPopupMenu.show();
                                    sirenBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                } else {
                                    mOptionsPopupMenuItems = new ArrayList<>();
                                    PopupMenuItemText title = new PopupMenuItemText(getString(R.string.settings_nsp_caf_subtitle_select_device_to_activate_alarm), false);
                                    title.setState(PopupMenuItemFeatureState.AVAILABLE);
                                    title.setMetaData("");
                                    mOptionsPopupMenuItems.add(title);
                                    Stream.of(sirenModules)
                                            .forEach(module -> {
                                                PopupMenuItemText modulePopupMenuText;
                                                modulePopupMenuText = new PopupMenuItemText(module.getDeviceName(), false);
                                                modulePopupMenuText.setState(module.isOnline() ? PopupMenuItemFeatureState.AVAILABLE : PopupMenuItemFeatureState.UNAVAILABLE);
                                                modulePopupMenuText.setMetaData(module.getDeviceId());
                                                mOptionsPopupMenuItems.add(modulePopupMenuText);
                                            });
                                    mOptionsPopupMenuAdapter = new PopupMenuAdapter(
                                            getContext(),
                                            mOptionsPopupMenuItems);
                                    mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.sirenMenu);
                                    listView.setAdapter(mOptionsPopupMenuAdapter);
                                    mOptionsPopupMenuAdapter.notifyDataSetChanged();
                                    mOptionsPopupMenu.show();
                                    sirenBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                }
                            }
                        }
                    }
                } else {
                    // Null items close the sheet.
                    mOptionsPopupMenu.dismiss();
                }
            }
        });

        // An adapter is created only when none exists yet.
        if (mOptionsPopupMenuItems == null) {
            mOptionsPopupMenuItems = new ArrayList<>();
            mOptionsPopupMenuAdapter = new PopupMenuAdapter(
                    getContext(),
                    mOptionsPopupMenuItems);
            mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.defaultMenu);
        }
        listView.setAdapter(mOptionsPopupMenuAdapter);
        // Fills the items and refreshes the list.
        updateOptionsMenu(callAFriendContacts);
    }

    private void updateOptionsMenuAsync() {
        // Loads contacts asynchronously, then rebuilds the items; failure uses an empty list.
        new GetCallAFriendContactsInteractor(new DatabaseModelController()).invoke(new Callback<List<FriendContact>>() {
            @Override
            public void onSuccess(List<FriendContact> result) {
                updateOptionsMenu(result);
            }

            @Override
            public void onFailure(Throwable t) {
                ArloLog.e("CameraViewFragment", "Error getting call a friend contacts", t);

                updateOptionsMenu(new ArrayList<>());
            }
        });
    }

  private void updateOptionsMenu(List<FriendContact> callAFriendContacts) {

    // The E911 panel is rebuilt with the menu.
    setupE911Panel();

    if (mOptionsPopupMenuItems == null) {
      mOptionsPopupMenuItems = new ArrayList<>();
    }
    // Items are rebuilt in order: E911, call-a-friend, siren.
    mOptionsPopupMenuItems.clear();

    // A new adapter over the shared list.
    mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
    mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.defaultMenu);

    boolean E911OfferAvailable;
    // Saved emergency locations make E911 available.
    boolean emergencyLocationsAvailable = !E911LocationStorage.getInstance().getEmergencyLocations().isEmpty();
    // --------- E911
    if (UserLocationsStateUtils.isLocationsEnabled()) {
      // With locations, the E911 offer is checked for the selected location.
      String locationId = new GetCurrentSelectedLocationIdFromCacheInteractor(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();
      if (locationId != null) {
        E911OfferAvailable = new E911EmergencyOptionAvailableForLocationInteractor(locationId,
                ServicePlanModuleUtilKt.provideServicePlanRepository(), OffersModuleUtilKt.provideOffersRepository())
                .invoke();
      } else {
        E911OfferAvailable = false;
      }
    } else {
      E911OfferAvailable = new E911EmergencyOptionAvailableInteractor().invoke();
    }

    // E911 is listed when offered or when locations exist.
    if (E911OfferAvailable || emergencyLocationsAvailable) {
      boolean E911PlanOn;
      if (UserLocationsStateUtils.isLocationsEnabled()) {
        PlanMetadata activePlan = new GetCurrentSelectedLocationPlanMetadataInteractor(
                ServicePlanModuleUtilKt.provideServicePlanRepository(), UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();
        E911PlanOn = activePlan != null && activePlan.getE911();
      } else {
        E911PlanOn = (VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().isE911());
      }

      PopupMenuItemText item = new PopupMenuItemText(getContext().getString(R.string.nsp_rn_cta_call_e911), false);
      item.setImageLeftId(com.lansalor.app.R.drawable.img_e911_n);
      item.setImageLeftDisabledId(com.lansalor.app.R.drawable.img_e911_d);
      // State: locations, then setup required with a plan, otherwise unavailable.
      if (emergencyLocationsAvailable) {
        item.setState(PopupMenuItemFeatureState.AVAILABLE);
      } else if (E911PlanOn) {
        item.setState(PopupMenuItemFeatureState.SET_UP_REQUIRED);
      } else {
        item.setState(PopupMenuItemFeatureState.UNAVAILABLE);
      }
      item.setSubtitle(getString(R.string.settings_manage_arlo_smart_subtitle_set_up));
      // Info icon only when plans can be suggested and E911 is unused.
      boolean canBuyOrSuggestPlans = (FeaturesAccessUtils.isSubscriptionManagementAllowed()
              && VuezoneModel.isE911OfferAvailable());
      if (canBuyOrSuggestPlans && !emergencyLocationsAvailable && !E911PlanOn) {
        // Non-owners get learn more; owners get sign up.
        if (!VuezoneModel.isArloDeviceOwnerAccount()) {
          item.setImageInformationId(com.lansalor.app.R.drawable.ic_info_blue);
          item.setInformationImageClick(() -> {
            ImageAlertDialogFragment dialog = SmartAlertDialogFragment.newInstance(getString(R.string
                            .e911_dialog_help_title),
                    getString(R.string.e911_dialog_help_text), com.lansalor.app.R.drawable.img_arlosmart_emergency);
            dialog.setMainAlertButton(new AlertButton(getString(R.string.activity_learn_more), (dialog1, which) -> {
              DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                @Override
                public void run() {
                  PopupWebSupportDialog
                          .newInstance(null, DeviceSupport.getInstance()
                                  .getSmartKbArticle(ArloSmartArticles.E911.toString()))
                          .show(getFragmentManager(), "PopupWebSupportDialog");
                }
              });
            }));
            dialog.show(getFragmentManager(), "ARLO_SMART_EMERGENCY");
          });
        } else {
          item.setImageInformationId(com.lansalor.app.R.drawable.ic_info_blue);
          item.setInformationImageClick(() -> {
            ImageAlertDialogFragment dialog = SmartAlertDialogFragment.newInstance(getString(R.string
                            .e911_dialog_help_title),
                    getString(R.string.e911_dialog_help_text), com.lansalor.app.R.drawable.img_arlosmart_emergency);
            dialog.setMainAlertButton(new AlertButton(getString(R.string.activity_sign_up_now), (dialog2, which) -> {
              runFastForwardSettingsFragmentActivity();
            }));
            dialog.show(getFragmentManager(), "ARLO_SMART_EMERGENCY");
          });
        }
      }
      // The E911 item is added.
      mOptionsPopupMenuItems.add(item);
    }

    // --------- Call A Friend
    boolean planOn;
    boolean featureOn;

    if (UserLocationsStateUtils.isLocationsEnabled()) {
      PlanMetadata activePlan = new GetCurrentSelectedLocationPlanMetadataInteractor(
              ServicePlanModuleUtilKt.provideServicePlanRepository(), UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();
      // Call-a-friend needs both plan and feature.
      planOn = activePlan != null && activePlan.getCallAFriend();

      String callAFriendLocationId = new GetCurrentSelectedLocationIdFromCacheInteractor(
              UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();
      featureOn = callAFriendLocationId != null && ServicePlanUtils.hasCallAFriendFeature(callAFriendLocationId);
    } else {
      planOn = VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().isCallAFriend();

      featureOn = ServicePlanUtils.hasCallAFriendFeature();
    }

     PopupMenuItemText item = new PopupMenuItemText(getContext().getString(R.string.settings_nsp_caf_title), false);
      item.setImageLeftId(com.lansalor.app.R.drawable.img_caf_n_ui_color_icon);
      // Example: plan and feature on gives available. Plan on with no contacts gives setup
      // required.
      item.setState((featureOn && planOn) ? PopupMenuItemFeatureState.AVAILABLE : PopupMenuItemFeatureState.UNAVAILABLE);
      if (callAFriendContacts.isEmpty() && planOn) {
        item.setState(PopupMenuItemFeatureState.SET_UP_REQUIRED);
        item.setSubtitle(getString(R.string.settings_manage_arlo_smart_subtitle_set_up));
      }
      // Without a plan, non-owners get learn more, owners sign up; others no icon.
      if (!planOn) {
        if (!VuezoneModel.isArloDeviceOwnerAccount()) {
          item.setImageInformationId(com.lansalor.app.R.drawable.ic_info_blue);
          item.setInformationImageClick(() -> {
            ImageAlertDialogFragment dialog = SmartAlertDialogFragment.newInstance(getString(R.string
                            .settings_nsp_caf_title),
                    getString(R.string.settings_nsp_caf_text), com.lansalor.app.R.drawable.img_arlosmart_caf);
            dialog.setMainAlertButton(new AlertButton(getString(R.string.activity_learn_more), (dialog1, which) -> {
              DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                @Override
                public void run() {
                  PopupWebSupportDialog
                          .newInstance(null, DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.CALL_FRIEND
                                  .toString()))
                          .show(getFragmentManager(), "PopupWebSupportDialog");
                }
              });
            }));
            dialog.show(getFragmentManager(), "ARLO_SMART_FRIEND");
          });
        } else if (FeaturesAccessUtils.isSubscriptionManagementAllowed()) {
          item.setImageInformationId(com.lansalor.app.R.drawable.ic_info_blue);
          item.setInformationImageClick(() -> {
            ImageAlertDialogFragment dialog = SmartAlertDialogFragment.newInstance(getString(R.string
                            .settings_nsp_caf_title),
                    getString(R.string.settings_nsp_caf_text), com.lansalor.app.R.drawable.img_arlosmart_caf);
            dialog.setMainAlertButton(new AlertButton(getString(R.string.activity_sign_up_now), (dialog1, which) -> {
              runFastForwardSettingsFragmentActivity();
            }));
            dialog.show(getFragmentManager(), "ARLO_SMART_FRIEND");
          });
        }
      }

    // Call-a-friend is always listed.
    mOptionsPopupMenuItems.add(item);

    // --------- Siren
    boolean isSirenAvailable = DeviceUtils.getInstance().getProvisionedSirenModules().count() > 0;
    // Siren listed when any provisioned, available if one is online.
    if (isSirenAvailable) {
      item = new PopupMenuItemText(getContext().getString(R.string.resStringSiren), false);
      item.setImageLeftId(R.drawable.ic_siren_ui_color_icon);
      item.setImageLeftDisabledId(com.lansalor.app.R.drawable.ic_siren_gray);
      boolean anySirenOnline = DeviceUtils.getInstance().getProvisionedSirenModules().anyMatch(BaseArloDeviceModule::isOnline);
      item.setState(anySirenOnline ? PopupMenuItemFeatureState.AVAILABLE : PopupMenuItemFeatureState.UNAVAILABLE);
      mOptionsPopupMenuItems.add(item);
    }

    // The adapter shows the new items.
    mOptionsPopupMenuAdapter.notifyDataSetChanged();
  }

  private void runFastForwardSettingsFragmentActivity() {
    // Opens subscription settings.
    Intent settingsFragmentIntent = new Intent(getActivity(), SettingsFragmentsActivity.class);
    settingsFragmentIntent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
    startActivity(settingsFragmentIntent);
  }

  public void setupE911Panel() {
    // a single E911 location is displayed immediately
    List<EmergencyLocation> emergencyLocations = E911LocationStorage.getInstance().getEmergencyLocations();
    // One location shows the call view; several show a list; none leaves the panel.
    if (emergencyLocations.size() == 1) {
      setupE911PanelLocation(emergencyLocations.get(0));
    } else if (emergencyLocations.size() > 1) {
      // show location list
      e911View.findViewById(com.lansalor.app.R.id.options_menu_e911_call).setVisibility(View.GONE);
      e911View.findViewById(com.lansalor.app.R.id.options_menu_e911_list).setVisibility(View.VISIBLE);

      ListView listView = (ListView) e911View.findViewById(com.lansalor.app.R.id.options_menu_e911_listview);
      listView.setBackground(null);
      listView.setDividerHeight(0);
      // Selecting a location shows its call view.
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          EmergencyLocation location = emergencyLocations.get(position);
          setupE911PanelLocation(location);
        }
      });
      // List rows show full addresses.
      List<PopupMenuItem> list = new ArrayList<>();
      for (EmergencyLocation location : emergencyLocations) {
        PopupMenuItemText item = new PopupMenuItemText(location.getFullAddress(), false);
        item.setState(PopupMenuItemFeatureState.AVAILABLE);
        list.add(item);
      }
      PopupMenuAdapter adapter = new PopupMenuAdapter(getContext(), list);
      adapter.setMenuType(PopupMenuAdapter.PopupMenuType.defaultMenu);
      listView.setAdapter(adapter);
    }
  }

  private void setupE911PanelLocation(EmergencyLocation location) {
    // Shows the call view, hides the list.
    e911View.findViewById(com.lansalor.app.R.id.options_menu_e911_call).setVisibility(View.VISIBLE);
    e911View.findViewById(com.lansalor.app.R.id.options_menu_e911_list).setVisibility(View.GONE);

    // set address
    SpannableString sb = new SpannableString(getResources()
            .getString(R.string.e911_dialog_text, location.getFullAddress()));
    // The address is bold.
    VuezoneModel.applyStyleSpan(sb, location.getFullAddress(), Typeface.BOLD);
    ((ArloTextView) e911View.findViewById(com.lansalor.app.R.id.tvCallE911Warning)).setText(sb);

    // set swipe to call action
    ((AlarmSwipeButton) e911View.findViewById(com.lansalor.app.R.id.activate_e911_swipe_button)).setOnSwipedListener(() -> {
      ((AlarmSwipeButton) e911View.findViewById(com.lansalor.app.R.id.activate_e911_swipe_button)).resetProgress();
      // Swipe resets, closes, then starts the call.
      mE911PopupMenu.dismiss();
      Intent callAFriendIntent = new Intent(getActivity(), E911CallActivity.class);
      callAFriendIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      callAFriendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The call gets the location id.
      callAFriendIntent.putExtra("com.lansalor.app.EMERGENCY_LOCATION_ID", location.getId());
      startActivity(callAFriendIntent);
    });
  }

  @Override
  public void onDisplaySoundSirenPanel(boolean hasMultipleActions) {
    // Single-action requests do nothing.
    if (hasMultipleActions) {

      // Emergency mode shows dialogs; other modes the options sheet.
      EmergencyControlMode mode = EmergencyControlModeProviderKt.getEmergencyControlMode();
      if (mode == EmergencyControlMode.EMERGENCY_RESPONSE) {
        EmergencyAlarmStateRepository emergencyAlarmRepository =
                AppSingleton.getInstance().getModuleProvider().getEmergencyAccessModule().getEmergencyAlarmStateRepository();
        HasActiveEmergencyResponseAlarmsInteractor hasActiveEmergencyResponseAlarmsInteractor =
                new HasActiveEmergencyResponseAlarmsInteractor(emergencyAlarmRepository, EmergencyApiModule.INSTANCE.getDependencies().provideAlarmIsActiveInteractor());
        boolean isActiveAlerts = hasActiveEmergencyResponseAlarmsInteractor.invoke();

        // Fullscreen closes first.
        if (isFullscreen) {
          onFullscreenRequest(false, getIdFullScreen());
        }

        // Active alarms show the overlay; otherwise the emergency dialog.
        if (isActiveAlerts) {
          EmergencyOverlayDialog emergencyOverlayDialog = new EmergencyOverlayDialog();
          emergencyOverlayDialog.show(getParentFragmentManager(), "EmergencyOverlayDialog");

        } else {
          EmergencyDialog emergencyDialog = new EmergencyDialog();
          emergencyDialog.show(getParentFragmentManager(), "EmergencyDialog");
        }
      } else {
        setOptionsPopupVisible(true);
      }
    }
  }

  /**
   * Add Device Flow
   * */
  private void onStartAddDevice() {
    // Onboarding starts only from the main activity.
    if (getActivity() instanceof MainScreenActivity) {
      ((MainScreenActivity) getActivity()).startAddDeviceFlow();
    }
  }

  private void startMonitoringRatlsInitializedBasestations() {
    // Cancels first so only one observer exists.
    stopMonitoringRatlsInitializedBasestations();
    ratlsInitializedObserverCancellable = new GetRatlsBaseStationInitStatusChangeInteractor(() -> {
      refreshWidgetsOnRatlsInitializedChange();
      return Unit.INSTANCE;
    }).invoke();
  }

  private void stopMonitoringRatlsInitializedBasestations() {
    if (ratlsInitializedObserverCancellable != null) {
      ratlsInitializedObserverCancellable.cancel();
      ratlsInitializedObserverCancellable = null;
    }
  }

    private void refreshWidgetsOnRatlsInitializedChange() {
        // Cameras and bridge refresh; small cards refresh through the adapter.
        updateCamerasOnUIThread(this, true, null);
        refreshBasestationBridgeWidget();
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            concatAdapter.notifyDataSetChanged();
        }
    }

    void setCameraActive(CameraInfo cameraInfo) {
        // Null cameras are ignored; others activate under a new transaction context.
        if (cameraInfo != null) {
            progressDialogManager.showProgress();
            ArloContext tempCTX = ArloContext.withNewTransId();
            new SetSetupActiveInteractor(cameraInfo,
                    tempCTX,
                    () -> {
                        progressDialogManager.hideProgress();
                        return null;
                    }, s -> {
                progressDialogManager.hideProgress();
                // Failures are logged with the context.
                if (s != null) {
                    ArloLog.w("CameraViewFragment", s, null, false, tempCTX);
                }
                return null;
            }).invoke();
        }
    }

    private void showUpgradeToSetupEmergencyResponseDialog() {
        // The result listener is registered before showing.
        UpgradeToContinueUseERDialogFragment.Companion.registerResultListener(
                getChildFragmentManager(),
                this,
                () -> {
                    MigrationInitializerKt.initializeMigrationModule(new MigrationRouterImpl(getActivity().getApplicationContext(), null));
                    new MigrationHostDialog().show(getChildFragmentManager(), "MigrationHostDialog");
                    return null;
                });
        new UpgradeToContinueUseERDialogFragment().show(getChildFragmentManager(), "UpgradeToContinueUseERDialogFragment");
    }

    private void startEmergencyResponseSetup() {
        EmergencyLocationsRepository emergencyLocationsRepository =
                EmergencyResponseApiComponentHolder.INSTANCE.get().emergencyLocationsRepository();

        // With locations, setup starts for the first unfinished owned location, if any.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            GetOwnedNotFinishedLocationsFromCacheInteractor getOwnedNotFinishedLocationsFromCacheInteractor =
                    new GetOwnedNotFinishedLocationsFromCacheInteractor(emergencyLocationsRepository);
            List<com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation> emergencyLocations = getOwnedNotFinishedLocationsFromCacheInteractor.invoke();

            com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation emergencyLocation = CollectionsKt.firstOrNull(emergencyLocations);
            if (emergencyLocation != null) {
                EmergencyResponseSetupLauncherKt.startEmergencyResponseSetup(requireActivity(), emergencyLocation.getId(), getChildFragmentManager());
            }
        } else {
            // Without locations, setup uses the owner configuration.
            OwnerSetupConfigurationFactory setupConfigurationFactory =
                    new OwnerSetupConfigurationFactory(emergencyLocationsRepository);
            SetupConfiguration setupConfiguration = setupConfigurationFactory.create();
            EmergencyResponseSetupLauncherKt.startLegacyEmergencyResponseSetup(requireActivity(), setupConfiguration);
        }
    }

    private void checkAndShowBackupBoxDialog(final SecurityHub securityHub) {
        // Not shown when detached.
        if (!isAdded()) {
            return;
        }
        try {
            // offer the backup box LTE setup once, if the hub has an applicable LTE data plan
            final AlertModel alertModel = new AlertModel();
            // Needs an LTE state and a data plan whose SIM status applies, and no dialog already
            // shown.
            if (securityHub.getLteState() != null && ArloSmartUtils.getLteDataPlan(securityHub) != null
                    && ArloSmartUtils.getLteDataPlan(securityHub).getSimStatus() != SimState.NonKoreNotApplicable
                    && !isBackupBoxLteSetupDisplayed) {
                alertModel.setTitle(getString(R.string.maple_lbb_dialog_title));
                alertModel.setMessage(getString(R.string.maple_lbb_dialog_desc));
                AlertButton learnMoreButton = new AlertButton(getString(R.string.activity_learn_more), (dialog, which) -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("com.lansalor.app.UNIQUE_ID", securityHub.getUniqueId());
                    Intent fastForward = SetupActivity.fastForward(com.lansalor.app.setup.flow.rules.FastForward.SECURITY_HUB_BACKUP_BOX_ONBOARDING, getActivity(), bundle);
                    startActivity(fastForward);
                });
                alertModel.setPositiveButton(learnMoreButton);
                AlertButton notNowButton = new AlertButton(getString(R.string.cam_action_maybe_later), null);
                alertModel.setNegativeButton(notNowButton);
                // Dismiss allows the offer again.
                alertModel.setOnDismissListener(dialog -> isBackupBoxLteSetupDisplayed = false);

                AlertCreator alertCreator = new AlertCreator(alertModel);
                alertCreator.createAndShowAlert(this);
                // Marks the dialog as shown.
                isBackupBoxLteSetupDisplayed = true;
            }
        } catch (NoSuchElementException e) {
            ArloLog.w("CameraViewFragment", "Attempt failed to check connectivity for Backup Box without provisioned Security Hub on account.");
        }
    }

    private void showEducationalLayer() {}

    @Override
    public void onDoneClick() {}

    @Override
    public void onEducationalLayerClickListener(EducationalLayerItem educationalLayerItem, boolean lastCheckBoxChecked) {}

    @Override
    public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {}
}
