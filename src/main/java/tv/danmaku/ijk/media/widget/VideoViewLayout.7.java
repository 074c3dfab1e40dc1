package tv.danmaku.ijk.media.widget;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lansalor.app.R;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.DeviceCapabilities;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.devices.enums.StorageStatus;
import com.lansalor.app.main.CameraViewFragment;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.soundplayer.SoundPlayerActionListener;
import com.lansalor.app.storage.StorageInfo;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.camera.talk.TalkViewContainer;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.popupmenu.OnPopupMenuCheckChangeListener;

public class VideoViewLayout extends BaseDeviceWidget
        implements OnDeviceCapabilitiesReadyListener, SoundPlayerActionListener,
        HeaderBar.OnHeaderBarButtonClickedListener, OnPopupMenuCheckChangeListener,
        IjkPlayerSession.OnPlayerSessionChangeListener, VideoView.PinchToZoomActionListener,
        VideoView.OnVideoViewSurfaceChangedListener, PlayerBottomBar.ActionListener,
        PlayerBottomBar.OnInterceptTouchEventListener, PlayerHeaderBar.ActionListener, PlayerHeaderBar.OnInterceptTouchEventListener,
        SessionSurfaceView, TalkViewContainer, CoachMarkCloseHandler.CoachMarkClosedListener, FloodlightBar.OnFloodlightInteractionListener {

    private static final int BOTTOM_NOTIFICATION_DELAY = 5;

    RelativeLayout view;
    HeaderBar mHeaderBar;
    FloodlightBar mFloodlightBar;

    PlayerHeaderBar mPlayerHeaderBar;

    private LinearLayout mMessageContainer;

    ArloTextView mTextOffline;

    private Button buttonActivate = null;
    private boolean isPositionMode = false;
    private ScheduledFuture mBottomNotificationTimerTask;
    private View mBottomNotificationView;
    private TextView mBottomNotificationText;
    private ImageView mBottomNotificationImage;
    private View mDismissibleNotificationView;
    private ArloTextView mDismissibleNotificationText;

    private CameraInfo camera;
    private Context mContext;

    private DeviceCapabilities mParentDeviceCapabilities;

    private void updateLatestActivityTextView() {
        // A null camera leaves the label in whatever state it was last set to.
        if (camera != null) {
            // The last-activity label is hidden whenever anything else occupies the header: the
            // timeline, position mode, a modal notice, a live stream, or no recorded activity
            // (timestamp 0).
            if (bShowTimeline || isPositionMode || shouldDisplayModalNotification() || camera.getUtcLastCameraTimestamp() == 0
                    || (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING)) {
                mPlayerHeaderBar.setLatestActivityViewVisible(false);
            } else {
                mPlayerHeaderBar.setLatestActivityViewVisible(true);
                mPlayerHeaderBar.updateLatestActivityView(camera.getStringTimeOfLastActivity());
            }
        }
    }

    /**
     * Shows at most one dialog. Branch order sets the priority: formatting needed, then I/O error,
     * then not writable, then full, then low. Assumes camera and its parent basestation are
     * non-null.
     */
    private void displaySDCardAlert() {
        if (camera.getParentBasestation().isSDCardFormatRequired()) {
            AlertDialog alert = createNotificationSDAlertDialog(
                    getResources().getString(R.string.system_sd_storage_notification_dialog_title_needs_formatting),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_format),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_text_needs_formatting),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                    camera.getParentBasestation().getStorageDeviceID(), camera.getDeviceId());
            // The theme is applied after show(), once the dialog's buttons exist.
            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (camera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError) {

            AlertDialog alert = createNotificationSDAlertDialog(
                    getResources().getString(R.string.system_sd_storage_notification_dialog_title_io_error),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_text_io_error),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                    camera.getParentBasestation().getStorageDeviceID(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (camera.getParentBasestation().getSDCardStatus() == StorageStatus.NotWritable) {
            AlertDialog alert = createNotificationSDAlertDialog(
                    getResources().getString(R.string.system_sd_storage_notification_dialog_title_not_writable),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_text_not_writable),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                    camera.getParentBasestation().getStorageDeviceID(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (camera.getParentBasestation().hasSDCardInsufficientSpace()) {
            AlertDialog alert = createNotificationSDAlertDialog(
                    getResources().getString(R.string.system_sd_storage_notification_dialog_title_no_storage_available),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_text_storage_full),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                    camera.getParentBasestation().getStorageDeviceID(), camera.getDeviceId());


            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (camera.getParentBasestation().hasSDCardLowStorage()) {
            AlertDialog alert = createNotificationSDAlertDialog(
                    getResources().getString(R.string.system_sd_storage_notification_dialog_title_low_storage_available),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_sd_storage_notification_dialog_text_storage_low),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                    camera.getParentBasestation().getStorageDeviceID(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        }
    }

    /**
     * Returns without a dialog when no storage exists for this number on the parent basestation.
     * Uses the same priority order as the SD card alert.
     */
    private void displayUSBAlert(int storageNumber) {
        final StorageInfo storage = StorageInfo.getStorageDeviceByDeviceNumber(storageNumber, camera.getParentBasestation().getDeviceId());

        if (storage == null) {
            return;
        }
        if (storage.isFormatRequired()) {

            AlertDialog alert = createNotificationUSBAlertDialog(
                    getResources().getString(R.string.system_usb_storage_notification_dialog_title_needs_formatting),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_format),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_text_needs_formatting),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                    storage.getStorageDeviceId(), camera.getDeviceId());


            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (storage.getDeviceStatus() == StorageStatus.IOError) {
            AlertDialog alert = createNotificationUSBAlertDialog(
                    getResources().getString(R.string.system_usb_storage_notification_dialog_title_io_error),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_text_io_error),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                    storage.getStorageDeviceId(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (storage.getDeviceStatus() == StorageStatus.NotWritable) {
            AlertDialog alert = createNotificationUSBAlertDialog(
                    getResources().getString(R.string.system_usb_storage_notification_dialog_title_not_writable),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_text_not_writable),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                    storage.getStorageDeviceId(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (storage.hasInsufficientSpaceAndOverwriteDisabled()) {
            AlertDialog alert = createNotificationUSBAlertDialog(
                    getResources().getString(R.string.system_usb_storage_notification_dialog_title_no_storage_available),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_text_storage_full),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                    storage.getStorageDeviceId(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        } else if (storage.hasLowStorage()) {
            AlertDialog alert = createNotificationUSBAlertDialog(
                    getResources().getString(R.string.system_usb_storage_notification_dialog_title_low_storage_available),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_settings),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                    getResources().getString(R.string.system_usb_storage_notification_dialog_text_storage_low),
                    CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                    storage.getStorageDeviceId(), camera.getDeviceId());

            alert.show();
            VuezoneModel.setArloTheme(alert);
        }
    }

    /**
     * The type, storageDeviceID and deviceID parameters are not read. The positive button always
     * opens storage settings for the camera's parent basestation, and the negative button just
     * dismisses.
     */
    private AlertDialog createNotificationUSBAlertDialog(String title, String buttonPositiveTitle, String buttonNegativeTitle, String message,
                                                         CameraViewFragment.STORAGE_NOTIFICATION_TYPE type, final String storageDeviceID, final String deviceID) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(title);
        builder.setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(buttonPositiveTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final Intent intent = new Intent(getContext(), SettingsFragmentsActivity.class);
                            intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_STORAGE_SETTINGS);
                            intent.putExtra("com.lansalor.app.BASESTATION_UNIQUE_ID", camera.getParentBasestation().getUniqueId());
                            getContext().startActivity(intent);
                        }
                    }).setNegativeButton(buttonNegativeTitle, null);
                AlertDialog alert = builder.create();
        return alert;
    }

    /**
     * Same behaviour as the USB version. Every SD alert leads to the same storage settings screen.
     */
    private AlertDialog createNotificationSDAlertDialog(String title, String buttonPositiveTitle, String buttonNegativeTitle, String message,
                                                        CameraViewFragment.STORAGE_NOTIFICATION_TYPE type, final String storageDeviceID, final String deviceID) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(title);
        builder.setMessage(message)
        .setCancelable(true)
        .setPositiveButton(buttonPositiveTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Intent intent = new Intent(getContext(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_STORAGE_SETTINGS);
                intent.putExtra("com.lansalor.app.BASESTATION_UNIQUE_ID", camera.getParentBasestation().getUniqueId());
                getContext().startActivity(intent);
            }
        }).setNegativeButton(buttonNegativeTitle, null);
        AlertDialog alert = builder.create();
        return alert;
    }

    /**
     * Hidden in timeline mode, before capabilities are known, or for users who are neither admin
     * nor owner. Unlike the alert, a NotPresent slot also counts here.
     */
    private boolean shouldDisplayUSBStorageActionButton(int storageNumber) {
        if (bShowTimeline || mDeviceCapabilities == null) {
            return false;
        } else if (camera.getParentBasestation() != null) {
            // A null basestation skips the role check. The USB check below then returns false,
            // since it also needs the basestation.
            if (!camera.getParentBasestation().isAdminRole() && !camera.getParentBasestation().isOwnerRole()) {
                return false;
            }
        }

        if(camera.getParentBasestation() != null && mParentDeviceCapabilities != null &&  mParentDeviceCapabilities.hasUSBStorage()) {
            final StorageInfo storage = StorageInfo.getStorageDeviceByDeviceNumber(storageNumber, camera.getParentBasestation().getDeviceId());
            if(storage == null) {
                return false;
            }
            return (storage.isFormatRequired() ||
                    storage.getDeviceStatus() == StorageStatus.IOError ||
                    storage.getDeviceStatus() == StorageStatus.NotWritable ||
                    storage.getDeviceStatus() == StorageStatus.NotPresent ||
                    storage.hasInsufficientSpaceAndOverwriteDisabled() ||
                    storage.hasLowStorage());
        }
        return false;
    }

    /**
     * Same gating as the USB button. It stays hidden whenever the SD card status is NotPresent,
     * even if another condition is set.
     */
    private boolean shouldDisplaySDCardStorageActionButton() {
        if (bShowTimeline || mDeviceCapabilities == null) {
            return false;
        } else if (camera.getParentBasestation() != null) {
            if (!camera.getParentBasestation().isAdminRole() && !camera.getParentBasestation().isOwnerRole()) {
                return false;
            }
        }
        if (mDeviceCapabilities.hasSDCardStorage()) {
            return mDeviceCapabilities.hasSDCardStorage() && (camera.getParentBasestation() != null && (camera.getParentBasestation().isSDCardFormatRequired() ||
                    camera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError ||
                    camera.getParentBasestation().getSDCardStatus() == StorageStatus.NotWritable ||
                    camera.getParentBasestation().hasSDCardInsufficientSpace() ||
                    camera.getParentBasestation().hasSDCardLowStorage())
                    && camera.getParentBasestation().getSDCardStatus() != StorageStatus.NotPresent);
        }
        return false;
    }

    /**
     * Checks only slots 1 and 2 when the parent reports USB storage, and the SD card otherwise.
     * The parameter shadows the camera field, so the passed camera's basestation is the one read.
     */
    private boolean isStorageBelowThreshold(CameraInfo camera) {
        if(mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasUSBStorage()) {
            final StorageInfo storageOne = StorageInfo.getStorageDeviceByDeviceNumber(1, camera.getParentBasestation().getDeviceId());
            final StorageInfo storageTwo = StorageInfo.getStorageDeviceByDeviceNumber(2, camera.getParentBasestation().getDeviceId());

            // Returns false only when neither USB slot reports a positive size, so at least one
            // usable slot must exist before any ratio is computed.
            if ((storageOne == null || storageOne.getBytesSize() <= 0) && (storageTwo == null || storageTwo.getBytesSize() <= 0)) {
                return false;
            } else {
                //Check whether either storage one or two is at or below 10% free
                float storageOnePercent = storageOne != null ? (float) storageOne.getBytesFree() / (float) storageOne.getBytesSize() : 1;
                float storageTwoPercent = storageTwo != null ? (float) storageTwo.getBytesFree() / (float) storageTwo.getBytesSize() : 1;
                return storageOnePercent <= 0.1f || storageTwoPercent <= 0.1f;
            }
        } else {
            // Guards the division below, so a missing or unsized SD card reports not-low instead
            // of dividing by zero.
            if (camera.getParentBasestation().getSDCardSizeBytes() <= 0) {
                return false;
            } else {
                // Example: 3 GB free on a 32 GB card gives about 0.094, which is at or below 0.1,
                // so it returns true.
                float percentage = (float) camera.getParentBasestation().getSDCardFreeBytes() / (float) camera.getParentBasestation().getSDCardSizeBytes();
                return percentage <= 0.1f;
            }
        }
    }

    /** Ref to controller. */
    private IjkPlayerController controller;

    private BasePlayerSession mPlayerSession;

    private DeviceCapabilities mDeviceCapabilities;

    public boolean bShowTimeline;

    public void setController(IjkPlayerController controller) {
        this.controller = controller;

        // The floodlight bar is only set when mHeaderBar is present, so both bars are assumed to
        // be created together.
        if (mHeaderBar != null) {
            mHeaderBar.setController(this.controller);
            mFloodlightBar.setController(this.controller);
        }
    }

    public void showBottomNotification(final String message) {
        showBottomNotification(null, message);
    }

    /**
     * Shows a message for BOTTOM_NOTIFICATION_DELAY seconds. A null drawable hides the icon
     * instead of leaving an earlier one visible.
     */
    public void showBottomNotification(final Integer drawable, final String message) {

        // Cancels the pending auto-hide first, so an earlier timer cannot hide a newer message
        // early.
        if (mBottomNotificationTimerTask != null) {
            mBottomNotificationTimerTask.cancel(true);
        }

        // With no inflated notification view, nothing is scheduled or shown, and the earlier timer
        // stays cancelled.
        if (mBottomNotificationView != null) {

            // Auto-hide the notification after a delay
            mBottomNotificationTimerTask = Executors.newScheduledThreadPool(1).schedule(new Runnable() {
                @Override
                public void run() {
                    hideBottomNotification();
                }
            }, BOTTOM_NOTIFICATION_DELAY, TimeUnit.SECONDS);

            // View updates are posted so this method can be called from any thread.
            mBottomNotificationView.post(new Runnable() {
                @Override
                public void run() {
                    mBottomNotificationText.setText(message);
                    mBottomNotificationView.setVisibility(VISIBLE);
                    if (drawable != null) {
                        mBottomNotificationImage.setImageResource(drawable);
                        mBottomNotificationImage.setVisibility(VISIBLE);
                    } else {
                        mBottomNotificationImage.setVisibility(GONE);
                    }
                }
            });
        }
    }

    /**
     * The zone name is passed into the entered or left format string.
     */
    public void showGeoNotification(final boolean isZoneBeingEntered, final String zoneName) {
        final String message = mContext.getString(isZoneBeingEntered ? R.string.geo_in_app_message_entered_geo_zone :
                R.string.geo_in_app_message_left_geo_zone, zoneName);
        showBottomNotification(R.drawable.ic_location_image_white, message);
    }

    /**
     * Safe to call when nothing is shown. The post() lets it run from the timer thread.
     */
    public void hideBottomNotification() {
        if (mBottomNotificationTimerTask != null) {
            mBottomNotificationTimerTask.cancel(true);
        }
        if (mBottomNotificationView != null) {
            mBottomNotificationView.post(new Runnable() {
                @Override
                public void run() {
                    mBottomNotificationView.setVisibility(GONE);
                }
            });
        }
    }

    public View getMainView() {
        return view;
    }

    /**
     * A null message is shown as empty text. The dismissible notice replaces the message container
     * until it is hidden again.
     */
    public void showDismissibleNotification(String message) {

        if (message == null) {
            message = "";
        }
        mDismissibleNotificationText.setText(message);
        mDismissibleNotificationView.setVisibility(VISIBLE);
        mMessageContainer.setVisibility(GONE);
    }

    /**
     * Restores the message container that showDismissibleNotification hid.
     */
    public void hideDismissibleNotification() {
        mMessageContainer.setVisibility(VISIBLE);
        mDismissibleNotificationView.setVisibility(GONE);
    }

    /**
     * Assumes buttonActivate was assigned, since the field starts as null.
     */
    public void hideMessage() {
        buttonActivate.setVisibility(GONE);
        mTextOffline.setVisibility(GONE);
    }
}
