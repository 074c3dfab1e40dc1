package com.lansalor.app.main;
import android.os.Handler;
import android.view.View;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.roadrunner.dialog.RoadRunnerChargingInstructionDialogController;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.error.BasestationError;
import com.lansalor.app.stream.error.ConnectionError;
import com.lansalor.app.stream.error.MotionAlertError;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.camera.CameraWidgetErrorAdapter;
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidget;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidgetTapAreaClickListener;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.siren.SirenActiveToggleController;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.security.keypad.KeypadInfo;
import com.lansalor.devices.security.siren.SecuritySirenModule;
import com.lansalor.devices.sensors.SensorModule;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.widget.BaseDeviceWidget;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.menu.ConfigButton;
import java.util.HashMap;

public class CameraViewFragment extends ArloFragment implements IjkPlayerController.IjkPlayerControllerActionListener, INotificationListener, VideoViewLayout.OnBtnNumRecordingsClickListener, DataModelEventClassListener, IConnectionChangeListener, IjkPlayerController.OnSnapshotRequestedListener, OnGeoLocationStateChangedListener, OnGeoNotificationDismissListener, OnTrimMemoryEventListener, IEducationalLayerClickListener, SirenWidget.OnSirenWidgetClickedListener, OnDeviceCapabilitiesReadyListener, BabycamControlsListener, VideoViewLayoutUX3.OnVideoViewActionButtonClickListener, VideoViewLayoutUX4.OnVideoViewActionButtonClickListener, IjkPlayerController.OnVideoPlayerControlClickListener, IjkPlayerSession.OnPlayerSessionChangeListener, LightWidget.OnLightWidgetSwitchedListener, OnDeviceWidgetSettingsButtonClickListener, VideoViewLayout.OnCVRButtonClickListener, VideoViewLayout.OnShutterButtonClickListener, StreamUtils.OnStreamSessionReplacedListener, LightWidget.OnLightWidgetAlertClickListener, LightWidget.OnLightWidgetUpdatingClickListener, DoorbellWidget.OnDoorbellAlertClickListener, ChimeWidget.OnChimeAlertClickListener, SmartActionsLayoutListener, BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener, VideoViewLayout.OnLightSeekbarListener, VideoViewLayout.OnShowKbArticleListener, VideoViewLayout.OnFloodlightInteractionListener, AuthenticationCallerView, SecondarySettingsClickListener, OnLocationsMuteNotificationTimeLeftListener, EmergencyActionClickListener, ConfigButton.OnConfigButtonListener, SmallDeviceCardWidgetTapAreaClickListener, DevicesFragmentHost.OnDevicesActionListener {
    // Static, so one pause flag is shared by every instance of this fragment. onNotification
    // checks it before doing anything else.
    private static boolean bWasPaused;
    private SirenActiveToggleController sirenActiveToggleController;
    // Video layouts are keyed by device id, while mapWidgets is keyed by unique id. Look each up
    // with the matching id.
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    private HashMap<String, BaseDeviceWidget> mapWidgets = new HashMap<>();
    private RoadRunnerChargingInstructionDialogController chargingInstructionDialogController;
    private Handler chargingInstructionDialogHandler = new Handler();

    private void updateLight(String deviceCameraUniqueId) {
        // A light counts as online only if it is available and its parent is a gateway that
        // reports itself online.
        if (mapWidgets.get(deviceCameraUniqueId) instanceof LightWidget) {
            LightWidget lightWidget = (LightWidget) mapWidgets.get(deviceCameraUniqueId);

            boolean isLightOnline = false;
            ArloSmartDevice gateway = lightWidget.getLightInfo().getParent();
            if (lightWidget.getLightInfo().getConnectionState() == ConnectionState.available) {
                isLightOnline = ((gateway != null) && (gateway instanceof GatewayArloSmartDevice) && ((GatewayArloSmartDevice) gateway).isOnline());
            }
            if (isLightOnline) {
                lightWidget.setAlert(lightWidget.getLightInfo().isUrgentUpdateRequired());
                lightWidget.setUpdating(lightWidget.getLightInfo().isUpdateInProgress() || ((BridgeInfo) gateway).isUpdateInProgress());

            } else if (lightWidget.getLightInfo().getConnectionState() == ConnectionState.unavailable) {
                lightWidget.setAlert(true);
            }
            lightWidget.refresh();
        } else if (mapWidgets.get(deviceCameraUniqueId) instanceof SmallDeviceCardWidget) {
            SmallDeviceCardWidget cardWidget = (SmallDeviceCardWidget) mapWidgets.get(deviceCameraUniqueId);
            cardWidget.refresh();
        }
    }

    private void updateChimeOnUiThread(String uniqueId) {
        // A detached fragment has no activity, and the update is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {

            updateChime(uniqueId);
        });
    }

    private void updateChime(String uniqueId) {
        BaseDeviceWidget widget = mapWidgets.get(uniqueId);
        // An id with no widget in the map is ignored.
        if (widget == null) {
            return;
        }
        widget.refresh();
    }

    private void updateDoorbellOnUiThread(String uniqueId) {
        // A detached fragment has no activity, and the update is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {

            updateDoorbell(uniqueId);
        });
    }

    private void updateDoorbell(String uniqueId) {
        BaseDeviceWidget widget = mapWidgets.get(uniqueId);
        // An id with no widget in the map is ignored.
        if (widget == null) {
            return;
        }
        widget.refresh();
    }

    /**
     * We should NOT display stream errors with MotionAlertError or ConnectionError.
     */
    private boolean shouldDisplayBasestationError(BasestationError error) {
        // Every other error that fromCode maps is shown.
        return !(error instanceof MotionAlertError) && !(error instanceof ConnectionError);
    }

    @Override
    public void onNotification(final IBSNotification notification) {
        try {
            // if the app is not in the foreground, ignore this notification
            if (bWasPaused) {
                return;
            }

            checkAndRunDeepLinkActions();

            // Clearing every pending callback before posting means a burst of notifications leaves
            // at most one charging-instruction check queued. removeCallbacksAndMessages(null)
            // drops everything on this handler, so nothing else should be queued on it.
            chargingInstructionDialogHandler.removeCallbacksAndMessages(null);
            chargingInstructionDialogHandler.post(() -> chargingInstructionDialogController.checkAndShowDialog());

            ArloLog.d("CameraViewFragment", "APD - ON NOTIFICATION RECEIVED:" + notification.getResource() + ", device ID " + notification.getDeviceId() + " deviceModule: " + notification.getDeviceModule());

            // Any notification whose gateway is a bridge triggers the urgent bridge firmware
            // check, whatever its resource.
            if ((notification.getGatewayDevice() != null) && (notification.getGatewayDevice() instanceof BridgeInfo)) {
                checkForUrgentBridgeFW();
            }

            if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof CameraInfo && shouldStartAutoStreaming((CameraInfo) notification.getSmartDevice())) {
                // The focus id is read now, and the choice is made later on the UI thread against
                // that captured value. If the view is already gone, no stream is started.
                final String focusCameraUniqueId = ((MainScreenActivity) getActivity()).getFocusCameraUniqueId();
                final View v = getView();
                if (v != null) {
                    v.post(() -> {
                        // The focused camera is focused and streamed. Any other camera only has
                        // its stream started, by device id.
                        if (focusCameraUniqueId != null && focusCameraUniqueId.equals(notification.getSmartDevice().getUniqueId())) {
                            focusAndStreamCamera(focusCameraUniqueId);
                        } else {
                            startVideoStream(notification.getSmartDevice().getDeviceId());
                        }
                    });
                }
            } else if (notification.getSmartDevice() instanceof CameraInfo && ((CameraInfo) notification.getSmartDevice()).isNonStreamableState()) {
                final BasePlayerSession session = StreamUtils.getInstance().getSession(notification.getDeviceId());
                if (session != null && (session.getState() == BasePlayerSession.State.PREPARING || session.getState() == BasePlayerSession.State.IDLE)) {
                    stopVideoStream(notification.getDeviceId());
                }
            }

            // Each device-type branch below returns. A notification matching one of them never
            // reaches the visibility check, the camera-error handling or the final camera refresh.
            // Module checks sit before smart-device checks, so a sensor or siren module is handled
            // by its module branch.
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

                // A local-recording notification refreshes every camera sharing the device's
                // parent, not only the device that sent it.
                if (notification.getType() == IBSNotification.NotificationType.localRecordingActive && notification.getSmartDevice() != null) {
                    for (CameraInfo camera : DeviceUtils.getInstance().getDevicesByParentId(notification.getSmartDevice().getParentId(), CameraInfo.class)) {
                        updateCamerasOnUIThread(this, false, camera.getDeviceId());
                    }
                } else {
                    // Any other camera or device resource refreshes only the notifying device id.
                    updateCamerasOnUIThread(this, false, notification.getDeviceId());
                }
                sirenActiveToggleController.refresh();
            } else if (notification.getResourceType() != null && notification.getResourceType() == DeviceResource.Storage.INSTANCE) {
                ArloLog.d("CameraViewFragment", "APD - SD CARD NOTIFICATION RECEIVED:" + notification.getStorageStatus());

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
                // With a gateway, only its cameras, push-to-talk views and sirens refresh. Without
                // one, each update is called with true and a null id instead.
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
                // A missing gateway gives a null id and true, matching the siren branch without a
                // gateway.
                String gatewayId = notification.getGatewayDevice() != null ? notification.getGatewayDevice().getDeviceId() : null;
                updateCamerasOnUIThread(this, gatewayId == null, gatewayId);
                //no need to update ptt icons here
                return;
            }

            // only do this block of code if the fragment is visible, because we don't care
            // about view-specific functionality if the view is not visible
            if (!this.isVisible() || getActivity() == null) {
                ArloLog.d("CameraViewFragment", "--notification ignored for non visible fragment--");
                return;
            }

            if (notification.getDeviceId() != null) {
                // if it is a new camera, then reset the views
                if (notification.getAction() == DeviceAction.New.INSTANCE) {
                    ArloLog.d("CameraViewFragment", "newly synced camera notification " + notification.getDeviceId());

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the fragment may pause between posting this
                            // runnable and its run on the UI thread.
                            if (bWasPaused) {
                                return;
                            }

                            setCamerasViews();
                        }
                    });
                    return;
                } else if (notification.getResource() != null && notification.getResource().getValue().equalsIgnoreCase("mediaUploadNotification") && notification.getSmartDevice() != null && notification.getSmartDevice() instanceof CameraInfo) {
                    String cameraIDorMAC = "";
                    try {
                        cameraIDorMAC = notification.getSmartDevice().getDeviceId();
                        final String finalCameraIDorMAC = cameraIDorMAC;
                        // The recording flag is cleared before the pause check. A finished upload
                        // resets it even while paused; only the camera refresh is skipped.
                        getActivity().runOnUiThread(() -> {
                            // Boolean.TRUE.equals treats a null value as false, so a missing value
                            // leaves the flag unchanged.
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

            if (notification.getNotificationObjectType() == IBSNotification.NotificationObjectType.cameraNotification) {
                // A cameraNotification object is cast to DeviceNotification. If the cast fails,
                // the exception ends in the outer catch.
                DeviceNotification dn = (DeviceNotification) notification;

                IBSNotification.NotificationType type = dn.getType();

                // handle camera errors
                if (type == IBSNotification.NotificationType.error) {
                    String id = dn.getDeviceId();
                    BasestationError bserror = BasestationError.fromCode(dn.getErrorCode());
                    // fromCode may return null for an unknown code, and such errors are dropped.
                    if (bserror != null && shouldDisplayBasestationError(bserror)) {
                        VideoViewLayout viewLayout;

                        // if there is no active session just show a quick error notification
                        if (StreamUtils.getInstance().getSession(id) == null) {
                            String message = new CameraWidgetErrorAdapter(getContext()).getMessage(bserror);
                            viewLayout = mapVideoViewLayouts.get(id);
                            // Sent once for the failing id even when no layout is found for it.
                            AppSingleton.getInstance().sendEventGA("CameraStream", "ConnectionFailed", null);
                            if (viewLayout != null) {
                                VideoViewLayout finalViewLayout = viewLayout;
                                viewLayout.post(() -> finalViewLayout.showDismissibleNotification(message));
                            } else if ((dn.getGatewayDevice() != null) && (dn.getGatewayDevice() instanceof BaseStation)) {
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
                    String id = dn.getDeviceId();

                    VideoViewLayout viewLayout = mapVideoViewLayouts.get(id);
                    if (viewLayout != null) {
                        // The method reference binds this layout now; updateBackground runs later
                        // on the UI thread.
                        viewLayout.post(viewLayout::updateBackground);
                    }
                }
            }

            // A camera notification on the Capabilities resource skips this refresh. Unless its
            // gateway is a SecurityHub connectivity case, it falls to the resource-parsing branch.
            if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof CameraInfo && (notification.getResource() == null || notification.getResource() != DeviceResource.Capabilities.INSTANCE)) {
                ArloLog.d("CameraViewFragment", "CameraView got notification for " + notification.getSmartDevice().getDeviceId());
                updateCamerasOnUIThread(this, false, notification.getSmartDevice().getDeviceId());
                sirenActiveToggleController.refresh();
            } else if (notification.getGatewayDevice() instanceof SecurityHub && notification.getType() == IBSNotification.NotificationType.connectivity && notification.getResource().getValue().equalsIgnoreCase("basestation/connectivity")) {
                checkAndShowBackupBoxDialog((SecurityHub) notification.getGatewayDevice());

            } else {
                String resourceString = notification.getResource().getValue();
                if (resourceString == null) {
                    return;
                }

                // Keeps what follows the first "/". With no "/", indexOf gives -1 and the whole
                // string is kept, so "x/y" becomes "y" and "y" stays "y".
                resourceString = resourceString.substring(resourceString.indexOf("/") + 1);
                ArloLog.d("CameraViewFragment", "cameraSerial - " + resourceString);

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

}
