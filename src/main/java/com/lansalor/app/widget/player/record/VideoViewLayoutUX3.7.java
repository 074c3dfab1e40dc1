package com.lansalor.app.widget.player.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.lansalor.app.main.CameraViewFragment;
import com.lansalor.app.main.TalkDialog;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AudioLevelMetaDataController;
import com.lansalor.app.utils.BlockableScroll;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.widget.camera.light.DeviceWidgetLightController;
import com.lansalor.app.widget.camera.talk.BaseTalkView;
import com.lansalor.app.widget.camera.talk.TalkController;
import com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor.FirstVisibleAnchorProvider;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationActionCallback;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationController;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.enums.StorageStatus;
import com.lansalor.devices.storage.StorageInfo;
import com.lansalor.devices.widget.coachmarks.CoachMarkType;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import com.lansalor.ui.extensions.activity.ActivityKt;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Player tile for one camera. It combines the zoomable video, header and bottom bars, push-to-talk
 * UI, floodlight control and storage alerts, and acts as the callback target for modal
 * notification actions.
 */
public class VideoViewLayoutUX3 extends VideoViewLayout implements ModalNotificationActionCallback {

    private Context mContext;
    private int index;

    public boolean bShowTimeline;

    private AudioLevelMetaDataController.OnAudioLevelChangedListener onAudioLevelChangedListener;
    private DeviceWidgetLightController lightController;
    private VideoViewLayout.OnFloodlightInteractionListener floodlightInteractionListener;

    private VideoViewLayout.PLAYBACK_MODE mPlaybackMode;

    private CameraInfo camera;
    private ModalNotificationController modalNotificationController;
    private boolean isTimelineCurrentDay = false;
    private TalkController pushToTalkController;

    private PopupWindow talkPopup;
    HeaderBar mHeaderBar;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    CombinedZoomVideoView mCombinedZoomVideoView;
    ArloTextView mTextZoomValue;
    BlockableScroll parentScrollView;
    RecyclerView mParentContainer;
    private BasePlayerSession mPlayerSession;
    private TalkDialog mTalkDialog;
    private boolean isFullscreen;

    private boolean isCVRAvailable;
    private StreamMode streamMode;
    private int displayedErrorLevel;
    private FirstVisibleAnchorProvider liveStreamCoachMarkAnchorProvider;

    @Override
    public void onAudioLevelChanged(int audioLevelInDb) {
        if (onAudioLevelChangedListener != null) {
            onAudioLevelChangedListener.onAudioLevelChanged(audioLevelInDb);
        }
    }

    @Override
    public void onFloodlightBrightnessChanged(
        int brightness,
        Function0<Unit> onSuccess,
        Function1<? super String, Unit> onError) {
        if (lightController != null) {
            ArloContext arloContext = ArloContext.withNewTransId();
            // Each brightness change gets its own transaction id. If no light controller is set,
            // neither onSuccess nor onError is called.
            lightController.setBrightness(brightness, arloContext,
                () -> {
                    // The floodlight listener is told about the change before the caller's
                    // onSuccess runs.
                    if (floodlightInteractionListener != null) {
                        floodlightInteractionListener.onFloodlightBrightnessChanged(camera);
                    }
                    return onSuccess.invoke();
                }
            , onError);
        }
    }

    @Override
    public float getVideoAspectRatio() {
        // This uses the measured size, so it only holds after a measure pass. For example, 1920 x
        // 1080 gives about 1.78.
        return ((float)mCombinedZoomVideoView.getMeasuredWidth())/mCombinedZoomVideoView.getMeasuredHeight();
    }

    @Override
    public void onCoachMarkClosed(CoachMarkType type) {
        // Only the doorbell live-stream coach mark drops its anchor provider. The header bar is
        // refreshed whatever type closed.
        if(type == CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL) {
            liveStreamCoachMarkAnchorProvider = null;
        }
        mHeaderBar.updateHeaderBar();
    }

    @Override
    public void setOnBtnNumRecordingsClickListener(OnBtnNumRecordingsClickListener listener) {
        mHeaderBar.setOnBtnNumRecordingsClickListener(listener);
    }

    @Override
    public void clearOnBtnNumRecordingsClickListener() {
        mHeaderBar.clearOnBtnNumRecordingsClickListener();
    }

    @Override
    public void setBlockableScrollView(BlockableScroll parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    @Override
    public void setParentContainer(RecyclerView parentContainer) {
        mParentContainer = parentContainer;
    }

    protected void setParentScrollable(boolean scrollable) {
        if (parentScrollView != null) {
            // While push-to-talk is active the scroll view stays locked even if scrollable is
            // true. The RecyclerView check ignores push-to-talk and only mirrors the argument.
            parentScrollView.setScrollable(!isPushToTalkActive() && scrollable);
        }
        if (mParentContainer != null) {
            mParentContainer.requestDisallowInterceptTouchEvent(!scrollable);
        }
    }

    protected void setZoomLevelText(float zoom) {
        // Two decimals in the default locale: 1.5 becomes "1.50x", or "1,50x" where the comma is
        // the decimal separator.
        mTextZoomValue.setText(String.format("%.02f", zoom) + "x");
    }

    @Override
    public Bitmap getCurrentImage() {
        return mCombinedZoomVideoView.getVideoView().getCurrentImage();
    }

    @Override
    public void setDisplayedErrorLevel(int displayedErrorLevel) {
        // This value is only stored and does not trigger a refresh.
        this.displayedErrorLevel = displayedErrorLevel;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
        // The index is pushed to all three bars so they stay in step with this layout.
        mPlayerHeaderBar.setIndex(index);
        mPlayerBottomBar.setIndex(index);
        mHeaderBar.setIndex(index);
    }

    //Stop PTT feature
    @Override
    public void stopPTT() {
        // This goes through the same path as releasing the talk button.
        onPTTChange(false);
    }

    private void onPTTChange(boolean pttIsHeld) {
        // With no controller, a stop request is ignored silently and only a start attempt is
        // logged.
        if (pushToTalkController==null) {
            if (pttIsHeld) {
                ArloLog.e(TAG, "Trying to start Push-to-talk with non-initialized pushToTalkController");
            }
            return;
        }
        if (pttIsHeld) {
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
        if (isFullscreen) {
            if (talkView.shouldShowAlert()) {
                // When the talk view needs an alert, it takes the whole window and is centred, not
                // anchored to the bottom bar.
                talkPopup = new PopupWindow(talkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                talkPopup.showAtLocation(talkView, Gravity.CENTER, 0, 0);
            } else {
                talkPopup = new PopupWindow(talkView);
                // The popup is three anchor widths wide. With a 100 px anchor it is 300 px, and
                // the x offset (100 - 300) / 2 = -100 centres it on the button.
                talkPopup.setWidth(mPlayerBottomBar.getPTTAnchor().getWidth() * 3);
                talkPopup.setHeight(talkView.getDesiredHeight());
                // centred horizontally on the talk button, right above the bottom bar
                talkPopup.showAsDropDown(mPlayerBottomBar.getPTTAnchor(),
                    (mPlayerBottomBar.getPTTAnchor().getWidth() - talkPopup.getWidth()) / 2,
                    -mPlayerBottomBar.getHeight() - talkPopup.getHeight());
            }
            refresh();
        } else {
            // Outside fullscreen, mContext must be an Activity, and an AppCompatActivity further
            // down. Nothing is shown while that activity is finishing.
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            // Only one talk dialog exists at a time. Any earlier one is dismissed before the field
            // is replaced.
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
            // dismissAllowingStateLoss lets hiding proceed even after the activity has saved its
            // state.
            mTalkDialog.dismissAllowingStateLoss();
        }
        // The scroll view translation is reset only when a popup was actually showing. The popup
        // reference is cleared so the next showTalkPopup builds a new one.
        if (talkPopup != null && talkPopup.isShowing()) {
            talkPopup.dismiss();
            talkPopup = null;
            if(parentScrollView!=null) {
                parentScrollView.setTranslationY(0);
            }
        }
        // Doorbells restart the auto-hide of media controls once the talk UI goes away.
        if (isDoorbell()) {
            scheduleHideMediaControls();
        }
    }

    private int getWidgetBottom() {
        int[] xy = new int[]{0,0};
        getLocationOnScreen(xy);
        // This adds the layout height to the on-screen top. A view whose top is at y = 400 with a
        // height of 600 ends at 1000.
        return xy[1] + mLayoutSize.y;
    }

    private int getScreenPixelsHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        (((Activity)mContext).getWindowManager()).getDefaultDisplay().getMetrics(displayMetrics);
        // The top cutout height is added to the display height, so 2280 px plus an 80 px cutout
        // gives 2360.
        return displayMetrics.heightPixels + ActivityKt.getTopCutoutHeightPx((Activity)getContext());
    }

    @Override
    public void setCVRAvailable(boolean CVRAvailable) {
        this.isCVRAvailable = CVRAvailable;
        // Refresh because the play button depends on CVR availability in CVR mode.
        refresh();
    }

    /**
     * The order of checks sets precedence. If streaming is not allowed, nothing else matters. A
     * PAUSED session shows the button even when a notification is visible, because it returns
     * before the notification checks.
     */
    private boolean shouldDisplayPlayButton() {
        if(!FeaturesAccessUtils.isCameraStreamingAllowed()) {
            return false;
        }
        if (mPlayerSession!=null && mPlayerSession.getState()==BasePlayerSession.State.PAUSED) {
            return true;
        }
        // Only a missing, FAILED or IDLE session can go on to show the button. Any other state, or
        // a visible dismissible notification, hides it.
        if (!(mPlayerSession == null
            || mPlayerSession.getState() == BasePlayerSession.State.FAILED
            || mPlayerSession.getState() == BasePlayerSession.State.IDLE)
            || isDismissibleNotificationVisible()
        ) {
            return false;
        }
        if(modalNotificationController!=null && modalNotificationController.isNotificationVisible()) {
            return false;
        }
        // Live mode reads camera, so camera must be set by this point. CVR depends on
        // setCVRAvailable. Any other playback mode never shows the button.
        return (mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live && camera.isPlayAvailable()) ||
               (mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.cvr  && isCVRAvailable);
    }

    @Override
    public void setIsTimelineCurrentDay(boolean isCurrentDay) {
        // This value is only stored here and does not trigger a refresh.
        isTimelineCurrentDay = isCurrentDay;
    }

    private void updateLatestActivityTextView() {
        if (camera == null) {
            return;
        }
        // A null session counts as neither playing nor preparing, so the view can show before any
        // session exists. The timeline, another stream mode or a pending modal notification each
        // hide it.
        boolean isLatestActivityViewVisible = !bShowTimeline
            && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM
            && getSuitableModalNotification() == null
            && (mPlayerSession == null
                || mPlayerSession.getState() != BasePlayerSession.State.PLAYING)
            && (mPlayerSession == null
                || mPlayerSession.getState() != BasePlayerSession.State.PREPARING);

        mPlayerHeaderBar.setLatestActivityViewVisible(isLatestActivityViewVisible);
    }

    private void displaySDCardAlert() {
        // Conditions are checked in priority order, and at most one dialog is shown. If none
        // matches, nothing is shown. Only the needs-formatting case offers a format button; the
        // others offer settings.
        if (camera.getParentBasestation().isSDCardFormatRequired()) {
            AlertDialog sdAlertDialog = createNotificationSDAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_needs_formatting),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_format),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_needs_formatting),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                camera.getParentBasestation().getStorageDeviceID());
            // AlertDialog builds its buttons on first show, so theming comes after show().
            sdAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(sdAlertDialog, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError) {
            AlertDialog sdAlertDialog = createNotificationSDAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_io_error),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_io_error),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                camera.getParentBasestation().getStorageDeviceID());
            sdAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(sdAlertDialog, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().getSDCardStatus() == StorageStatus.NotWritable) {
            AlertDialog sdAlertDialog = createNotificationSDAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_not_writable),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_not_writable),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                camera.getParentBasestation().getStorageDeviceID());
            sdAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(sdAlertDialog, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().hasSDCardInsufficientSpace()) {
            AlertDialog sdAlertDialog = createNotificationSDAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_no_storage_available),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_storage_full),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                camera.getParentBasestation().getStorageDeviceID());
            sdAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(sdAlertDialog, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        } else if (camera.getParentBasestation().hasSDCardLowStorage()) {
            AlertDialog sdAlertDialog = createNotificationSDAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_title_low_storage_available),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_sd_storage_notification_dialog_text_storage_low),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                camera.getParentBasestation().getStorageDeviceID());
            sdAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(sdAlertDialog, AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        }
    }

    private void displayUSBAlert(int storageNumber) {
        // Storage is looked up by number under the camera's parent base station. If no device
        // matches, no alert is shown.
        StorageInfo storage = StorageInfo.getStorageDeviceByDeviceNumber(storageNumber, camera.getParentBasestation().getDeviceId());
        if(storage == null) {
            return;
        }
        // This uses the same priority as the SD card alerts: formatting first, then I/O error, not
        // writable, full, low. The first match wins.
        if (storage.isFormatRequired()) {

            AlertDialog storageAlertDialog = createNotificationUSBAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_needs_formatting),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_format),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_needs_formatting),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NEEDS_FORMATTING,
                storage.getStorageDeviceId());
            // The theme is applied after show(), once the dialog's buttons exist.
            storageAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(
                storageAlertDialog,
                AttrUtil.getColorFromAttr(
                    getContext(),
                    ir.mahdi.mzip.R.attr.colorAccent
                )
            );
        } else if (storage.getDeviceStatus() == StorageStatus.IOError) {
            AlertDialog storageAlertDialog = createNotificationUSBAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_io_error),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_io_error),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_IO_ERROR,
                storage.getStorageDeviceId());
            storageAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(
                storageAlertDialog, AttrUtil.getColorFromAttr(
                    getContext(),
                    ir.mahdi.mzip.R.attr.colorAccent
                )
            );
        } else if (storage.getDeviceStatus() == StorageStatus.NotWritable) {
            AlertDialog storageAlertDialog = createNotificationUSBAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_not_writable),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_not_writable),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_NOT_WRITABLE,
                storage.getStorageDeviceId());
            storageAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(
                storageAlertDialog, AttrUtil.getColorFromAttr(
                    getContext(),
                    ir.mahdi.mzip.R.attr.colorAccent
                )
            );
        } else if (storage.hasInsufficientSpaceAndOverwriteDisabled()) {
            AlertDialog storageAlertDialog = createNotificationUSBAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_no_storage_available),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_storage_full),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_FULL,
                storage.getStorageDeviceId());
            storageAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(
                storageAlertDialog, AttrUtil.getColorFromAttr(
                    getContext(),
                    ir.mahdi.mzip.R.attr.colorAccent
                )
            );
        } else if (storage.hasLowStorage()) {
            AlertDialog storageAlertDialog = createNotificationUSBAlertDialog(
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_title_low_storage_available),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_settings),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_button_title_dismiss),
                getResources().getString(com.lansalor.commonresources.R.string.system_usb_storage_notification_dialog_text_storage_low),
                CameraViewFragment.STORAGE_NOTIFICATION_TYPE.NOTIFICATION_STORAGE_LOW,
                storage.getStorageDeviceId());
            storageAlertDialog.show();
            // set theme
            VuezoneModel.setArloTheme(
                storageAlertDialog, AttrUtil.getColorFromAttr(
                    getContext(),
                    ir.mahdi.mzip.R.attr.colorAccent
                )
            );
        }
    }
}
