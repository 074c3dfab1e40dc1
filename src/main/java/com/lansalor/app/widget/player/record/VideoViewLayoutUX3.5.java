package com.lansalor.app.widget.player.record;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatImageView;
import com.lansalor.app.R;
import com.lansalor.app.arlosmart.common.predicate.DeviceWithSmartEntitlementsRequiredPredicateKt;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.ZoomLocationView;
import com.lansalor.app.widget.camera.light.DeviceWidgetLightController;
import com.lansalor.app.widget.camera.talk.TalkController;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationActionCallback;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.FloodlightBar;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.HeaderBarController;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.enums.StorageStatus;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.storage.StorageInfo;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.PixelUtil;

public class VideoViewLayoutUX3 extends VideoViewLayout implements ModalNotificationActionCallback {
    public boolean bShowTimeline = false;

    private final int playerBottomBarHeight;

    RelativeLayout view;

    HeaderBar mHeaderBar;
    HeaderBarController mHeaderBarController;

    PlayerHeaderBar mPlayerHeaderBar;

    PlayerBottomBar mPlayerBottomBar;

    CombinedZoomVideoView mCombinedZoomVideoView;

    AppCompatImageView imagePlay;

    private ZoomLocationView mZoomLocationView;
    FloodlightBar mFloodlightBar;

    private SoundPlayerWidget mSoundPlayerWidget;

    private LinearLayout mActionButtonContainer;
    private ImageView btnUSBStorageAction1;
    private ImageView btnUSBStorageAction2;
    private ImageView btnSDCardStorageAction;

    private Context mContext;
    private CameraInfo camera;
    private DeviceCapabilities mDeviceCapabilities;
    private DeviceCapabilities mParentDeviceCapabilities; // may be null when there is no parent device

    private DeviceWidgetLightController lightController;
    private boolean mIsLightUpdating = false;

    private BasePlayerSession mPlayerSession;
    private IjkPlayerController controller;
    private boolean isFullscreen;
    private boolean isTablet;

    private TalkController pushToTalkController;
    private boolean isMediaControlsVisible = false;
    private boolean isPlayPauseButtonVisible = false;


    private VideoViewLayout.PLAYBACK_MODE mPlaybackMode;


    private Handler updateEventsHandler;

    protected void updatePlayButton() {
        // The stop icon shows while playing, preparing or buffering, so a stream that is still
        // starting can be stopped.
        if (controller != null && (controller.isPlaying() || controller.isPreparing() || controller.isBuffering())) {
            imagePlay.setImageResource(R.drawable.devices_stop_big_selector);
        } else {
            imagePlay.setImageResource(R.drawable.devices_play_big_selector);
        }
    }



    /************************************************************************
     * scene changers
     ***********************************************************************/

    protected void updatePausePlay() {
        // Until the camera and views are bound, nothing is updated, including the overlay and
        // action buttons.
        if (camera == null || mCombinedZoomVideoView == null || imagePlay == null) {
            return;
        }

        // && binds tighter than ||, so isPlayPauseButtonVisible only gates the session-state
        // branch. shouldDisplayPlayButton() alone is enough to show the button, whatever the
        // session state.
        boolean displayPlayButton = shouldDisplayPlayButton() || mPlayerSession != null && mPlayerSession.getState() != null && (mPlayerSession.getState() == BasePlayerSession.State.PLAYING ||
                mPlayerSession.getState() == BasePlayerSession.State.PAUSED || mPlayerSession.getState() == BasePlayerSession.State.PREPARING || mPlayerSession.isBuffering()) && isPlayPauseButtonVisible;

        if (displayPlayButton) {
            imagePlay.setVisibility(View.VISIBLE);
        } else {
            imagePlay.setVisibility(View.GONE);
        }

        if (isFullyVisibleInParentScrollView()) {
            updateCoachMarks();
        }

        // Auto-hide is scheduled only while the controller is actually playing. While preparing or
        // buffering, the button stays up until the next update.
        if (displayPlayButton && controller != null && controller.isPlaying()) {
            scheduleHidePlayButton();
            if (canHideMediaControl()) {
                scheduleHideMediaControls();
            }
        }

        updatePlayButton();

        updateActionButtons();

        mCombinedZoomVideoView.displayOverlay(displayPlayButton);

        // This runs last on purpose, so the preference forces the button visible even when it was
        // just set to GONE. The overlay above still follows displayPlayButton.
        if (PreferencesManagerProvider.getPreferencesManager().getIncreaseUIAppearanceTime()) {
            imagePlay.setVisibility(View.VISIBLE);
        }
    }


    private void updateBars() {

        if (camera == null) {
            return;
        }

        // The alpha is set even when the bar is about to be hidden, so it is already right when
        // fullscreen is left.
        mHeaderBar.setAlpha(isFullscreen ? BAR_ALPHA : 1.0f);
        if (isFullscreen || bShowTimeline) {
            mHeaderBar.setVisibility(View.GONE);
        } else {
            mHeaderBar.setVisibility(View.VISIBLE);
        }

        changeFloodlightBarVisibility(isFullscreen || bShowTimeline);

        // Both flags use the same conditions, so the header and bottom bars appear and hide
        // together. They need a playing session and no modal notification. Active push-to-talk
        // keeps them shown even when media controls are hidden.
        boolean shouldDisplayPlayerBottomBar = mPlayerSession != null &&
                mPlayerSession.getState() != null &&
                (mPlayerSession.getState() == BasePlayerSession.State.PLAYING) &&
                (isMediaControlsVisible || !isBottomBarHidingAllowed()) &&
                getSuitableModalNotification() == null ;

        boolean shouldDisplayHeaderBar = mPlayerSession != null &&
                mPlayerSession.getState() != null &&
                (mPlayerSession.getState() == BasePlayerSession.State.PLAYING) &&
                (isMediaControlsVisible || !isBottomBarHidingAllowed() ) &&
                getSuitableModalNotification() == null;

        ArloLog.i(TAG, "shouldDisplayHeaderBar: "+shouldDisplayHeaderBar);
        ArloLog.i(TAG, "getSuitableModalNotification: "+getSuitableModalNotification());
        ArloLog.i(TAG, "session: "+mPlayerSession);
        ArloLog.i(TAG, "session state: "+(mPlayerSession == null || mPlayerSession.getState() == null ? null : mPlayerSession.getState().toString()));
        ArloLog.i(TAG, "isMediaControlsVisible: "+isMediaControlsVisible);
        ArloLog.i(TAG, "isBottomBarHidingAllowed: "+isBottomBarHidingAllowed());

        boolean isMotionOrAudioTriggered = camera.getMotionState() == TriggerState.triggered || camera.getAudioState() == TriggerState.triggered;
        boolean isVideoCaptureDisabledWatchAlong = camera.getPropertiesData().getActivityState() == ActivityState.alertStreamActiveWatchAlong;
        boolean isAlertStreamingActive =  camera.getPropertiesData().getActivityState() == ActivityState.alertStreamActive;

        boolean enableRecording = mPlayerSession != null &&
                mPlayerSession.getState() == BasePlayerSession.State.PLAYING &&
                !isVideoCaptureDisabledWatchAlong && !isAlertStreamingActive &&
                camera.getPermissions().canRecord() &&
                !(camera.isCameraBuiltInBasestation() && isMotionOrAudioTriggered && camera.shouldCaptureVideoOnTriggerEvent()); // not while a built-in basestation camera already captures video on the trigger

        // Devices that need no smart entitlements and are not video floodlights always qualify.
        // Others qualify only with cloud recording and a stream that is not local.
        boolean arloSmartRecordingIfAvailable = !DeviceWithSmartEntitlementsRequiredPredicateKt.isSmartEntitlementsRequiredForDevice(camera) && !DeviceModelUtils.isVideoFloodlight(camera);
        if(!arloSmartRecordingIfAvailable) {
            boolean isCloudRecordingAvailable = ArloSmartUtils.isCloudRecordingAvailable(camera) &&
                    mPlayerSession != null &&
                    !mPlayerSession.isLocalStreaming();

            arloSmartRecordingIfAvailable = isCloudRecordingAvailable;
        }


        // Record and snapshot stay disabled while their command is still being sent, so a second
        // tap cannot issue another one.
        mPlayerBottomBar.setRecordEnabled(enableRecording && !controller.isSendingRecordCommand());
        mPlayerBottomBar.setRecordVisible(mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live && arloSmartRecordingIfAvailable && shouldDisplayPlayerBottomBar);
        mPlayerBottomBar.setRecording(controller.isRecordingInProgress());
        mPlayerBottomBar.setSnapshotEnabled(enableRecording && !controller.isSendingSnapshotCommand());
        mPlayerBottomBar.setSnapshotVisible(mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live && arloSmartRecordingIfAvailable && shouldDisplayPlayerBottomBar);
        mPlayerBottomBar.setMuteEnabled(mPlayerSession != null);
        mPlayerBottomBar.setMuteVisible(mDeviceCapabilities != null && mDeviceCapabilities.hasAudio() && shouldDisplayPlayerBottomBar);
        mPlayerBottomBar.setMuted(controller != null && controller.isMuted());

        if (mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live) {

            if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING) {
                mPlayerBottomBar.setLightEnabled(true);
                // A light change in progress keeps the controls showing "on" until the controller
                // reports the result.
                updateLightStreamingControls(lightController != null && lightController.isLightOn() || mIsLightUpdating);
            } else if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PREPARING) {
                mPlayerBottomBar.setLightEnabled(false);
                updateLightStreamingControls(lightController != null && lightController.isLightOn() || mIsLightUpdating);
            } else {
                mPlayerBottomBar.setLightEnabled(false);
                updateLightStreamingControls(false);
            }

            // The intensity is not refreshed during an update, so a pending brightness the user
            // chose is not overwritten by the old value.
            if (!mIsLightUpdating && lightController != null) {
                setLightIntensity(lightController.getBrightness());
            }

        } else {
            updateLightStreamingControls(false);
        }

        mPlayerBottomBar.setPTTActive(isPushToTalkActive());
        mPlayerBottomBar.setPTTEnabled(camera.getPermissions().canTalk() &&
                mPlayerSession != null &&
                mPlayerSession.getState() == BasePlayerSession.State.PLAYING &&
                camera.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available );

        // Push-to-talk needs the device to be a gateway itself, or to have a parent that proxies
        // push-to-talk.
        mPlayerBottomBar.setPTTVisible(mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live && mDeviceCapabilities != null && mDeviceCapabilities.hasPushToTalk() &&
                ((mDeviceCapabilities.hasResourceType(DeviceCapabilities.ResourceType.Gateway)) || (mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasPTTProxy())) &&
                shouldDisplayPlayerBottomBar);

        // Spotlight devices always get the light button. Floodlight devices get it only in
        // fullscreen, where the floodlight bar is hidden by changeFloodlightBarVisibility.
        mPlayerBottomBar.setLightVisible(
                mDeviceCapabilities != null &&
                        ( mDeviceCapabilities.hasSpotlight() || ( mDeviceCapabilities.getFloodlight() != null &&  isFullscreen) ) &&
                        shouldDisplayPlayerBottomBar &&
                        mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live );

        mPlayerHeaderBar.setFullscreen(controller.isFullscreen());
        mPlayerHeaderBar.setRecordViewVisible(controller != null && controller.isRecordingInProgress());
        // The streaming status shows only for a playing live session, never in other playback
        // modes.
        mPlayerHeaderBar.setStreamingStatusVisible(mPlayerSession == null || mPlayerSession.getState() != BasePlayerSession.State.PLAYING ? false :
                mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.live);

        mHeaderBarController.refresh();
        mHeaderBar.updateHeaderBar();

        mPlayerHeaderBar.setVisibility(shouldDisplayHeaderBar ? View.VISIBLE : View.GONE);

        updateBottomContainers(shouldDisplayPlayerBottomBar);
    }

    private void changeFloodlightBarVisibility(final boolean shouldBeHidden) {
        if (mFloodlightBar == null) {
            return;
        }

        // If the bar is not to be hidden and the camera is not a video floodlight, its visibility
        // is left as it was.
        if (shouldBeHidden) {
            mFloodlightBar.setVisibility(View.GONE);
        } else if (camera.getFloodlight() != null && DeviceModelUtils.isVideoFloodlight(camera)) { //we have floodlight and it is video one

            //set transparency of floodlight bar
            mFloodlightBar.setAlpha(isFullscreen ? BAR_ALPHA : 1.0f);
            mFloodlightBar.setVisibility(VISIBLE);

            // Brightness can only be adjusted while the floodlight is on.
            setFloodlightSeekBarEnabled(camera.getFloodlight().isLightOn());
            setFloodlightBrightness(camera.getFloodlight().getBrightness());
            setFloodlightIsOn(camera.getFloodlight().isLightOn());
            mFloodlightBar.refresh();
        }
    }

    private boolean isPushToTalkActive() {
        return pushToTalkController != null && pushToTalkController.isPushToTalkActive();
    }

    /**
     * The visibility change is posted rather than applied at once. The margin update reads the
     * bottom bar's visibility, so it must stay in the same runnable, after setVisibility.
     */
    private void updateBottomContainers(final boolean shouldDisplayPlayerBottomBar) {
        updateEventsHandler.post(() -> {
            mPlayerBottomBar.setVisibility(shouldDisplayPlayerBottomBar ? VISIBLE : GONE);

            updateBottomLeftContainerLayoutParams();
        });
    }

    private void updateBottomLeftContainerLayoutParams() {
        if (mZoomLocationView == null) {
            return;
        }

        final FrameLayout.LayoutParams bottomLeftContainerParams = (FrameLayout.LayoutParams) mZoomLocationView.getLayoutParams();

        if (mPlayerBottomBar.getVisibility() == VISIBLE) {
            // This keeps the zoom location view as far above the bottom bar as it is from the left
            // edge. For example, leftMargin 8 px and bar height 48 px give bottomMargin 56 px.
            bottomLeftContainerParams.bottomMargin = bottomLeftContainerParams.leftMargin + playerBottomBarHeight;
        } else {
            bottomLeftContainerParams.bottomMargin = bottomLeftContainerParams.leftMargin;
        }

        mZoomLocationView.setLayoutParams(bottomLeftContainerParams);
    }


    private void updateActionButtons() {
        boolean shouldDisplayUSBStorageActionButton1 = shouldDisplayUSBStorageActionButton(1);
        boolean shouldDisplayUSBStorageActionButton2 = shouldDisplayUSBStorageActionButton(2);
        boolean shouldDisplaySDCardActionButton = shouldDisplaySDCardStorageActionButton();

        boolean shouldDisplayAnyActionButton = shouldDisplayUSBStorageActionButton1 || shouldDisplayUSBStorageActionButton2 || shouldDisplaySDCardActionButton;

        //on first update we need to initialize action container and action button views
        if (mActionButtonContainer == null) {
            if (!shouldDisplayAnyActionButton) { //no button to display - the layout would stay hidden anyway so do nothing
                return;
            }

            initActionButtonContainer();
            initActionButtons();
        }

        btnUSBStorageAction1.setVisibility(shouldDisplayUSBStorageActionButton1 ? VISIBLE : GONE);
        btnUSBStorageAction2.setVisibility(shouldDisplayUSBStorageActionButton2 ? VISIBLE : GONE);

        if (shouldDisplaySDCardActionButton) {
            btnSDCardStorageAction.setVisibility(VISIBLE);
            updateSDStorageButtonImages();
        } else {
            btnSDCardStorageAction.setVisibility(GONE);
        }

        updateUSBStorageButtonImages();
    }

    private void initActionButtonContainer() {
        mActionButtonContainer = (LinearLayout) RelativeLayout.inflate(mContext, R.layout.video_view_layout_action_button_container, null);
        final RelativeLayout.LayoutParams actionButtonContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionButtonContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionButtonContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actionButtonContainerLayoutParams.rightMargin = PixelUtil.dpToPx(getContext(), isTablet ? 10 : 5);
        // The container sits above the lower bars with the same gap as its right margin. For
        // example, on a phone it is 5 dp plus the lower bars' height.
        actionButtonContainerLayoutParams.bottomMargin = getLowerBarsHeightPixelSize() + actionButtonContainerLayoutParams.rightMargin;

        mActionButtonContainer.setGravity(Gravity.END);

        addViewToCard(mActionButtonContainer, actionButtonContainerLayoutParams);
    }

    private void initActionButtons() {
        btnUSBStorageAction1 = (ImageView) mActionButtonContainer.findViewById(R.id.action_button_usb1);
        btnUSBStorageAction2 = (ImageView) mActionButtonContainer.findViewById(R.id.action_button_usb2);
        btnSDCardStorageAction = (ImageView) mActionButtonContainer.findViewById(R.id.action_button_sd_card);

        btnUSBStorageAction1.setOnClickListener(v -> {
            // The event label carries the camera's display order, the same for every storage
            // button.
            AppSingleton.getInstance().sendEventGA("Devices", "StorageEvent", "camera<" + camera.getDisplayOrder() + ">");
            displayUSBAlert(1);
        });
        btnUSBStorageAction2.setOnClickListener(v -> {
            AppSingleton.getInstance().sendEventGA("Devices", "StorageEvent", "camera<" + camera.getDisplayOrder() + ">");
            displayUSBAlert(2);
        });
        btnSDCardStorageAction.setOnClickListener(v -> {
            AppSingleton.getInstance().sendEventGA("Devices", "StorageEvent", "camera<" + camera.getDisplayOrder() + ">");
            displaySDCardAlert();
        });
    }

    /**
     * The USB buttons only change icon when the parent basestation reports USB storage. The red
     * icon means an IOError, and a missing StorageInfo counts as no error.
     */
    private void updateUSBStorageButtonImages() {
        if (camera.getParentBasestation() != null && mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasUSBStorage()) {

            // The buttons exist only after the action container has been created, so they may
            // still be null here.
            if (btnUSBStorageAction1 != null) {
                StorageInfo usbStorage1 = StorageInfo.getStorageDeviceByDeviceNumber(1, camera.getParentBasestation().getDeviceId());
                if (usbStorage1 != null && usbStorage1.getDeviceStatus() == StorageStatus.IOError) {
                    btnUSBStorageAction1.setImageResource(R.drawable.ic_usb_action_red);
                } else {
                    btnUSBStorageAction1.setImageResource(R.drawable.ic_usb_action);
                }
            }

            if (btnUSBStorageAction2 != null) {
                StorageInfo usbStorage2 = StorageInfo.getStorageDeviceByDeviceNumber(2, camera.getParentBasestation().getDeviceId());
                if (usbStorage2 != null && usbStorage2.getDeviceStatus() == StorageStatus.IOError) {
                    btnUSBStorageAction2.setImageResource(R.drawable.ic_usb_action_red);
                } else {
                    btnUSBStorageAction2.setImageResource(R.drawable.ic_usb_action);
                }
            }
        }
    }

    private void updateSDStorageButtonImages() {
        if (btnSDCardStorageAction != null && mDeviceCapabilities != null && mDeviceCapabilities.hasSDCardStorage()) {
            // SD card status is read from the parent basestation, even though the capability check
            // is on this device. Without a parent, the normal icon is used.
            if (camera.getParentBasestation() != null && camera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError) {
                btnSDCardStorageAction.setImageResource(R.drawable.ic_sd_card_action_red);
            } else {
                btnSDCardStorageAction.setImageResource(R.drawable.ic_sd_card_action);
            }
        }
    }

    /**
     * While push-to-talk is active, the bars must stay visible so the talk control is not hidden
     * mid-conversation.
     */
    private boolean isBottomBarHidingAllowed() {
        return !isPushToTalkActive();
    }

    @Override
    public void onDeviceCapabilitiesReady(final String modelId, final String interfaceVersion, final DeviceCapabilities capabilities) {
        // The callback arguments are ignored; any capabilities update triggers a full refresh. The
        // refresh is posted to the UI thread, which relies on the context being an Activity, and
        // is skipped when no camera is bound.
        if (camera != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    public void setSoundPlayerVisible(final boolean visible) {
        // The widget changes state only when the requested visibility differs from its current
        // state. Without a widget this does nothing.
        if (mSoundPlayerWidget != null) {
            if (visible && mSoundPlayerWidget.isMinimized()) {
                mSoundPlayerWidget.maximize(true);
            } else if (!visible && !mSoundPlayerWidget.isMinimized()) {
                mSoundPlayerWidget.minimize(true);
            }
        }
    }

}
