package com.lansalor.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import com.lansalor.app.R;
import com.lansalor.app.activity.MainScreenActivity;
import com.lansalor.app.babycam.BabycamControlsListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.INotificationListener;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.app.devices.enums.StorageStatus;
import com.lansalor.app.educational.BabyCamTutorialDialogFragment;
import com.lansalor.app.educational.BabyCamTutorialItem;
import com.lansalor.app.educational.EducationalLayerItem;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.educational.OnEducationalDialogActionListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.DataModelEventClassListener;
import com.lansalor.app.utils.IConnectionChangeListener;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.SoundPlayer;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.PreferencesManagerProvider;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.light.LightWidget;

import java.util.ArrayList;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.IjkPlayerController;
import tv.danmaku.ijk.media.widget.VideoViewLayout;

public class CameraViewFragment extends ArloFragment
        implements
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

    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<String, VideoViewLayout>(2);

    private BlockableScrollView mScrollView;
    private boolean isBabyCamTutorialDisplayed = false;
    private SoundPlayer mSoundPlayer;
    private String mVideoViewIdActivePTT = null;
    private BabyCamTutorialDialogFragment babyCamTutorialDialogFragment;

    @Override
    public void onPTTRequest(boolean isOn, String videoViewId) {
        if (isOn) {
            // Only one grid cell may be in push-to-talk at a time. Any cell that is already
            // talking is stopped before the new one takes over.
            if ((null != mVideoViewIdActivePTT) &&
                    (null != mapVideoViewLayouts.get(mVideoViewIdActivePTT)))

                mapVideoViewLayouts.get(mVideoViewIdActivePTT).stopPTT(); // if another grid cell is already talking, stop it first.
            focusOnView(mScrollView, mapVideoViewLayouts.get(videoViewId));
            // While talking, the scroll view is locked and every touch is consumed, so the grid
            // cannot move away from the cell that is talking.
            mScrollView.setScrollable(false);
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true; // when in talk mode, all touch events are ignored.
                }
            });
            mVideoViewIdActivePTT = videoViewId;
        }
        else {
            mScrollView.setScrollable(true);
            // The normal listener is restored here. It clears the focused camera and returns
            // false, so scrolling still works.
            mScrollView.setOnTouchListener(mScrollViewOnTouchListener); // back to accept touch events.
            mVideoViewIdActivePTT = null;
        }

        // This runs for both the start and the stop of a request. On VML4030 models the siren is
        // marked as deactivated while talk is on and re-enabled when it stops.
        CameraInfo c = DeviceUtils.getInstance().getCamera(videoViewId);
        if (c != null && c.getModelId().equalsIgnoreCase("VML4030")) {
            c.setSirenDeactivated(isOn);
        }
    }

    @Override
    public void snapshotRequested() {
        if (mSoundPlayer != null) {
            mSoundPlayer.play();
        }
    }

    /*
     * NOTIFICATION ALERT DIALOG PROCESSING
     */
    private AlertDialog createNotificationAlertDialog(String title, String positiveButtonLabel, String negativeButtonLabel,
                                                      String text, STORAGE_NOTIFICATION_TYPE storageType, String basestationUniqueId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setTitle(title);
        dialogBuilder.setCancelable(true).setPositiveButton(positiveButtonLabel,
                new DialogInterface.OnClickListener() {
                    // The positive button clears the modes back stack, then opens settings
                    // straight at the storage page for this base station.
                    public void onClick(DialogInterface dialog, int id) {
                        ((MainScreenActivity) getActivity()).clearModesBackStack();
                        Intent launcher = new Intent(getActivity(), SettingsFragmentsActivity.class);
                        launcher.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_STORAGE_SETTINGS);
                        launcher.putExtra("com.lansalor.app.BASESTATION_UNIQUE_ID", basestationUniqueId);

                        startActivity(launcher);
                    }
                }
        );
        dialogBuilder.setNegativeButton(negativeButtonLabel, null);

        dialogBuilder.setMessage(text);
        AlertDialog dialog = dialogBuilder.create();

        return dialog;
    }

    private boolean isStorageBelowThreshold(CameraInfo cam) {
        // A card that reports a size of zero or less is never treated as low on space. This check
        // also keeps the division below from dividing by zero.
        if (cam.getParentBasestation().getSDCardSizeBytes() <= 0)
            return false;

        // Free space is taken as a fraction of the card's total size and compared against
        // STORAGE_MINIMUM_THRESHOLD (0.10). For example, 3 GB free on a 32 GB card gives about
        // 0.094, which counts as low; 4 GB free gives 0.125, which does not.
        return ((float)cam.getParentBasestation().getSDCardFreeBytes() / (float)cam.getParentBasestation().getSDCardSizeBytes()) <= STORAGE_MINIMUM_THRESHOLD;
    }

    private CameraInfo firstCamera = null;

    private boolean bAlertStorageFullDisplayed = false;
    private boolean bAlertStorageUnformattedDisplayed = false;
    private boolean bAlertStorageWriteProtectedDisplayed = false;
    private boolean bAlertStorageIOErrorDisplayed = false;
    private boolean bAlertStorageLowDisplayed = false;

    /**
     * Shows at most one SD card storage alert for the given camera's base station, based on its
     * current card status and policy.
     */
    private void displaySDCardAlertForCamera(final CameraInfo cam) {
        // Alerts are limited to cameras of type arloqs that have a parent base station, because
        // the SD card state is read from that base station.
        if ((null != cam) &&
                (cam.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.arloqs) &&
                (cam.getParentBasestation() != null)) {

            ArloLog.d("CameraViewFragment", "APD - SD Alert Card Status : " + cam.getParentBasestation().getSDCardStatus());

            // Only one alert is raised per call, and the order of the else-if branches sets the
            // priority: unformatted, then I/O error, then not writable, then full, then low. A
            // more serious status hides the lower ones for that call.
            if (((cam.getParentBasestation().getSDCardStatus() == StorageStatus.NotPartitioned) ||
                    (cam.getParentBasestation().getSDCardStatus() == StorageStatus.NotMountable)) &&
                    (!bAlertStorageUnformattedDisplayed)) {
                // The flag is set before the dialog is posted, so a repeated status update cannot
                // queue a second dialog. Nothing shown here resets these flags, so each kind of
                // alert appears at most once for the life of this fragment.
                bAlertStorageUnformattedDisplayed = true;

                // The dialog is built and shown on the UI thread, because this method may be
                // called from a data or notification callback thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialogStorageUnformatted = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_needs_formatting),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_format),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                getString(R.string.system_sd_storage_notification_dialog_text_needs_formatting),
                                STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                                cam.getParentBasestation().getUniqueId());
                        dialogStorageUnformatted.show();
                        // The theme is applied after show(), once the dialog's views have been
                        // created.
                        VuezoneModel.setArloTheme(dialogStorageUnformatted);
                    }
                });

            } else if ((cam.getParentBasestation().getSDCardStatus() == StorageStatus.IOError) &&
                    (!bAlertStorageIOErrorDisplayed)) {
                bAlertStorageIOErrorDisplayed = true;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialogStorageIOError = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_io_error),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                getString(R.string.system_sd_storage_notification_dialog_text_io_error),
                                STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                                cam.getParentBasestation().getUniqueId());
                        dialogStorageIOError.show();
                        VuezoneModel.setArloTheme(dialogStorageIOError);
                    }
                });

            } else if ((cam.getParentBasestation().getSDCardStatus() == StorageStatus.NotWritable) &&
                    (!bAlertStorageWriteProtectedDisplayed)) {
                bAlertStorageWriteProtectedDisplayed = true;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialogStorageWriteProtected = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_not_writable),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                getString(R.string.system_sd_storage_notification_dialog_text_not_writable),
                                STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                                cam.getParentBasestation().getUniqueId());
                        dialogStorageWriteProtected.show();
                        VuezoneModel.setArloTheme(dialogStorageWriteProtected);
                    }
                });

            } else if ((cam.getParentBasestation().getSDPolicyTable() != null) &&
                    (!cam.getParentBasestation().getSDPolicyTable().isOverwriteEnabled()) &&
                    (cam.getParentBasestation().getSDCardStatus() == StorageStatus.InsufficientSpace) &&
                    (!bAlertStorageFullDisplayed)) {
                bAlertStorageFullDisplayed = true;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialogStorageFull = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_no_storage_available),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                getString(R.string.system_sd_storage_notification_dialog_text_storage_full),
                                STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                                cam.getParentBasestation().getUniqueId());
                        dialogStorageFull.show();
                        VuezoneModel.setArloTheme(dialogStorageFull);
                    }
                });

            } else if ((isStorageBelowThreshold(cam)) &&
                    ((cam.getParentBasestation().getSDPolicyTable() != null) &&
                            (!cam.getParentBasestation().getSDPolicyTable().isOverwriteEnabled())) &&
                    (!bAlertStorageLowDisplayed)) {
                bAlertStorageLowDisplayed = true;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialogStorageLow = createNotificationAlertDialog(getString(R.string.system_sd_storage_notification_dialog_title_low_storage_available),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                                getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                                getString(R.string.system_sd_storage_notification_dialog_text_storage_low),
                                STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                                cam.getParentBasestation().getUniqueId());
                        dialogStorageLow.show();
                        VuezoneModel.setArloTheme(dialogStorageLow);
                    }
                });

            }
        }
    }

    /**
     * Any touch on the scroll view clears the focused camera. Returning false lets the scroll view
     * go on handling the event.
     */
    private View.OnTouchListener mScrollViewOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ((MainScreenActivity) getActivity()).setFocusCameraUniqueId(null);
            return false;
        }
    };

    @Override
    public void onEducationalLayerClickListener(EducationalLayerItem obj, boolean bIsOK) {
        if (firstCamera == null) {

        }
    }

    private boolean isArloBabyTourVisible() {
        return isBabyCamTutorialDisplayed;
    }

    /**
     * Shows the air-sensor timeline tour once, for the given camera or else the first provisioned
     * babycam. It is skipped when the preference has already been cleared or another babycam tour
     * is on screen.
     */
    public void showAirSensorTimeLineEducational(CameraInfo camera) {
        if (camera == null) {
            camera = getFirstProvisionedBabycam();
        }
        if (camera != null && PreferencesManagerProvider.getPreferencesManager().getShouldShowAirSensorTimelinesEducational() &&
                !isArloBabyTourVisible()) {
            // The flag is set before the dialog is shown, so a second call cannot stack another
            // tour on top of this one. Each listener path below clears it again.
            isBabyCamTutorialDisplayed = true;

            VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(camera.getDeviceId());
            ArrayList<BabyCamTutorialItem> items = new ArrayList<>();
            BabyCamTutorialItem tutorialItem = new BabyCamTutorialItem();
            tutorialItem.layoutId = R.layout.educational_babycam_tutorial_sensor_timeline;
            tutorialItem.title = getString(R.string.bbc_tour_sensor_timeline_pg_title);
            tutorialItem.description = getString(R.string.bbc_tour_sensor_timeline_pg_label_tap_on_these);
            tutorialItem.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
            // The item is anchored to the sensors overlay in this camera's video cell, so the cell
            // must already be present in mapVideoViewLayouts.
            tutorialItem.setMeasurementsForAnchor(videoViewLayout.getBabycamControls().getImageSensorsOverlay());
            tutorialItem.type = EducationalLayerItem.EducationalLayerItemType.BBCAirSensorsTimeline;
            items.add(tutorialItem);

            Bundle arguments = new Bundle();
            arguments.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", items);

            babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(arguments);
            babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
                @Override
                public void onActionOk(boolean controls) {
                    // Only OK turns the preference off. Cancel and skip leave it on, so the tour
                    // can be shown again later.
                    PreferencesManagerProvider.getPreferencesManager().setShouldShowAirSensorTimelinesEducational(false);
                    isBabyCamTutorialDisplayed = false;
                    ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                }

                @Override
                public void onActionCancel() {
                    isBabyCamTutorialDisplayed = false;
                    if (getActivity() != null) {
                        ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                    }
                }

                @Override
                public void onActionSkip() {
                    isBabyCamTutorialDisplayed = false;
                    ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);

                }
            });

            // Orientation is locked while the tour is up, so the anchor positions measured above
            // stay valid. Every listener path unlocks it again.
            babyCamTutorialDialogFragment.show(getFragmentManager(), BabyCamTutorialDialogFragment.class.getName());
            ((RequestPermissionsCompatActivity) (getActivity())).setOrientationLock(true);
        }
    }

    /**
     * Shows the two-step sound player tour (playlist, then timer), with the same once-only and
     * one-at-a-time rules as the air-sensor tour.
     */
    public void showSoundPlayerPlayListEducational(CameraInfo camera) {
        if (camera == null) {
            camera = getFirstProvisionedBabycam();
        }
        if (camera != null && PreferencesManagerProvider.getPreferencesManager().getShouldShowSoundPlayerPlayListEducational()
                && !isArloBabyTourVisible()) {
            isBabyCamTutorialDisplayed = true;
            ArrayList<BabyCamTutorialItem> items = new ArrayList<>();
            VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(camera.getDeviceId());
            // The sound player widget is made visible first, so its playlist and timer buttons can
            // be measured as anchors.
            videoViewLayout.getSoundPlayerWidget().setVisibility(View.VISIBLE);
            BabyCamTutorialItem tutorialItem = new BabyCamTutorialItem();
            tutorialItem.layoutId = R.layout.educational_babycam_tutorial_sound_player_playlist;
            tutorialItem.imageResourceId = R.drawable.ic_sound_player_playlist;
            tutorialItem.title = getString(R.string.bbc_tour_sound_player_pg_title_playlist);
            tutorialItem.description = getString(R.string.bbc_tour_sound_player_pg_label_see_the_list);
            tutorialItem.buttonTitle1 = getString(R.string.bbc_tour_cta_next);
            tutorialItem.setMeasurementsForAnchor(videoViewLayout.getSoundPlayerWidget().getPlaylistButton());

            tutorialItem.type = EducationalLayerItem.EducationalLayerItemType.BBCPlaylist;
            items.add(tutorialItem);

            // The second item reuses the same variable. The first item is already in the list, so
            // it is kept.
            tutorialItem = new BabyCamTutorialItem();
            tutorialItem.layoutId = R.layout.educational_babycam_tutorial_sound_player_timer;
            tutorialItem.imageResourceId = R.drawable.ic_sound_player_timer;
            tutorialItem.title = getString(R.string.bbc_tour_sound_player_pg_title_auto_timer);
            tutorialItem.description = getString(R.string.bbc_tour_sound_player_pg_label_set_a_countdown);
            tutorialItem.buttonTitle1 = getString(R.string.bbc_tour_cta_ok);
            tutorialItem.setMeasurementsForAnchor(videoViewLayout.getSoundPlayerWidget().getTimerButton());

            tutorialItem.type = EducationalLayerItem.EducationalLayerItemType.BBCTimer;
            items.add(tutorialItem);

            Bundle arguments = new Bundle();
            arguments.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", items);

            babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(arguments);
            babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
                @Override
                public void onActionOk(boolean controls) {
                    // Only OK marks this tour as seen. Cancel and skip leave it to be shown again.
                    PreferencesManagerProvider.getPreferencesManager().setShouldShowSoundPlayerPlayListEducational(false);
                    isBabyCamTutorialDisplayed = false;
                    ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                }

                @Override
                public void onActionCancel() {
                    isBabyCamTutorialDisplayed = false;
                    if (getActivity() != null) {
                        // On cancel the dialog is dismissed explicitly before orientation is
                        // unlocked. This is skipped when the fragment is no longer attached to an
                        // activity.
                        if (babyCamTutorialDialogFragment != null) {
                            babyCamTutorialDialogFragment.dismiss();
                        }
                        ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                    }
                }

                @Override
                public void onActionSkip() {
                    isBabyCamTutorialDisplayed = false;
                    ((RequestPermissionsCompatActivity) getActivity()).setOrientationLock(false);
                }
            });
            babyCamTutorialDialogFragment.show(getActivity().getSupportFragmentManager(), BabyCamTutorialDialogFragment.class.getName());
            ((RequestPermissionsCompatActivity) (getActivity())).setOrientationLock(true);
        }

    }

    public enum STORAGE_NOTIFICATION_TYPE {
        NOTIFICATION_STORAGE_NEEDS_FORMATTING,
        NOTIFICATION_STORAGE_IO_ERROR,
        NOTIFICATION_STORAGE_FULL,
        NOTIFICATION_STORAGE_NOT_WRITABLE,
        NOTIFICATION_STORAGE_LOW
    }
    /**
     * This is the fraction of free space to total space at or below which storage counts as low.
     */
    protected static final float STORAGE_MINIMUM_THRESHOLD = 0.10f;
}
