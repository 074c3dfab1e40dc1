package com.lansalor.app.widget.player.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewKt;
import com.lansalor.app.databinding.CameraBottomPanelBinding;
import com.lansalor.app.databinding.NumRecordingsIconBinding;
import com.lansalor.app.main.CameraViewFragment;
import com.lansalor.app.main.TalkDialog;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.BlockableScroll;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.widget.camera.talk.BaseTalkView;
import com.lansalor.app.widget.camera.talk.TalkController;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationControllerUX4;
import com.lansalor.app.widget.player.modalnotification.NotificationActionCallback;
import com.lansalor.app.widget.player.size.WidgetSize;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.enums.StorageStatus;
import com.lansalor.devices.storage.StorageInfo;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.extensions.activity.ActivityKt;
import com.lansalor.ui.utils.AttrUtil;
import java.util.Objects;

/**
 * Player layout for a single camera. It manages the push-to-talk popup or dialog, decides when the
 * play button shows, toggles the latest-activity overlay, and shows storage alerts for the parent
 * base station's SD card or USB devices.
 */
public class VideoViewLayoutUX4 extends VideoViewLayout implements NotificationActionCallback {
    private Context mContext;
    private BasePlayerSession mPlayerSession;
    private TalkController pushToTalkController;
    private PopupWindow talkPopup;
    private TalkDialog mTalkDialog;
    private int index;

    private ModalNotificationControllerUX4 modalNotificationController;

    private CameraInfo camera;

    private boolean isFullscreen;
    private boolean isCVRAvailable;
    private PLAYBACK_MODE mPlaybackMode;
    private StreamMode streamMode;
    private View.OnClickListener onBackgroundClickListener;

    private WidgetSize widgetSize;
    FrameLayout mFrameLayout;
    PlayerHeaderBar mPlayerHeaderBar;
    HeaderBar mHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    CombinedZoomVideoView mCombinedZoomVideoView;

    BlockableScroll parentScrollView;

    ViewGroup  notificationsContainer;

    private ImageView alertIconView;
    private boolean isTimelineCurrentDay;
    CameraBottomPanelBinding bottomPanelBinding;

    private final View.OnTouchListener videoViewTouchListener;

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;

        // The player header bar gets one less than the other bars. For example, index 3 gives it
        // 2, while the bottom bar and header bar get 3.
        mPlayerHeaderBar.setIndex(index - 1);
        mPlayerBottomBar.setIndex(index);
        mHeaderBar.setIndex(index);
    }

    @Override
    public void stopPTT() {
        onPTTChange(false);
    }

    /**
     * With no controller, a start request is logged as an error and a stop request is ignored
     * silently.
     */
    private void onPTTChange(boolean pttMode) {

        if (pushToTalkController == null) {

            if (pttMode) {
                ArloLog.e(TAG, "Trying to start Push-to-talk with non-initialized pushToTalkController");
            }
            return;
        }

        if (pttMode) {
            pushToTalkController.startSession(mPlayerSession);
        } else {
            pushToTalkController.stopSession();
        }
    }

    @Override
    public void updatePTTView() {
        pushToTalkController.refreshView();
    }

    @Override
    public void showTalkPopup(BaseTalkView talkView) {
        // Fullscreen uses a PopupWindow over this layout. Otherwise it uses a TalkDialog fragment,
        // which requires mContext to be an AppCompatActivity.
        if (isFullscreen) {
            if (talkView.shouldShowAlert()) {
                // When the talk view must show an alert, the popup fills the whole window and is
                // centred.
                talkPopup = new PopupWindow(talkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                talkPopup.showAtLocation(talkView, Gravity.CENTER, 0, 0);
            } else {
                // Drop-down popup three anchors wide, centered above the bottom bar
                talkPopup = new PopupWindow(talkView);
                // The popup is three anchor widths wide. The x offset below depends on this width
                // being set before showAsDropDown.
                talkPopup.setWidth(mPlayerBottomBar.getPTTAnchor().getWidth() * 3);
                int height = talkView.getDesiredHeight();
                talkPopup.setHeight(height);
                // The drop-down normally sits below the anchor. The offsets centre it on the
                // anchor and lift it above the bottom bar. For example, a 100 px anchor gives a
                // 300 px popup and x = (100 - 300) / 2 = -100. A 120 px bar with a 400 px popup
                // gives y = -120 - 400 = -520.
                talkPopup.showAsDropDown(mPlayerBottomBar.getPTTAnchor(), (mPlayerBottomBar.getPTTAnchor().getWidth() - talkPopup.getWidth()) / 2, -mPlayerBottomBar.getHeight() - talkPopup.getHeight());
            }
            refresh();
        } else {
            // Nothing is shown while the activity is finishing.
            if (((Activity)mContext).isFinishing()) {
                return;
            }
            // Any previous dialog is dismissed first, so only one talk dialog is open at a time.
            if (mTalkDialog != null) {
                mTalkDialog.dismiss();
            }
            mTalkDialog = new TalkDialog(this, talkView);
            mTalkDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "PttFragment");
            refresh();
        }
    }

    @Override
    public void hideTalkPopup() {
        if (mTalkDialog != null) {
            // This allows the dialog to be hidden even after the activity's state has been saved.
            mTalkDialog.dismissAllowingStateLoss();
        }

        // The scroll translation is reset only when a fullscreen popup was actually showing.
        if (talkPopup != null && talkPopup.isShowing()) {
            talkPopup.dismiss();
            talkPopup = null;
            if (parentScrollView != null) {
                parentScrollView.setTranslationY(0);
            }
        }
        // For doorbells, the auto-hide of the media controls is scheduled again once talk ends.
        if (isDoorbell()) {
            scheduleHideMediaControls();
        }
    }
    /**
     * This returns the screen y of the widget's bottom edge. For example, a top edge at 300 plus a
     * layout height of 600 gives 900.
     */
    private int getWidgetBottom() {
        int[] location = new int[]{0,0};
        getLocationOnScreen(location);
        return location[1] + mLayoutSize.y;
    }

    /**
     * The top cutout height is added to the display height. For example, 2280 + 80 gives 2360.
     */
    private int getScreenPixelsHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels + ActivityKt.getTopCutoutHeightPx((Activity)getContext());
    }


    @Override
    public void setCVRAvailable(boolean cvrAvailable) {
        // The layout is refreshed so the play button reflects the new CVR state.
        this.isCVRAvailable = cvrAvailable;
        refresh();
    }

    /**
     * The checks run in priority order. If streaming is not allowed, the button is always hidden.
     * A PAUSED session always shows it. Any session state other than FAILED or IDLE hides it. A
     * null session falls through to the notification checks.
     */
    private boolean shouldDisplayPlayButton(){
        if(!FeaturesAccessUtils.isCameraStreamingAllowed()){
            return false;
        }
        if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PAUSED) {
            return true;
        }

        if (mPlayerSession != null && mPlayerSession.getState() != BasePlayerSession.State.FAILED && mPlayerSession.getState() != BasePlayerSession.State.IDLE) {
            return false;
        }

        if (isDismissibleNotificationVisible()) {
            return false;
        }

        if (modalNotificationController != null && modalNotificationController.isNotificationVisible()) {
            return false;
        }
        // Live mode needs the camera to allow play, so camera must be set here. CVR mode needs
        // setCVRAvailable(true). Any other playback mode never shows the button.
        return (mPlaybackMode == PLAYBACK_MODE.live && camera.isPlayAvailable())
                || mPlaybackMode == PLAYBACK_MODE.cvr && isCVRAvailable;

    }
    @Override
    public void setIsTimelineCurrentDay(boolean isCurrentDay) {
        // The value is only stored here, and no refresh is triggered.
        this.isTimelineCurrentDay = isCurrentDay;
    }
    private void updateLatestActivityTextView() {
        if (camera == null) {
            return;
        }

        // The overlay shows only in interactive live stream, and only while there is no session or
        // the session is neither PLAYING nor PREPARING.
        boolean showLatestActivity = streamMode == StreamMode.INTERACTIVE_LIVE_STREAM
                && (mPlayerSession == null || mPlayerSession.getState() != BasePlayerSession.State.PLAYING)
                && (mPlayerSession == null
                || mPlayerSession.getState() != BasePlayerSession.State.PREPARING)
                ;

        getSuitableModalNotification();
        // The alert icon also requires the overlay, at least one camera alert, no critical
        // notification, and a LARGE widget.
        boolean showAlertIcon = showLatestActivity
                && getTotalCameraAlertCount() > 0
                && !hasCriticalNotifications()
                && widgetSize == WidgetSize.LARGE
                ;

        mPlayerHeaderBar.setLatestActivityViewVisible(showLatestActivity);

        ViewKt.setVisible(notificationsContainer, showLatestActivity);
        ViewKt.setVisible(mHeaderBar, showLatestActivity);
        ViewKt.setVisible(bottomPanelBinding.getRoot(), showLatestActivity);

        ViewKt.setVisible(alertIconView, showAlertIcon);

        // The frame's listeners swap with the overlay. While it shows, taps reach
        // onBackgroundClickListener and the video view is not clickable. Otherwise, touches go to
        // videoViewTouchListener and there is no click listener.
        mFrameLayout.setOnTouchListener(showLatestActivity ? null : videoViewTouchListener);
        mFrameLayout.setOnClickListener(showLatestActivity ? onBackgroundClickListener : null);
        mCombinedZoomVideoView.setClickable(!showLatestActivity);

    }

    /**
     * Only the first matching condition shows a dialog, checked in this order: needs formatting,
     * I/O error, not writable, full, low. If none match, nothing is shown.
     */
    private void displaySDCardAlert() {
        AlertDialog alert;
        if (camera.getParentBasestation().isSDCardFormatRequired()) {
            String titleFormat = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_needs_formatting);
            String buttonFormat = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_format);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_needs_formatting);
            alert = createNotificationSDAlertDialog(titleFormat, buttonFormat, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                    camera.getParentBasestation().getStorageDeviceID()
            );
            // The theme is applied after show(). Each branch keeps this order.
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError) {
            String titleFixIO = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_io_error);
            String buttonFixIO = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_io_error);
            alert = createNotificationSDAlertDialog(titleFixIO, buttonFixIO, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                    camera.getParentBasestation().getStorageDeviceID()
            );
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().getSDCardStatus() == StorageStatus.NotWritable) {
            String titleFixPermission = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_not_writable);
            String buttonFixPermission = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_not_writable);
            alert = createNotificationSDAlertDialog(titleFixPermission, buttonFixPermission, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                    camera.getParentBasestation().getStorageDeviceID()
            );
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().hasSDCardInsufficientSpace()) {
            String storageFullText = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_no_storage_available);
            String buttonManage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_storage_full);
            alert = createNotificationSDAlertDialog(storageFullText, buttonManage,
                    button, alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                    camera.getParentBasestation().getStorageDeviceID()
            );
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().hasSDCardLowStorage()) {
            String storageLowText = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_low_storage_available);
            String buttonManage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_storage_low);
            alert = createNotificationSDAlertDialog(storageLowText, buttonManage, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                    camera.getParentBasestation().getStorageDeviceID()
            );
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        }

    }


    /**
     * If the base station has no storage device with this number, no dialog is shown.
     */
    private void displayUSBAlert(int deviceNumber) {
        AlertDialog alert;
        StorageInfo storageInfo = StorageInfo.getStorageDeviceByDeviceNumber(deviceNumber, camera.getParentBasestation().getDeviceId());
        if (storageInfo == null) {
            return;
        }

        // Conditions are checked in the same order as for the SD card, and only the first match
        // shows a dialog.
        if (storageInfo.isFormatRequired()) {
            String titleFormat = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_needs_formatting);
            String buttonFormat = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_format);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_needs_formatting);
            alert = createNotificationUSBAlertDialog(titleFormat, buttonFormat, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                    storageInfo.getStorageDeviceId());
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (storageInfo.getDeviceStatus() == StorageStatus.IOError) {
            String titleFixIO = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_io_error);
            String buttonFixIO = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_io_error);
            alert = createNotificationUSBAlertDialog(titleFixIO, buttonFixIO, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                    storageInfo.getStorageDeviceId());
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (storageInfo.getDeviceStatus() == StorageStatus.NotWritable) {
            String titleFixPermission = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_not_writable);
            String buttonFixPermission = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_not_writable);
            alert = createNotificationUSBAlertDialog(titleFixPermission, buttonFixPermission, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                    storageInfo.getStorageDeviceId());
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (storageInfo.hasInsufficientSpaceAndOverwriteDisabled()) {
            String storageFullText = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_no_storage_available);
            String buttonManage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_storage_full);
            alert = createNotificationUSBAlertDialog(storageFullText, buttonManage, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                    storageInfo.getStorageDeviceId());
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (storageInfo.hasLowStorage()) {
            String storageLowText = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_low_storage_available);
            String buttonManage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings);
            String button = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss);
            String alertMessage = getResources().getString(
                    com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_storage_low);
            alert = createNotificationUSBAlertDialog(storageLowText, buttonManage, button,
                    alertMessage
                    , CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                    storageInfo.getStorageDeviceId());
            alert.show();
            VuezoneModel.setArloTheme(alert, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        }
    }

    /**
     * The layout is attached to the container, so the icon is looked up inside the container. The
     * icon starts GONE and is shown later by updateLatestActivityTextView.
     */
    private ImageView createAlertIcon(ViewGroup container) {
        View warningIconLayout = LayoutInflater.from(mContext).inflate(com.lansalor.app.R.layout.widget_warning_icon, container, true);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.RIGHT;
        iconParams.topMargin = mContext.getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.device_sensor_widget_panel_contact_state_icon_margin_top);
        warningIconLayout.findViewById(com.lansalor.app.R.id.icon).setVisibility(GONE);
        return (ImageView)warningIconLayout.findViewById(com.lansalor.app.R.id.icon);
    }

    private void handleShowMessageAlertIcon(ImageView container) {
        container.setBackgroundResource(com.lansalor.app.R.drawable.ic_inline_message);
    }
    /**
     * The positive button opens the base station storage settings. requireNonNull throws at click
     * time if the base station has no unique id. The negative button has no listener, so it only
     * dismisses, and the dialog can also be cancelled.
     */
    private AlertDialog createNotificationUSBAlertDialog(String displayUSBText, String linkText, String displayActionText, String alertMessage, final CameraViewFragment.STORAGE_NOTIFICATION_TYPE type, final String storageDeviceID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(displayUSBText);

        builder.setMessage(alertMessage)
                .setCancelable(true)
                .setPositiveButton(linkText, (dialog, id) -> VideoViewNavigator.INSTANCE.navigateToBaseStationStorageSettings(getContext(), Objects.requireNonNull(camera.getParentBasestation().getUniqueId())))
                .setNegativeButton(displayActionText, null);

        return builder.create();
    }
    /**
     * This builds the same dialog as the USB variant, with the same positive and negative button
     * behaviour.
     */
    private AlertDialog createNotificationSDAlertDialog(String displaySDText, String linkText, String displayActionText, String alertMessage, final CameraViewFragment.STORAGE_NOTIFICATION_TYPE type, final String storageDeviceID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(displaySDText);

        builder.setMessage(alertMessage)
                .setCancelable(true)
                .setPositiveButton(linkText, (dialog, id) -> VideoViewNavigator.INSTANCE.navigateToBaseStationStorageSettings(getContext(), Objects.requireNonNull(camera.getParentBasestation().getUniqueId())))
                .setNegativeButton(displayActionText, null);

        return builder.create();
    }
    /**
     * The inflated view is attached to the container immediately.
     */
    private NumRecordingsIconBinding createNumRecordings(ViewGroup container) {
        return NumRecordingsIconBinding.inflate(LayoutInflater.from(mContext), container, true);
    }
    /**
     * This is a horizontal row aligned to the end side. Its FrameLayout params assume a
     * FrameLayout parent.
     */
    private ViewGroup createNotificationsContainer() {
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.END;
        container.setLayoutParams(containerParams);
        return container;
    }
}
