package com.lansalor.app.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import com.annimon.stream.Stream;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.R;
import com.lansalor.app.activity.CallFriendListActivity;
import com.lansalor.app.activity.MainScreenActivity;
import com.lansalor.app.babycam.BabycamControlsListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.BaseStation;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.INotificationListener;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.app.devices.bridge.BridgeInfo;
import com.lansalor.app.devices.chime.ChimeInfo;
import com.lansalor.app.devices.doorbell.DoorbellInfo;
import com.lansalor.app.devices.enums.ConnectionState;
import com.lansalor.app.devices.enums.OnOff;
import com.lansalor.app.devices.lights.LightInfo;
import com.lansalor.app.devices.module.ProductDeviceModule;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.e911.E911CallActivity;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.library.data.compose.LibrarySourceFactory;
import com.lansalor.app.library.data.compose.RatlsSource;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.rma.RMASecurityWizard;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.card.DeviceCardActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.storage.remote.initialization.RatlsInitializationUtil;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.DataModelEventClassListener;
import com.lansalor.app.utils.Dialer;
import com.lansalor.app.utils.IConnectionChangeListener;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloAlertSupportDialog;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.bridge.BridgeWidget;
import com.lansalor.app.widget.light.LightWidget;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.IjkPlayerController;
import tv.danmaku.ijk.media.widget.VideoViewLayout;

public class CameraViewFragment extends ArloFragment
        implements IjkPlayerController.IjkPlayerControllerActionListener, INotificationListener, VideoViewLayout.OnBtnNumRecordingsClickListener,
                   DataModelEventClassListener, IConnectionChangeListener,
                   IjkPlayerController.OnSnapshotRequestedListener, OnGeoLocationStateChangedListener,
                   OnGeoNotificationDismissListener, OnTrimMemoryEventListener,
                   IEducationalLayerClickListener, SirenWidget.OnSirenWidgetClickedListener,
                   OnDeviceCapabilitiesReadyListener, BabycamControlsListener,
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
                   VideoViewLayout.OnSpotlightSeekbarListener,
                   VideoViewLayout.OnShowKbArticleListener {
    private BlockableScrollView mScrollView;
    // Keyed by camera device id; the player session callbacks find their layout here and ignore
    // sessions whose device has no entry.
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);

    private View.OnTouchListener mScrollViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ((MainScreenActivity)getActivity()).setFocusCameraUniqueId(null);
                return false;
        }
    };

    @Override
    public void onVideoViewActionButtonClicked(VideoViewLayout videoViewLayout, VideoViewLayout.Action action) {
        final BaseStation station;
        switch(action) {
            case RMA:
                new RMASecurityWizard(getActivity(), videoViewLayout.getCameraInfo().getParentBasestation()).start();
                break;

            case INACTIVE_CAMERA_ACTIVATE:
                AppSingleton.getInstance().sendEventGA(
                        "Devices",
                        "CameraManagement",
                        "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
                Intent mainActivityIntent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                mainActivityIntent.putExtra("com.lansalor.app.FAST_FORWARD",
                        FastForward.TO_MANAGE_CAMERAS);
                // Both the activate and upgrade actions start settings with result request code
                // 547, so the activity handles their results along one path.
                getActivity().startActivityForResult(mainActivityIntent, 547);
                break;
            case INACTIVE_CAMERA_UPGRADE_PLAN:
                // Dealer service plans show an info message telling the user to contact their
                // dealer; all other plans go to the subscription settings.
                if (VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().isDealer()){
                    String message = AppSingleton.getInstance().getString(R.string.system_settings_dealer_label_contact_security_dealer);
                    new Alert(getActivity(), Alert.ALERT_TYPE.INFO).show(null, message, null, null);
                } else {
                    AppSingleton.getInstance().sendEventGA(
                            "Devices",
                            "UpgradePlan",
                            "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
                    Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                    intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SINGLE_SETTINGS);
                    getActivity().startActivityForResult(intent, 547);
                }
                break;
            case UPDATE_BASESTATION:
                AppSingleton.getInstance().sendEventGA(
                        "Devices",
                        "UpdateBaseStation",
                        "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
                station = videoViewLayout.getCameraInfo().getParentBasestation();

                // The available-update info can be null here; it is read only for the debug log,
                // and the update request goes ahead either way.
                if(station.getAvailableUpdateInfo() != null) {
                    ArloLog.d("CameraViewFragment", "APD - updating to version: " + station.getAvailableUpdateInfo().getVersion());
                }
                try {
                    DeviceFwUpdater updater = new DeviceFwUpdater(station);
                    // The callback may arrive off the main thread and after the fragment has
                    // detached, so it checks getActivity() before touching the UI and posts the
                    // notification through runOnUiThread.
                    updater.requestUpdate((status, error, message) -> {
                        if (!status && message != null) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> videoViewLayout.showDismissibleNotification(message));

                                // figure out the camera ids that belong to this base station and need to update their layout
                                Stream.of(DeviceUtils.getInstance().getProvisionedDevicesByParentId(station.getDeviceId(), CameraInfo.class))
                                        .map(ProductDeviceModule::getDeviceId)
                                        .forEach(deviceId -> updateCamerasOnUIThread(CameraViewFragment.this, false, deviceId));
                            }
                        }
                    });
                } catch (NoFwUpdateAvailableException e) {
                    // NoFwUpdateAvailableException is only logged; the camera layouts below are
                    // still refreshed, so the UI shows the current state even when there is
                    // nothing to install.
                    e.printStackTrace();
                }

                // Runs right after the update request, not only on failure, so every camera under
                // this base station refreshes its layout at once; the callback repeats the refresh
                // only when the update fails with a message.
                Stream.of(DeviceUtils.getInstance().getProvisionedDevicesByParentId(station.getDeviceId(), CameraInfo.class))
                        .map(ProductDeviceModule::getDeviceId)
                        .forEach(deviceId -> updateCamerasOnUIThread(CameraViewFragment.this, false, deviceId));

                break;
            case UPDATE_CAMERA:
                AppSingleton.getInstance().sendEventGA(
                        "Devices",
                        "UpdateCamera",
                        "camera<" + videoViewLayout.getCameraInfo().getDisplayOrder() + ">");
                if(videoViewLayout.getCameraInfo().getAvailableUpdateInfo() != null) {
                    ArloLog.d("CameraViewFragment", "APD - updating to version: " + videoViewLayout.getCameraInfo().getAvailableUpdateInfo().getVersion());
                }
                try {
                    DeviceFwUpdater updater = new DeviceFwUpdater(videoViewLayout.getCameraInfo());
                    updater.requestUpdate((status, error, message) -> {
                        if (!status && message != null) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> videoViewLayout.showDismissibleNotification(message));
                                updateCamerasOnUIThread(CameraViewFragment.this, false, videoViewLayout.getCameraId());
                            }
                        }
                    });
                } catch (NoFwUpdateAvailableException e) {
                    e.printStackTrace();
                }

                // Refreshes this camera's layout immediately after the update request; the
                // callback refreshes it again only on a failure that carries a message.
                updateCamerasOnUIThread(CameraViewFragment.this, false, videoViewLayout.getCameraId());
                break;
        }
    }

    @Override
    public void onVideoPlayerPlayClicked(final IjkPlayerController controller) {
        startVideoStream(controller.getCameraInfo().getDeviceId());
        // Cleared after the stream start so this camera is no longer treated as stopped by the
        // user.
        controller.getCameraInfo().setWasStreamStopped(false);
    }

    @Override
    public void onVideoPlayerPauseClicked(final IjkPlayerController controller) {
        AppSingleton.getInstance().sendEventGA(
                "Devices",
                "Pause",
                "camera<" + controller.getCameraInfo().getDisplayOrder() + ">");
        // Set before the stream is stopped, recording that the user paused this camera on purpose.
        controller.getCameraInfo().setWasStreamStopped(true);
        // Stop stream only if always listening is not active
        if(!StreamUtils.getInstance().isAlwaysListening(controller.getCameraInfo().getDeviceId())){
            StreamUtils.getInstance().stop(controller.getCameraInfo().getDeviceId());
        }
        controller.setSession(null);
        StreamUtils.getInstance().setVideoEnabled(controller.getCameraInfo().getDeviceId(), false);

        // If the paused camera held focus, focus is cleared and the smart actions layout is
        // refreshed, so it no longer follows the stopped camera.
        if (controller.getCameraInfo().getUniqueId().equals(((MainScreenActivity) getActivity()).getFocusCameraUniqueId())){
            ((MainScreenActivity) getActivity()).setFocusCameraUniqueId(null);
            updateSmartActionsLayout(true);
        }
    }

    @Override
    public void onLightWidgetSwitched(LightWidget lightWidget, boolean lightOn) {
        lightWidget.setLoading(true);
        final LightInfo lightInfo = lightWidget.getLightInfo();
        // Keeps the state from before the switch so a failed request can roll the lamp back to it.
        final OnOff prevSate = lightInfo.getLampState();
        final OnOff newSate = lightOn ? OnOff.on : OnOff.off;
        // Optimistic update: the new lamp state is applied before the server answers, and the
        // previous state is restored only if the request reports failure. The loading flag is
        // cleared on both outcomes.
        lightInfo.setLampState(newSate);
        HttpApi.getInstance().setLightOn(lightInfo, newSate,
            (status, error, message) -> {
                if(!status) {
                    lightInfo.setLampState(prevSate);
                }
                lightWidget.setLoading(false);
        });
    }

    @Override
    public void onBaseStationBridgeWidgetClickedListener() {
        Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_BASE_STATION_BRIDGE_SETTINGS);
        getActivity().startActivity(intent);
    }

    @Override
    public void onBaseStationBridgeWidgetLocalStorageClickedListener() {
        // Picks the first owned separate gateway that is a base station with initialized local
        // storage; if there is none, the click does nothing.
        BaseStation baseStation = Stream.of(DeviceUtils.getInstance().getOwnedSeparateGatewayDevices())
                .select(BaseStation.class)
                .filter(RatlsInitializationUtil::isBaseStationInitialized)
                .findFirst()
                .orElse(null);

        if (baseStation != null) {
            RatlsSource source = new LibrarySourceFactory().createLocal(baseStation);
            MainScreenActivity activity = (MainScreenActivity) requireActivity();
            activity.openLibraryPage(source);
        }
    }

    @Override
    public void onDeviceWidgetSettingsButtonClicked(final BaseDeviceWidget deviceWidget) {
        if (deviceWidget instanceof LightWidget) {
            final LightInfo lightInfo = ((LightWidget) deviceWidget).getLightInfo();
            // Users allowed to view the light card go to the device card; otherwise the light's
            // device settings open instead.
            if (lightInfo.getPermissions().canViewLightCard()) {
                ((MainScreenActivity) getActivity()).clearModesBackStack();
                Intent intent = new Intent(getActivity(), DeviceCardActivity.class);
                intent.putExtra("com.lansalor.app.UNIQUE_ID", lightInfo.getUniqueId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
                intent.putExtra("com.lansalor.app.LIGHT", lightInfo.getDeviceId());
                startActivity(intent);
            }
        } else if (deviceWidget instanceof BridgeWidget) {
            final BridgeInfo bridgeInfo = ((BridgeWidget) deviceWidget).getBridgeInfo();
            ((MainScreenActivity) getActivity()).clearModesBackStack();
            Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
            intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
            intent.putExtra("com.lansalor.app.BRIDGE", bridgeInfo.getDeviceId());
            getActivity().startActivity(intent);
        } else if (deviceWidget instanceof DoorbellWidget) {
            final DoorbellInfo doorbellInfo = ((DoorbellWidget) deviceWidget).getDoorbellInfo();
            ((MainScreenActivity) getActivity()).clearModesBackStack();
            Intent intent = new Intent(getActivity(), DeviceCardActivity.class);
            intent.putExtra("com.lansalor.app.UNIQUE_ID", doorbellInfo.getUniqueId());
            startActivity(intent);
        } else if (deviceWidget instanceof ChimeWidget) {
            final ChimeInfo chimeInfo = ((ChimeWidget) deviceWidget).getChimeInfo();
            ((MainScreenActivity) getActivity()).clearModesBackStack();
            Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
            intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
            intent.putExtra("com.lansalor.app.CHIME", chimeInfo.getDeviceId());
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession session, BasePlayerSession.State sessionState) {
        VideoViewLayout vvCurr = mapVideoViewLayouts.get(session.getDeviceId());
        if (vvCurr != null) {
            // The audio loading indicator is shown while the session is preparing or buffering;
            // both session callbacks use the same check so the indicator stays in step.
            vvCurr.setAudioStreamLoading(session.getState() == BasePlayerSession.State.PREPARING || session.isBuffering());
        }
    }

    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession session, boolean bufferingStarted) {
        VideoViewLayout vvCurr = mapVideoViewLayouts.get(session.getDeviceId());
        if (vvCurr != null) {
            vvCurr.setAudioStreamLoading(session.getState() == BasePlayerSession.State.PREPARING || session.isBuffering());
        }
    }

    @Override
    public void onCVRButtonClicked(VideoViewLayout videoViewLayout) {
        CameraInfo cameraInfo = videoViewLayout.getCameraInfo();
        if (cameraInfo != null) {
            // The live stream and always-listening are both turned off before the timeline opens,
            // so the timeline screen does not compete with a live session for this camera.
            StreamUtils.getInstance().stop(cameraInfo.getDeviceId());
            StreamUtils.getInstance().setAlwaysListening(cameraInfo.getDeviceId(), false);

            StreamUtils.getInstance().setTimelineId(cameraInfo.getDeviceId());
            AppSingleton.getInstance().sendEventGA(
                    "Devices",
                    "Timeline",
                    "camera<" + cameraInfo.getDisplayOrder() + ">");
            ((MainScreenActivity) getActivity()).clearModesBackStack();

            Intent intent = new Intent(getActivity(), CameraTimelineActivity.class);
            intent.putExtra("com.lansalor.app.CAMERA_INFO", cameraInfo.getDeviceId());
            getActivity().startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onSpotlightSeekbarTouch(VideoViewLayout videoViewLayout, boolean isTouching) {
        if (isTouching) {
            // users is interacting with the seekbar - block any touch inside the scrollview for all layouts
            mScrollView.setScrollable(false);
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

        } else {
            // release scroll view touch
            mScrollView.setScrollable(true);
            // Puts back the default listener, which clears the focused camera on every touch and
            // lets the event pass on.
            mScrollView.setOnTouchListener(mScrollViewOnTouchListener);
        }
    }

    @Override
    public void onStreamSessionReplaced(String deviceId, BasePlayerSession oldSession, BasePlayerSession newSession) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(deviceId);
        // The new session is attached only while video is enabled for the camera; after a pause it
        // stays detached, because pausing turns video off.
        if (videoViewLayout != null && StreamUtils.getInstance().isVideoEnabled(videoViewLayout.getCameraId())) {
            videoViewLayout.getController().setSession(newSession);
        }
    }

    @Override
    public void onLightWidgetAlertClicked(LightWidget lightWidget) {
        LightInfo lightInfo = lightWidget.getLightInfo();
        lightInfo.getParent();
        if (lightInfo.isUpdateInProgress()) {
            ArloAlertSupportDialog alertDialog = ArloAlertSupportDialog.newInstance(getString(R.string.app_tv_cam_state_fw_update_in_progress), getString(R.string.camera_state_firmware_update_light));
            alertDialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            alertDialog.setBlackButton(false);
            alertDialog.show(getFragmentManager(), "LIGHT_UPDATE_POPUP");
        } else if (lightInfo.getParent() != null && lightInfo.getParent() instanceof BridgeInfo && ((BridgeInfo)lightInfo.getParent()).isUpdateInProgress()) {
            ArloAlertSupportDialog alertDialog = ArloAlertSupportDialog.newInstance(getString(R.string.app_tv_cam_state_fw_update_in_progress), null);
            alertDialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            alertDialog.show(getFragmentManager(), "BRIDGE_UPDATE_POPUP");
        } else if (lightInfo.getConnectionState() == ConnectionState.unavailable) {
            ArloAlertSupportDialog alertDialog = ArloAlertSupportDialog.newInstance(getString(R.string.lights_devices_status_offline), null);
            alertDialog.setOKButtonText(getString(R.string.activity_cancel));
            alertDialog.setBlackButton(true);
            alertDialog.show(getFragmentManager(), "LIGHT_OFFLINE_POPUP");
        }
    }

    @Override
    public void onLightWidgetUpdatingClicked(LightWidget lightWidget) {
        LightInfo lightInfo = lightWidget.getLightInfo();
        // The cast assumes the light's parent is a bridge; a different parent type would throw
        // ClassCastException, and a null parent would throw NullPointerException.
        BridgeInfo parent = (BridgeInfo)lightInfo.getParent();
        if (parent.isUpdateInProgress()) {
            Alert alert = new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM);
            alert.setPositiveButtonText(getString(R.string.activity_ok_got_it));
            alert.show(null, getString(R.string.status_firmware_update_bridge_in_progress));
        }
    }

    @Override
    public void onAlarmClicked() {
        onDisplaySoundSirenPanel(false);
    }

    @Override
    public void onCallFriendClicked() {
        DatabaseModelController modelController = new DatabaseModelController();
        List<FriendContact> contacts = modelController.getFriendsContacts();
        // The database is closed before the list is used, so the contact list must not depend on
        // an open connection.
        modelController.CloseDatabase();
        // With exactly one friend contact that number is dialed directly; with zero or several
        // contacts the friend list screen opens.
        if (contacts.size() == 1) {
            new Dialer(getActivity()).dial(contacts.get(0).getPhoneNumber());
        } else {
            startActivity(new Intent(getActivity(), CallFriendListActivity.class));
        }
    }

    @Override
    public void onCallE911Clicked() {
        E911CallActivity.displayCallConfirmationDialog(getActivity(),
                E911LocationStorage.getInstance().getActiveEmergencyLocation(),
                (dialog, which) -> {
                    Intent intent = new Intent(getActivity(), E911CallActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                },
                null);

    }

    @Override
    public void onDoorbellAlertClicked(DoorbellWidget doorbellWidget) {
        DoorbellInfo doorbellInfo = doorbellWidget.getDoorbellInfo();
        // An offline doorbell is reported before an update in progress; if neither is true, the
        // click shows nothing.
        if (doorbellInfo.getConnectionState() == ConnectionState.unavailable) {
            ArloAlertSupportDialog alertDialog = ArloAlertSupportDialog.newInstance(getString(R.string.error_tittle_doorbell_is_disconnected), getString(R.string.error_message_doorbell_out_of_sync));
            alertDialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            alertDialog.setBlackButton(false);
            alertDialog.show(getFragmentManager(), "DOORBELL_OFFLINE_POPUP");
        } else if (doorbellInfo.isUpdateInProgress()) {
            ArloAlertSupportDialog alertDialog = ArloAlertSupportDialog.newInstance(getString(R.string.app_tv_cam_state_fw_update_in_progress), getString(R.string.camera_state_firmware_update_wireless_cam_header));
            alertDialog.setOKButtonText(getString(R.string.activity_ok_got_it));
            alertDialog.setBlackButton(false);
            alertDialog.show(getFragmentManager(), "DOORBELL_UPDATE_POPUP");
        }
    }

}
