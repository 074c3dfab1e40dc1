package com.lansalor.app.main;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.annimon.stream.Stream;
import com.lansalor.app.account.Account;
import com.lansalor.app.account.InstallerAccount;
import com.lansalor.app.arlosmart.mute.LocationMuteNotificationTimeWatcher;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.e911.E911CallManager;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.main.emergency.utils.EmergencyControlMode;
import com.lansalor.app.main.emergency.utils.EmergencyControlModeProviderKt;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.NestedBlockableScrollView;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.ProgressDialogManager;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.widget.AlarmSwipeButton;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidget;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidgetTapAreaClickListener;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.size.WidgetSize;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.siren.SirenActiveToggleController;
import com.lansalor.app.widget.siren.SirenActiveToggleWidget;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.devices.widget.card.alert.OnDeviceCardAlertNotificationModelListener;
import com.lansalor.devices.widget.card.notification.DeviceCardNotificationAction;
import com.lansalor.devices.widget.card.notification.OnDeviceCardNotificationActionListener;
import com.lansalor.emergencyaccess.di.EmergencyApiModule;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdInteractor;
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor;
import com.lansalor.locations.domain.model.UserLocation;
import com.lansalor.logger.ArloLog;
import com.lansalor.routines.data.RoutinesModule;
import com.lansalor.ui.toolbar.ArloToolbarHostUtilsKt;
import com.lansalor.ui.utils.CoroutineCompat;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.menu.ConfigButton;
import com.lansalor.ui.view.menu.MenuExtKt;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.Collection;
import java.util.HashMap;

import kotlin.Unit;

public class CameraViewFragment
        extends ArloFragment implements IjkPlayerController.IjkPlayerControllerActionListener,
        INotificationListener,
        VideoViewLayout.OnBtnNumRecordingsClickListener,
        DataModelEventClassListener,
        IConnectionChangeListener,
        IjkPlayerController.OnSnapshotRequestedListener,
        OnGeoLocationStateChangedListener, OnGeoNotificationDismissListener,
        OnTrimMemoryEventListener, IEducationalLayerClickListener,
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
        StreamUtils.OnStreamSessionReplacedListener, LightWidget.OnLightWidgetAlertClickListener,
        LightWidget.OnLightWidgetUpdatingClickListener, DoorbellWidget.OnDoorbellAlertClickListener,
        ChimeWidget.OnChimeAlertClickListener, SmartActionsLayoutListener,
        BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener,
        VideoViewLayout.OnLightSeekbarListener, VideoViewLayout.OnShowKbArticleListener,
        VideoViewLayout.OnFloodlightInteractionListener,
        AuthenticationCallerView,
        SecondarySettingsClickListener,
        OnLocationsMuteNotificationTimeLeftListener,
        EmergencyActionClickListener,
        ConfigButton.OnConfigButtonListener,
        SmallDeviceCardWidgetTapAreaClickListener,
        DevicesFragmentHost.OnDevicesActionListener
 {

     private RecyclerView cameraWidgetContainer;

     private RecyclerView.LayoutManager layoutManager;

     private View emptyStateView;
     private View contentDevicesView;

     private RelativeLayout mBridgeUpdateLayout;
     private ArloTextView mBridgeUpdateBtn;

     private View mE911StatusLayout;
     private BottomSheetDialog mSirenPopupMenu;
     private BottomSheetBehavior sirenBehavior;
     private BottomSheetDialog mE911PopupMenu;
     private BottomSheetBehavior e911Behavior;
     private SirenActiveToggleController sirenActiveToggleController;
     private FullScreenWidgetListener fullScreenWidgetListener;

     private boolean isFullscreen;

     private NestedBlockableScrollView mScrollView;

     // Layouts are keyed by video view id, and push-to-talk looks them up by the same id.
     private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);

     private ProgressDialogManager progressDialogManager = null;
     // Banners come first in the adapter, so they render above the device widgets.
     private final ConcatAdapter concatAdapter =
             new ConcatAdapter(bannersAdapter, deviceWidgetsAdapter);

     private SirenModule selectedSiren = null;
     private String mVideoViewIdActivePTT = null;

     private View sirenView;
     private View e911View;

     private LocationMuteNotificationTimeWatcher muteTimeWatcher = null;

     private final OnDeviceCardAlertNotificationModelListener alertModelListener = alertNotificationModel -> {
         // Alerts arriving after the fragment is detached are dropped, because showing them needs
         // an attached fragment.
         if (!isAdded()) {
             return;
         }

         final AlertCreator alertCreator = new AlertCreator(alertNotificationModel);
         alertCreator.createAndShowAlert(CameraViewFragment.this);
     };

     private final OnDeviceCardNotificationActionListener notificationActionListener = (notificationAction, smallDeviceCardWidget, arloSmartDevice) -> {
         if (!isAdded()) {
             return;
         }

         // Only the notification-center action opens a screen. Any other action is ignored here.
         if (notificationAction == DeviceCardNotificationAction.TO_NOTIFICATION_CENTER) {
             startDeviceNotificationActivity(
                     createOfflineNotificationInputProperties(arloSmartDevice.getUniqueId()));
         }
     };

     private Handler dataModelCheckerHandler = new Handler(Looper.getMainLooper());

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         final ArloDataModelIntegrityChecker dataSetChecker = new ArloDataModelIntegrityChecker();
         final boolean isArloDataSetSolid = dataSetChecker.isDataModelSolid();

         if (!isArloDataSetSolid) {
             ArloLog.e("CameraViewFragment", "onCreateView. check DataModelIntegrityChecker. DataModel is not solid", null, true);

             final Runnable secondReport = () ->
                     ArloLog.e("CameraViewFragment", "DELAYED. DataModelIntegrityChecker. DataModel is not solid", null, true);

             // The second report repeats the same error five seconds later on the main looper, so
             // it is logged even if the first one is lost during startup.
             dataModelCheckerHandler.postDelayed(secondReport, 5000L);

             // Returning no view leaves the fragment blank, and Android then skips onViewCreated,
             // so the toolbar and the host listener are never set up on this path.
             return null;
         }

         View view = getActivity().getLayoutInflater().inflate(com.lansalor.app.R.layout.activity_rtsp_player_prototype, container, false);

         emptyStateView = view.findViewById(com.lansalor.app.R.id.empty_view);
         contentDevicesView = view.findViewById(com.lansalor.app.R.id.content_container);

         final View createCamerasDeviceBtn = view.findViewById(com.lansalor.app.R.id.add_device);

         createCamerasDeviceBtn.setOnClickListener(v -> onStartAddDevice());

         mScrollView = (NestedBlockableScrollView) view.findViewById(com.lansalor.app.R.id.scrollview_cameras);

         mScrollView.setOnTouchListener(mScrollViewOnTouchListener);

         sirenView = View.inflate(getContext(), com.lansalor.app.R.layout.options_menu_siren, null);
         mSirenPopupMenu = new BottomSheetDialog(getContext());
         mSirenPopupMenu.setContentView(sirenView);

         // The content view's parent exists only after setContentView has wrapped it in the sheet
         // container, so this must come after that call.
         sirenBehavior = BottomSheetBehavior.from((View)sirenView.getParent());

         AlarmSwipeButton alarmSwipeButton = sirenView.findViewById(com.lansalor.app.R.id.activate_siren_swipe_button);
         alarmSwipeButton.setOnSwipedListener(this::activateSiren);

         e911View = View.inflate(getContext(), com.lansalor.app.R.layout.options_menu_e911, null);
         mE911PopupMenu = new BottomSheetDialog(getContext());
         mE911PopupMenu.setContentView(e911View);

         e911Behavior = BottomSheetBehavior.from((View)e911View.getParent());

         SirenActiveToggleWidget toggleWidget = view.findViewById(com.lansalor.app.R.id.devices_siren_active_widget);

         sirenActiveToggleController = new SirenActiveToggleController(toggleWidget);
         // The siren toggle works only in the legacy 911 emergency mode.
         sirenActiveToggleController.setEnabled(EmergencyControlModeProviderKt.getEmergencyControlMode() == EmergencyControlMode.LEGACY_911);
         sirenActiveToggleController.refresh();

         // Every newly created view starts out of fullscreen.
         isFullscreen = false;

         cameraWidgetContainer = view.findViewById(com.lansalor.app.R.id.camera_widgets_container);

         if (UserLocationsStateUtils.isLocationsEnabled()) {
             // The grid has one span per large-widget span in every column, so smaller widgets can
             // share a row. For instance, a large span count of 2 and 2 columns give 4 spans.
             layoutManager = new GridLayoutManager(requireContext(), WidgetSize.LARGE.getSpanCount() * getResources().getInteger(com.lansalor.app.R.integer.camera_columns_count));
             ((GridLayoutManager) layoutManager).setSpanSizeLookup(spanSizeLookup);
         } else {
             // Without locations the layout is a plain vertical staggered grid, and no span lookup
             // applies.
             layoutManager = new StaggeredGridLayoutManager(getResources().getInteger(com.lansalor.app.R.integer.camera_columns_count), StaggeredGridLayoutManager.VERTICAL);
         }

         cameraWidgetContainer.setLayoutManager(layoutManager);

         cameraWidgetContainer.setAdapter(concatAdapter);

         refreshBanners();

         mE911StatusLayout = view.findViewById(com.lansalor.app.R.id.devices_e911_status_layout);

         mE911StatusLayout.setOnClickListener(view1 -> {
             E911CallManager.startE911CallActivity(getActivity(), null);
         });

         updateE911StatusLayout();

         mBridgeUpdateLayout = (RelativeLayout) view.findViewById(com.lansalor.app.R.id.devices_bridge_fw_layout);

         mBridgeUpdateBtn = (ArloTextView) view.findViewById(com.lansalor.app.R.id.bridge_fw_update);
         mBridgeUpdateBtn.setOnClickListener(view12 -> {
             Collection<BridgeInfo> bridges = DeviceUtils.getInstance().getProvisionedDevices(BridgeInfo.class);
             BridgeInfo bridgeToUpdate = null;
             // This picks the first bridge whose update is urgent and not already running.
             // Non-urgent updates and bridges already updating are skipped.
             for (BridgeInfo bridgeInfo : bridges) {
                 if (bridgeInfo.isUpdateAvailable() && (bridgeInfo.getAvailableUpdateInfo() != null)) {
                     if (bridgeInfo.getAvailableUpdateInfo().isUrgent() && !bridgeInfo.isUpdateInProgress()) {
                         bridgeToUpdate = bridgeInfo;
                         ArloLog.d("CameraViewFragment", "Bridge " + bridgeToUpdate.getDeviceId() + " needs urgent update");
                         break;
                     }
                 }
             }

             // The banner is hidden when no bridge qualifies, for example when another client has
             // already started the update.
             if (bridgeToUpdate == null) {
                 mBridgeUpdateLayout.setVisibility(View.GONE);
                 return;
             }

             progressDialogManager.showProgress(R.string.manual_fw_trigger_bridge_update);
             try {
                 // The lambda needs an effectively final copy, because bridgeToUpdate is
                 // reassigned in the loop.
                 final BridgeInfo finalBridgeToUpdate = bridgeToUpdate;
                 new DeviceFwUpdater(bridgeToUpdate).requestUpdate((isSuccess, error, errorDescription) -> {
                     progressDialogManager.hideProgress();
                     if (isSuccess) {
                         ArloLog.d("CameraViewFragment", "Bridge FW update triggered.");
                         // The update callback may arrive off the main thread, so the view change
                         // is posted to the UI thread.
                         getActivity().runOnUiThread(() -> {
                             mBridgeUpdateLayout.setVisibility(View.GONE);
                         });
                         // Stored in whole seconds. For example, 12_345 ms is saved as 12.
                         PreferencesManagerProvider.getPreferencesManager().setLastFwTriggerTimestamp(System.currentTimeMillis() / 1000);
                         // The bridge is marked as upgrading locally, before the server reports
                         // it, so its lights can show the update state at once.
                         finalBridgeToUpdate.setActivityState(ActivityState.upgradeInProgress);
                         // Locally update all lights belonging to the bridge to show that the bridge is going to be under update.
                         Stream.of(DeviceUtils.getInstance().getDevicesByParentUniqueId(finalBridgeToUpdate.getUniqueId(), LightInfo.class))
                                 .forEach(light -> updateLightOnUiThread(light.getUniqueId()));
                     } else {
                         ArloLog.w("CameraViewFragment", "Failed to trigger Bridge FW update!");
                         // A null description falls back to the generic firmware-trigger error
                         // text.
                         VuezoneModel.reportUIError("", errorDescription == null ? getString(R.string.fw_message_error_triggering_firmware_update) : errorDescription);
                     }
                 });
             } catch (NoFwUpdateAvailableException e) {
                 // If no update is available, the exception is thrown before any callback runs, so
                 // the progress dialog has to be hidden here.
                 progressDialogManager.hideProgress();
                 e.printStackTrace();
             }
         });

         fullScreenWidgetListener = new FullScreenWidgetListener();

         setCamerasViews();

         if (UserLocationsStateUtils.isLocationsEnabled()) {
             final String currentSelectedLocationId = getCurrentSelectedLocationId();

             // With no cached selected location there is no mute watcher and no emergency status,
             // and the widgets keep their defaults.
             if (currentSelectedLocationId != null) {
                 muteTimeWatcher = new LocationMuteNotificationTimeWatcher(
                         Account.current().getLocationsMuteConfiguration(), currentSelectedLocationId,
                         this
                 );

                 final GetLocationEmergencyDevicesStateInteractor stateInteractor =
                         new GetLocationEmergencyDevicesStateInteractor(
                                 RoutinesModule.getModesRepository(currentSelectedLocationId),
                                 RoutinesModule.getActiveModeRepository(currentSelectedLocationId),
                                 RoutinesModule.getRulesRepository(currentSelectedLocationId),
                                 EmergencyApiModule.INSTANCE.getDependencies().getPanicStateInteractor(currentSelectedLocationId),
                                 DeviceUtils.getInstance()
                         );

                 // Each emission carries the emergency response state of the location's devices
                 // and is passed to the device widgets.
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

     @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);

         if (UserLocationsStateUtils.isLocationsEnabled()) {
             final AppSingleton appSingleton = AppSingleton.getInstance();
             final GetCurrentSelectedLocationIdInteractor getCurrentSelectedLocationIdInteractor = new GetCurrentSelectedLocationIdInteractor(
                     appSingleton.getModuleProvider().getCurrentSelectedLocationIdModule().getCurrentSelectedLocationIdRepository()
             );

             // Every change of the selected location rebuilds the camera views. Observation stops
             // when the view lifecycle ends.
             CoroutineCompat.observeFlow(getViewLifecycleOwner(), getCurrentSelectedLocationIdInteractor.invoke(), (locationError) -> {
                 ArloLog.e("CameraViewFragment", "error during current selected location get", locationError);
                 return Unit.INSTANCE;
             }, (res) -> {
                 setCamerasViews();
                 return Unit.INSTANCE;
             });
         }

         setupToolbar();

         // The host activity must implement DevicesFragmentHost. The cast failure is rethrown with
         // a message that names the activity.
         try {
             ((DevicesFragmentHost) getActivity()).setDevicesActionListener(this);
         } catch (ClassCastException e) {
             throw new ClassCastException(getActivity() + " must implement DevicesFragmentHost");
         }
     }

     private void setupToolbar() {
         // The menu is contributed only while the view lifecycle is at least RESUMED, and it is
         // removed when the view is destroyed.
         MenuExtKt.addMenuProvider(
                 this,
                 (menu -> {
                     if (UserLocationsStateUtils.isLocationsEnabled()) {
                         ArloToolbarHostUtilsKt.setToolbarContentVisible(this, true);

                         final MenuItem item = menu.findItem(com.lansalor.app.R.id.config_item);
                         final View buttonView = item.getActionView();
                         final ConfigButton configButtonView = (ConfigButton) buttonView;

                         // The config button starts with its click state disabled, and this
                         // fragment receives its clicks through onConfigClick.
                         configButtonView.setEnabledClickState(false);
                         configButtonView.setButtonsListener(this);
                     }
                     return Unit.INSTANCE;
                 }),
                 ((menu, menuInflater) -> {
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
                     // The item is consumed even when the host is not a MainScreenActivity, in
                     // which case nothing starts.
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

     @Override
     public void onConfigClick() {
         // Edit mode needs an action bar and enabled locations; otherwise the click is ignored.
         if (MenuExtKt.getSupportActionBar(this) == null || !UserLocationsStateUtils.isLocationsEnabled()) {
             return;
         }

         // Toolbar content is hidden before navigation so the edit screen does not show this
         // screen's toolbar items.
         ArloToolbarHostUtilsKt.setToolbarContentVisible(this, false);

         FragmentKt.findNavController(this).navigate(CameraViewFragmentDirections.toEditMode());
     }

     // True only when the cached selected location belongs to the current user. For an installer,
     // the owner must be the customer account's user. False when locations are off or no location
     // is selected.
     private Boolean isShouldShowAddNewDeviceButtonInToolbar() {
         Boolean result = false;

         if (UserLocationsStateUtils.isLocationsEnabled()) {
             final GetCurrentSelectedUserLocationFromCacheInteractor getCurrentSelectedUserLocationFromCacheInteractor = new GetCurrentSelectedUserLocationFromCacheInteractor(
                     UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository(),
                     UserLocationModuleUtilKt.provideUserLocationsRepository()
             );

             final UserLocation currentSelectedUserLocation = getCurrentSelectedUserLocationFromCacheInteractor.invoke();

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

     private String getCurrentSelectedLocationId() {
         final GetCurrentSelectedLocationIdFromCacheInteractor getCurrentSelectedLocationIdFromCacheInteractor =
                 new GetCurrentSelectedLocationIdFromCacheInteractor(
                         UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()
                 );

        return getCurrentSelectedLocationIdFromCacheInteractor.invoke();
     }

     public FragmentManager getProperChildFragmentManager() {
         return getChildFragmentManager();
     }

     private void activateSiren() {
         // With no siren selected the id is null, so no push-to-talk session can match and none is
         // stopped.
         final String activeSirenId = selectedSiren != null
                 ? selectedSiren.getDeviceId() : null;

         // Push-to-talk on the siren's own video view is stopped before the sirens sound.
         stopPttForActiveSiren(activeSirenId);

         turnSirensOn();

         mSirenPopupMenu.dismiss();

         sirenActiveToggleController.refresh();

         // The swipe progress is reset so the button starts fresh the next time the sheet opens.
         AlarmSwipeButton alarmSwipeButton = sirenView.findViewById(com.lansalor.app.R.id.activate_siren_swipe_button);
         alarmSwipeButton.resetProgress();
     }

     private void stopPttForActiveSiren(String activeSirenId) {
         // Keys in mapVideoViewLayouts are video view ids. Push-to-talk stops only when the active
         // one belongs to the siren device itself.
         if (mVideoViewIdActivePTT != null) {
             if (mVideoViewIdActivePTT.equals(activeSirenId)) {
                 VideoViewLayout activePttLayout = mapVideoViewLayouts.get(mVideoViewIdActivePTT);
                 if (activePttLayout != null) {
                     activePttLayout.stopPTT();
                 }
             }
         }
     }

     // isWidget chooses which settings listener the card gets: the widget settings button or the
     // secondary settings. A card never gets both.
     private <T extends ArloSmartDevice> SmallDeviceCardWidget getSmallDeviceCardWidget(T device, boolean isWidget) {
         final SmallDeviceCardWidget smallDeviceCardWidget = new SmallDeviceCardWidget(getActivity());

         smallDeviceCardWidget.setSmallDeviceCardWidgetDevice(device);

         if (isWidget) {
             smallDeviceCardWidget.setOnSettingsButtonClickListener(this);
         } else {
             smallDeviceCardWidget.setSecondarySettingsListener(this);
         }

         smallDeviceCardWidget.setSmallDeviceCardWidgetTapAreaClickListener(this);
         smallDeviceCardWidget.setOnDeviceCardNotificationActionListener(this.notificationActionListener);
         smallDeviceCardWidget.setOnDeviceCardAlertNotificationModelListener(this.alertModelListener);
         // Each card gets a freshly generated view id, so cards of the same type do not collide.
         smallDeviceCardWidget.setId(View.generateViewId());

         return smallDeviceCardWidget;
     }
}
