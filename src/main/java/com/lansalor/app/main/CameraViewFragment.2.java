package com.lansalor.app.main;

import android.content.DialogInterface;
import android.content.Intent;
import com.annimon.stream.Stream;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.babycam.NightLightModeEditorActivity;
import com.lansalor.app.babycam.NightLightTimerSettings;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.IsDealerInteractor;
import com.lansalor.app.locations.domain.IsLocationPlanExistInteractor;
import com.lansalor.app.main.notifications.DeviceNotificationsActivity;
import com.lansalor.app.main.notifications.model.NotificationInputProperties;
import com.lansalor.app.main.notifications.model.NotificationInputPropertiesMapper;
import com.lansalor.app.rma.RMASecurityWizard;
import com.lansalor.app.sensor.SensorActivity;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.NestedBlockableScrollView;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloAlertSupportDialog;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidgetTapAreaClickListener;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationController;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.babycam.domain.SetNightLightConfiguration;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.devices.update.UpdateInfo;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.menu.ConfigButton;
import java.util.HashMap;

import kotlin.Unit;

@SuppressWarnings("Convert2Lambda")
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
        DevicesFragmentHost.OnDevicesActionListener
{
    // Also serves as the handler for delayed educational overlays, so those are only scheduled
    // while it is set.
    private NestedBlockableScrollView mScrollView;

    // Keyed by device id. Lookups by uniqueId will not match.
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);

    @Override
    public void onNightLightIntensityChanged(final CameraInfo cameraInfo, final int myProgress) {
        // Progress above 1000 counts as the night light being on. For example, 1000 sends it off
        // and 1001 sends it on, with the same value also stored as the temperature.
        final boolean bEnabled = myProgress > 1000;
        // The old state is captured before the optimistic write below, so the failure callback can
        // restore exactly what was there.
        final boolean oldEnabled = cameraInfo.getPropertiesData().isNightLightEnabled();
        final CameraInfo.NIGHTLIGHT_MODE oldMode = cameraInfo.getPropertiesData().getNightLightMode();
        final int oldTemp = cameraInfo.getPropertiesData().getNightLightTemperature();
        final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        // Returns without a request only when both the on/off state and the stored temperature
        // already match. The current mode is not compared, so a light in another mode at the same
        // temperature is left unchanged.
        if (oldEnabled == bEnabled && cameraInfo.getPropertiesData().getNightLightTemperature() == myProgress) {
            return;
        }
        // Nothing is changed or sent for a camera that has no layout in mapVideoViewLayouts.
        if (videoViewLayout != null) {
            // The model is updated and the controls redrawn before the request runs, so the slider
            // reacts at once. onFailure undoes this.
            cameraInfo.getPropertiesData().setNightLightEnabled(bEnabled);
            cameraInfo.getPropertiesData().setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.temperature);
            cameraInfo.getPropertiesData().setNightLightTemperature(myProgress);
            videoViewLayout.updateControls();
            new SetNightLightConfiguration(cameraInfo, bEnabled, CameraInfo.NIGHTLIGHT_MODE.temperature, myProgress, -1L, -1, new Callback<Unit>() {
                @Override
                public void onSuccess(Unit data) {
                    videoViewLayout.updateControls();
                }

                @Override
                public void onFailure(Throwable Throwable) {
                    // All three fields are rolled back together, so the model never keeps a mixed
                    // old and new configuration after a failed request.
                    cameraInfo.getPropertiesData().setNightLightEnabled(oldEnabled);
                    cameraInfo.getPropertiesData().setNightLightMode(oldMode);
                    cameraInfo.getPropertiesData().setNightLightTemperature(oldTemp);
                    videoViewLayout.updateControls();
                }
            }).invoke();
        }
    }

    @Override
    public void onMusicButtonClicked(final CameraInfo cameraInfo) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        if (videoViewLayout != null) {
            videoViewLayout.setSoundPlayerVisible(true);
        }
        // The educational overlay is posted 750 ms after the sound player is made visible. With no
        // scroll view, the overlay is skipped, but the player is still shown.
        if (mScrollView != null)
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoundPlayerPlayListEducational(cameraInfo);
                }
            }, 750);
    }

    @Override
    public void onAirQualityButtonClicked(final CameraInfo cameraInfo) {
        Intent intent = new Intent(getActivity(), SensorActivity.class);
        // The sensor screen receives the unique id, while the night-light screens receive the
        // device id under the CAMERA_INFO key.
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

    @Override
    public void onAirSensorTimeLineButtonClicked(final CameraInfo cameraInfo) {
        // Same deferral, 100 ms here. There is no fallback when mScrollView is null.
        if (mScrollView != null)
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAirSensorTimeLineEducational(cameraInfo);
                }
            }, 100);
    }

    @Override
    public void onNightLightOnOffClicked(final CameraInfo cameraInfo) {
        final boolean oldState = cameraInfo.getPropertiesData().isNightLightEnabled();
        final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        if (videoViewLayout != null) {
            cameraInfo.getPropertiesData().setNightLightEnabled(!oldState);
            cameraInfo.getPropertiesData().setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.rainbow);
            videoViewLayout.updateControls();
            // The toggle stays unclickable until the request finishes, so a second tap cannot flip
            // the state again while the first request is pending. Both callbacks re-enable it.
            videoViewLayout.getBabycamControls().setNightLightOnOffClickable(false);
            new SetNightLightConfiguration(cameraInfo, !oldState, null,
                    0, -1L, -1, new Callback<Unit>() {
                @Override
                public void onSuccess(Unit data) {
                    videoViewLayout.updateControls();
                    videoViewLayout.getBabycamControls().setNightLightOnOffClickable(true);
                }

                @Override
                public void onFailure(Throwable Throwable) {
                    // Only the on/off flag is restored here. The mode set optimistically above
                    // stays in the model.
                    cameraInfo.getPropertiesData().setNightLightEnabled(oldState);
                    videoViewLayout.updateControls();
                    videoViewLayout.getBabycamControls().setNightLightOnOffClickable(true);
                }
            }).invoke();
        }
    }

    @Override
    public void onNightLightTimerClicked(final CameraInfo cameraInfo) {
        Intent intent = new Intent(getActivity(), NightLightTimerSettings.class);
        // Despite the key name, only the device id string is passed, not the CameraInfo object.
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
    public void onVideoViewActionButtonClicked(final VideoViewLayout videoViewLayout, ModalNotificationController.Action action) {
        switch (action) {
            case RMA: {
                new RMASecurityWizard(getActivity(), videoViewLayout.getCameraInfo().getParentBasestation()).start();
                break;
            }
            case INACTIVE_CAMERA_ACTIVATE: {
                // The analytics label identifies the camera by display order, e.g. "camera<2>".
                AppSingleton.getInstance().sendEventGA("Devices", "CameraManagement", "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
                Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_MANAGE_CAMERAS);
                // Every settings screen opened from this switch uses request code 547. A result
                // handler cannot tell from the code alone which FastForward target was opened.
                getActivity().startActivityForResult(intent, 547);
                break;
            }
            case INACTIVE_CAMERA_UPGRADE_PLAN: {
                boolean hasPlan;
                boolean isDealer = false;
                // With locations enabled, the plan and dealer flags come from the selected
                // location's plan. Otherwise they come from the account-wide service plan in
                // VuezoneModel.
                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    GetCurrentSelectedLocationIdFromCacheInteractor getCurrentSelectedLocationIdFromCacheInteractor =
                            new GetCurrentSelectedLocationIdFromCacheInteractor(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository());
                    hasPlan = new IsLocationPlanExistInteractor(ServicePlanModuleUtilKt.provideServicePlanRepository(),
                            getCurrentSelectedLocationIdFromCacheInteractor.invoke()).invoke();
                    isDealer = new IsDealerInteractor(ServicePlanModuleUtilKt.provideServicePlanRepository()).invoke();
                } else {
                    // isDealer stays false when there is no current plan, so the dealer check is
                    // never made on a null plan.
                    hasPlan = VuezoneModel.getCurrentServicePlan() != null;
                    if (hasPlan) {
                        isDealer = VuezoneModel.getCurrentServicePlan().isDealer();
                    }
                }
                // Only users with a dealer plan get the contact-dealer alert. Everyone else,
                // including users with no plan, is sent to the subscription settings.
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
            case UPDATE_BASESTATION: {
                // The failed-update state is cleared before the new attempt, so the card does not
                // keep showing the old failure while the update runs.
                videoViewLayout.getCameraInfo().getParentBasestation().setDeviceUpdateFailedState(null);
                onBaseStationUpdateRequested(videoViewLayout);
                break;
            }
            case UPDATE_CAMERA: {
                // Same as the base station case: the stale failure state is cleared before
                // requesting again.
                videoViewLayout.getCameraInfo().setDeviceUpdateFailedState(null);
                onCameraUpdateRequested(videoViewLayout);
                break;
            }
            case FINISH_ONBOARDING_LATER:
                // The camera is set active before the informational dialog is shown. Closing the
                // dialog does not undo that.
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
            case TO_DEVICE_NOTIFICATIONS:
                // Scenario data from the layout is mapped into notification input properties
                // before the activity is opened.
                NotificationInputProperties properties = new NotificationInputPropertiesMapper(DeviceUtils.getInstance()).map(videoViewLayout.getModalNotificationScenarioData());
                startDeviceNotificationActivity(properties);

                break;
        }
    }

    private void startDeviceNotificationActivity(NotificationInputProperties properties) {
        // requireActivity throws IllegalStateException if the fragment is not attached, unlike the
        // getActivity calls elsewhere.
        Intent intent = DeviceNotificationsActivity.Companion.getIntent(requireActivity(), properties);
        startActivity(intent);
    }

    // Shared confirm dialog for camera and base station updates. The update runs only from the
    // positive button's listener.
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

    private void onCameraUpdateRequested(final VideoViewLayout videoViewLayout) {
        AppSingleton.getInstance().sendEventGA("Devices", "UpdateCamera", "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
        // Camera name and update version fill the confirm message. The version is only logged when
        // present.
        String update_device_title = videoViewLayout.getCameraInfo().getDeviceName();
        UpdateInfo updateInfo = videoViewLayout.getCameraInfo().getAvailableUpdateInfo();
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
                        DeviceFwUpdater camFwUpdater = new DeviceFwUpdater(videoViewLayout.getCameraInfo());
                        // The completion callback refreshes the camera card again once the updater
                        // reports back, whatever the result.
                        camFwUpdater.requestUpdate((aBoolean, aFloat, s) -> updateCamerasOnUIThread(CameraViewFragment.this, false, videoViewLayout.getCameraId()));
                    } catch (NoFwUpdateAvailableException e) {
                        e.printStackTrace();
                    }
                    // Runs right after the request, and also when NoFwUpdateAvailableException was
                    // caught, so the card always leaves its update prompt state.
                    updateCamerasOnUIThread(CameraViewFragment.this, false, videoViewLayout.getCameraId());
                }
        );
    }

    private void onBaseStationUpdateRequested(final VideoViewLayout videoViewLayout) {
        AppSingleton.getInstance().sendEventGA("Devices", "UpdateBaseStation", "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
        // Captured once so the dialog callback and the completion callback act on the same base
        // station object.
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
                        basestationFwUpdater.requestUpdate((aBoolean, aFloat, s) -> {
                            // After the update request returns, the cameras are refreshed again
                            // only when it failed with a message and the fragment is still
                            // attached to an activity.
                            if (!aBoolean && s != null) {
                                if (getActivity() != null) {
                                    // A base station update affects every provisioned camera whose
                                    // parent is this station, so each of their cards is refreshed,
                                    // not just the one that was tapped.
                                    Stream.of(DeviceUtils.getInstance().getProvisionedDevicesByParentId(baseStation.getDeviceId(), CameraInfo.class))
                                            .map(ProductDeviceModule::getDeviceId)
                                            .forEach(cameraId -> updateCamerasOnUIThread(CameraViewFragment.this, false, cameraId));
                                }
                            }
                        });
                    } catch (NoFwUpdateAvailableException e) {
                        e.printStackTrace();
                    }
                    // Immediate refresh of every child camera, done even when no firmware update
                    // was available.
                    Stream.of(DeviceUtils.getInstance().getProvisionedDevicesByParentId(baseStation.getDeviceId(), CameraInfo.class))
                            .map(ProductDeviceModule::getDeviceId)
                            .forEach(cameraId -> updateCamerasOnUIThread(CameraViewFragment.this, false, cameraId));
                }
        );
    }

    @Override
    public void onVideoPlayerPlayClicked(IjkPlayerController ijkPlayerController) {
        startVideoStream(ijkPlayerController.getCameraInfo().getDeviceId());
        // The stopped flag is cleared only after startVideoStream has been called.
        ijkPlayerController.getCameraInfo().setWasStreamStopped(false);
    }

    @Override
    public void onVideoPlayerPauseClicked(IjkPlayerController ijkPlayerController) {
        AppSingleton.getInstance().sendEventGA("Devices", "Pause", "camera<" + ijkPlayerController.getCameraInfo().getDisplayOrder() + ">");
        // Marked stopped before the stream is torn down, so state checks made during teardown
        // already see it as user-paused.
        ijkPlayerController.getCameraInfo().setWasStreamStopped(true);
        // Always-listening streams keep running. Pausing then only detaches the player and turns
        // video off below, so the audio session survives.
        if (!StreamUtils.getInstance().isAlwaysListening(ijkPlayerController.getCameraInfo().getDeviceId())) {
            StreamUtils.getInstance().stop(ijkPlayerController.getCameraInfo().getDeviceId());
        }
        // Detaches the session even when the stream was kept alive, so this controller no longer
        // renders it.
        ijkPlayerController.setSession(null);
        StreamUtils.getInstance().setVideoEnabled(ijkPlayerController.getCameraInfo().getDeviceId(), false);
        // if this was a fullscreen camera, turn the UI back
        if (ijkPlayerController.getCameraInfo().getUniqueId().equals(((MainScreenActivity) getActivity()).getFocusCameraUniqueId())) {
            ((MainScreenActivity) getActivity()).setFocusCameraUniqueId(null);
        }
    }
}
