package com.lansalor.app.fragment;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import com.lansalor.app.babycam.BabycamControlsListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.BaseStation;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.camera.GatewayArloSmartDevice;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.DeviceNotification;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IBSNotification;
import com.lansalor.app.communication.INotificationListener;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.app.devices.bridge.BridgeInfo;
import com.lansalor.app.devices.chime.ChimeInfo;
import com.lansalor.app.devices.doorbell.DoorbellInfo;
import com.lansalor.app.devices.enums.ConnectionState;
import com.lansalor.app.devices.lights.LightInfo;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.smartanalytics.SmartActionsLayout;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.error.BasestationError;
import com.lansalor.app.stream.error.ConnectionError;
import com.lansalor.app.stream.error.MotionAlertError;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.DataModelEventClassListener;
import com.lansalor.app.utils.IConnectionChangeListener;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.camera.CameraWidgetErrorAdapter;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.siren.SirenActiveToggleController;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.IjkPlayerController;
import tv.danmaku.ijk.media.widget.VideoViewLayout;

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
        VideoViewLayout.OnVideoViewActionButtonClickListener,
        IjkPlayerController.OnVideoPlayerControlClickListener,
        IjkPlayerSession.OnPlayerSessionChangeListener,
        LightWidget.OnLightWidgetSwitchedListener,
        OnDeviceWidgetSettingsButtonClickListener,
        VideoViewLayout.OnCVRButtonClickListener,
        StreamUtils.OnStreamSessionReplacedListener,
        LightWidget.OnLightWidgetAlertClickListener,
        LightWidget.OnLightWidgetUpdatingClickListener,
        DoorbellWidget.OnDoorbellAlertClickListener,
        ChimeWidget.OnChimeAlertClickListener,
        SmartActionsLayoutListener,
        BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener,
        VideoViewLayout.OnSpotlightSeekbarListener, VideoViewLayout.OnShowKbArticleListener {

    private SirenActiveToggleController sirenActiveToggleController;
    private BaseStationBridgeWidget mBaseStationBridgeWidget;
    private SmartActionsLayout mSmartActionsLayout;

    /**
     * Keyed by camera device id. Lookups by any other id simply find nothing.
     */
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    private HashMap<String, SirenWidget> mapSirenWidgets = new HashMap<>();
    /**
     * Keyed by device unique id. The update* helpers cast the entry to the widget type they
     * expect.
     */
    private HashMap<String, BaseDeviceWidget> mapWidgets = new HashMap<>();
    /**
     * Static, so the paused state is shared across all instances of this fragment and outlives any
     * single one.
     */
    private static boolean bWasPaused = false;

    /**
     * With bAll false and a non-null id, only that camera refreshes, and an unknown id does
     * nothing. A null id refreshes every camera regardless of bAll.
     */
    private void updateCameras(boolean bAll, String sCameraID) {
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

    /**
     * Same selection rule as updateCameras, keyed by base station id. Null entries are skipped.
     */
    private void updateSirens(boolean bAll, String sBsId) {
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

    /**
     * A null id refreshes every device widget. An unknown id does nothing.
     */
    private void refreshDeviceWidgets(String uniqueId) {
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
            // The refresh is posted to the widget so that it runs on the UI thread.
            mBaseStationBridgeWidget.post(() -> mBaseStationBridgeWidget.refresh());
        }
    }

    /**
     * Detaching and then attaching forces the fragment's view to be rebuilt. The transaction is
     * posted to the main looper, and any failure is logged instead of thrown.
     */
    private void updateFragment(final Fragment fragment) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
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

    /**
     * The refresh is skipped when the fragment is paused or has no activity. Exceptions are logged
     * so that the UI thread never sees them.
     */
    private void updateCamerasOnUIThread(final CameraViewFragment cameraViewFragment, final boolean bAll, final String sCameraID) {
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
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                updateLight(deviceUniqueId);
            });
        }
    }

    private void updateLight(String deviceUniqueId) {
        LightWidget lightWidget = (LightWidget) mapWidgets.get(deviceUniqueId);
        if (lightWidget == null) {
            return;
        }
        ArloSmartDevice parent = lightWidget.getLightInfo().getParent();
        // The alert is recomputed only when the light is available and its gateway parent is
        // online. In that case an update in progress on the light or the bridge, or an urgent
        // light update, raises it.
        if (lightWidget.getLightInfo().getConnectionState() == ConnectionState.available &&
                parent != null &&
                parent instanceof GatewayArloSmartDevice &&
                ((GatewayArloSmartDevice) parent).isOnline()) {
            BridgeInfo bridgeInfo = (BridgeInfo) parent;
            boolean alert = lightWidget.getLightInfo().isUrgentUpdateRequired() ||
                    lightWidget.getLightInfo().isUpdateInProgress() ||
                    bridgeInfo.isUpdateInProgress();
            lightWidget.setAlert(alert);
        } else {
            // An unavailable light always shows the alert. Other states leave the current alert
            // unchanged.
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
        DoorbellWidget doorbellWidget = (DoorbellWidget) mapWidgets.get(deviceUniqueId);
        if (doorbellWidget == null) {
            return;
        }
        doorbellWidget.refresh();
    }

    /**
     * Motion-alert and connection errors are not shown as dismissible camera messages.
     */
    private boolean shouldDisplayBasestationError(BasestationError error) {
        return !(error instanceof MotionAlertError ||
                error instanceof ConnectionError);
    }

    /**
     * Dispatches one notification to the widgets it affects. The order of checks matters:
     * device-type checks (bridge, light, chime, doorbell) return before any resource check, so a
     * light-resource notification that carries a LightInfo never reaches the RESOURCE_LIGHT
     * branch. Any Throwable is caught and logged, so a failing handler never propagates to the
     * caller.
     */
    @Override
    public void onNotification(IBSNotification pnotification) {
        try {
            // bWasPaused is static, so a pause recorded by one instance of this fragment silences
            // notifications for every instance until it is cleared.
            if (bWasPaused)
                return;
            checkAndRunDeepLinkActions();
            final IBSNotification notification = pnotification;

            ArloLog.d("CameraViewFragment", "APD - ON NOTIFICATION RECEIVED:" + notification.getResource() + ", device ID " + notification.getDeviceId());

            // A bridge gateway triggers the urgent firmware check even when the notification is
            // later handled by a different branch below.
            if (notification.getGatewayDevice() != null &&
                    notification.getGatewayDevice() instanceof BridgeInfo) {
                checkForUrgentBridgeFW();
            }

            if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof CameraInfo) {
                CameraInfo cameraInfo = (CameraInfo) notification.getSmartDevice();

                // Auto-streaming may start here before any of the refresh branches run. The same
                // camera notification may still fall through to later branches.
                if (shouldStartAutoStreaming(cameraInfo)) {
                    startVideoStream(notification.getSmartDevice().getDeviceId());
                }
            }

            // A bridge change can alter the alert state of every light under it, so each child
            // light is refreshed. Nothing else is done for a bridge device.
            if (notification.getSmartDevice() != null && (notification.getSmartDevice() instanceof BridgeInfo)) {
                BridgeInfo bridgeInfo = (BridgeInfo) notification.getSmartDevice();
                List<LightInfo> lightInfoList = DeviceUtils.getInstance().getDevicesByParentId(bridgeInfo.getDeviceId(), LightInfo.class);
                for (LightInfo lightInfo : lightInfoList) {
                    updateLightOnUiThread(lightInfo.getUniqueId());
                }
                return;
            }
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

            // Reached only when the smart device is not a LightInfo, so the light is found through
            // the notification's unique id instead. Without a unique id it falls through to the
            // checks below.
            if (notification.getResource() != null && notification.getResource().equals("com.lansalor.app.RESOURCE_LIGHT")) {
                if (notification instanceof DeviceNotification) {
                    DeviceNotification deviceNotification = (DeviceNotification) notification;
                    if (deviceNotification.getUniqueId() != null) {
                        updateLightOnUiThread(deviceNotification.getUniqueId());
                        return;
                    }
                }
            }



            if (notification.getDeviceId() != null && notification.getResource() != null && notification.getResource().equals("com.lansalor.app.RESOURCE_ALWAYS_LISTENING")) {
                updateCamerasOnUIThread(this, false, notification.getDeviceId());
                return;
            }

            // Only the VMC4030p model is refreshed on an AC-connection change. Other models fall
            // through to the later checks.
            if (notification.getResource() != null && notification.getResource().equals("com.lansalor.app.RESOURCE_CONNECTED_TO_AC") && (notification.getSmartDevice() != null) && (notification.getSmartDevice().getModelId().equalsIgnoreCase("VMC4030p"))) {
                updateCamerasOnUIThread(this, false, notification.getSmartDevice().getDeviceId());
                return;
            }

            if (notification.getResource() != null && notification.getResource().equals("com.lansalor.app.RESOURCE_ARLO_MOBILE")) {
                if (notification.getSmartDevice() != null && notification.getSmartDevice() instanceof CameraInfo) {
                    updateCamerasOnUIThread(this, false, notification.getSmartDevice().getDeviceId());
                    return;
                }
            }

            if (notification.getResource() != null && (notification.getResource().startsWith("cameras/") ||
                    notification.getResource().startsWith("devices/"))) {
                ArloLog.d("CameraViewFragment", "APD - Refreshing Header Bar to Display Recording Status notification");
                // A localRecordingActive notification refreshes every camera that shares the
                // sender's parent, not just the sender. Every other cameras/ or devices/
                // notification refreshes only its own device id.
                if (notification.getType() == IBSNotification.NotificationType.localRecordingActive &&
                        notification.getSmartDevice() != null) {
                    List<CameraInfo> cameras = DeviceUtils.getInstance().getDevicesByParentId(notification.getSmartDevice().getParentId(), CameraInfo.class);
                    for (CameraInfo cameraInfo : cameras) {
                        updateCamerasOnUIThread(this, false, cameraInfo.getDeviceId());
                    }
                } else {
                    updateCamerasOnUIThread(this, false, notification.getDeviceId());
                }
                // The siren toggle and smart-actions layout are refreshed for any cameras/ or
                // devices/ resource. The method then continues to the checks below rather than
                // returning.
                sirenActiveToggleController.refresh();
                mSmartActionsLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        updateSmartActionsLayout(false);
                    }
                });
            } else if (notification.getResourceType() != null &&
                    notification.getResourceType().name().contentEquals("storage")) {
                ArloLog.d("CameraViewFragment", "APD - SD CARD NOTIFICATION RECEIVED:" + notification.getStorageStatus());
                // The storage status is per gateway, so every camera under that gateway is
                // refreshed. If there is neither a gateway nor a device id, the notification falls
                // through to the later checks.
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
                // With a known gateway, only its cameras, their push-to-talk views and its siren
                // are refreshed. Without one, every camera, siren and PTT view is refreshed.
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
                ArloLog.d("CameraViewFragment", "APD - AUDIO PLAYBACK NOTIFICATION RECEIVED");
                String sBsId = null;
                if (notification.getGatewayDevice() != null) {
                    sBsId = notification.getGatewayDevice().getDeviceId();
                }
                // A missing base station id means all cameras are refreshed. Otherwise the base
                // station id is passed as the single camera key.
                updateCamerasOnUIThread(this, (null == sBsId) ? true : false, sBsId);
                return;
            }

            // Every resource-specific branch above runs even when the fragment is hidden. Only the
            // generic handling below requires a visible fragment with an activity.
            if (!isVisible() || null == getActivity()) {
                ArloLog.d("CameraViewFragment", "--notification ignored for non visible fragment--");
                return;
            }

            //Check if it was a camera that just synced, if so then refresh basically the entire page.
            if (notification.getDeviceId() != null) {
                // A newly synced device rebuilds all camera views rather than refreshing one.
                // Otherwise the new camera would have no layout in mapVideoViewLayouts to refresh.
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
                if ((notification.getResource() != null) && (notification.getResource().equalsIgnoreCase("mediaUploadNotification")) &&
                        (notification.getSmartDevice() != null) && (notification.getSmartDevice() instanceof CameraInfo)) {
                    String sCameraID = "";

                    try {
                        sCameraID = notification.getSmartDevice().getDeviceId();
                        final String cameraId = sCameraID;
                        getActivity().runOnUiThread(() -> {
                            // A true boolean value clears the recording-in-progress flag. The
                            // clear happens even while paused, although the refresh below is
                            // skipped then.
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

            // This cast relies on cameraNotification objects always being DeviceNotification
            // instances.
            if (notification.getNotificationObjectType() == IBSNotification.NotificationObjectType.cameraNotification) {
                DeviceNotification deviceNotification = (DeviceNotification) notification;
                IBSNotification.NotificationType type = deviceNotification.getType();
                if (type == IBSNotification.NotificationType.error) {
                    String deviceId = deviceNotification.getDeviceId();
                    BasestationError error = BasestationError.fromCode(deviceNotification.getErrorCode());
                    // An error is shown only when no stream session exists for the device.
                    // Motion-alert and connection errors are never shown here.
                    if (error != null && shouldDisplayBasestationError(error) && StreamUtils.getInstance().getSession(deviceId) == null) {

                        CameraWidgetErrorAdapter adapter = new CameraWidgetErrorAdapter(getContext());
                        final String message = adapter.getMessage(error);

                        VideoViewLayout mVideoViewLayout = mapVideoViewLayouts.get(deviceId);
                        AppSingleton.getInstance().sendEventGA("CameraStream", "ConnectionFailed", null);
                        if (mVideoViewLayout != null) {
                            mVideoViewLayout.post(() -> mVideoViewLayout.showDismissibleNotification(message));
                        } else {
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
                    if (deviceNotification.isSuccess()) {
                        String deviceId = deviceNotification.getDeviceId();
                        VideoViewLayout mVideoViewLayout = mapVideoViewLayouts.get(deviceId);
                        if (mVideoViewLayout != null) {
                            mVideoViewLayout.post(() -> mVideoViewLayout.updateBackground());
                        }
                    }
                }
            }

            // Capability notifications for cameras skip this refresh and fall to the serial lookup
            // below.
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

            String cameraResource = notification.getResource();
            if (cameraResource == null) {
                return;
            }
            // The serial is the text after the first slash, so "cameras/ABC123" gives "ABC123". A
            // resource with no slash has indexOf -1, so the whole string is used as the serial.
            String cameraSerial = cameraResource.substring(cameraResource.indexOf("/") + 1);
            ArloLog.d("CameraViewFragment", "cameraSerial - " + cameraSerial);
            CameraInfo notificationCamera = DeviceUtils.getInstance().getCamera(cameraSerial);
            // Resources that don't map to a known camera are dropped without any refresh.
            if (notificationCamera == null) {
                ArloLog.d("CameraViewFragment", "Camera for notification not found!");
                return;
            }
            updateCamerasOnUIThread(this, false, cameraSerial);
        } catch (Throwable t) {
            if (t.getMessage() != null) ArloLog.d("CameraViewFragment", t.getMessage());
            if (pnotification != null)
                ArloLog.d("CameraViewFragment", "Error onNotification:" + pnotification.toString());
            else ArloLog.d("CameraViewFragment", "Error onNotification:" + "Null notifiction");
        }
    }

}
