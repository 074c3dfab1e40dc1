package com.lansalor.app.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.educational.BabyCamTutorialDialogFragment;
import com.lansalor.app.educational.BabyCamTutorialItem;
import com.lansalor.app.educational.EducationalLayerItem;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.educational.OnEducationalDialogActionListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.utils.NestedBlockableScrollView;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.SoundPlayer;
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
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.enums.StorageStatus;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.menu.ConfigButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CameraViewFragment extends ArloFragment implements
        IjkPlayerController.IjkPlayerControllerActionListener,
        INotificationListener, VideoViewLayout.OnBtnNumRecordingsClickListener,
        DataModelEventClassListener, IConnectionChangeListener,
        IjkPlayerController.OnSnapshotRequestedListener,
        OnGeoLocationStateChangedListener,
        OnGeoNotificationDismissListener, OnTrimMemoryEventListener, IEducationalLayerClickListener,
        SirenWidget.OnSirenWidgetClickedListener, OnDeviceCapabilitiesReadyListener, BabycamControlsListener,
        VideoViewLayoutUX3.OnVideoViewActionButtonClickListener, VideoViewLayoutUX4.OnVideoViewActionButtonClickListener,
        IjkPlayerController.OnVideoPlayerControlClickListener, IjkPlayerSession.OnPlayerSessionChangeListener,
        LightWidget.OnLightWidgetSwitchedListener,
        OnDeviceWidgetSettingsButtonClickListener, VideoViewLayout.OnCVRButtonClickListener,
        VideoViewLayout.OnShutterButtonClickListener,
        StreamUtils.OnStreamSessionReplacedListener, LightWidget.OnLightWidgetAlertClickListener,
        LightWidget.OnLightWidgetUpdatingClickListener,
        DoorbellWidget.OnDoorbellAlertClickListener, ChimeWidget.OnChimeAlertClickListener,
        SmartActionsLayoutListener, BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener,
        VideoViewLayout.OnLightSeekbarListener, VideoViewLayout.OnShowKbArticleListener, VideoViewLayout.OnFloodlightInteractionListener, AuthenticationCallerView, SecondarySettingsClickListener,
        OnLocationsMuteNotificationTimeLeftListener, EmergencyActionClickListener, ConfigButton.OnConfigButtonListener,
        SmallDeviceCardWidgetTapAreaClickListener, DevicesFragmentHost.OnDevicesActionListener {

    private NestedBlockableScrollView mScrollView;
    private SoundPlayer mSoundPlayer;

    private BabyCamTutorialDialogFragment babyCamTutorialDialogFragment;

    // Keyed by the same id that is passed in as videoViewId or deviceId.
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts =
            new HashMap<>(2);

    private boolean isBabyCamTutorialDisplayed = false;

    private boolean isFullscreen;

    private String mVideoViewIdActivePTT = null;

    public enum STORAGE_NOTIFICATION_TYPE {
        NOTIFICATION_STORAGE_NEEDS_FORMATTING,
        NOTIFICATION_STORAGE_IO_ERROR,
        NOTIFICATION_STORAGE_FULL,
        NOTIFICATION_STORAGE_NOT_WRITABLE,
        NOTIFICATION_STORAGE_LOW,
    }

    // Each flag limits its alert to once per fragment instance. No shown code resets them.
    private boolean bAlertStorageFullDisplayed = false;
    private boolean bAlertStorageUnformattedDisplayed = false;
    private boolean bAlertStorageWriteProtectedDisplayed = false;
    private boolean bAlertStorageIOErrorDisplayed = false;
    private boolean bAlertStorageLowDisplayed = false;

    @Override
    public void onPTTRequest(boolean bEnable, String videoViewId) {
        if (bEnable) {
            // Stop PTT on any other stream
            if ((mVideoViewIdActivePTT != null) && (mapVideoViewLayouts
                    .get(mVideoViewIdActivePTT) != null)){
                mapVideoViewLayouts.get(mVideoViewIdActivePTT)
                        .stopPTT();
            }

            mScrollView.setScrollable(false);
            // Disable any scrolling by capturing touch events
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            mVideoViewIdActivePTT = videoViewId;

        } else {
            mScrollView.setScrollable(true);
            // Reset touch listeners
            mScrollView.setOnTouchListener(mScrollViewOnTouchListener);

            // A null value means no stream is currently in PTT.
            mVideoViewIdActivePTT = null;
        }

        // While talking, disable siren
        CameraInfo currentDevice = DeviceUtils.getInstance().getCamera(videoViewId);
        if (currentDevice != null) {
            // Only the VML4030 model changes its siren state here. The siren is deactivated while
            // talking and reactivated when PTT ends, because the flag follows bEnable.
            if (currentDevice.getModelId().equalsIgnoreCase("VML4030")) {
                currentDevice.setSirenDeactivated(bEnable);
            }
        }
    }

    @Override
    public void snapshotRequested() {
        // The sound plays only if a player was set up.
        if (mSoundPlayer != null) {
            mSoundPlayer.play();
        }
    }

    private AlertDialog createNotificationAlertDialog(String title, String sPositive, String sNegative,
                                                      String sMessage, final STORAGE_NOTIFICATION_TYPE notificationType, final String parentBasestationUniqueId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setCancelable(true).setPositiveButton(sPositive,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Fast forward to the base station's SD card settings
                        ((MainScreenActivity) getActivity()).clearModesBackStack();
                        Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_STORAGE_SETTINGS);
                        intent.putExtra("com.lansalor.app.BASESTATION_UNIQUE_ID", parentBasestationUniqueId);
                        startActivity(intent);
                    }
                }).setNegativeButton(sNegative, null);
        builder.setMessage(sMessage);
        AlertDialog alert = builder.create();
        return alert;
    }

    private boolean isStorageBelowThreshold(CameraInfo currentCamera) {
        boolean bRet = false;

        if(currentCamera.getParentBasestation().getSDCardSizeBytes() > 0) {
            // Cast before dividing so this is a float division. For example, 3e9 free of 32e9
            // bytes gives about 0.094, which is at or below 0.1, so storage counts as low. A size
            // of zero or less skips the division and reports not low.
            float ratio = (float) (currentCamera.getParentBasestation().getSDCardFreeBytes())/ (currentCamera.getParentBasestation().getSDCardSizeBytes());
            if(ratio <= 0.1F)
                bRet = true;
        }

        return bRet;
    }

    private void displaySDCardAlertForCamera(final CameraInfo currentCamera) {
        // Only arloqs cameras that have a parent base station get SD card alerts. Every other
        // device returns without doing anything.
        if (currentCamera != null && currentCamera.getDeviceType() == DEVICE_TYPE.arloqs
                && currentCamera.getParentBasestation() != null) {
            ArloLog.d("CameraViewFragment", "APD - SD Alert Card Status : " + currentCamera.getParentBasestation().getSDCardStatus());
            // Only a status other than NotPartitioned or NotMountable comes in here, unless the
            // formatting alert has already been shown. So the formatting dialog appears at most
            // once, and after that these two statuses fall through to the checks below.
            if ((currentCamera.getParentBasestation().getSDCardStatus() != StorageStatus.NotPartitioned && currentCamera.getParentBasestation().getSDCardStatus() != StorageStatus.NotMountable)
                    || bAlertStorageUnformattedDisplayed) {
                // The branches are in priority order (I/O error, not writable, full, low), so one
                // call shows at most one dialog. Each flag is set before the dialog is posted, so
                // a second call that arrives before the runnable runs does not queue a duplicate.
                if (currentCamera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError
                        && !bAlertStorageIOErrorDisplayed) {
                    bAlertStorageIOErrorDisplayed = true;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog alert = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_io_error),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                    getString(R.string.system_sd_storage_notification_dialog_text_io_error),
                                    STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR, currentCamera.getParentBasestation().getUniqueId() );
                            alert.show();
                            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                        }
                    });
                } else if (currentCamera.getParentBasestation().getSDCardStatus() == StorageStatus.NotWritable
                        && !bAlertStorageWriteProtectedDisplayed) {
                    bAlertStorageWriteProtectedDisplayed = true;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog alert = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_not_writable),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                    getString(R.string.system_sd_storage_notification_dialog_text_not_writable),
                                    STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE, currentCamera.getParentBasestation().getUniqueId() );
                            alert.show();
                            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                        }
                    });
                } else if (currentCamera.getParentBasestation().getSDPolicyTable() != null && !currentCamera.getParentBasestation().getSDPolicyTable().isOverwriteEnabled()
                        && currentCamera.getParentBasestation().getSDCardStatus() == StorageStatus.InsufficientSpace
                        && !bAlertStorageFullDisplayed) {
                    bAlertStorageFullDisplayed = true;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog alert = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_no_storage_available),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                    getString(R.string.system_sd_storage_notification_dialog_text_storage_full),
                                    STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL, currentCamera.getParentBasestation().getUniqueId() );
                            alert.show();
                            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                        }
                    });
                } else if (isStorageBelowThreshold(currentCamera) &&
                        currentCamera.getParentBasestation().getSDPolicyTable() != null && !currentCamera.getParentBasestation().getSDPolicyTable().isOverwriteEnabled()
                        && !bAlertStorageLowDisplayed) {
                    bAlertStorageLowDisplayed = true;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog alert = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_low_storage_available),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                    getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                    getString(R.string.system_sd_storage_notification_dialog_text_storage_low),
                                    STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW, currentCamera.getParentBasestation().getUniqueId() );
                            alert.show();
                            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                        }
                    });
                }
            } else {
                // NotPartitioned or NotMountable, seen for the first time. This dialog's positive
                // button is labelled for formatting but opens the same storage settings screen.
                bAlertStorageUnformattedDisplayed = true;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog alert = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_needs_formatting),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_format),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                getString(R.string.system_sd_storage_notification_dialog_text_needs_formatting),
                                STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING, currentCamera.getParentBasestation().getUniqueId());
                        alert.show();
                        VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                    }
                });
            }
        }
    }

    private void updateVideoViewCoachmarks() {
        for (Map.Entry<String, VideoViewLayout> entry : mapVideoViewLayouts.entrySet()) {
            VideoViewLayout videoViewLayout = entry.getValue();
            videoViewLayout.updateCoachMarks();
        }
    }

    private boolean isArloBabyTourVisible(){
        return isBabyCamTutorialDisplayed;
    }

    public void showAirSensorTimeLineEducational(CameraInfo camera){
        // With no camera given, this falls back to the first provisioned baby camera. If there is
        // none, nothing is shown.
        if(camera == null)
            camera = getFirstProvisionedBabycam();

        // The tour is shown only if the preference still asks for it, no baby cam tour is already
        // on screen, and educational scenes are allowed.
        if (camera != null && PreferencesManagerProvider.getPreferencesManager().getShouldShowAirSensorTimelinesEducational()
                && !isArloBabyTourVisible() && FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
            // The flag is set before the dialog is built, so a repeated call cannot stack a second
            // tour.
            isBabyCamTutorialDisplayed = true;
            String deviceId = camera.getDeviceId();
            VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(deviceId);
            ArrayList<BabyCamTutorialItem> educationalLayerItemList = new ArrayList<>();

            BabyCamTutorialItem item = new BabyCamTutorialItem();
            item.layoutId = com.lansalor.app.R.layout.educational_babycam_tutorial_sensor_timeline;
            item.title = getString(R.string.bbc_tour_sensor_timeline_pg_title);
            item.description = getString(R.string.bbc_tour_sensor_timeline_pg_label_tap_on_these);
            item.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
            // This requires a video view layout registered under this camera's device id, because
            // the anchor is measured from its sensors overlay.
            item.setMeasurementsForAnchor(videoViewLayout.getBabycamControls().getImageSensorsOverlay());
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCAirSensorsTimeline;
            educationalLayerItemList.add(item);

            Bundle bundle = new Bundle();

            bundle.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", educationalLayerItemList);
            // isFullscreen is passed along so the tour can lay itself out for the current player
            // mode.
            babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(bundle, isFullscreen);
            babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
                @Override
                public void onActionOk(boolean noShowThisAgain) {
                    // Only OK turns the preference off. Cancel and skip leave it set, so the tour
                    // can appear again later.
                    PreferencesManagerProvider.getPreferencesManager().setShouldShowAirSensorTimelinesEducational(false);

                    isBabyCamTutorialDisplayed = false;
                    // Every exit path clears the flag and unlocks orientation, undoing the lock
                    // taken when the dialog was shown.
                    unlockScreenOrientation();

                }

                @Override
                public void onActionCancel() {
                    isBabyCamTutorialDisplayed = false;
                    unlockScreenOrientation();

                }

                @Override
                public void onActionSkip() {
                    isBabyCamTutorialDisplayed = false;
                    unlockScreenOrientation();
                }
            });
            // Orientation is locked after showing, so the anchor measurements stay valid. The cast
            // requires the host activity to be a RequestPermissionsCompatActivity.
            babyCamTutorialDialogFragment.show(getFragmentManager(), BabyCamTutorialDialogFragment.class.getName());
            ((RequestPermissionsCompatActivity)getActivity()).setOrientationLock(true);

        }
    }
}
