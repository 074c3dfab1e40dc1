package com.lansalor.app.main;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.ConcatAdapter;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.data.setup.devices.SetSetupActiveInteractor;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.educational.EducationalLayerItem;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.emergency.EmergencyResponseSetupLauncherKt;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.main.emergency.UpgradeToContinueUseERDialogFragment;
import com.lansalor.app.migration.data.MigrationInitializerKt;
import com.lansalor.app.migration.ui.MigrationRouterImpl;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.settings.emergencyresponse.setup.SetupConfiguration;
import com.lansalor.app.settings.emergencyresponse.setup.domain.OwnerSetupConfigurationFactory;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.flow.rules.FastForward;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.ProgressDialogManager;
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
import com.lansalor.commonresources.R;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.modules.network.properties.SimState;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder;
import com.lansalor.emergencyaccess.domain.location.GetOwnedNotFinishedLocationsFromCacheInteractor;
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import com.lansalor.migration.ui.MigrationHostDialog;
import com.lansalor.ui.view.menu.ConfigButton;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.collections.CollectionsKt;

public class CameraViewFragment extends ArloFragment implements IjkPlayerController.IjkPlayerControllerActionListener,
        INotificationListener, VideoViewLayout.OnBtnNumRecordingsClickListener, DataModelEventClassListener,
        IConnectionChangeListener, IjkPlayerController.OnSnapshotRequestedListener, OnGeoLocationStateChangedListener,
        OnGeoNotificationDismissListener, OnTrimMemoryEventListener, IEducationalLayerClickListener,
        SirenWidget.OnSirenWidgetClickedListener, OnDeviceCapabilitiesReadyListener, BabycamControlsListener,
        VideoViewLayoutUX3.OnVideoViewActionButtonClickListener, VideoViewLayoutUX4.OnVideoViewActionButtonClickListener,
        IjkPlayerController.OnVideoPlayerControlClickListener, IjkPlayerSession.OnPlayerSessionChangeListener,
        LightWidget.OnLightWidgetSwitchedListener, OnDeviceWidgetSettingsButtonClickListener,
        VideoViewLayout.OnCVRButtonClickListener, VideoViewLayout.OnShutterButtonClickListener, StreamUtils.OnStreamSessionReplacedListener,
        LightWidget.OnLightWidgetAlertClickListener, LightWidget.OnLightWidgetUpdatingClickListener,
        DoorbellWidget.OnDoorbellAlertClickListener, ChimeWidget.OnChimeAlertClickListener, SmartActionsLayoutListener,
        BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener, VideoViewLayout.OnLightSeekbarListener,
        VideoViewLayout.OnShowKbArticleListener, VideoViewLayout.OnFloodlightInteractionListener, AuthenticationCallerView, SecondarySettingsClickListener,
        OnLocationsMuteNotificationTimeLeftListener, EmergencyActionClickListener, ConfigButton.OnConfigButtonListener,
        SmallDeviceCardWidgetTapAreaClickListener, DevicesFragmentHost.OnDevicesActionListener {

    // The storage problem states that a storage notification can report.
    public enum STORAGE_NOTIFICATION_TYPE {
        NOTIFICATION_STORAGE_NEEDS_FORMATTING, NOTIFICATION_STORAGE_IO_ERROR, NOTIFICATION_STORAGE_FULL,
        NOTIFICATION_STORAGE_NOT_WRITABLE, NOTIFICATION_STORAGE_LOW
    }

    private ProgressDialogManager progressDialogManager = null;

    // Banners come first, then device widgets, in the order the adapters are passed.
    private final ConcatAdapter concatAdapter = new ConcatAdapter(bannersAdapter, deviceWidgetsAdapter);

    private boolean isBackupBoxLteSetupDisplayed = false;

    private void refreshWidgetsOnRatlsInitializedChange() {
        updateCamerasOnUIThread(this, true, null);
        refreshBasestationBridgeWidget();
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            // The adapter is refreshed only when locations are enabled. Otherwise only the camera
            // and bridge widget updates above apply.
            concatAdapter.notifyDataSetChanged();
        }
    }

    void setCameraActive(CameraInfo cameraInfo) {
        if (cameraInfo != null) {
            // The progress indicator stays up until either callback runs. Both success and error
            // hide it. A null cameraInfo does nothing and shows no progress.
            progressDialogManager.showProgress();
            // The same context is passed to the interactor and to the warning log, so the failure
            // can be matched to this request.
            ArloContext tempCTX = ArloContext.withNewTransId();
            new SetSetupActiveInteractor(cameraInfo,
                    tempCTX,
                    () -> {
                        progressDialogManager.hideProgress();
                        return null;
                    }, s -> {
                progressDialogManager.hideProgress();
                // The error callback may receive a null message, and only a non-null one is
                // logged.
                if (s != null) {
                    ArloLog.w("CameraViewFragment", s, null, false, tempCTX);
                }
                return null;
            }).invoke();
        }
    }

    private void showUpgradeToSetupEmergencyResponseDialog() {
        // The result listener is registered before the dialog is shown, so the upgrade result is
        // not missed. On that result, the migration module is initialized before the
        // MigrationHostDialog is shown.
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

        // With locations enabled, setup runs per location from the cached list. Otherwise the
        // legacy flow runs with an owner configuration.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            GetOwnedNotFinishedLocationsFromCacheInteractor getOwnedNotFinishedLocationsFromCacheInteractor =
                    new GetOwnedNotFinishedLocationsFromCacheInteractor(emergencyLocationsRepository);
            List<EmergencyLocation> emergencyLocations = getOwnedNotFinishedLocationsFromCacheInteractor.invoke();

            // Only the first owned unfinished location starts setup. An empty list starts nothing
            // and gives no feedback.
            EmergencyLocation emergencyLocation = CollectionsKt.firstOrNull(emergencyLocations);
            if (emergencyLocation != null) {
                EmergencyResponseSetupLauncherKt.startEmergencyResponseSetup(requireActivity(), emergencyLocation.getId(), getChildFragmentManager());
            }
        } else {
            OwnerSetupConfigurationFactory setupConfigurationFactory =
                    new OwnerSetupConfigurationFactory(emergencyLocationsRepository);
            SetupConfiguration setupConfiguration = setupConfigurationFactory.create();
            EmergencyResponseSetupLauncherKt.startLegacyEmergencyResponseSetup(requireActivity(), setupConfiguration);
        }
    }

    private void checkAndShowBackupBoxDialog(final SecurityHub securityHub) {
        // getString and showing an alert need the fragment attached, so a detached fragment
        // returns without doing anything.
        if (!isAdded()) {
            return;
        }
        try {
            // offer the backup box LTE setup once, if the hub has an applicable LTE data plan
            final AlertModel alertModel = new AlertModel();
            // All four conditions must hold: an LTE state exists, a data plan exists, its SIM
            // status is not NonKoreNotApplicable, and no offer is currently displayed.
            if (securityHub.getLteState() != null && ArloSmartUtils.getLteDataPlan(securityHub) != null
                    && ArloSmartUtils.getLteDataPlan(securityHub).getSimStatus() != SimState.NonKoreNotApplicable
                    && !isBackupBoxLteSetupDisplayed) {
                alertModel.setTitle(getString(R.string.maple_lbb_dialog_title));
                alertModel.setMessage(getString(R.string.maple_lbb_dialog_desc));
                AlertButton learnMoreButton = new AlertButton(getString(R.string.activity_learn_more), (dialog, which) -> {
                    Bundle bundle = new Bundle();
                    // The hub's unique id goes to the onboarding flow under this key, which
                    // identifies the hub being set up.
                    bundle.putString("com.lansalor.app.UNIQUE_ID", securityHub.getUniqueId());
                    Intent fastForward = SetupActivity.fastForward(FastForward.SECURITY_HUB_BACKUP_BOX_ONBOARDING, getActivity(), bundle);
                    startActivity(fastForward);
                });
                alertModel.setPositiveButton(learnMoreButton);
                // This button has no click handler. Closing the alert is handled by the dismiss
                // listener below.
                AlertButton notNowButton = new AlertButton(getString(2132021021), null);
                alertModel.setNegativeButton(notNowButton);
                // Clearing the flag on dismiss lets the offer appear again on a later check. While
                // the alert is showing, the flag blocks a second one from stacking on top.
                alertModel.setOnDismissListener(dialog -> isBackupBoxLteSetupDisplayed = false);

                AlertCreator alertCreator = new AlertCreator(alertModel);
                alertCreator.createAndShowAlert(this);
                // The flag is set only after the alert has been created and shown. If anything
                // above throws, it stays false.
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
