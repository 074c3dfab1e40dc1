package com.lansalor.app.widget.player.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AudioLevelMetaDataController;
import com.lansalor.app.utils.BlockableScroll;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.widget.ZoomLocationView;
import com.lansalor.app.widget.camera.CameraWidgetErrorAdapter;
import com.lansalor.app.widget.camera.light.DeviceWidgetLightController;
import com.lansalor.app.widget.camera.talk.TalkController;
import com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor.FirstVisibleAnchorProvider;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationControllerUX4;
import com.lansalor.app.widget.player.modalnotification.NotificationActionCallback;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOption;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.VIDEO_COMMAND;
import com.lansalor.devices.widget.coachmarks.CoachMarkType;
import com.lansalor.logger.common.ArloContext;
import com.lansalor.ui.view.ArloTextView;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Camera player layout that wires the video view, header and bottom bars, zoom, talk, light and
 * sound player controls to a player session and controller, and reacts to modal notification
 * actions.
 */
public class VideoViewLayoutUX4 extends VideoViewLayout implements NotificationActionCallback {

    public interface OnVideoViewActionButtonClickListener {
        void onVideoViewActionButtonClicked(VideoViewLayout videoViewLayout, ModalNotificationControllerUX4.Action action);
    }

    /**
     * Where the layout is shown. DETAILS keeps the bottom bar visible even when a caller asks to
     * hide it.
     */
    public enum InflationType {
        DASHBOARD,
        DEVICES,
        DETAILS
    }

    private final List<VideoViewLayoutMenuOption> menuOptions;

    private InflationType inflationType;
    private IjkPlayerController controller;
    private CameraInfo camera;
    private Context mContext;

    private Handler updateEventsHandler;

    private boolean isFullscreen;

    private boolean mIsLightUpdating;
    private View.OnClickListener onBackgroundClickListener;

    /**
     * Errors below this level are not shown to the user. Level 1 errors still leave fullscreen and
     * refresh.
     */
    private int displayedErrorLevel;

    private boolean canBeActivated;

    private ZoomLocationView mZoomLocationView;

    private FirstVisibleAnchorProvider liveStreamCoachMarkAnchorProvider;
    private OnFloodlightInteractionListener floodlightInteractionListener;
    private final int playerBottomBarHeight;
    private OnShutterButtonClickListener mShutterButtonClickListener;
    private OnVideoViewActionButtonClickListener mActionButtonClickListener;
    private BasePlayerSession mPlayerSession;
    private EmergencyActionClickListener emergencyActionClickListener;

    private DeviceWidgetLightController lightController;

    private DeviceCapabilities mDeviceCapabilities;

    HeaderBar mHeaderBar;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    CombinedZoomVideoView mCombinedZoomVideoView;
    ArloTextView mTextZoomValue;
    private BabycamWidgetControls mBabycamControls;
    private SoundPlayerWidget mSoundPlayerWidget;

    private void updateBottomContainers(boolean shouldDisplayBottomBar) {
        // Queued on updateEventsHandler so re-parenting and visibility changes run in order with
        // the other posted UI updates.
        updateEventsHandler.post(() -> {
            if (isFullscreen) {
                // re-attach the bottom bar to the fullscreen hierarchy
                ((ViewGroup) mPlayerBottomBar.getParent()).removeView(mPlayerBottomBar);
                addPlayerBottomBar();
            }
            // The bar is hidden only when the caller asks and the layout is not DETAILS.
            mPlayerBottomBar.setVisibility(!shouldDisplayBottomBar && inflationType != InflationType.DETAILS ? View.GONE : View.VISIBLE);
            // Must follow the visibility change, because the zoom view margin is computed from it.
            updateBottomLeftContainerLayoutParams();
        });
    }

    private void updateBottomLeftContainerLayoutParams() {
        if (mZoomLocationView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mZoomLocationView.getLayoutParams();
        if (mPlayerBottomBar.getVisibility() == View.VISIBLE) {
            // Keeps the zoom indicator above the bar with the same inset as on the left. For
            // example, leftMargin 16 and bar height 48 give bottomMargin 64.
            layoutParams.bottomMargin = layoutParams.leftMargin + playerBottomBarHeight;
        } else {
            layoutParams.bottomMargin = layoutParams.leftMargin;
        }
        mZoomLocationView.setLayoutParams(layoutParams);
    }

    public PlayerBottomBar getPlayerBottomBar() {
        return mPlayerBottomBar;
    }

    /**
     * The bar must stay visible while push to talk is active.
     */
    private boolean isBottomBarHidingAllowed() {
        return !isPushToTalkActive();
    }

    @Override
    public void onDeviceCapabilitiesReady(String modelId, String interfaceVersion, DeviceCapabilities capabilities) {
        // Capabilities may be reported before a camera is bound; the refresh is skipped then. The
        // context must be an Activity for the cast.
        if (camera != null) {
            ((Activity) getContext()).runOnUiThread(() -> refresh());
        }
    }

    private TalkController pushToTalkController;

    @Override
    public void setSoundPlayerVisible(boolean visible) {
        if (mSoundPlayerWidget != null) {
            // Changes state only when it differs from the current one. A missing widget is
            // ignored.
            if (visible && mSoundPlayerWidget.isMinimized()) {
                mSoundPlayerWidget.maximize(true);
            } else if (!visible && !mSoundPlayerWidget.isMinimized()) {
                mSoundPlayerWidget.minimize(true);
            }
        }
    }

    @Override
    public void onSoundPlayerPlaylistClicked() {
        // Navigates only when the camera has a parent basestation. requireNonNull throws if its id
        // is null.
        if (camera != null && camera.getParentBasestation() != null) {
            VideoViewNavigator.INSTANCE.navigateToSoundPlayerPlaylistSettings(mContext, Objects.requireNonNull(camera.getParentBasestation().getUniqueId()));
        }
    }

    @Override
    public void onSoundPlayerTimerClicked() {
        VideoViewNavigator.INSTANCE.navigateToSoundPlayerTimerSettings(mContext, Objects.requireNonNull(camera.getParentBasestation().getUniqueId()));
    }

    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession session, BasePlayerSession.State state) {
        post(this::refresh);
    }

    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession session, boolean isBuffering) {
        updateEventsHandler.post(this::updateBufferingIndicator);
    }

    @Override
    public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {
        updateEventsHandler.post(() -> {
            // Shown only when the error level is at least displayedErrorLevel. For example, a
            // threshold of 2 hides level 1 errors.
            if (shouldDisplayError(error)) {
                showDismissibleNotification(new CameraWidgetErrorAdapter(getContext()).getMessage(error));
            }

            // Applies whether or not the message was shown.
            if (error.getLevel() == 1) {
                controller.onFullscreenRequest(false);
            }

            refresh();
        });
    }

    private boolean shouldDisplayError(com.lansalor.app.stream.error.Error error) {
        return error.getLevel() >= this.displayedErrorLevel;
    }


    @Override
    public void onPinchToZoomStarted(VideoView videoView, boolean scaleChanged) {
        // Stops the surrounding scroll container from taking over the pinch gesture.
        setParentScrollable(false);

        if (scaleChanged) {
            // show zoom level text
            mTextZoomValue.clearAnimation();
            mTextZoomValue.setVisibility(View.VISIBLE);
            // The fade-in time is proportional to the alpha still missing. At alpha 0.25 it is
            // 0.75 × 400 = 300 ms; when already opaque it is 0 ms.
            long nAnimationTime = Math.round((1.f - mTextZoomValue.getAlpha()) * 400);
            mTextZoomValue.animate().setStartDelay(0).alpha(1.f).setDuration(nAnimationTime);
        }
    }

    @Override
    public void onPinchToZoomScaleFactorChanged(VideoView videoView, float scaleFactor) {
        setZoomLevelText(scaleFactor);

    }

    @Override
    public void onDoubleTap(VideoView videoView, float fNewScaleFactor) {
        // update zoom level text
        setZoomLevelText(fNewScaleFactor);

        mTextZoomValue.clearAnimation();
        mTextZoomValue.setVisibility(View.VISIBLE);

        long nAnimationTime = Math.round((1.f - mTextZoomValue.getAlpha()) * 400);
        // Fades in at four times the pinch speed (from alpha 0: 100 ms). It then waits 400 ms and
        // fades to 0.01 over 200 ms before becoming GONE.
        mTextZoomValue.animate().alpha(1.f).setStartDelay(0).setDuration(nAnimationTime / 4).withEndAction(() -> {
            mTextZoomValue.animate().alpha(0.01f).setDuration(200).setStartDelay(400).withEndAction(() -> {
                mTextZoomValue.setVisibility(View.GONE);
            });
        });
    }

    @Override
    public void onPinchToZoomFinished(VideoView videoView) {
        // Runs on the text view's queue, after the current event has been handled.
        mTextZoomValue.post(() -> {
            // allow parent scrolling
            setParentScrollable(true);

            // hide zoom level text
            mTextZoomValue.clearAnimation();
            mTextZoomValue.setVisibility(View.VISIBLE);
            // The fade-out time is proportional to the alpha left above 0.01. From fully opaque it
            // is 0.99 × 400 ≈ 396 ms.
            long nAnimationTime = Math.round((mTextZoomValue.getAlpha() - 0.01f) * 400);
            mTextZoomValue.animate().setStartDelay(0).alpha(0.01f).setDuration(nAnimationTime)
                    .withEndAction(() -> mTextZoomValue.setVisibility(View.GONE));
        });
    }

    @Override
    public void onMoveFinished(VideoView videoView) {
        setParentScrollable(true);
    }

    @Override
    public void onTouchCanceled() {
        setParentScrollable(true);
    }

    @Override
    public void onVideoViewSurfaceChanged(VideoView v, Surface s) {
        if (mPlayerSession != null) {
            // Rebinds on every surface change so playback renders to the current surface. Does
            // nothing without a session.
            mPlayerSession.bindVideoView(v);
        }
    }

    @Override
    public void onRecordClicked(PlayerBottomBar bar) {
        // Requires a bound camera. Without record permission the tap is ignored.
        if (!camera.getPermissions().canRecord()) {
            return;
        }

        if (controller != null) {
            boolean isRecording = controller.isRecordingInProgress();
            // State is read once before the request. Analytics are sent only when starting a
            // recording.
            final VIDEO_COMMAND mode = isRecording
                    ? VIDEO_COMMAND.stopRecord
                    : VIDEO_COMMAND.startRecord;
            if (!isRecording) {
                AppSingleton.getInstance().sendEventGA(
                        "Devices",
                        "Record",
                        "camera<" + camera.getDisplayOrder() + ">");
                logLiveStreamInteraction(EventProperties.EventPropertyValue.Record);
            }
            controller.onRecordClicked(mode, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int status, String responseOrErrorMessage) {
                    // Bar state is refreshed from the controller rather than from the command
                    // sent. On failure the response text is shown, or a fallback string if it is
                    // null.
                    updateBottomContainers(false);
                    mPlayerBottomBar.setRecording(controller.isRecordingInProgress());
                    mPlayerBottomBar.setRecordEnabled(true);
                    mPlayerHeaderBar.setRecording(controller.isRecordingInProgress());
                    mPlayerHeaderBar.setVisibility(View.GONE);

                    if (mBabycamControls != null) {
                        mBabycamControls.setVisibility(View.INVISIBLE);
                    }

                    if (!success) {
                        String response = responseOrErrorMessage != null ? responseOrErrorMessage : getResources().getString(2132025060);
                        mPlayerBottomBar.showMessageWindow(response);
                    }
                }
            });
            // Disabled until the response arrives, which blocks a second command from repeated
            // taps.
            mPlayerBottomBar.setRecordEnabled(false);
        }
    }

    @Override
    public void onSnapshotClicked(PlayerBottomBar bar) {
        if (!camera.getPermissions().canSnapshot()) {
            return;
        }

        if (controller != null) {
            AppSingleton.getInstance().sendEventGA("Devices", "Snapshot", "camera<" + camera.getDisplayOrder() + ">");
            logLiveStreamInteraction(EventProperties.EventPropertyValue.Snapshot);
            final VIDEO_COMMAND mode = VIDEO_COMMAND.takeSnapshot;
            controller.onRecordClicked(mode, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(boolean success, int status, String responseOrErrorMessage) {
                    mPlayerBottomBar.setSnapshotEnabled(true);
                    if (!success) {
                        String response = responseOrErrorMessage != null ? responseOrErrorMessage : getResources().getString(2132025060);
                        mPlayerBottomBar.showMessageWindow(response);
                    }
                }
            });
            // Disabled until the response callback re-enables it.
            mPlayerBottomBar.setSnapshotEnabled(false);
        }
    }

    @Override
    public void onLightClicked(PlayerBottomBar bar) {
        if (lightController != null) {
            // Stays true until onLightChangedResponse. The button and seek bar are disabled
            // meanwhile.
            mIsLightUpdating = true;
            mPlayerBottomBar.setLightRunning(true);
            mPlayerBottomBar.setLightEnabled(false);
            setLightSeekBarEnabled(false);

            ArloContext context = ArloContext.withNewTransId();
            lightController.setEnable(!lightController.isLightOn(), context, () -> {
                // Success is silent; only failures pass shouldShowMessage = true.
                onLightChangedResponse(false, true);
                return Unit.INSTANCE;
            }, errorMsg -> {
                onLightChangedResponse(true, false);
                return Unit.INSTANCE;
            });
        }
    }


    private void onLightChangedResponse(final boolean shouldShowMessage, boolean result) {
        // Does nothing once the camera has been cleared.
        if (camera == null) {
            return;
        }
        setLightSeekBarEnabled(true);
        mPlayerBottomBar.setLightEnabled(true);
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
        String message;
        if (result) {
            // Controls are updated from the controller's state after the change, not from the
            // value requested.
            updateLightStreamingControls(lightController.isLightOn());
            setLightIntensity(lightController.getBrightness());
            message = getResources().getString(com.lansalor.commonresources.R.string.settings_nsp_caf_status_change_saved);
        } else {
            message = getResources().getString(2132025060);
        }
        if (shouldShowMessage) {
            mPlayerBottomBar.showMessageWindow(message);
        }
        mIsLightUpdating = false;
    }

    private void onLightChanged(int newVal, ArloContext context) {
        if (lightController != null) {
            setLightSeekBarEnabled(false);
            mPlayerBottomBar.setLightEnabled(false);
            mIsLightUpdating = true;
            lightController.setBrightness(newVal, context, () -> {
                onLightChangedResponse(false, true);
                return Unit.INSTANCE;
            }, errorMsg -> {
                onLightChangedResponse(true, false);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void onFullscreenClicked() {
        if (controller != null) {
            // Toggles from the controller's fullscreen state, not from the isFullscreen field.
            final boolean setFullscreen = !controller.isFullscreen();
            this.controller.onFullscreenRequest(setFullscreen);
            AppSingleton.getInstance().sendEventGA(
                    "Devices",
                    setFullscreen
                            ? "Fullscreen"
                            : "FullscreenExit",
                    "camera<" + camera.getDisplayOrder() + ">");
            mPlayerHeaderBar.setFullscreen(setFullscreen);
        }
    }

    @Override
    public void onSmartActionsClicked() {
        if (emergencyActionClickListener != null) {
            emergencyActionClickListener.onEmergencyClickedForDevice(getCameraInfo());
        }
    }

    @Override
    public void onPTTClicked(PlayerBottomBar bar) {
        if (!camera.getPermissions().canTalk()) {
            return;
        }

        if (mPlayerSession == null) {
            return;
        }

        // Created on first use and then reused. The fullscreen flag is copied only at creation.
        if (pushToTalkController == null) {
            pushToTalkController = new TalkController(this, camera, mDeviceCapabilities, (IPermissionChecker) getContext(), controller, getContext());
            pushToTalkController.setFullscreen(isFullscreen);
        }
        if (!isPushToTalkActive()) {
            AppSingleton.getInstance().sendEventGA("Devices", "PTT_Init", "camera<" + camera.getDisplayOrder() + ">");
            logLiveStreamInteraction(EventProperties.EventPropertyValue.Push_To_Talk);
        }
        // Toggles talk. Analytics were logged above only when starting.
        onPTTChange(!isPushToTalkActive());
    }

    @Override
    public void onMuteClicked(PlayerBottomBar bar) {
        if (controller != null && mPlayerSession != null) {
            AppSingleton.getInstance().sendEventGA("Devices", "Mute", "camera<" + camera.getDisplayOrder() + ">");
            // The event is chosen from the state before toggling: muted logs UnMute.
            if (controller.isMuted()) {
                logLiveStreamInteraction(EventProperties.EventPropertyValue.UnMute);
            } else {
                logLiveStreamInteraction(EventProperties.EventPropertyValue.Mute);
            }
            controller.onMuteClicked();
            mPlayerBottomBar.setMuted(controller.isMuted());
        }
    }

    @Override
    public void onInterceptTouchEvent(final PlayerBottomBar controlBar, MotionEvent event) {
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    @Override
    public void onInterceptTouchEvent(final PlayerHeaderBar controlBar, MotionEvent event) {
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    @Override
    public void onHeaderBarOptionButtonClicked(HeaderBar barView) {
        // With only the device settings option, the popup is skipped and settings open directly.
        // The context must be a MainScreenActivity.
        if (menuOptions.size() == 1 && menuOptions.get(0) instanceof VideoViewLayoutMenuOption.DeviceSettings) {
            AppSingleton.getInstance().sendEventGA("Devices", "Settings", "camera<" + camera.getDisplayOrder() + ">");
            ((MainScreenActivity) mContext).clearModesBackStack();
            VideoViewNavigator.INSTANCE.navigateToDeviceSettings(getContext(), Objects.requireNonNull(camera.getUniqueId()));
        } else {
            setOptionsPopupVisible(true);
        }
    }

    @Override
    public void onFloodlightLightEnabled(boolean enable, Function0<Unit> responseCallback, Function1<? super String, Unit> errorCallback) {
        if (lightController != null) {
            ArloContext context = ArloContext.withNewTransId();
            // Toggles from the controller's current light state.
            lightController.setEnable(!lightController.isLightOn(), context, responseCallback, errorCallback);
        }
    }

    @Override
    public void onAction(ModalNotificationControllerUX4.Action type) {
        // Any other action type is ignored.
        switch (type) {
            case TO_DEVICE_NOTIFICATIONS: {
                OnVideoViewActionButtonClickListener listener = mActionButtonClickListener;
                if (listener != null) {
                    listener.onVideoViewActionButtonClicked(this, type);
                }
                break;
            }

            case TO_DEVICE_DETAILS: {
                if (onBackgroundClickListener != null) {
                    onBackgroundClickListener.onClick(this);
                }
                break;
            }

            case PRIVACY_SHUTTER_ENABLED: {
                mShutterButtonClickListener.onShutterButtonClicked(camera);
                // Refreshes so the layout reflects the shutter change.
                refresh();
                break;
            }
        }
    }

    @Override
    public boolean canBeActivated() {
        return canBeActivated;
    }

    private AudioLevelMetaDataController.OnAudioLevelChangedListener onAudioLevelChangedListener;

    @Override
    public void onAudioLevelChanged(int audioLevelLevel) {
        if (onAudioLevelChangedListener != null) {
            onAudioLevelChangedListener.onAudioLevelChanged(audioLevelLevel);
        }
    }

    @Override
    public void onFloodlightBrightnessChanged(int brightness, Function0<Unit> responseCallback, Function1<? super String, Unit> errorCallback) {
        if (lightController != null) {
            ArloContext context = ArloContext.withNewTransId();
            // Notifies the floodlight listener, then returns the caller's callback result. Errors
            // are forwarded unchanged.
            lightController.setBrightness(brightness, context, () -> {
                if (floodlightInteractionListener != null) {
                    floodlightInteractionListener.onFloodlightBrightnessChanged(camera);
                }
                return responseCallback.invoke();
            }, errorCallback);
        }
    }

    @Override
    public float getVideoAspectRatio() {
        // Width divided by height, for example 1920 × 1080 gives about 1.78. Before measuring,
        // both are 0 and the float result is NaN.
        return mCombinedZoomVideoView.getMeasuredWidth() * 1.0f / mCombinedZoomVideoView.getMeasuredHeight();
    }

    @Override
    public void onCoachMarkClosed(CoachMarkType coachMarkType) {
        // Only the doorbell live stream coach mark releases the anchor provider.
        if (coachMarkType == CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL) {
            liveStreamCoachMarkAnchorProvider = null;
        }
        mHeaderBar.updateHeaderBar();
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            refreshStatusPanel();
        }
    }

    @Override
    public void setOnBtnNumRecordingsClickListener(OnBtnNumRecordingsClickListener listener) {
        mHeaderBar.setOnBtnNumRecordingsClickListener(listener);
    }

    @Override
    public void clearOnBtnNumRecordingsClickListener() {
        mHeaderBar.clearOnBtnNumRecordingsClickListener();
    }

    BlockableScroll parentScrollView;
    RecyclerView mParentContainer;

    /**
     * Sets the parent scroll view whose scrolling is toggled by zoom interactions.
     *
     * @param scrollView pointer to parent scroll view
     */
    @Override
    public void setBlockableScrollView(BlockableScroll scrollView) {
        this.parentScrollView = scrollView;
    }

    @Override
    public void setParentContainer(RecyclerView recyclerView) {
        this.mParentContainer = recyclerView;
    }

    /**
     * Enables or disables parent scrolling during pinch to zoom interaction.
     *
     * @param scrollable enable or disable scrolling.
     */
    protected void setParentScrollable(boolean scrollable) {
        if (this.parentScrollView != null) {
            // Disable parent scrolling if push to talk is in progress.
            this.parentScrollView.setScrollable(!isPushToTalkActive() && scrollable);
        }
        if (this.mParentContainer != null) {
            // true stops the RecyclerView from intercepting the gesture. Each parent is handled
            // independently and either may be unset.
            this.mParentContainer.requestDisallowInterceptTouchEvent(!scrollable);
        }
    }

    protected void setZoomLevelText(float factor) {
        // Two decimals, for example 1.5 shows as "1.50x". The default locale sets the decimal
        // separator.
        mTextZoomValue.setText(String.format("%.02f", factor) + "x");
    }

    @Override
    public Bitmap getCurrentImage() {
        return mCombinedZoomVideoView.getVideoView().getCurrentImage();
    }

    @Override
    public void setDisplayedErrorLevel(int errorLevel) {
        displayedErrorLevel = errorLevel;
    }
}
