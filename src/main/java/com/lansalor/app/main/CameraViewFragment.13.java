package com.lansalor.app.main;
import android.content.Intent;
import android.net.sip.SipManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.alarm.engagement.popup.EmergencyResponseSetupPopupFactory;
import com.lansalor.app.alarm.engagement.popup.SetShownEmergencyResponsePopupInteractor;
import com.lansalor.app.alarm.engagement.popup.SetShownEmergencyResponseSharedPopupInteractor;
import com.lansalor.app.alarm.engagement.popup.ShouldShowEmergencyResponsePopupInteractor;
import com.lansalor.app.alarm.engagement.popup.ShouldShowEmergencyResponseSharedPopupInteractor;
import com.lansalor.app.arlosmart.client.EngagementsPendingClient;
import com.lansalor.app.arlosmart.dialog.PremiumVideoDialogFragment;
import com.lansalor.app.arlosmart.dialog.predicate.EngagementDialogPredicate;
import com.lansalor.app.arlosmart.dialog.predicate.SmartNewUserEngagementPredicate;
import com.lansalor.app.arlosmart.engagements.Engagement;
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel;
import com.lansalor.app.arlosmart.engagements.LocalEngagementsPendingModel;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.e911.E911CallManager;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.main.emergency.utils.EmergencyControlMode;
import com.lansalor.app.main.emergency.utils.EmergencyControlModeProviderKt;
import com.lansalor.app.settings.GetCallAFriendContactsInteractor;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialDialogFragment;
import com.lansalor.app.settings.arlosmart.ArloSmartTutorialItem;
import com.lansalor.app.settings.arlosmart.OnArloSmartDialogListener;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.ui.dialog.InformationalDialogFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.ProgressDialogManager;
import com.lansalor.app.utils.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidgetTapAreaClickListener;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.Dialer;
import com.lansalor.ui.view.menu.ConfigButton;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;

/**
 * Main camera-view fragment, which implements many widget, player and data-model listener
 * interfaces. The code here handles engagement popups, deep-link actions, the E911 status bar and
 * the urgent bridge firmware banner.
 */
public class CameraViewFragment
    extends ArloFragment
    implements IjkPlayerController.IjkPlayerControllerActionListener,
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
    public static final String TAG = "CameraViewFragment";
    private ProgressDialogManager progressDialogManager = null;
    // While true, unlockScreenOrientation leaves the orientation lock in place.
    private boolean isFullscreen;
    private RelativeLayout mBridgeUpdateLayout;
    private View mE911StatusLayout;
    // Cached setup popup. Its dismiss callback sets it back to null, so the next request builds a
    // fresh one.
    private InformationalDialogFragment emergencyResponseSetupPopupDialogFragment;











    // Shows the single-page smoke/CO alarm tutorial to an existing user, then reports that
    // engagement to the engagements-pending client.
    private void showArloSmartSmokeCOAlarmExistingUser() {
        // The blue artwork is used when locations are enabled. Note that the two drawables come
        // from different R classes.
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
        // The list is declared as ArrayList, not List, because putSerializable needs a
        // Serializable value. The dialog reads it back under this same key.
        arg.putSerializable("com.lansalor.app.ARLO_SMART_TUTORIAL_ITEMS_LIST", list);
        final ArloSmartTutorialDialogFragment dialog = ArloSmartTutorialDialogFragment.newInstance(arg);
        dialog.setOnArloSmartListener(new OnArloSmartDialogListener() {
            @Override
            public void onPrimaryActionClick(ArloSmartTutorialDialogFragment dialog, ArloSmartTutorialItem item) {
                dialog.dismiss();
                // Unlike the welcome and 4K dialogs, this intent carries no FAST_FORWARD extra, so
                // settings opens on its default screen.
                Intent subscription = new Intent(getActivity(), SettingsFragmentsActivity.class);
                getActivity().startActivity(subscription);
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment dialog, ArloSmartTutorialItem item) {
                dialog.dismiss();
            }
        });

        dialog.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);

        // The progress indicator stays up until setEngaged reports back. It is hidden on success
        // and on failure alike, so a failed request never leaves it spinning.
        progressDialogManager.showProgress();
        EngagementsPendingClient engagementsPendingClient =
                new EngagementsPendingClient(VuezoneModel.getArloSmart().getEngagementsPending());
        Set<Engagement> engagements = SetsKt.setOf(Engagement.SMART_SMOKE_CO_EXISTING_USER_POPUP);
        engagementsPendingClient.setEngaged(engagements, (isSuccess, errorCode, errorMessage) -> progressDialogManager.hideProgress());
    }

    // Three-page welcome tutorial for an existing user. Every page shares the same title and
    // buttons, and each page picks its artwork by the locations-enabled state.
    private void showArloSmartWelcomeExistingUser() {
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
                // Sends the user straight to subscription settings instead of the settings root.
                subscription.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
                getActivity().startActivity(subscription);
            }

            @Override
            public void onSecondaryActionClick(ArloSmartTutorialDialogFragment dialog, ArloSmartTutorialItem item) {
                dialog.dismiss();
            }
        });

        dialog.show(getFragmentManager(), ArloSmartTutorialDialogFragment.TAG);

        progressDialogManager.showProgress();
        EngagementsPendingClient engagementsPendingClient =
                new EngagementsPendingClient(VuezoneModel.getArloSmart().getEngagementsPending());
        Set<Engagement> engagements = SetsKt.setOf(Engagement.SMART_EXISTING_USER_POPUP);
        engagementsPendingClient.setEngaged(engagements, (isSuccess, errorCode, errorMessage) -> progressDialogManager.hideProgress());
    }

    // Shows the 4K add-on upsell and marks ADDON_4K_POPUP as engaged. The progress indicator is
    // hidden whatever the result of that request.
    private void showPremiumVideoDialog() {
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

        progressDialogManager.showProgress();
        EngagementsPendingClient engagementsPendingClient =
                new EngagementsPendingClient(VuezoneModel.getArloSmart().getEngagementsPending());
        Set<Engagement> engagements = SetsKt.setOf(Engagement.ADDON_4K_POPUP);
        engagementsPendingClient.setEngaged(engagements, (isSuccess, errorCode, errorMessage) -> progressDialogManager.hideProgress());
    }

    private void showEmergencyResponseSetupPopup() {
        // A dialog already created is reused, so repeated calls do not stack a second instance
        // while the first is alive.
        if (emergencyResponseSetupPopupDialogFragment == null) {
            EmergencyResponseSetupPopupFactory factory = new EmergencyResponseSetupPopupFactory(requireContext());
            emergencyResponseSetupPopupDialogFragment = factory.create(
                    () -> {
                        startEmergencyResponseSetup();
                        return Unit.INSTANCE;
                    },
                    () -> {
                        emergencyResponseSetupPopupDialogFragment = null;
                        return Unit.INSTANCE;
                    });
        }

        // Guards against calling show() on a fragment whose dialog is already visible.
        if (!checkIsDialogFragmentShown(emergencyResponseSetupPopupDialogFragment)) {
            emergencyResponseSetupPopupDialogFragment.show(getChildFragmentManager(), "InformationalDialogFragment");
        }
    }

    // Returns false for null, for a fragment with no dialog yet, for a hidden dialog, and for one
    // being removed. A removing fragment counts as not shown, so a new show is allowed.
    private boolean checkIsDialogFragmentShown(@Nullable DialogFragment dialogFragment) {
        return dialogFragment != null &&
                dialogFragment.getDialog() != null &&
                dialogFragment.getDialog().isShowing() &&
                !dialogFragment.isRemoving();
    }

    private void updateE911StatusLayout() {
        // The banner appears only when all three hold: legacy 911 mode, an active E911 session,
        // and locations disabled.
        final boolean isE911Started = EmergencyControlModeProviderKt.getEmergencyControlMode() == EmergencyControlMode.LEGACY_911
                && E911CallManager.getInstance().getActiveE911Session() != null
                && !UserLocationsStateUtils.isLocationsEnabled();

        mE911StatusLayout.setVisibility(isE911Started ? View.VISIBLE : View.GONE);
    }

    private void checkForUrgentBridgeFW() {
        // Visibility is changed on the UI thread because this check can be called from other
        // threads.
        getActivity().runOnUiThread(() -> {
            boolean showBridgeFwLayout = false;
            List<BridgeInfo> bridgeInfoList = DeviceUtils.getInstance().getProvisionedDevices(BridgeInfo.class);
            // There is no early exit. Any single bridge that has an urgent update available and
            // not yet in progress turns the banner on.
            for (BridgeInfo bridge : bridgeInfoList) {
                if (bridge.isUpdateAvailable() && bridge.getAvailableUpdateInfo() != null && bridge.getAvailableUpdateInfo().isUrgent() && !bridge.isUpdateInProgress()) {
                    ArloLog.d(TAG, "Bridge " + bridge.getDeviceId() + " needs urgent update");
                    showBridgeFwLayout = true;
                }
            }

            if (!showBridgeFwLayout) {
                mBridgeUpdateLayout.setVisibility(View.GONE);
            } else {
                Long lastFwTriggerTimestamp = PreferencesManagerProvider.getPreferencesManager().getLastFwTriggerTimestamp();
                // Times are in seconds. For example, with now at 1,000,000 s the cutoff is
                // 999,700. A last trigger at 999,800 keeps the banner hidden, while one at 999,600
                // shows it.
                Long fiveMinutesAgo = (System.currentTimeMillis() / 1000) - (5 * 60);
                // If the last time user triggered a FW update was more than 5 mins ago, show
                if (lastFwTriggerTimestamp < fiveMinutesAgo) {
                    mBridgeUpdateLayout.setVisibility(View.VISIBLE);
                } else {
                    mBridgeUpdateLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    // Runs at most one pending deep-link action per call, in priority order: E911, then call a
    // friend, then alarm. A flag is cleared only when its action actually runs, so an unavailable
    // action stays pending. If E911 is requested but unavailable, the call-a-friend flag is
    // checked next.
    private void checkAndRunDeepLinkActions() {
        if (getActivity() == null) {
            return;
        }
        final MainScreenActivity activity = (MainScreenActivity) getActivity();
        if (activity.shouldStartE911() && isE911Available()) {

            activity.resetShouldStartE911();
            onCallE911Clicked();
        } else if (activity.shouldStartCallFriend()) {

            // The contact lookup is asynchronous. The flag is reset inside the callback only when
            // calling is possible and the list is non-empty. On failure the flag is left set.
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

            activity.resetStartAlarm();
            onAlarmClicked();
        }
    }

    // E911 needs an active emergency location and platform SIP support. If either is missing, it
    // is reported as unavailable.
    private static boolean isE911Available() {
        E911LocationStorage locationStorage = E911LocationStorage.getInstance();
        if (locationStorage.getActiveEmergencyLocation() == null) {
            return false;
        }

        if (!SipManager.isApiSupported(AppSingleton.getInstance())) {
            return false;
        }
        return true;
    }

    // Requires that the device can place calls and that at least one friend contact exists. An
    // empty list means unavailable.
    private static boolean isCallFriendAvailable(@NonNull List<FriendContact> friendList) {
        if (!Dialer.canMakeCall(AppSingleton.getInstance())) {
            return false;
        }

        if (friendList.isEmpty()) {
            return false;
        }

        return true;
    }

    // Requires the alarm smart-action feature and at least one non-null provisioned siren module.
    private static boolean isAlarmAvailable() {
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
        // This is a no-op when detached, and also in fullscreen, where the lock must stay on.
        if (getActivity() == null || isFullscreen) {
            return;
        }

        ((RequestPermissionsCompatActivity)getActivity()).setOrientationLock(false);
    }

    // The 4K popup is checked on its own and may appear alongside one of the popups below. Of the
    // welcome, existing-user, smoke/CO and emergency-response popups, at most one is shown per
    // call, in the order listed.
    private void checkAndShowArloSmartDialogs() {
        if (!FeaturesAccessUtils.isEducationalSubscriptionScenesShowAllowed()) {
            return;
        }

        // Nothing is shown until both the smart model and its pending engagements are loaded.
        if (VuezoneModel.getArloSmart() == null || VuezoneModel.getArloSmart().getEngagementsPending() == null) {
            return;
        }
        EngagementsPendingModel engagementsPendingModel = VuezoneModel.getArloSmart().getEngagementsPending();

        boolean is4kPopupPending = engagementsPendingModel.get(Engagement.ADDON_4K_POPUP);
        if (is4kPopupPending) {
            showPremiumVideoDialog();
        }

        boolean isSmartPopupShown = VuezoneModel.isArloSmartPopupShown();
        EngagementDialogPredicate smartEngagement = new SmartNewUserEngagementPredicate(
            isSmartPopupShown,
            VuezoneModel.getArloSmart().getEngagementsPending(),
            LocalEngagementsPendingModel.INSTANCE
        );

        boolean smartExistingUserPopup =
            engagementsPendingModel.get(Engagement.SMART_EXISTING_USER_POPUP);

        boolean smartSmokeCoExistingUserPopup =
            engagementsPendingModel.get(Engagement.SMART_SMOKE_CO_EXISTING_USER_POPUP);

        // Both emergency-response checks are evaluated before any branch runs, so marking one as
        // shown below does not affect this call.
        boolean shouldShowEmergencyResponsePopup =
            new ShouldShowEmergencyResponsePopupInteractor(
                VuezoneModel::getArloSmart,
                VuezoneModel::getCountryCode
            ).invoke();
        boolean shouldShowEmergencyResponseSharedPopup =
            new ShouldShowEmergencyResponseSharedPopupInteractor(
                VuezoneModel.getArloSmart()
            ).invoke();

        // The new-user welcome is told whether to include the emergency-response step. If it was
        // included, that popup is marked shown here, which keeps the later branch from showing it
        // again.
        if (smartEngagement.isValid()) {
            showArloSmartWelcomeNewUser(shouldShowEmergencyResponsePopup);
            setSmartPopupEngaged(smartEngagement);
            if (shouldShowEmergencyResponsePopup) {
                new SetShownEmergencyResponsePopupInteractor(
                        VuezoneModel.getArloSmart()
                ).invoke();
            }
        } else if (!isSmartPopupShown && smartExistingUserPopup) {
            showArloSmartWelcomeExistingUser();
            VuezoneModel.setArloSmartPopupShown(true);
        } else if (!isSmartPopupShown && smartSmokeCoExistingUserPopup) {
            showArloSmartSmokeCOAlarmExistingUser();
            VuezoneModel.setArloSmartPopupShown(true);
        } else if (shouldShowEmergencyResponsePopup) {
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

    // The local shown flag is set before the remote call, so it stays set even if setEngaged
    // fails.
    private void setSmartPopupEngaged(EngagementDialogPredicate smartEngagement) {
        VuezoneModel.setArloSmartPopupShown(true);
        progressDialogManager.showProgress();
        smartEngagement.setEngaged((isSuccess, errorCode, errorMessage) ->
            progressDialogManager.hideProgress()
        );
    }

    // Clears all three deep-link flags at once, whether or not their actions ran. It is a no-op
    // when detached.
    private void resetDeepLinkActions() {
        if (getActivity() == null) {
            return;
        }
        final MainScreenActivity activity = (MainScreenActivity) getActivity();
        activity.resetShouldStartE911();
        activity.resetShouldStartCallFriend();
        activity.resetStartAlarm();
    }
}
