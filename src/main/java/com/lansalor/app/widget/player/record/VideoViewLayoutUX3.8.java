package com.lansalor.app.widget.player.record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.main.CameraViewFragment;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationActionCallback;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationController;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData;
import com.lansalor.app.widget.player.popupmenu.PopupMenuAdapter;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItem;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemCheck;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemText;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOption;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionToPopupMenuItemAdapter;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.base.utils.extension.collection.CollectionKt;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.enums.StorageStatus;
import com.lansalor.devices.storage.StorageInfo;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VideoViewLayoutUX3 extends VideoViewLayout
        implements ModalNotificationActionCallback {
    private final List<VideoViewLayoutMenuOption>
            menuOptions;

    public boolean bShowTimeline;
    RelativeLayout view;
    private VideoViewLayout.OnCVRButtonClickListener mCVRButtonClickListener;
    private List<PopupMenuItem> mOptionsPopupMenuItems;
    private CameraInfo camera;
    private IjkPlayerController controller;
    private StreamMode streamMode;
    private View mBottomNotificationView;
    private TextView mBottomNotificationText;
    private ImageView mBottomNotificationImage;
    private ScheduledFuture mBottomNotificationTimerTask;
    private BabycamWidgetControls mBabycamControls;
    private SoundPlayerWidget mSoundPlayerWidget;
    private View mDismissibleNotificationView;
    private ArloTextView mDismissibleNotificationText;
    private Handler updateEventsHandler;
    private boolean canBeActivated;
    private boolean isMediaControlsVisible;
    private boolean isAudioStreamLoading;
    private Context mContext;
    private BottomSheetDialog mOptionsPopupMenu;
    private PopupMenuAdapter mOptionsPopupMenuAdapter;
    private HideBarTimer mHideBarTimer;
    private HidePlayButtonTimer mHidePlayButtonTimer;
    private ModalNotificationController modalNotificationController;

    private SmartActionsLayoutListener smartActionsLayoutListener;

    private final VideoViewLayoutMenuOptionToPopupMenuItemAdapter menuOptionAdapter;
    private DeviceCapabilities mDeviceCapabilities, mParentDeviceCapabilities;

    /**
     * The positive button opens the parent base station's storage settings. requireNonNull throws
     * if that base station has no unique id. The negative button only dismisses.
     */
    private AlertDialog createNotificationUSBAlertDialog(final String title, String positiveText,
                                                         String negativeText, final String text,
                                                         final CameraViewFragment.STORAGE_NOTIFICATION_TYPE intTYPE, final String type) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(text)
                .setCancelable(true)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    VideoViewNavigator.INSTANCE.navigateToBaseStationStorageSettings(getContext(),
                            Objects.requireNonNull(camera.getParentBasestation().getUniqueId()));
                })
                .setNegativeButton(negativeText, null);
        return dialogBuilder.create();
    }

    /**
     * Same behaviour as the USB dialog: the positive button opens base station storage settings.
     */
    private AlertDialog createNotificationSDAlertDialog(final String title, String positiveText,
                                                        String negativeText, final String text,
                                                        final CameraViewFragment.STORAGE_NOTIFICATION_TYPE intTYPE, final String type) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(text)
                .setCancelable(true)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    VideoViewNavigator.INSTANCE.navigateToBaseStationStorageSettings(getContext(),
                            Objects.requireNonNull(camera.getParentBasestation().getUniqueId()));
                })
                .setNegativeButton(negativeText, null);
        return dialogBuilder.create();
    }

    /**
     * Checks run cheapest first. Timeline mode, missing capabilities or a hidden play button rule
     * the button out before any storage lookup.
     */
    private boolean shouldDisplayUSBStorageActionButton(int intDeviceNumber) {
        if ((bShowTimeline) || (mDeviceCapabilities == null) || !shouldDisplayPlayButton())
            return false;
        // Only admin or owner roles on the parent base station may act on USB storage. A camera
        // with no parent passes this check but fails the capability check below.
        if ((camera.getParentBasestation() != null) && !camera.getParentBasestation().isAdminRole() && !camera.getParentBasestation().isOwnerRole())
            return false;
        if ((camera.getParentBasestation() != null) && !camera.getParentBasestation().getPermissions().canChangeStorage())
            return false;
        if ((camera.getParentBasestation() == null) || (mParentDeviceCapabilities == null) || !mParentDeviceCapabilities.hasUSBStorage()) {
            return false;
        }
        StorageInfo storageInfo = StorageInfo.getStorageDeviceByDeviceNumber(intDeviceNumber, camera.getParentBasestation().getDeviceId());
        // USB counts NotPresent as a problem state. The SD card check below does not.
        return (storageInfo != null) && (storageInfo.isFormatRequired() || (storageInfo.getDeviceStatus() == StorageStatus.IOError) || (storageInfo.getDeviceStatus() == StorageStatus.NotWritable) || (storageInfo.getDeviceStatus() == StorageStatus.NotPresent) || (storageInfo.hasInsufficientSpaceAndOverwriteDisabled()) || storageInfo.hasLowStorage());
    }

    /**
     * Unlike the USB check, there is no admin/owner role check here, and GoV2 cameras never show
     * the SD card button.
     */
    private boolean shouldDisplaySDCardStorageActionButton() {
        if ((bShowTimeline) || (mDeviceCapabilities == null) || !shouldDisplayPlayButton() || DeviceModelUtils.isGoV2(camera))
            return false;
        if ((camera.getParentBasestation() != null) && !camera.getParentBasestation().getPermissions().canChangeStorage())
            return false;

        if ((camera.getParentBasestation() == null) || (mParentDeviceCapabilities == null) || !mParentDeviceCapabilities.hasSDCardStorage()) {
            return false;
        }
        // The SD card is always read as storage device number 1 of the parent base station.
        StorageInfo storageInfo = StorageInfo.getStorageDeviceByDeviceNumber(1, camera.getParentBasestation().getDeviceId());

        return (storageInfo != null) && (storageInfo.isFormatRequired() || (storageInfo.getDeviceStatus() == StorageStatus.IOError) || (storageInfo.getDeviceStatus() == StorageStatus.NotWritable) || (storageInfo.hasInsufficientSpaceAndOverwriteDisabled()) || storageInfo.hasLowStorage());
    }

    /**
     * Low storage means 10% or less free. For example, 3 GB free of 32 GB gives 0.094, which
     * returns true.
     */
    private boolean isStorageBelowThreshold(CameraInfo camera) {
        float lowSpaceThresh = 0.1f;

        // Without USB storage capability, only the base station's SD card byte counts are used.
        if ((mParentDeviceCapabilities == null) || !mParentDeviceCapabilities.hasUSBStorage()) {
            // A size of zero or less returns false before the division.
            if (camera.getParentBasestation().getSDCardSizeBytes() <= 0)
                return false;

            float spacePercFree = (float) camera.getParentBasestation().getSDCardFreeBytes() / camera.getParentBasestation().getSDCardSizeBytes();
            return (spacePercFree <= lowSpaceThresh);
        } else {
            StorageInfo sdStorage = StorageInfo.getStorageDeviceByDeviceNumber(1, camera.getParentBasestation().getDeviceId());
            StorageInfo usbStorage = StorageInfo.getStorageDeviceByDeviceNumber(2, camera.getParentBasestation().getDeviceId());

            // Storage device 1 is read as SD and device 2 as USB. If neither reports a positive
            // size, this is not low storage.
            if (((sdStorage == null) || (sdStorage.getBytesSize() <= 0)) &&
                    ((usbStorage == null) || (usbStorage.getBytesSize() <= 0))) {
                return false;
            }

            // A missing storage entry counts as fully free (ratio 1), so only a present device can
            // trigger the low result.
            float spacePercFree1 = 1;
            if (sdStorage != null) {
                spacePercFree1 = (float) sdStorage.getBytesFree() / sdStorage.getBytesSize();
            }
            float spacePercFree2 = 1;
            if (usbStorage != null) {
                spacePercFree2 = (float) usbStorage.getBytesFree() / usbStorage.getBytesSize();
            }

            return ((spacePercFree1 <= lowSpaceThresh) || (spacePercFree2 <= lowSpaceThresh));
        }
    }

    @Override
    public void setController(IjkPlayerController controller) {
        this.controller = controller;
    }

    /**
     * Replaces any notification on screen and restarts the 5-second auto-hide from now. With no
     * bottom notification view, nothing is shown and no timer is started.
     */
    @Override
    public void showBottomNotification(final Integer iconId, final String text) {
        if (mBottomNotificationTimerTask != null) {
            mBottomNotificationTimerTask.cancel(true);
        }

        if (mBottomNotificationView != null) {
            // Each call schedules the hide on a new single-thread scheduled pool, so the hide runs
            // off the UI thread. That is why hideBottomNotification posts its view change.
            mBottomNotificationTimerTask = Executors.newScheduledThreadPool(1).schedule(new Runnable() {
                @Override
                public void run() {
                    hideBottomNotification();
                }
            }, 5, TimeUnit.SECONDS);

            // View updates are posted to the view's thread, because callers and the timer may be
            // on other threads.
            mBottomNotificationView.post(new Runnable() {
                @Override
                public void run() {
                    mBottomNotificationText.setText(text);
                    mBottomNotificationView.setVisibility(View.VISIBLE);

                    // A null icon hides the image, so text-only notifications don't show a stale
                    // icon from an earlier call.
                    if (iconId != null) {
                        mBottomNotificationImage.setImageResource(iconId);
                        mBottomNotificationImage.setVisibility(View.VISIBLE);
                    } else {
                        mBottomNotificationImage.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void showGeoNotification(final boolean enter, final String placeName) {
        String geofenceAction;
        if (enter) {
            geofenceAction = mContext.getString(com.lansalor.commonresources.R.string.geo_in_app_message_entered_geo_zone, placeName);
        } else {
            geofenceAction = mContext.getString(com.lansalor.commonresources.R.string.geo_in_app_message_left_geo_zone, placeName);
        }
        showBottomNotification(com.lansalor.app.R.drawable.ic_location_image_white, geofenceAction);
    }

    @Override
    public void hideBottomNotification() {
        if (mBottomNotificationTimerTask != null) {
            mBottomNotificationTimerTask.cancel(true);
        }

        if (mBottomNotificationView != null) {
            mBottomNotificationView.post(new Runnable() {
                @Override
                public void run() {
                    mBottomNotificationView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public View getMainView() {
        return view;
    }

    @Override
    public void showDismissibleNotification(String text) {
        // Null text is shown as an empty message rather than passed to setText.
        if (text == null) {
            text = "";
        }

        mDismissibleNotificationText.setText(text);
        mDismissibleNotificationView.setVisibility(View.VISIBLE);
        // refresh runs after the visibility change so layout depends on whether the notification
        // is shown.
        refresh();
    }

    @Override
    public boolean isDismissibleNotificationVisible() {
        return mDismissibleNotificationView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideDismissibleNotification() {
        mDismissibleNotificationView.setVisibility(View.GONE);
        refresh();
    }

    public void setSmartActionsLayoutListener(SmartActionsLayoutListener smartActionsLayoutListener) {
        this.smartActionsLayoutListener = smartActionsLayoutListener;
    }

    @Override
    public void setCanBeActivated(boolean canBeActivated) {
        this.canBeActivated = canBeActivated;
    }

    /**
     * Does nothing until the babycam controls, sound player widget and camera are all set.
     */
    private void updateBabycamControls() {
        if ((mBabycamControls == null) || (mSoundPlayerWidget == null) || (camera == null)) {
            return;
        }

        // A matching modal notification always hides the controls. Otherwise they show while media
        // controls are visible, while hiding is blocked, or while the sound player is expanded.
        boolean shouldShowControls = getSuitableModalNotification() == null &&
                (isMediaControlsVisible ||
                        !mBabycamControls.isHidingAllowed() ||
                        !mSoundPlayerWidget.isMinimized());

        if (shouldShowControls) {
            mBabycamControls.setVisibility(View.VISIBLE);
            mBabycamControls.getImagePlayer().getWidth();

            if (camera.getPermissions().canUseMusicPlayer()) {
                // An existing sound player controller is reused. Otherwise the base station's
                // controller is adopted and this layout becomes its action listener. With neither,
                // the player button is disabled.
                if (mSoundPlayerWidget.getController() != null) {
                    mBabycamControls.setPlayerEnabled(true);
                    mBabycamControls.setPlayerPlaying(mSoundPlayerWidget.getController().isPlaying());
                } else if ((camera.getParentBasestation() != null) && (camera.getParentBasestation().getSoundPlayerController() != null)) {
                    mSoundPlayerWidget.setController(camera.getParentBasestation().getSoundPlayerController());
                    mSoundPlayerWidget.getController().setActionListener(this);

                    mBabycamControls.setPlayerEnabled(true);
                    mBabycamControls.setPlayerPlaying(mSoundPlayerWidget.getController().isPlaying());
                } else {
                    mBabycamControls.setPlayerEnabled(false);
                }

                mSoundPlayerWidget.update();
            } else {
                mBabycamControls.setPlayerEnabled(false);
            }

            mBabycamControls.setNightLightButtonEnabled(camera.getPermissions().canUseNightLight() &&
                    camera.getPropertiesData().isNightLightReady());
            mBabycamControls.setAudioStreamLoading(isAudioStreamLoading);
            mBabycamControls.update();
        } else {
            // INVISIBLE keeps the controls' layout space. The sound player is minimized so it
            // can't stay expanded over hidden controls.
            mBabycamControls.setVisibility(View.INVISIBLE);
            mSoundPlayerWidget.minimize(false);
        }
    }

    @Override
    public void setAudioStreamLoading(boolean isAudioStreamLoading) {
        // Only a real change is applied. The posted task reads the field when it runs, so the
        // latest value wins over earlier posts.
        if (isAudioStreamLoading != this.isAudioStreamLoading) {
            this.isAudioStreamLoading = isAudioStreamLoading;

            if (mBabycamControls != null) {
                updateEventsHandler.post(() -> {
                    mBabycamControls.setAudioStreamLoading(this.isAudioStreamLoading);
                    mBabycamControls.update();
                });
            }
        }
    }

    /**
     * Returns the first scenario in MODAL_NOTIFICATION_SCENARIOS order that wants to display and
     * is allowed, or null if none matches. Reordering that array changes priority.
     */
    public ModalNotificationScenario getSuitableModalNotification() {
        ModalNotificationScenarioData data = getModalNotificationScenarioData();

        return Stream.of(MODAL_NOTIFICATION_SCENARIOS)
                .filter(scenario -> {
                    if (!scenario.shouldDisplay(data)) {
                        return false;
                    }

                    ModalNotificationController controller = modalNotificationController;
                    // With no controller, every scenario that wants to display is allowed.
                    return controller == null || controller.isAllowedToDisplay(scenario);
                })
                .findFirst()
                .orElse(null);
    }

    @Override
    public ModalNotificationScenarioData getModalNotificationScenarioData() {
        return new ModalNotificationScenarioData(camera,
                canBeActivated(),
                bShowTimeline,
                streamMode == StreamMode.PRIVACY_SHUTTER_TEST,
                streamMode == StreamMode.CAMERA_POSITION);
    }

    @Override
    public BabycamWidgetControls getBabycamControls() {
        return mBabycamControls;
    }

    @Override
    public SoundPlayerWidget getSoundPlayerWidget() {
        return mSoundPlayerWidget;
    }

    /**
     * A request to show is always handled. A request to hide is ignored while hiding is blocked,
     * so blocked controls stay visible.
     */
    private void setMediaControlsVisible(boolean visible) {
        boolean shouldReact = visible || isMediaControlsHidingAllowed();
        if (!shouldReact) {
            return;
        }

        isMediaControlsVisible = visible;
        updateControls();
        // After showing, the auto-hide countdown is restarted when this control may be hidden.
        if (isMediaControlsVisible && canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    protected void scheduleHideMediaControls() {
        // Locks on the timer itself, so the timer must be set before this is called. Cancelling
        // before start restarts the countdown instead of running two.
        synchronized (mHideBarTimer) {
            mHideBarTimer.cancel();
            mHideBarTimer.start();
        }
    }

    protected void stopHideMediaControls() {
        synchronized (mHideBarTimer) {
            mHideBarTimer.cancel();
        }
    }

    protected void scheduleHidePlayButton() {
        synchronized (mHidePlayButtonTimer) {
            mHidePlayButtonTimer.cancel();
            mHidePlayButtonTimer.start();
        }
    }

    /**
     * Missing babycam or sound player widgets don't block hiding.
     */
    private boolean isMediaControlsHidingAllowed() {
        return isBottomBarHidingAllowed() &&
                (mBabycamControls == null || mBabycamControls.isHidingAllowed()) &&
                (mSoundPlayerWidget == null || mSoundPlayerWidget.isMinimized());
    }

    @Override
    public void setOptionsPopupVisible(boolean visible) {
        // The menu is rebuilt on every show so its items reflect the current options.
        if (visible) {
            setupOptionsMenu();
            mOptionsPopupMenu.show();
        } else if (mOptionsPopupMenu != null) {
            mOptionsPopupMenu.dismiss();
        }
    }

    private void setupOptionsMenu() {
        mOptionsPopupMenu = new BottomSheetDialog(getContext());
        View view = inflate(getContext(), com.lansalor.app.R.layout.options_menu_list, null);
        mOptionsPopupMenu.setContentView(view);

        // The behaviour is taken from the content view's parent, which exists only after
        // setContentView.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        mOptionsPopupMenu.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Expands fully on show so all options are visible without dragging.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        mOptionsPopupMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the reference on dismiss makes later hide requests and item clicks skip
                // the dismissed dialog.
                mOptionsPopupMenu = null;
            }
        });

        ListView lv = (ListView) view.findViewById(com.lansalor.app.R.id.options_menu_listview);
        lv.setBackground(null);
        lv.setDividerHeight(0);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                if (mOptionsPopupMenu != null) {
                    mOptionsPopupMenu.dismiss();
                }

                PopupMenuItem menuItem = (PopupMenuItem) mOptionsPopupMenuAdapter.getItem(position);
                if (menuItem != null) {
                    if (menuItem instanceof PopupMenuItemText) {
                        PopupMenuItemText menuItemText = (PopupMenuItemText) menuItem;
                        // Text items are routed by their localized title, compared without case.
                        // Renaming these strings changes which action runs.
                        if (menuItemText.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.camera_label_timeline))) {
                            if (mCVRButtonClickListener != null) {
                                mCVRButtonClickListener.onCVRButtonClicked(VideoViewLayoutUX3.this);
                            }
                        } else if (menuItemText.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.quick_alert_menu_item_label_motion_audio_settings))) {
                            // Base stations with automation support get the motion/audio settings
                            // screen. Others get the alert settings screen.
                            if (camera.getParentBasestation().hasAutomationSupport()) {
                                VideoViewNavigator.INSTANCE.navigateToMotionAudioSettings(getContext(),
                                        Objects.requireNonNull(camera.getUniqueId()));
                            } else {
                                VideoViewNavigator.INSTANCE.navigateToAlertSettings(getContext(),
                                        Objects.requireNonNull(camera.getUniqueId()));
                            }
                        } else if (menuItemText.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.quick_alert_menu_item_label_device_settings))) {
                            AppSingleton.getInstance().sendEventGA("Devices", "Settings", "camera<" + camera.getDisplayOrder() + ">");
                            VideoViewNavigator.INSTANCE.navigateToDeviceSettings(getContext(), Objects.requireNonNull(camera.getUniqueId()));
                        }
                    } else if (menuItem instanceof PopupMenuItemCheck) {
                        PopupMenuItemCheck menuItemCheck = (PopupMenuItemCheck) menuItem;
                        // The check state is toggled and redrawn before the listener is told, so
                        // the listener sees the new value.
                        menuItemCheck.setChecked(!menuItemCheck.isChecked());
                        mOptionsPopupMenuAdapter.notifyDataSetChanged();

                        onPopupMenuCheckChanged(menuItemCheck);
                    }
                }
            }
        });

        // The item list and adapter are created once and reused by every later dialog. Only the
        // ListView is new each time.
        if (mOptionsPopupMenuItems == null) {
            mOptionsPopupMenuItems = new ArrayList<>();
            mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
            mOptionsPopupMenuAdapter.setOnCheckChangeListener(this);
        }

        lv.setAdapter(mOptionsPopupMenuAdapter);

        updateOptionsMenu();
    }

    private void updateOptionsMenu() {
        // Does nothing until the menu has been built at least once.
        if (mOptionsPopupMenuItems == null) {
            return;
        }

        List<PopupMenuItem> result =
                menuOptionAdapter.convertAll(menuOptions);
        // The shared list is updated in place, so the adapter keeps its list reference.
        CollectionKt.replaceContent(mOptionsPopupMenuItems,
                result);
        mOptionsPopupMenuAdapter.notifyDataSetChanged();
    }
}
