package com.lansalor.app.widget.player.record;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.DimenRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.lansalor.app.R;
import com.lansalor.app.arlosmart.common.predicate.DeviceWithSmartEntitlementsRequiredPredicateKt;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.device.devicenotifications.RankedResultNotificationScenarios;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.BlockableScroll;
import com.lansalor.app.widget.camera.light.DeviceWidgetLightController;
import com.lansalor.app.widget.camera.talk.TalkController;
import com.lansalor.app.widget.device.status.DeviceStatusPanelController;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationControllerUX4;
import com.lansalor.app.widget.player.modalnotification.NotificationActionCallback;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionFactory;
import com.lansalor.app.widget.player.size.WidgetSize;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.FloodlightBar;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.HeaderBarControllerUX4;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.ArloLog;
import java.util.Timer;

/**
 * Card-style player widget for one camera. It keeps the header bar, optional floodlight bar,
 * player header and bottom bars and the big play button in step with the bound player session,
 * camera state and fullscreen mode.
 */
public class VideoViewLayoutUX4 extends VideoViewLayout implements NotificationActionCallback  {

    public enum InflationType {
        DASHBOARD,
        DEVICES,
        DETAILS;
    }

    private String cameraId;
    private Context mContext = null;
    ImageView lastImage = null;
    HeaderBar mHeaderBar;
    PlayerHeaderBar mPlayerHeaderBar;
    FloodlightBar mFloodlightBar;
    PlayerBottomBar mPlayerBottomBar;
    CombinedZoomVideoView mCombinedZoomVideoView;
    AppCompatImageView imagePlay;
    private boolean isPlayPauseButtonVisible;
    public boolean bShowTimeline =  false;
    Timer restartTimer = null;
    FrameLayout mFrameLayout;
    private HidePlayButtonTimer mHidePlayButtonTimer;

    HeaderBarControllerUX4 mHeaderBarController;
    DeviceStatusPanelController statusPanelController;
    private TalkController pushToTalkController;
    private boolean isFullscreen;

    private boolean isMediaControlsVisible;
    private VideoViewLayout.PLAYBACK_MODE mPlaybackMode;
    private CameraInfo camera;
    private IjkPlayerController controller;
    private BasePlayerSession mPlayerSession;
    private DeviceCapabilities mParentDeviceCapabilities;
    private DeviceCapabilities mDeviceCapabilities;
    private boolean showNonMotionDetectableArea;
    private View nonMotionDetectableArea;
    BlockableScroll parentScrollView;
    private View mDismissibleNotificationView;
    private DeviceWidgetLightController lightController;
    private boolean mIsLightUpdating;
    private Handler updateEventsHandler;
    private WidgetSize widgetSize;
    private ModalNotificationControllerUX4 modalNotificationController;
    private VideoViewLayoutMenuOptionFactory menuOptionFactory;

    // Allows principal views using the VideoViewLayout to change the look of the card,
    // e.g. adjusting layout depending on the use-case
    private InflationType inflationType;

    @Override
    public void toggleFullscreen(boolean isFullScreen) {
        ArloLog.d(TAG, "toggleFullscreen(): isFullScreen = " + isFullScreen);
        // Must run first: the updates below read isFullscreen, and updateBars and
        // updateDismissibleNotificationView lay out differently in fullscreen.
        setFullscreen(isFullScreen);
        onOrientationChanged(mContext.getResources().getConfiguration().orientation);
        mPlayerBottomBar.hideMessageWindow();
        mHeaderBar.setAlpha(isFullScreen ? BAR_ALPHA : 1f);

        if(mFloodlightBar != null){
            mFloodlightBar.setAlpha(isFullScreen ? BAR_ALPHA : 1f);
        }

        updateBackground();

        updateBars();

        updateDismissibleNotificationView();

        if (isPushToTalkActive()){
            // The push-to-talk controller gets the new mode 200 ms later rather than at once.
            // releaseFull clears this handler, which drops a still-pending update.
            updateEventsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pushToTalkController.setFullscreen(isFullScreen);
                }
            }, 200);
        }
    }

    @Override
    public void showNonMotionDetectableArea() {

        if (mDeviceCapabilities != null && mDeviceCapabilities.hasNonMotionDetectableArea()) {

            // Makes the overlay one-shot: once the flag is set, later calls return before
            // inflating a second copy onto the card.
            if (showNonMotionDetectableArea) {
                return;
            }
            else {
                showNonMotionDetectableArea = true;
            }

            // Model "VMC5040" uses the ultra layouts and every other model uses the pro3 ones. A
            // flipped image picks the inverted variant. Missing properties data counts as not
            // flipped.
            if (camera.getModelId().equalsIgnoreCase("VMC5040")) {
                if(camera.getPropertiesData() != null && camera.getPropertiesData().getFlip()) {
                    nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_ultra_inverted, null);
                }
                else {
                    nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_ultra, null);
                }
            }
            else {
                if(camera.getPropertiesData() != null && camera.getPropertiesData().getFlip()) {
                    nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_pro3_inverted, null);
                }
                else {
                    nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_pro3, null);
                }
            }

            // Raised one step above the frame layout so the overlay draws over the video rather
            // than under it.
            nonMotionDetectableArea.setZ(mFrameLayout.getZ() + 1);

            //add area
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            nonMotionDetectableArea.setLayoutParams(params);
            nonMotionDetectableArea.bringToFront();
            addViewToCard(nonMotionDetectableArea);
        }
    }

    private void updateDismissibleNotificationView() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDismissibleNotificationView.getLayoutParams();

        if (bShowTimeline || isFullscreen) {
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = getLowerBarsHeightPixelSize();
        }

        mDismissibleNotificationView.setLayoutParams(layoutParams);

    }

    @Override
    public void setOnline(final boolean isOnline) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHeaderBar.setOnline(isOnline);
            }
        });
    }

    private void updateModalNotification() {
        // While a player session is bound, the modal notification is always hidden. Otherwise one
        // is shown only if a suitable scenario exists and no dismissible notification is visible.
        if (mPlayerSession != null && modalNotificationController != null) {
            modalNotificationController.hideModalNotification();
            return;
        }

        RankedResultNotificationScenarios suitableModalNotification = getSuitableModalNotification();
        if (suitableModalNotification != null && !isDismissibleNotificationVisible()) {
            showModalNotification(suitableModalNotification);
            updatePausePlay();
        } else if (modalNotificationController != null) {
            modalNotificationController.hideModalNotification();
        }
    }

    @Override
    public CameraInfo getCameraInfo() {
        return camera;
    }

    @Override
    public void createLastImageForRecordingIfNeeded() {
        if (controller != null) {
            mCombinedZoomVideoView.getVideoView().createLastImageForRecording();
        }
    }

    @Override
    public void release() {
        // Unlike releaseFull, this keeps camera, controller and bars so the card can be bound
        // again. It only stops timers, resets the image and push-to-talk, and unbinds the session.
        if (restartTimer != null) {
            restartTimer.cancel();
            restartTimer = null;
        }
        if(mHidePlayButtonTimer != null) {
            mHidePlayButtonTimer.cancel();
        }

        lastImage.setImageResource(2131099744);
        clearOnBtnNumRecordingsClickListener();
        onPTTChange(false);
        // The next session starts with media controls shown.
        isMediaControlsVisible = true;

        unbindPlayerSession();
    }

    @Override
    public void releaseFull() {
        menuOptionFactory = null;
        updateEventsHandler.removeCallbacksAndMessages(null);
        // With camera null, updateBars and updatePausePlay return early from here on.
        camera = null;
        if (controller != null) {
            controller.releaseFull();
        }
        controller = null;
        mHeaderBarController.releaseFull();
        mHeaderBar.releaseFull();
        mCombinedZoomVideoView.getVideoView().releaseFull();
        parentScrollView = null;
        lightController = null;
    }

    @Override
    public String getCameraId() {
        return cameraId;
    }

    @Override
    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Updates the play button view state. The function does not take into consideration whether
     * the huge play button should be displayed.
     */

    protected void updatePlayButton() {
        if( controller!= null && (controller.isPlaying() || controller.isPreparing() || controller.isBuffering()) ) {
            imagePlay.setImageResource(R.drawable.devices_stop_big_selector);
        } else {
            imagePlay.setImageResource(R.drawable.devices_play_big_selector);
        }

        @DimenRes int sizeRes;
        // The small button is used only for a MEDIUM widget outside fullscreen. Fullscreen always
        // gets the full size.
        if (widgetSize == WidgetSize.MEDIUM && !isFullscreen) {
            sizeRes = R.dimen.video_view_layout_play_button_small_size;
        } else {
            sizeRes = R.dimen.video_view_layout_play_button_size;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imagePlay.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(sizeRes);
        layoutParams.height = getResources().getDimensionPixelSize(sizeRes);
    }

    protected void updatePausePlay() {

        // Nothing to update until the camera and the views are set
        if (camera == null || mCombinedZoomVideoView == null || imagePlay == null) {
            return;
        }

        boolean bIsVideoPlaying;

        if (shouldDisplayPlayButton()) {
            // The flag means "show the play button". When shouldDisplayPlayButton holds, the
            // button is forced visible regardless of session state.
            bIsVideoPlaying = true;
        } else {
            // Otherwise the button shows for a playing, paused, preparing or buffering session. It
            // also needs isPlayPauseButtonVisible, which HidePlayButtonTimer clears.
            bIsVideoPlaying = mPlayerSession != null && mPlayerSession.getState() != null
                    && (mPlayerSession.getState() ==
                    BasePlayerSession.State.PLAYING ||
                    mPlayerSession.getState() == BasePlayerSession.State.PAUSED ||
                    mPlayerSession.getState() == BasePlayerSession.State.PREPARING ||
                    mPlayerSession.isBuffering()) && isPlayPauseButtonVisible;
        }
        imagePlay.setVisibility(bIsVideoPlaying ? VISIBLE : GONE);

        // Coach marks are refreshed only while the card is fully visible inside its scroll parent.
        if (isFullyVisibleInParentScrollView()) {
            updateCoachMarks();
        }
        if(bIsVideoPlaying){
            // Auto-hide is scheduled only once the controller is actually playing, not while
            // preparing or buffering.
            if (controller != null && controller.isPlaying()) {
                scheduleHidePlayButton();

                if (canHideMediaControl()) {
                    scheduleHideMediaControls();
                }
            }
        }

        updatePlayButton();

        // Apply the display overlay flag to the player.
        mCombinedZoomVideoView.displayOverlay(bIsVideoPlaying);

        // This preference overrides every hide decision above and keeps the button shown.
        if (PreferencesManagerProvider.getPreferencesManager().getIncreaseUIAppearanceTime()) {
            imagePlay.setVisibility(VISIBLE);
        }
    }

    private void updateBars() {

        if (camera == null) return;

        mHeaderBar.setAlpha(isFullscreen ? BAR_ALPHA : 1f);

        if (isFullscreen) {
            mHeaderBar.setVisibility(View.GONE);
        } else {
            mHeaderBar.setVisibility(View.VISIBLE);
        }
        changeFloodlightBarVisibility(isFullscreen);

        // "Running" means PLAYING, with controls shown or bar hiding not allowed, and no modal
        // notification. It gates visibility of record, snapshot, mute, PTT and light.
        boolean isStreamRunning = mPlayerSession != null && mPlayerSession.getState() != null &&
                mPlayerSession.getState() == BasePlayerSession.State.PLAYING && (isMediaControlsVisible || !isBottomBarHidingAllowed()) && getSuitableModalNotification() == null;

        // A DETAILS card outside fullscreen keeps its bottom controls visible whatever the stream
        // state.
        if (inflationType == InflationType.DETAILS && !isFullscreen) {
            isStreamRunning = true;
        }

        // Same test without the DETAILS override. It drives only the player header bar.
        boolean isMediaControlsEnabled = mPlayerSession != null && mPlayerSession.getState() != null &&
                mPlayerSession.getState() == BasePlayerSession.State.PLAYING && (isMediaControlsVisible || !isBottomBarHidingAllowed()) && getSuitableModalNotification() == null;
        boolean isMotionOrNoiseTriggerEventActive =
                (camera.getMotionState() == TriggerState.triggered ||
                        camera.getAudioState() == TriggerState.triggered);
        boolean isWatchAlongActive = camera.getPropertiesData().getActivityState() == ActivityState.alertStreamActiveWatchAlong;
        boolean isStreamWithRuleActive = camera.getPropertiesData().getActivityState() == ActivityState.alertStreamActive;
        // Record and snapshot need a PLAYING session with record permission and no watch-along or
        // rule-driven alert stream. They are also off for a camera built into the base station
        // that already captures on an active motion or audio trigger.
        boolean canRecordAnyEvents =
                mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING &&
                        !isWatchAlongActive && !isStreamWithRuleActive &&
                        camera.getPermissions().canRecord() && !(camera.isCameraBuiltInBasestation() &&
                        isMotionOrNoiseTriggerEventActive && camera.shouldCaptureVideoOnTriggerEvent());

        boolean allowSmartService = true;
        // For these devices both must hold: cloud recording is available and the stream is not
        // local.
        if (DeviceWithSmartEntitlementsRequiredPredicateKt.isSmartEntitlementsRequiredForDevice(camera) || DeviceModelUtils.isVideoFloodlight(camera)) {
            allowSmartService = ArloSmartUtils.isCloudRecordingAvailable(camera) & (mPlayerSession != null && !mPlayerSession.isLocalStreaming());
        }

        mPlayerBottomBar.setRecordEnabled(canRecordAnyEvents && !controller.isSendingRecordCommand());
        mPlayerBottomBar.setRecordVisible((mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live ) && isStreamRunning && allowSmartService);
        mPlayerBottomBar.setRecording(canRecordAnyEvents && controller.isRecordingInProgress());

        mPlayerBottomBar.setSnapshotEnabled(canRecordAnyEvents && !controller.isSendingSnapshotCommand());
        mPlayerBottomBar.setSnapshotVisible((mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live ) && isStreamRunning && allowSmartService);

        mPlayerBottomBar.setMuteEnabled(mPlayerSession != null);
        mPlayerBottomBar.setMuteVisible(mDeviceCapabilities != null && mDeviceCapabilities.hasAudio() && isStreamRunning);
        mPlayerBottomBar.setMuted( controller != null && controller.isMuted());

        if (mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live) {
            // The light is usable only while PLAYING. During PREPARING it shows its current state
            // but stays disabled. mIsLightUpdating keeps it shown as on while a change is pending.
            if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING) {
                mPlayerBottomBar.setLightEnabled(true);
                updateLightStreamingControls((lightController != null && lightController.isLightOn()) || mIsLightUpdating);
            } else if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PREPARING) {
                mPlayerBottomBar.setLightEnabled(false);
                updateLightStreamingControls((lightController != null && lightController.isLightOn()) || mIsLightUpdating);
            } else {
                mPlayerBottomBar.setLightEnabled(false);
                updateLightStreamingControls(false);
            }

            // Brightness is not overwritten while a light change is still in flight.
            if (!mIsLightUpdating && lightController != null) {
                setLightIntensity(lightController.getBrightness());
            }
        } else {
            updateLightStreamingControls(false);
        }

        mPlayerBottomBar.setPTTActive(isPushToTalkActive());
        mPlayerBottomBar.setPTTEnabled(camera.getPermissions().canTalk() && mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING && camera.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available);
        boolean hasPushToTalkAndIsLive = mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live && mDeviceCapabilities != null && mDeviceCapabilities.hasPushToTalk();
        // "Push to talk" button is visible only in live mode, when the device supports it and
        // either is a gateway itself or its parent provides a PTT proxy
        boolean shouldPushToTalkBeVisible = hasPushToTalkAndIsLive &&
                (mDeviceCapabilities.hasResourceType(DeviceCapabilities.ResourceType.Gateway) ||
                        mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasPTTProxy());
        mPlayerBottomBar.setPTTVisible(shouldPushToTalkBeVisible && isStreamRunning);
        // A spotlight button shows in any mode. A floodlight gets it only in fullscreen, because
        // outside fullscreen the floodlight bar carries that control.
        mPlayerBottomBar.setLightVisible(mDeviceCapabilities != null &&
                (mDeviceCapabilities.hasSpotlight() || (mDeviceCapabilities.getFloodlight() != null && isFullscreen))
                && isStreamRunning &&
                mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live);

        mPlayerHeaderBar.setFullscreen(controller != null && controller.isFullscreen());
        mPlayerHeaderBar.setRecordViewVisible(controller != null && controller.isRecordingInProgress());
        mPlayerHeaderBar.setStreamingStatusVisible(mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING && mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live);

        mHeaderBarController.refresh();

        // The status panel is refreshed only when locations are enabled or on the dashboard.
        if (UserLocationsStateUtils.isLocationsEnabled() || inflationType == InflationType.DASHBOARD) {
            refreshStatusPanel();
        }

        mHeaderBar.updateHeaderBar();

        mPlayerHeaderBar.setVisibility(isMediaControlsEnabled ? View.VISIBLE : View.GONE);
        // MEDIUM widgets never offer the fullscreen toggle in the player header.
        if(widgetSize == WidgetSize.MEDIUM) {
            mPlayerHeaderBar.setImageFullscreenVisibility(View.GONE);
        }

        updateBottomContainers(isStreamRunning);
    }

    private void refreshStatusPanel() {
        statusPanelController.setOptionalIndicatorsVisible(widgetSize == WidgetSize.LARGE);
        // In position mode the active state is left as it is.
        if (!camera.isPositionMode()) {
            statusPanelController.setActive(!camera.getPropertiesData().isConnectionNotAvailable());
        }
    }

    /**
     * The parameter decides visibility, while the alpha below reads the field. Devices that are
     * not video floodlights, or lack floodlight data, keep their current visibility outside
     * fullscreen.
     */
    private void changeFloodlightBarVisibility(boolean isFullscreen) {
        if (mFloodlightBar == null) return;

        if (isFullscreen) {
            mFloodlightBar.setVisibility(View.GONE);
        } else {
            if(camera.getFloodlight() != null && DeviceModelUtils.isVideoFloodlight(camera)){
                mFloodlightBar.setAlpha(this.isFullscreen ? BAR_ALPHA : 1f);
                mFloodlightBar.setVisibility(View.VISIBLE);
                // The brightness seek bar is enabled only while the floodlight is on.
                setFloodlightSeekBarEnabled(camera.getFloodlight().isLightOn());
                setFloodlightBrightness(camera.getFloodlight().getBrightness());
                setFloodlightIsOn(camera.getFloodlight().isLightOn());
                mFloodlightBar.refresh();
            }
        }
    }


    private boolean isPushToTalkActive(){
        return pushToTalkController != null && pushToTalkController.isPushToTalkActive();
    }

    /**
     * Only the end of the countdown matters. It hides the play button and clears
     * isPlayPauseButtonVisible, so updatePausePlay keeps the button hidden until that flag is set
     * again.
     */
    private class HidePlayButtonTimer extends CountDownTimer {

        public HidePlayButtonTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            if (imagePlay != null) {
                imagePlay.setVisibility(GONE);
            }
            isPlayPauseButtonVisible = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
