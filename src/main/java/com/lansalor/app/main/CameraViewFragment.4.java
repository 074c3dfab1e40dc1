package com.lansalor.app.main;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.roadrunner.dialog.RoadRunnerChargingInstructionDialogController;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.main.alert.ChimeV2OfflineAlertCreator;
import com.lansalor.app.main.details.DeviceDetailsMode;
import com.lansalor.app.main.notifications.model.NotificationInputPropertiesMapper;
import com.lansalor.app.main.siren.ui.SirenActivationDialog;
import com.lansalor.app.rate.RateMeMaybe;
import com.lansalor.app.security.authentication.AuthenticationHelper;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.settings.siren.domain.SirenManualActivationEventInteractor;
import com.lansalor.app.setup.camera.firmwareupdate.DeviceFirmwareUpdateWorker;
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetSirenStateInteractor;
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.UpdateSirenSwitchingToStateInteractor;
import com.lansalor.app.setup.update.DeviceUpdateWorker;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.NestedBlockableScrollView;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.widget.ArloAlertSupportDialog;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidget;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidgetTapAreaClickListener;
import com.lansalor.app.widget.dialog.SmartAlertDialogWithoutDialogButtonsFragment;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationControllerUX4;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.enums.OnOff;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.security.siren.SecuritySirenInfo;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.siren.SirenState;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.utils.preferences.AppPreferencesManager;
import com.lansalor.devices.widget.BaseDeviceWidget;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.menu.ConfigButton;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * Hosts the camera video layouts and device widgets and receives their callbacks through the
 * listener interfaces it implements, so most methods here react to a widget or player event.
 */
public class CameraViewFragment extends ArloFragment implements
        IjkPlayerController.IjkPlayerControllerActionListener,
        INotificationListener,
        VideoViewLayout.OnBtnNumRecordingsClickListener,
        DataModelEventClassListener, IConnectionChangeListener,
        IjkPlayerController.OnSnapshotRequestedListener,
        OnGeoLocationStateChangedListener, OnGeoNotificationDismissListener,
        OnTrimMemoryEventListener, IEducationalLayerClickListener,
        SirenWidget.OnSirenWidgetClickedListener,
        OnDeviceCapabilitiesReadyListener, BabycamControlsListener,
        VideoViewLayoutUX3.OnVideoViewActionButtonClickListener,
        VideoViewLayoutUX4.OnVideoViewActionButtonClickListener, IjkPlayerController.OnVideoPlayerControlClickListener, IjkPlayerSession.OnPlayerSessionChangeListener,
    LightWidget.OnLightWidgetSwitchedListener, OnDeviceWidgetSettingsButtonClickListener, VideoViewLayout.OnCVRButtonClickListener, VideoViewLayout.OnShutterButtonClickListener,
    StreamUtils.OnStreamSessionReplacedListener, LightWidget.OnLightWidgetAlertClickListener, LightWidget.OnLightWidgetUpdatingClickListener,
        DoorbellWidget.OnDoorbellAlertClickListener, ChimeWidget.OnChimeAlertClickListener, SmartActionsLayoutListener,
        BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener, VideoViewLayout.OnLightSeekbarListener,
        VideoViewLayout.OnShowKbArticleListener, VideoViewLayout.OnFloodlightInteractionListener,
        AuthenticationCallerView, SecondarySettingsClickListener,
        OnLocationsMuteNotificationTimeLeftListener, EmergencyActionClickListener, ConfigButton.OnConfigButtonListener, SmallDeviceCardWidgetTapAreaClickListener,
        DevicesFragmentHost.OnDevicesActionListener  {
    private RoadRunnerChargingInstructionDialogController chargingInstructionDialogController;
    private NestedBlockableScrollView mScrollView;
    // Keyed by device id, the key the shutter callback uses to find a camera's layout; a missing
    // id means the camera has no layout here.
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    private boolean isLandscape = false;
    private boolean isFullscreen;
    private boolean isTablet;
    private int mLastOrientation = -1;
    private AuthenticationHelper authenticationHelper = new AuthenticationHelper();
    // Static, so one value is shared by every instance of this fragment; onCreate resets it to
    // false on each creation.
    private static boolean bWasPaused;
    // Keyed by chime unique id; an entry exists from when an update worker is started until that
    // worker's completion callback removes it.
    private ArrayMap<String, DeviceFirmwareUpdateWorker> chimeUpdateWorkers = new ArrayMap<>();
    // Collects device ids for which emergency response was opened; each click appends, so the same
    // id can appear more than once.
    private List<String> nonStopStreamingCameraDeviceIds = new ArrayList<>();
    private void showFirmwareUpdateInProgressAlert(ChimeInfo chimeInfo){
        String title;
        String message;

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
    // Does nothing when the fragment is not attached to an activity; otherwise all worker
    // bookkeeping runs on the UI thread.
    private void startUpdateForChime(final ChimeInfo chime) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // A chime in AP mode is updated through its parent base station; any other chime
                // is updated directly.
                ArloSmartDevice updateWorkerTarget =
                        chime.isApMode() ? chime.getParentBasestation() : chime;

                DeviceFirmwareUpdateWorker worker = new DeviceUpdateWorker();
                // On completion, the worker is dropped from the map before the chime is refreshed,
                // so the refresh no longer sees it as updating.
                worker.start(updateWorkerTarget, result -> {
                    chimeUpdateWorkers.remove(chime.getUniqueId());
                    updateChimeOnUiThread(chime.getUniqueId());
                    return null;
                });
                // The map key is always the chime's own id, even when the worker targets the base
                // station.
                chimeUpdateWorkers.put(chime.getUniqueId(), worker);
                updateChimeOnUiThread(chime.getUniqueId());
            });
        }
    }

    @Override
    public void onShowKbArticle(String kbArticleURL) {
        PopupWebSupportDialog popupWebSupportDialog = PopupWebSupportDialog.newInstance(null, kbArticleURL);
        popupWebSupportDialog.show(getFragmentManager(), "PopupWebSupportDialog");
    }

    @Override
    public void onFloodlightBrightnessChanged(CameraInfo cameraInfo) {
        if (cameraInfo == null){
            return;
        }

        showBrightnessInfoDialogIfRequired(cameraInfo);
    }

    // AP-mode chimes get the ChimeV2 alert, whose action opens the chimeV2 "deviceOffline" article
    // once DeviceSupport is initialized. Other chimes get a plain dialog.
    private void showChimeOfflineAlert(ChimeInfo chimeInfo){
        if (chimeInfo.isApMode()) {
            ChimeV2OfflineAlertCreator alertCreator = new ChimeV2OfflineAlertCreator(
                requireContext(),
                    () -> {
                        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                            @Override
                            public void run() {
                                DeviceSupport.DeviceDescription deviceDescription = DeviceSupport.getInstance().getDeviceDescription(ProductType.chimeV2);

                                // With no device description, the action does nothing and no
                                // article is opened.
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

    // Each dialog is shown at most once per power mode. The preference flag is set right after
    // showing, and battery and powered modes have separate flags.
    private void showBrightnessInfoDialogIfRequired(CameraInfo cameraInfo) {
        AppPreferencesManager appPreferencesManager = PreferencesManagerProvider.getPreferencesManager();

        try {
            // Battery mode means the floodlight is not connected to a power source.
            boolean isFloodlightInBatteryVoltageMode = !cameraInfo.getPropertiesData().isConnectedToPowerSource();
            if (isFloodlightInBatteryVoltageMode) {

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

    @Override
    public void onShutterButtonClicked(CameraInfo camera) {
        // The completion action restarts playback only if the camera still has a layout in the
        // map; otherwise nothing happens.
        PrivacyShutterHelper.INSTANCE.provideShutterAction(
                getChildFragmentManager(),
                getResources(),
                camera,
                this,
                () -> {
                    VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(camera.getDeviceId());
                    if (videoViewLayout != null) {
                        videoViewLayout.getController().onPlayClicked();
                        return;
                    }
                }
        );
    }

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

    @Override
    public void onMuteNotificationTimeLeftChange(LocationsMuteConfiguration locationsMuteConfiguration, long timeLeft) {
        // Any change of the remaining mute time refreshes all banners; the arguments are not used.
        refreshBanners();
    }
    @Override
    public void onSecondaryDeviceWidgetSettingsButtonClicked(BaseDeviceWidget baseDeviceWidget) {
        // Only small device cards are handled. With locations enabled, any device opens its
        // details; without them, only lights open their settings and other devices are ignored.
        if (baseDeviceWidget instanceof SmallDeviceCardWidget) {
            ArloSmartDevice arloSmartDevice = ((SmallDeviceCardWidget) baseDeviceWidget).getSmallDeviceCardWidgetDevice();

            if (UserLocationsStateUtils.isLocationsEnabled()) {
                openDeviceDetails(arloSmartDevice);
            } else if (arloSmartDevice instanceof LightInfo) {
                onLightSettingClicked((LightInfo) arloSmartDevice);
            }
        }
    }

    @Override
    public void onEmergencyClickedForDevice(ArloSmartDevice selectedDevice) {
        // The id is recorded before leaving fullscreen and opening details.
        nonStopStreamingCameraDeviceIds.add(selectedDevice.getDeviceId());
        if (isFullscreen){
            onFullscreenRequest(false, getIdFullScreen());
        }
        // Opening is posted 200 ms later on the fragment's view, after the fullscreen change above
        // was requested; getView() must not be null here.
        getView().postDelayed(() ->  openDeviceDetails(selectedDevice, DeviceDetailsMode.EMERGENCY_RESPONSE), 200);
    }

    @Override
    public void onSmallDeviceCardWidgetTapAreaClicked(SmallDeviceCardWidget smallDeviceCardWidget) {
        ArloSmartDevice smallDeviceCardWidgetDevice = smallDeviceCardWidget.getSmallDeviceCardWidgetDevice();

        // Siren taps are ignored unless the sensor module reports the connection as available.
        if (smallDeviceCardWidgetDevice instanceof SecuritySirenInfo && smallDeviceCardWidgetDevice.getUniqueId() != null) {
            SecuritySirenInfo securitySirenInfo = (SecuritySirenInfo) smallDeviceCardWidgetDevice;
            if (securitySirenInfo.getSensorModule().getConnectionState() == IBSNotification.ConnectionState.available) {
                // A siren that is known to be on with no pending transition is switched off
                // directly. In every other case the activation overlay is shown: no module,
                // unknown or other state, or a switch in progress.
                if (securitySirenInfo.getSecuritySirenModule() == null
                        || securitySirenInfo.getSecuritySirenModule().getSirenState() == null
                        || securitySirenInfo.getSecuritySirenModule().getSirenState() != SirenState.on
                        || securitySirenInfo.getSecuritySirenModule().getSwitchingToState() != null
                ) {
                    showSirenActivationOverlay(smallDeviceCardWidgetDevice.getUniqueId());
                } else {
                    // Marks the siren as switching to off and refreshes before the request, so the
                    // card shows the pending change; it is refreshed again on success or failure.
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
            LightInfo lightInfo = (LightInfo) smallDeviceCardWidgetDevice;
            // Offline lights ignore taps. A light whose lamp is off is switched on; any other lamp
            // state requests off. Progress is hidden through the completion callback.
            if (lightInfo.isOnline()) {
                smallDeviceCardWidget.showProgress();
                onLightSwitched(lightInfo, lightInfo.getLampState() == OnOff.off, () -> smallDeviceCardWidget.hideProgress());
            }
        }
    }

    private void showSirenActivationOverlay(String uuid) {
        SirenActivationDialog.getInstance(uuid)
                .show(getParentFragmentManager(), "SirenActivationDialog");
    }

    @Override
    public void onVideoViewActionButtonClicked(VideoViewLayout videoViewLayout, ModalNotificationControllerUX4.Action type) {
        // Only TO_DEVICE_NOTIFICATIONS is acted on; other action types are ignored.
        switch (type) {
            case TO_DEVICE_NOTIFICATIONS:
                startDeviceNotificationActivity(
                        new NotificationInputPropertiesMapper(DeviceUtils.getInstance()).map(videoViewLayout.getModalNotificationScenarioData())
                );
                break;
        }
    }

    @Override
    public void jumpToFirstEvent() {
        mScrollView.scrollTo(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bWasPaused = false;
        // The host activity must be a MainScreenActivity; the cast below throws otherwise.
        ArloLog.i("CameraViewFragment", "onCreate. check DataModelIntegrityChecker");

        ((MainScreenActivity)getActivity()).setSmartActionsLayoutListener(this);

        isTablet = AppSingleton.getInstance().isTablet();
        // Both values come from the current configuration at creation time.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        RateMeMaybe rateMeMaybe = new RateMeMaybe(getActivity());
        rateMeMaybe.setPromptMinimums(10, 5, 10, 5);
        rateMeMaybe.setRunWithoutPlayStore(true);
        rateMeMaybe.run();

        // Replaces the -1 default with the orientation at creation time.
        mLastOrientation = getResources().getConfiguration().orientation;

        chargingInstructionDialogController = new RoadRunnerChargingInstructionDialogController(
                PreferencesManagerProvider.getPreferencesManager(),
                getChildFragmentManager()
        );

        // Camera views are rebuilt whenever the edit-devices result arrives. The listener is bound
        // to this fragment's lifecycle, so it is not called after the fragment is destroyed.
        getParentFragmentManager().setFragmentResultListener("EDIT_DEVICES_RESULT_KEY", this, (requestKey, result) -> {
            setCamerasViews();
        });
    }
}
