package com.lansalor.app.main;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.e911.E911CallActivity;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.EmergencyLocation;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.e911.interactor.E911EmergencyOptionAvailableForLocationInteractor;
import com.lansalor.app.e911.interactor.E911EmergencyOptionAvailableInteractor;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusChangeInteractor;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.GetCurrentSelectedLocationPlanMetadataInteractor;
import com.lansalor.app.main.emergency.EmergencyDialog;
import com.lansalor.app.main.emergency.overlay.EmergencyOverlayDialog;
import com.lansalor.app.main.emergency.utils.EmergencyControlMode;
import com.lansalor.app.main.emergency.utils.EmergencyControlModeProviderKt;
import com.lansalor.app.offers.OffersModuleUtilKt;
import com.lansalor.app.offers.model.PlanMetadata;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.setup.enums.ArloSmartArticles;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.utils.service.ServicePlanUtils;
import com.lansalor.app.widget.AlarmSwipeButton;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidgetTapAreaClickListener;
import com.lansalor.app.widget.dialog.ImageAlertDialogFragment;
import com.lansalor.app.widget.dialog.SmartAlertDialogFragment;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.popupmenu.PopupMenuAdapter;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItem;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemFeatureState;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemText;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.base.async.Cancellable;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.module.BaseArloDeviceModule;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository;
import com.lansalor.emergencyaccess.di.EmergencyApiModule;
import com.lansalor.emergencyaccess.domain.alarm.HasActiveEmergencyResponseAlarmsInteractor;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.menu.ConfigButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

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

  private View e911View;
  private BottomSheetDialog mE911PopupMenu;

  private List<PopupMenuItem> mOptionsPopupMenuItems;
  private PopupMenuAdapter mOptionsPopupMenuAdapter;

  // Rebuilds the options popup rows from the current plan and feature state. callAFriendContacts
  // must be non-null, because isEmpty() is called on it. setupE911Panel runs first so the E911
  // panel matches the stored locations before the rows are built.
  private void updateOptionsMenu(List<FriendContact> callAFriendContacts) {

    setupE911Panel();

    if (mOptionsPopupMenuItems == null) {
      mOptionsPopupMenuItems = new ArrayList<>();
    }
    // The same list instance is cleared and refilled rather than replaced, so an adapter built on
    // an earlier call also sees the new items. Rows are added in a fixed order: E911, Call A
    // Friend, then Siren.
    mOptionsPopupMenuItems.clear();

    mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
    mOptionsPopupMenuAdapter.setMenuType(PopupMenuAdapter.PopupMenuType.defaultMenu);

    boolean E911OfferAvailable;
    // Any stored emergency location is enough to show the E911 row, even when no E911 offer exists
    // for the account or location.
    boolean emergencyLocationsAvailable = !E911LocationStorage.getInstance().getEmergencyLocations().isEmpty();
    // --------- E911
    if (UserLocationsStateUtils.isLocationsEnabled()) {
      String locationId = new GetCurrentSelectedLocationIdFromCacheInteractor(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();
      // With locations enabled but no cached selected location id, the offer counts as unavailable
      // and no repository lookup is made.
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

    if (E911OfferAvailable || emergencyLocationsAvailable) {
      boolean E911PlanOn;
      if (UserLocationsStateUtils.isLocationsEnabled()) {
        PlanMetadata activePlan = new GetCurrentSelectedLocationPlanMetadataInteractor(
                ServicePlanModuleUtilKt.provideServicePlanRepository(), UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();
        E911PlanOn = activePlan != null && activePlan.getE911();
      } else {
        E911PlanOn = (VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().isE911());
      }

      PopupMenuItemText item = new PopupMenuItemText(getContext().getString(2132025977), false);
      item.setImageLeftId(com.lansalor.app.R.drawable.img_e911_n);
      item.setImageLeftDisabledId(com.lansalor.app.R.drawable.img_e911_d);
      // Stored emergency locations win over plan state: with any location the row is AVAILABLE
      // even if the plan lacks E911. With no location, a plan with E911 gives SET_UP_REQUIRED, and
      // anything else gives UNAVAILABLE.
      if (emergencyLocationsAvailable) {
        item.setState(PopupMenuItemFeatureState.AVAILABLE);
      } else if (E911PlanOn) {
        item.setState(PopupMenuItemFeatureState.SET_UP_REQUIRED);
      } else {
        item.setState(PopupMenuItemFeatureState.UNAVAILABLE);
      }
      // The subtitle is set for every state, including AVAILABLE and UNAVAILABLE.
      item.setSubtitle(getString(R.string.settings_manage_arlo_smart_subtitle_set_up));
      boolean canBuyOrSuggestPlans = (FeaturesAccessUtils.isSubscriptionManagementAllowed()
              && VuezoneModel.isE911OfferAvailable());
      // The info icon is only added when the user could buy a plan but has neither stored
      // locations nor an E911 plan. The main button differs by account type: non-owners get a
      // knowledge base article, owners get the subscription settings.
      if (canBuyOrSuggestPlans && !emergencyLocationsAvailable && !E911PlanOn) {
        if (!VuezoneModel.isArloDeviceOwnerAccount()) {
          item.setImageInformationId(com.lansalor.app.R.drawable.ic_info_blue);
          item.setInformationImageClick(() -> {
            ImageAlertDialogFragment dialog = SmartAlertDialogFragment.newInstance(getString(R.string
                            .e911_dialog_help_title),
                    getString(R.string.e911_dialog_help_text), com.lansalor.app.R.drawable.img_arlosmart_emergency);
            dialog.setMainAlertButton(new AlertButton(getString(R.string.activity_learn_more), (dialog1, which) -> {
              // The article lookup is deferred until DeviceSupport reports it is initialized, so
              // getSmartKbArticle runs only after that point.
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
      mOptionsPopupMenuItems.add(item);
    }

    // --------- Call A Friend
    boolean planOn;
    boolean featureOn;

    if (UserLocationsStateUtils.isLocationsEnabled()) {
      PlanMetadata activePlan = new GetCurrentSelectedLocationPlanMetadataInteractor(
              ServicePlanModuleUtilKt.provideServicePlanRepository(), UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();
      planOn = activePlan != null && activePlan.getCallAFriend();

      String callAFriendLocationId = new GetCurrentSelectedLocationIdFromCacheInteractor(
              UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();
      // featureOn stays false when no location id is cached, whatever the plan says.
      featureOn = callAFriendLocationId != null && ServicePlanUtils.hasCallAFriendFeature(callAFriendLocationId);
    } else {
      planOn = VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().isCallAFriend();

      featureOn = ServicePlanUtils.hasCallAFriendFeature();
    }

     PopupMenuItemText item = new PopupMenuItemText(getContext().getString(R.string.settings_nsp_caf_title), false);
      item.setImageLeftId(com.lansalor.app.R.drawable.img_caf_n_ui_color_icon);
      // AVAILABLE needs both the plan flag and the feature. The next check then overrides this to
      // SET_UP_REQUIRED whenever the plan is on but callAFriendContacts is empty, even if the
      // feature is on.
      item.setState((featureOn && planOn) ? PopupMenuItemFeatureState.AVAILABLE : PopupMenuItemFeatureState.UNAVAILABLE);
      if (callAFriendContacts.isEmpty() && planOn) {
        item.setState(PopupMenuItemFeatureState.SET_UP_REQUIRED);
        item.setSubtitle(getString(R.string.settings_manage_arlo_smart_subtitle_set_up));
      }
      // Without the plan, non-owners always get the learn-more info icon. Owners get sign-up only
      // when subscription management is allowed, and otherwise no info icon at all.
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

    // Unlike the E911 and Siren rows, the Call A Friend row is always added.
    mOptionsPopupMenuItems.add(item);

    // --------- Siren
    boolean isSirenAvailable = DeviceUtils.getInstance().getProvisionedSirenModules().count() > 0;
    if (isSirenAvailable) {
      item = new PopupMenuItemText(getContext().getString(2132024919), false);
      item.setImageLeftId(2131232232);
      item.setImageLeftDisabledId(com.lansalor.app.R.drawable.ic_siren_gray);
      boolean anySirenOnline = DeviceUtils.getInstance().getProvisionedSirenModules().anyMatch(BaseArloDeviceModule::isOnline);
      // Provisioned sirens keep the row visible. It is AVAILABLE only if at least one is online.
      item.setState(anySirenOnline ? PopupMenuItemFeatureState.AVAILABLE : PopupMenuItemFeatureState.UNAVAILABLE);
      mOptionsPopupMenuItems.add(item);
    }

    // Called once, after all rows are in the list, so the adapter refreshes only once.
    mOptionsPopupMenuAdapter.notifyDataSetChanged();
  }

  // Opens the settings activity fast-forwarded straight to subscription settings.
  private void runFastForwardSettingsFragmentActivity() {
    Intent settingsFragmentIntent = new Intent(getActivity(), SettingsFragmentsActivity.class);
    settingsFragmentIntent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
    startActivity(settingsFragmentIntent);
  }

  // One stored location shows the call panel for it directly. Several show a selectable list. With
  // none, the panel views are left as they were. e911View must already be set whenever locations
  // exist.
  public void setupE911Panel() {
    // a single E911 location is displayed immediately
    List<EmergencyLocation> emergencyLocations = E911LocationStorage.getInstance().getEmergencyLocations();
    if (emergencyLocations.size() == 1) {
      setupE911PanelLocation(emergencyLocations.get(0));
    } else if (emergencyLocations.size() > 1) {
      // show location list
      e911View.findViewById(com.lansalor.app.R.id.options_menu_e911_call).setVisibility(View.GONE);
      e911View.findViewById(com.lansalor.app.R.id.options_menu_e911_list).setVisibility(View.VISIBLE);

      ListView listView = (ListView) e911View.findViewById(com.lansalor.app.R.id.options_menu_e911_listview);
      listView.setBackground(null);
      listView.setDividerHeight(0);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // position maps straight into emergencyLocations because the list rows below are built
          // in the same order.
          EmergencyLocation location = emergencyLocations.get(position);
          setupE911PanelLocation(location);
        }
      });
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

  // Switches the panel from the location list to the call view for one location, with its address
  // shown in bold inside the warning text.
  private void setupE911PanelLocation(EmergencyLocation location) {
    e911View.findViewById(com.lansalor.app.R.id.options_menu_e911_call).setVisibility(View.VISIBLE);
    e911View.findViewById(com.lansalor.app.R.id.options_menu_e911_list).setVisibility(View.GONE);

    // set address
    SpannableString sb = new SpannableString(getResources()
            .getString(R.string.e911_dialog_text, location.getFullAddress()));
    VuezoneModel.applyStyleSpan(sb, location.getFullAddress(), Typeface.BOLD);
    ((ArloTextView) e911View.findViewById(com.lansalor.app.R.id.tvCallE911Warning)).setText(sb);

    // set swipe to call action
    ((AlarmSwipeButton) e911View.findViewById(com.lansalor.app.R.id.activate_e911_swipe_button)).setOnSwipedListener(() -> {
      ((AlarmSwipeButton) e911View.findViewById(com.lansalor.app.R.id.activate_e911_swipe_button)).resetProgress();
      mE911PopupMenu.dismiss();
      Intent callAFriendIntent = new Intent(getActivity(), E911CallActivity.class);
      // SINGLE_TOP reuses an E911CallActivity already on top of the stack instead of stacking a
      // second one.
      callAFriendIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      callAFriendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The activity learns which location to call for only through this id extra.
      callAFriendIntent.putExtra("com.lansalor.app.EMERGENCY_LOCATION_ID", location.getId());
      startActivity(callAFriendIntent);
    });
  }

  /**
   * Emergency
   * */
  private boolean isFullscreen;
  // Does nothing unless hasMultipleActions is true. In EMERGENCY_RESPONSE mode it shows an
  // emergency dialog; in any other mode it opens the options popup.
  @Override
  public void onDisplaySoundSirenPanel(boolean hasMultipleActions) {
    if (hasMultipleActions) {

      EmergencyControlMode mode = EmergencyControlModeProviderKt.getEmergencyControlMode();
      if (mode == EmergencyControlMode.EMERGENCY_RESPONSE) {
        EmergencyAlarmStateRepository emergencyAlarmRepository =
                AppSingleton.getInstance().getModuleProvider().getEmergencyAccessModule().getEmergencyAlarmStateRepository();
        HasActiveEmergencyResponseAlarmsInteractor hasActiveEmergencyResponseAlarmsInteractor =
                new HasActiveEmergencyResponseAlarmsInteractor(emergencyAlarmRepository, EmergencyApiModule.INSTANCE.getDependencies().provideAlarmIsActiveInteractor());
        boolean isActiveAlerts = hasActiveEmergencyResponseAlarmsInteractor.invoke();

        // Fullscreen is left before a dialog is shown, so the dialog appears over the normal
        // layout.
        if (isFullscreen) {
          onFullscreenRequest(false, getIdFullScreen());
        }

        // Active emergency-response alarms get the overlay; otherwise the plain EmergencyDialog is
        // shown.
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
    // Only a MainScreenActivity host can start the flow; any other host makes this a no-op.
    if (getActivity() instanceof MainScreenActivity) {
      ((MainScreenActivity) getActivity()).startAddDeviceFlow();
    }
  }

  /**
   * Ratls
   * */
  private Cancellable ratlsInitializedObserverCancellable;
  // Any previous observer is cancelled first, so repeated starts never leave two observers
  // refreshing the widgets.
  private void startMonitoringRatlsInitializedBasestations() {
    stopMonitoringRatlsInitializedBasestations();
    // The callback returns Unit.INSTANCE because it is a Kotlin function type called from Java.
    ratlsInitializedObserverCancellable = new GetRatlsBaseStationInitStatusChangeInteractor(() -> {
      refreshWidgetsOnRatlsInitializedChange();
      return Unit.INSTANCE;
    }).invoke();
  }
  // Safe to call repeatedly: the field is nulled after cancelling, so a second call does nothing.
  private void stopMonitoringRatlsInitializedBasestations() {
    if (ratlsInitializedObserverCancellable != null) {
      ratlsInitializedObserverCancellable.cancel();
      ratlsInitializedObserverCancellable = null;
    }
  }
}
