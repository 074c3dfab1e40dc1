package com.lansalor.app.main;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.devices.security.hub.SecurityHubUtilsKt;
import com.lansalor.app.e911.E911CallActivity;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusInteractor;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.library.data.compose.LibrarySourceFactory;
import com.lansalor.app.library.data.compose.RatlsSource;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.FilterGatewayArloSmartDevicesForLocationInteractor;
import com.lansalor.app.main.alert.ChimeV2UpdateAvailableAlertCreator;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.settings.card.DeviceCardActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.sip.call.CallFriendListActivity;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.timeline.CameraTimelineActivity;
import com.lansalor.app.utils.Alert;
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
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.commonresources.R;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.OnOff;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.widget.BaseDeviceWidget;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;
import com.lansalor.ui.utils.Dialer;
import com.lansalor.ui.view.menu.ConfigButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * This fragment lists the camera and device widgets and serves as the listener for their clicks,
 * player events and stream changes. It sends most actions on to settings, timeline, library or
 * call screens.
 */
public class CameraViewFragment extends ArloFragment implements IjkPlayerController.IjkPlayerControllerActionListener, INotificationListener,
                                                                VideoViewLayout.OnBtnNumRecordingsClickListener, DataModelEventClassListener,
                                                                IConnectionChangeListener, IjkPlayerController.OnSnapshotRequestedListener, OnGeoLocationStateChangedListener,
                                                                OnGeoNotificationDismissListener, OnTrimMemoryEventListener, IEducationalLayerClickListener, SirenWidget.OnSirenWidgetClickedListener,
                                                                OnDeviceCapabilitiesReadyListener, BabycamControlsListener, VideoViewLayoutUX3.OnVideoViewActionButtonClickListener,
                                                                VideoViewLayoutUX4.OnVideoViewActionButtonClickListener, IjkPlayerController.OnVideoPlayerControlClickListener, IjkPlayerSession.OnPlayerSessionChangeListener,
                                                                LightWidget.OnLightWidgetSwitchedListener, OnDeviceWidgetSettingsButtonClickListener, VideoViewLayout.OnCVRButtonClickListener, VideoViewLayout.OnShutterButtonClickListener,
                                                                StreamUtils.OnStreamSessionReplacedListener, LightWidget.OnLightWidgetAlertClickListener, LightWidget.OnLightWidgetUpdatingClickListener,
                                                                DoorbellWidget.OnDoorbellAlertClickListener, ChimeWidget.OnChimeAlertClickListener, SmartActionsLayoutListener,
                                                                BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener, VideoViewLayout.OnLightSeekbarListener,
                                                                VideoViewLayout.OnShowKbArticleListener, VideoViewLayout.OnFloodlightInteractionListener,
                                                                AuthenticationCallerView, SecondarySettingsClickListener, OnLocationsMuteNotificationTimeLeftListener,
                                                                EmergencyActionClickListener, ConfigButton.OnConfigButtonListener, SmallDeviceCardWidgetTapAreaClickListener,
                                                                DevicesFragmentHost.OnDevicesActionListener {

    //container for Camera Widgets
    private RecyclerView cameraWidgetContainer;
    private NestedBlockableScrollView mScrollView;
    // The map is looked up by the device id of player sessions and stream replacements. A device
    // without an entry gets no audio or session updates.
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2); // key: device id, value:mapped VideoViewLayout
    // The flag is shared by the async RATLS status callbacks started by one local storage click.
    private boolean isLibraryOpened = false;

    // The lamp state changes optimistically before the firmware call, and the saved state is put
    // back if the call fails. If the fragment's view is gone when the reply arrives, neither
    // loadingFinished nor the rollback runs.
    private void onLightSwitched(LightInfo lightInfo, boolean isChecked, Runnable loadingFinished) {
        final OnOff backupState = lightInfo.getLampState();
        final OnOff newState = isChecked ? OnOff.on : OnOff.off;
        // The model shows the new state right away, so the widget does not wait for the device
        // reply.
        lightInfo.setLampState(newState);

        DeviceFirmwareApiUtils.getFirmwareApi(lightInfo).setLightOn(
            newState,
            new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (getView() != null) {
                        // View.post moves the result handling onto the UI thread before the widget
                        // is touched.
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
                                // The rollback must happen before updateLight, so that the widget
                                // redraws the old state and not the requested one.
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

    @Override
    public void onLightWidgetSwitched(LightWidget lightWidget, boolean isChecked) {
        // Loading stays on until onLightSwitched runs the callback, on both success and error.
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


    private void openBaseStationBridgeSettings() {
        Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
        // The fast-forward extra tells SettingsFragmentsActivity which settings screen to open
        // directly.
        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_BASE_STATION_BRIDGE_SETTINGS);
        getActivity().startActivity(intent);

    }


    // Each base station's RATLS init status is checked asynchronously, so the library opens for
    // the first base station whose check reports true, not for the first in the list. Gateways
    // that are not BaseStation instances are skipped. If no check reports true, nothing opens.
    @Override
    public void onBaseStationBridgeWidgetLocalStorageClickedListener() {
        List<GatewayArloSmartDevice> ownedNonSecurityHubGateways = SecurityHubUtilsKt.getOwnedNonSecurityHubGateways();

        // With locations disabled, every owned non-security-hub gateway is considered. With
        // locations enabled, only those in the currently selected location are.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            String selectedLocationId = new GetCurrentSelectedLocationIdFromCacheInteractor(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()).invoke();
            ownedNonSecurityHubGateways = new FilterGatewayArloSmartDevicesForLocationInteractor(
                ownedNonSecurityHubGateways,
                selectedLocationId,
                UserLocationModuleUtilKt.provideUserLocationsRepository()
            ).invoke();
        }

        // This list is shared by all the callbacks of this click. Index 0 is whichever base
        // station reported true first.
        List<GatewayArloSmartDevice> ratlsInitBasestations = new ArrayList<>();
        // This is reset on every click so that each click can open the library once. It is a field
        // because the async callbacks have to share it.
        isLibraryOpened = false;
        for (GatewayArloSmartDevice gateway : ownedNonSecurityHubGateways) {
            boolean isBaseStation = gateway instanceof BaseStation;
            if (isBaseStation) {
                new SuspendInteractorWrapper<>(
                    new GetRatlsBaseStationInitStatusInteractor((BaseStation) gateway),
                    new Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            if (result) {
                                ratlsInitBasestations.add((BaseStation) gateway);
                            }

                            // The flag makes sure only one library page opens per click, even when
                            // several base stations report true.
                            if (!ratlsInitBasestations.isEmpty() && !isLibraryOpened) {
                                openLibraryPage((BaseStation) ratlsInitBasestations.get(0));
                                isLibraryOpened = true;
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // A failed check opens nothing by itself. It only opens the library if
                            // an earlier check had already found an initialised base station and
                            // nothing was opened yet.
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

    private void openLibraryPage(BaseStation baseStation) {
        RatlsSource source = new LibrarySourceFactory().createLocal(baseStation);
        ((MainScreenActivity) requireActivity()).openLibraryPage(source);
    }

    // The permission decides the destination: with it the device card opens, without it the device
    // settings page opens.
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

    // For doorbells the locations flag decides the destination, not a permission. With locations
    // enabled the settings page opens, otherwise the device card opens.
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

    private void openChimeInfo(ChimeInfo chimeInfo) {
        ((MainScreenActivity) getActivity()).clearModesBackStack();
        Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
        intent.putExtra("com.lansalor.app.CHIME", chimeInfo.getUniqueId());
        getActivity().startActivity(intent);
    }

    // The widget's type chooses the destination. Small cards go by their device type instead: a
    // base station or bridge opens bridge settings, a doorbell or chime opens its own settings,
    // and any other device only shows a toast with its name.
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

    // The loading flag is worked out from the session's own state, not from the passed value:
    // loading means PREPARING or buffering. Sessions for devices without a mapped layout are
    // ignored.
    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession session, BasePlayerSession.State sessionState) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(session.getDeviceId());
        if (videoViewLayout != null) {
            videoViewLayout.setAudioStreamLoading(session.getState() == BasePlayerSession.State.PREPARING || session.isBuffering());
        }
    }

    // This uses the same rule as onPlayerSessionStateChanged, so both events give one consistent
    // loading indicator. The isBuffering parameter itself is not read.
    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession basePlayerSession, boolean isBuffering) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(basePlayerSession.getDeviceId());
        if (videoViewLayout != null) {
            videoViewLayout.setAudioStreamLoading(basePlayerSession.getState() == BasePlayerSession.State.PREPARING || basePlayerSession.isBuffering());
        }
    }

    // The live stream here is stopped and always-listening is turned off before the timeline
    // opens, so this screen's stream does not keep running behind it.
    @Override
    public void onCVRButtonClicked(VideoViewLayout videoViewLayout) {
        CameraInfo camera = videoViewLayout.getCameraInfo();
        if (camera != null) {
            StreamUtils.getInstance().stop(camera.getDeviceId()); // stop "camera view fragment" stream
            StreamUtils.getInstance().setAlwaysListening(camera.getDeviceId(), false);

            StreamUtils.getInstance().setTimelineId(camera.getDeviceId());
            // The analytics label carries the display order, for example "camera<3>" for display
            // order 3.
            AppSingleton.getInstance().sendEventGA("Devices", "Timeline", "camera<" + camera.getDisplayOrder() + ">");
            ((MainScreenActivity) getActivity()).clearModesBackStack();
            Intent intent = new Intent(getActivity(), CameraTimelineActivity.class);
            intent.putExtra("com.lansalor.app.CAMERA_INFO", camera.getDeviceId());
            // Started from the activity with request code 0, so the result is delivered to the
            // activity and not to this fragment.
            getActivity().startActivityForResult(intent, 0);
        }
    }

    // While the light seekbar is held, neither the RecyclerView nor the scroll view may take the
    // gesture. On release, the usual mScrollViewOnTouchListener comes back.
    @Override
    public void onLightSeekbarTouch(VideoViewLayout videoViewLayout, boolean startTouch) {
        cameraWidgetContainer.requestDisallowInterceptTouchEvent(startTouch);

        if (startTouch){
            mScrollView.setScrollable(false);
            // consume touch events so the content underneath doesn't move
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so the content underneath cannot scroll
                    // while the seekbar is dragged.
                    return true;
                }
            });
        } else {
            mScrollView.setScrollable(true);
            mScrollView.setOnTouchListener(mScrollViewOnTouchListener);
        }
    }

    // The replacement session is attached only while video is enabled for that camera. Otherwise
    // the controller keeps its current session.
    @Override
    public void onStreamSessionReplaced(String deviceUniqueId, BasePlayerSession oldSession, BasePlayerSession newSession) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(deviceUniqueId);
        if (videoViewLayout == null) return;
        if (StreamUtils.getInstance().isVideoEnabled(videoViewLayout.getCameraId())) {
            videoViewLayout.getController().setSession(newSession);
        }
    }

    // Checks run in priority order: the light's own update, then an updating bridge parent, then
    // offline. The two update popups show the same strings and differ only in their fragment tags.
    @Override
    public void onLightWidgetAlertClicked(LightWidget lightWidget) {
        LightInfo lightInfo = lightWidget.getLightInfo();

        lightInfo.getParent();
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

    // This assumes the light's parent is a BridgeInfo. Any other parent type fails the cast, and a
    // null parent fails the call that follows.
    @Override
    public void onLightWidgetUpdatingClicked(LightWidget lightWidget) {
        BridgeInfo lightDevice = (BridgeInfo)(lightWidget.getLightInfo().getParent());
        if (lightDevice.isUpdateInProgress()) {
            Alert updatingAlert = new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM);
            updatingAlert.setPositiveButtonText(getString(R.string.activity_ok_got_it));
            updatingAlert.show(null, getString(R.string.status_firmware_update_bridge_in_progress));
        }
    }

    @Override
    public void onAlarmClicked() {
        onDisplaySoundSirenPanel(false);
    }

    // Exactly one friend is dialled directly. An empty list or several friends opens the friend
    // list screen instead.
    @Override
    public void onCallFriendClicked(List<FriendContact> listFriends) {
        if (listFriends.size() == 1) {
            new Dialer(getActivity()).dial(listFriends.get(0).getPhoneNumber());
        } else {
            Intent intent = new Intent(getActivity(), CallFriendListActivity.class);
            startActivity(intent);
        }
    }

    // The call screen opens only after the user confirms. No handler is passed for cancelling, so
    // a cancel just closes the dialog.
    @Override
    public void onCallE911Clicked() {
        E911CallActivity.displayCallConfirmationDialog(
            getActivity(),
            E911LocationStorage.getInstance().getActiveEmergencyLocation(),
            (dialogInterface, i) -> {
                Intent intent = new Intent(getActivity(), E911CallActivity.class);
                // SINGLE_TOP reuses an E911 call screen that is already on top instead of stacking
                // a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            },
            null
        );
    }

    // Unlike the light and chime alerts, the offline state is checked before update-in-progress
    // here.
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

    // Order: update in progress, then offline, then update available. If none of these applies,
    // the click does nothing.
    @Override
    public void onChimeAlertClicked(ChimeWidget chimeWidget) {
        ChimeInfo chimeInfo = chimeWidget.getChimeInfo();

        if (chimeInfo.isUpdateInProgress()) {
            showFirmwareUpdateInProgressAlert(chimeInfo);
        } else if (chimeInfo.getConnectionState() == ConnectionState.unavailable) {
            showChimeOfflineAlert(chimeInfo);
        } else if (chimeInfo.isUpdateAvailable()) {
            new ChimeV2UpdateAvailableAlertCreator(
                getContext(),
                chimeInfo.getPermissions().canUpdateDevice(),
                () -> {
                    startUpdateForChime(chimeInfo);
                    // Returning null satisfies the callback's return type; the value is not used.
                    return null;
                }
            ).createAndShowAlert(this);
        }
    }

}
