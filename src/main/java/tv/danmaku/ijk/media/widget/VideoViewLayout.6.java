package tv.danmaku.ijk.media.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import com.lansalor.app.R;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.DeviceCapabilities;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncResponseProcessor;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.soundplayer.SoundPlayerActionListener;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.camera.talk.BaseTalkView;
import com.lansalor.app.widget.camera.talk.PushToTalkController;
import com.lansalor.app.widget.camera.talk.TalkViewContainer;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.popupmenu.OnPopupMenuCheckChangeListener;

public class VideoViewLayout extends BaseDeviceWidget implements OnDeviceCapabilitiesReadyListener,
        SoundPlayerActionListener, HeaderBar.OnHeaderBarButtonClickedListener, OnPopupMenuCheckChangeListener,
        IjkPlayerSession.OnPlayerSessionChangeListener, VideoView.PinchToZoomActionListener,
        VideoView.OnVideoViewSurfaceChangedListener, PlayerBottomBar.ActionListener,
        PlayerBottomBar.OnInterceptTouchEventListener, PlayerHeaderBar.ActionListener,
        PlayerHeaderBar.OnInterceptTouchEventListener, SessionSurfaceView, TalkViewContainer,
        CoachMarkCloseHandler.CoachMarkClosedListener, FloodlightBar.OnFloodlightInteractionListener {

    public enum PLAYBACK_MODE {
        live,
        cvr,
    }

    private CameraInfo camera;

    CombinedZoomVideoView mCombinedZoomVideoView;
    HeaderBar mHeaderBar;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    private Context mContext;
    private DeviceCapabilities mDeviceCapabilities;

    private IjkPlayerController controller;
    private boolean isFullscreen;
    private boolean mIsSpotlightUpdating;
    private int index;
    private BabycamWidgetControls mBabycamControls;
    private BasePlayerSession mPlayerSession;

    private PushToTalkController pushToTalkController;
    private PopupWindow talkPopup;

    private boolean isTimelineCurrentDay = true;

    private SmartActionsLayoutListener smartActionsLayoutListener = null;

    private PLAYBACK_MODE mPlaybackMode = PLAYBACK_MODE.live;

    private boolean isCVRAvailable = false;

    private int displayedErrorLevel = 0;

    BlockableScrollView parentScrollView = null;

    ArloTextView mTextZoomValue;

    public interface OnBtnNumRecordingsClickListener {
        void onBtnNumRecordingsClicked(CameraInfo camera);

        void onBtnLocalStorageClicked(CameraInfo camera);
    }

    private FloodlightBar.OnFloodlightInteractionListener floodlightInteractionListener;

    @Override
    public void onPinchToZoomStarted(VideoView videoView, boolean scaleLevelChanged) {
        // Pinching must not also scroll the parent list. Each end of a gesture (finished, move
        // finished, cancel) turns scrolling back on.
        setParentScrollable(false);

        // Fade in the zoom level indicator
        if (scaleLevelChanged) {
            // Pinch can begin while the indicator is still fading, so the running animation is
            // cleared and the fade-in time is scaled by the alpha still missing. At alpha 0.25
            // this gives round(400 * 0.75) = 300 ms, and at full alpha it gives 0 ms.
            mTextZoomValue.clearAnimation();
            mTextZoomValue.setVisibility(VISIBLE);
            mTextZoomValue.animate().setStartDelay(0)
                    .alpha(1)
                    .setDuration(Math.round(400 * (1 - mTextZoomValue.getAlpha())));
        }
    }

    @Override
    public void onPinchToZoomScaleFactorChanged(VideoView videoView, float scaleFactor) {
        setZoomLevelText(scaleFactor);
    }

    @Override
    public void onDoubleTap(VideoView videoView, float scaleFactor) {
        // Show the zoom level text, then fade it out again
        setZoomLevelText(scaleFactor);

        mTextZoomValue.clearAnimation();
        mTextZoomValue.setVisibility(VISIBLE);
        // Fade-in runs at a quarter of the pinch speed, then holds for 400 ms and fades over 200
        // ms. From alpha 0 the fade-in is 400 / 4 = 100 ms.
        mTextZoomValue.animate().alpha(1).setStartDelay(0)
                .setDuration(Math.round(400 * (1 - mTextZoomValue.getAlpha())) / 4)
                .withEndAction(() -> mTextZoomValue.animate().alpha(0.01f).setDuration(200)
                        .setStartDelay(400).withEndAction(() -> mTextZoomValue.setVisibility(GONE)));
    }

    @Override
    public void onPinchToZoomFinished(VideoView videoView) {
        // Fade out the zoom level indicator
        mTextZoomValue.post(() -> {
            setParentScrollable(true);
            mTextZoomValue.clearAnimation();
            mTextZoomValue.setVisibility(VISIBLE);
            mTextZoomValue.animate().setStartDelay(0).alpha(0.01f)
                    .setDuration(Math.round(400 * (mTextZoomValue.getAlpha() - 0.01f)))
                    .withEndAction(() -> mTextZoomValue.setVisibility(GONE));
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
    public void onVideoViewSurfaceChanged(VideoView videoView, Surface sf) {
        // A new surface must be rebound to the session, or playback keeps rendering to the old
        // one. With no session there is nothing to bind.
        if (mPlayerSession != null) {
            mPlayerSession.bindVideoView(videoView);
        }
    }

    @Override
    public void onRecordClicked(PlayerBottomBar view) {
        // Without record permission, or with no controller, the tap does nothing.
        if (camera.getPermissions().canRecord()) {
            if (controller != null) {
                boolean isRecording = controller.isRecordingInProgress();
                HttpApi.VIDEO_COMMAND recordCommand;
                // The same button toggles recording, and only a start is reported to analytics.
                recordCommand = isRecording ? HttpApi.VIDEO_COMMAND.stopRecord : HttpApi.VIDEO_COMMAND.startRecord;
                if (!isRecording) {
                    AppSingleton.getInstance().sendEventGA("Devices", "Record", "camera<" + camera.getDisplayOrder() + ">");
                    logLiveStreamInteraction(EventProperties.EventPropertyValue.Record);
                }
                // The command is sent asynchronously. The button stays disabled until the response
                // arrives, and the bars are then refreshed from the controller's state whether or
                // not the request succeeded.
                controller.onRecordClicked(mContext, recordCommand, new IAsyncResponseProcessor() {
                    @Override
                    public void onHttpFinished(boolean success, int responseCode, String body) {
                        updateBottomContainers(false);
                        mPlayerBottomBar.setRecording(controller.isRecordingInProgress());
                        mPlayerBottomBar.setRecordEnabled(true);

                        mPlayerHeaderBar.setRecording(controller.isRecordingInProgress());
                        mPlayerHeaderBar.setVisibility(View.GONE);

                        if (mBabycamControls != null) {
                            mBabycamControls.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                // This runs right after the request is issued, before any response, so a second
                // tap cannot send a duplicate command.
                mPlayerBottomBar.setRecordEnabled(false);
            }
        }
    }

    @Override
    public void onSnapshotClicked(PlayerBottomBar view) {
        if (camera.getPermissions().canSnapshot()) {
            if (controller != null) {
                AppSingleton.getInstance().sendEventGA("Devices", "Snapshot", "camera<" + camera.getDisplayOrder() + ">");
                logLiveStreamInteraction(EventProperties.EventPropertyValue.Snapshot);
                HttpApi.VIDEO_COMMAND recordCommand;
                recordCommand = HttpApi.VIDEO_COMMAND.takeSnapshot;
                // A snapshot goes through the same record path with the takeSnapshot command. The
                // button is re-enabled on any response.
                controller.onRecordClicked(mContext, recordCommand, new IAsyncResponseProcessor() {
                    @Override
                    public void onHttpFinished(boolean success, int responseCode, String body) {
                        mPlayerBottomBar.setSnapshotEnabled(true);
                    }
                });
                mPlayerBottomBar.setSnapshotEnabled(false);
            }
        }
    }

    @Override
    public void onBrightnessChanged(PlayerBottomBar view, int brightness) {

        AppSingleton.getInstance().sendEventGA("Devices", "Brightness", "camera<" + camera.getDisplayOrder() + ">");

        if (controller != null) {
            // The slider is put back to the camera's stored brightness, not the requested value,
            // so a failed change shows the old level.
            controller.changeBrightness(brightness, (success, responseCode, body) -> {

                mPlayerBottomBar.setBrightness(camera.getPropertiesData().getBrightness());

                mPlayerBottomBar.setBrightnessUpdating(false);
                mPlayerBottomBar.hideBrightnessControls();

                if (VideoViewLayout.this.canHideMediaControl()) {
                    VideoViewLayout.this.scheduleHideMediaControls();
                }

                String message;
                if (success) {
                    message = VideoViewLayout.this.getResources().
                            getString(R.string.status_brightness_config_success);
                } else {
                    message = VideoViewLayout.this.getResources().
                            getString(R.string.camera_settings_brightness_setting_failed);
                }
                mPlayerBottomBar.showMessageWindow(message);
            });

            // Marked as updating only after the request is issued. The callback clears this flag.
            mPlayerBottomBar.setBrightnessUpdating(true);
        }
    }

    @Override
    public void onSpotlightClicked(PlayerBottomBar view) {
        if (controller != null) {
            // The spotlight button is disabled and the updating flag set until the toggle response
            // arrives. The flag is cleared on both success and failure.
            mPlayerBottomBar.setSpotlightEnabled(false);
            mIsSpotlightUpdating = true;
            // The requested state is the inverse of the camera's current spotlight state, so a
            // stale state sends the wrong toggle.
            controller.enableSpotlight(!camera.getPropertiesData().isSpotlightRunning(),
                    (success, responseCode, body) -> {
                        // The camera may have been cleared while the request was in flight, and
                        // then the response is ignored. In that case the button stays disabled and
                        // the updating flag stays set.
                        if (camera == null) return;

                        mPlayerBottomBar.setSpotlightEnabled(true);
                        if (VideoViewLayout.this.canHideMediaControl()) {
                            VideoViewLayout.this.scheduleHideMediaControls();
                        }

                        String message;
                        if (success) {
                            // On success the UI is refreshed from the camera properties, not from
                            // the requested value.
                            setSpotlightRunning(camera.getPropertiesData().isSpotlightRunning());
                            setSpotlightIntensity(camera.getPropertiesData().getSpotlightIntensity());
                            message = VideoViewLayout.this.getResources()
                                    .getString(R.string.settings_nsp_caf_status_change_saved);
                        } else {
                            message = VideoViewLayout.this.getResources()
                                    .getString(R.string.error_operation_failed);
                        }
                        mPlayerBottomBar.showMessageWindow(message);
                        mIsSpotlightUpdating = false;
                    });
        }
    }

    /**
     * This works like the spotlight toggle but for intensity. The seek bar stays disabled until
     * the response, and on a null camera the seek bar and flag are left as they are.
     */
    private void onSpotlightChanged(int brightness) {
        if (controller != null) {
            setSpotlightSeekBarEnabled(false);
            mIsSpotlightUpdating = true;
            controller.changeSpotlight(brightness,
                    (success, responseCode, body) -> {
                        if (camera == null) return;

                        setSpotlightSeekBarEnabled(true);
                        if (VideoViewLayout.this.canHideMediaControl()) {
                            VideoViewLayout.this.scheduleHideMediaControls();
                        }

                        String message;
                        if (success) {
                            setSpotlightRunning(camera.getPropertiesData().isSpotlightRunning());
                            setSpotlightIntensity(camera.getPropertiesData().getSpotlightIntensity());
                            message = VideoViewLayout.this.getResources()
                                    .getString(R.string.settings_nsp_caf_status_change_saved);
                        } else {
                            message = VideoViewLayout.this.getResources()
                                    .getString(R.string.error_operation_failed);
                        }
                        mPlayerBottomBar.showMessageWindow(message);
                        mIsSpotlightUpdating = false;
                    });
        }
    }

    @Override
    public void onFullscreenClicked() {
        if (controller != null) {
            // The target state comes from the controller, not from the isFullscreen field, which
            // this method does not update.
            boolean isFullscreen = !controller.isFullscreen();
            controller.onFullscreenRequest(isFullscreen);

            AppSingleton.getInstance().sendEventGA("Devices", isFullscreen ? "Fullscreen" : "FullscreenExit",
                    "camera<" + camera.getDisplayOrder() + ">");
            mPlayerHeaderBar.setFullscreen(isFullscreen);
        }
    }

    @Override
    public void onSmartActionsClicked() {
        if (smartActionsLayoutListener != null) {
            smartActionsLayoutListener.onDisplaySoundSirenPanel(true);
        }
    }

    @Override
    public void onPTTClicked(PlayerBottomBar view) {
        // Without talk permission the tap does nothing.
        if (!camera.getPermissions().canTalk()) return;

        // The controller is created lazily on the first permitted tap and reused afterwards. This
        // relies on the context being an IPermissionChecker.
        if (pushToTalkController == null) {
            pushToTalkController = new PushToTalkController(VideoViewLayout.this,
                    camera, mDeviceCapabilities, (IPermissionChecker) getContext(),
                    controller, getContext());
            pushToTalkController.setFullscreen(isFullscreen);
        }

        // Only starting a session is logged; stopping is not.
        if (!isPushToTalkActive()) {
            AppSingleton.getInstance().sendEventGA("Devices", "PTT_Init", "camera<" + camera.getDisplayOrder() + ">");
            logLiveStreamInteraction(EventProperties.EventPropertyValue.Push_To_Talk);
        }

        onPTTChange(!isPushToTalkActive());
    }

    @Override
    public void onMuteClicked(PlayerBottomBar unused) {
        // Muting needs both a controller and a session. Analytics logs the action about to happen,
        // so the state is read before toggling.
        if (controller == null || mPlayerSession == null) {
            return;
        }

        AppSingleton.getInstance().sendEventGA("Devices", "Mute",
                "camera<" + camera.getDisplayOrder() + ">");
        if (controller.isMuted()) {
            logLiveStreamInteraction(EventProperties.EventPropertyValue.UnMute);
        } else {
            logLiveStreamInteraction(EventProperties.EventPropertyValue.Mute);
        }

        controller.onMuteClicked();

        mPlayerBottomBar.setMuted(controller.isMuted());
    }

    @Override
    public void onInterceptTouchEvent(PlayerBottomBar unused, MotionEvent ev) {
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    @Override
    public void onInterceptTouchEvent(PlayerHeaderBar unused, MotionEvent ev) {
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    @Override
    public void onHeaderBarOptionButtonClicked(HeaderBar headerBar) {
        setOptionsPopupVisible(true);
    }

    @Override
    public void onFloodlightBrightnessChanged(CameraInfo camera) {
        if (floodlightInteractionListener != null) {
            floodlightInteractionListener.onFloodlightBrightnessChanged(camera);
        }
    }

    /**
     * Measured sizes are 0 before layout, which gives NaN or Infinity.
     */
    public float getVideoAspectRatio() {
        float width = mCombinedZoomVideoView.getMeasuredWidth();
        float height = mCombinedZoomVideoView.getMeasuredHeight();

        return (width * 1.0f) / (height * 1.0f);
    }

    @Override
    public void onCoachMarkClosed() {
        mHeaderBar.updateHeaderBar();
    }

    public void setOnBtnNumRecordingsClickListener(OnBtnNumRecordingsClickListener listener) {
        mHeaderBar.setOnBtnNumRecordingsClickListener(listener);
    }

    public void clearOnBtnNumRecordingsClickListener() {
        mHeaderBar.clearOnBtnNumRecordingsClickListener();
    }

    public void setBlockableScrollView(BlockableScrollView view) {
        this.parentScrollView = view;
    }

    /**
     * An active push-to-talk session always keeps the parent from scrolling, whatever the caller
     * asks.
     */
    protected void setParentScrollable(boolean scrollable) {
        if (parentScrollView != null) {
            // Allow scroll only if there is no Push-To-Talk in progress
            parentScrollView.setScrollable(!isPushToTalkActive() && scrollable);
        }
    }

    protected void setZoomLevelText(float scaleFactor) {
        // The value is always shown with two decimals, for example 1.5 as "1.50x". The default
        // locale decides the decimal separator.
        mTextZoomValue.setText(String.format("%.02f", scaleFactor) + "x");
    }

    @Override
    public Bitmap getCurrentImage() {
        return mCombinedZoomVideoView.getVideoView().getCurrentImage();
    }

    public void setDisplayedErrorLevel(int level) {
        displayedErrorLevel = level;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The index is pushed to all three bars so their callbacks report the same position.
     */
    public void setIndex(int index) {
        this.index = index;
        mPlayerHeaderBar.setIndex(index);
        mPlayerBottomBar.setIndex(index);
        mHeaderBar.setIndex(index);
    }

    public void stopPTT() {
        onPTTChange(false);
    }

    /**
     * Stopping without a controller is a silent no-op, so stopPTT is always safe to call.
     */
    private void onPTTChange(boolean pressed) {
        if (pushToTalkController == null) {
            // Only starting a session without a controller is reported as an error
            if (pressed) {
                ArloLog.e(VideoViewLayout.class.getSimpleName(),
                        "Trying to start Push-to-talk with non-initialized pushToTalkController",
                        new IllegalStateException());
            }
            return;
        }

        if (pressed) {
            pushToTalkController.startSession(mPlayerSession);
        } else {
            pushToTalkController.stopSession();
        }
    }

    public void updatePTTView() {
        // This throws if no push-to-talk controller has been created yet, that is before the first
        // permitted talk tap.
        pushToTalkController.refreshView();
    }

    @Override
    public void showTalkPopup(final BaseTalkView talkView) {
        // In fullscreen an alert fills the screen. Otherwise the popup is three anchor widths
        // wide, centred horizontally on the talk anchor, and shifted up by the bottom bar height
        // plus its own height.
        if (isFullscreen) {
            if (talkView.shouldShowAlert()) {
                talkPopup = new PopupWindow(talkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                talkPopup.showAtLocation(talkView, Gravity.CENTER, 0, 0);
            } else {
                talkPopup = new PopupWindow(talkView);
                talkPopup.setWidth(mPlayerBottomBar.getPTTAnchor().getWidth() * 3);
                int desiredHeight = talkView.getDesiredHeight();
                talkPopup.setHeight(desiredHeight);
                // Example: with an anchor 100 wide the popup is 300 wide, so the x offset is (100
                // - 300) / 2 = -100.
                talkPopup.showAsDropDown(mPlayerBottomBar.getPTTAnchor(),
                        (mPlayerBottomBar.getPTTAnchor()
                                .getWidth() - talkPopup.getWidth()) / 2,
                        -mPlayerBottomBar.getHeight() - talkPopup.getHeight());
            }
            refresh();
        } else {
            // In the list the popup is shown below this widget at full widget width. It is posted
            // on the scroll view so positions are read after pending layout and scrolling.
            Runnable makePopupVisibleCommand = () ->
            {
                // If activity is finishing, simply don't do anything and wait for it to finish
                if (((Activity) mContext).isFinishing()) {
                    return;
                }

                // Any previous popup is dismissed first so only one is ever tracked in talkPopup.
                hideTalkPopup();

                talkPopup = new PopupWindow(talkView);
                talkPopup.setWidth(getWidth());
                int popupHeight = pushToTalkController.
                        calculateTalkViewHeight(talkView, getAvailableHeightForTalkView());
                talkPopup.setHeight(popupHeight);
                makeSpaceForPopupIfRequired(popupHeight);
                // On dismiss, the widget's own translation is undone. The scroll view's
                // translation is reset in hideTalkPopup.
                talkPopup.setOnDismissListener(() -> setTranslationY(0));
                talkPopup.showAsDropDown(VideoViewLayout.this);
                refresh();
            };
            if (parentScrollView != null)
                parentScrollView.post(makePopupVisibleCommand);
            else
                makePopupVisibleCommand.run();
        }
    }

    @Override
    public void hideTalkPopup() {
        if (talkPopup != null && talkPopup.isShowing()) {
            talkPopup.dismiss();
            talkPopup = null;
            if (parentScrollView != null) {
                parentScrollView.setTranslationY(0);
            }
        }

        // Doorbells get their controls auto-hide rescheduled on every hide call, even when no
        // popup was showing.
        if (isDoorbell()) {
            scheduleHideMediaControls();
        }
    }

    /**
     * The popup goes below the widget. If the screen lacks room, the parent is scrolled first, and
     * only the remainder is covered by shifting up with translation.
     */
    private void makeSpaceForPopupIfRequired(int popupHeight) {
        int screenHeight = getScreenPixelsHeight();
        int spaceAvailableBelow = screenHeight - getWidgetBottom();
        if (spaceAvailableBelow >= popupHeight)
            return;

        if (parentScrollView != null) {
            // Example: popup 600, space 400. The scroll is by 200, and if the scroll could only
            // move 50, the parent is translated by -150.
            parentScrollView.scrollBy(0, popupHeight - spaceAvailableBelow);
            spaceAvailableBelow = screenHeight - getWidgetBottom();
            if (spaceAvailableBelow < popupHeight) {
                parentScrollView.setTranslationY(spaceAvailableBelow - popupHeight);
            }
        } else
            setTranslationY(spaceAvailableBelow - popupHeight);
    }

    private int getWidgetBottom() {
        int[] videoViewLocation = {0, 0};
        getLocationOnScreen(videoViewLocation);
        // The widget's bottom is its screen top plus the stored layout height, not the measured
        // height.
        return videoViewLocation[1] + mLayoutSize.y;
    }

    private int getScreenPixelsHeight() {
        Activity activity = (Activity) mContext;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * With a scroll view, the space is measured from the scroll view's top minus one widget
     * height, which assumes the widget can be scrolled to the top. Otherwise the space is what
     * lies below the widget now.
     */
    private int getAvailableHeightForTalkView() {
        int availableHeight = getScreenPixelsHeight();
        if (parentScrollView != null) {
            int[] scrollViewLocation = {0, 0};
            parentScrollView.getLocationOnScreen(scrollViewLocation);
            availableHeight -= scrollViewLocation[1];
            availableHeight -= mLayoutSize.y;
        } else {
            availableHeight -= getWidgetBottom();
        }
        return availableHeight;
    }

    public void setCVRAvailable(boolean available){
        isCVRAvailable = available;
        refresh();
    }

    /**
     * Play is shown when the session is paused. It is also shown when there is no session, or it
     * failed or is idle, provided no modal notification is displayed and the current mode can
     * play: a live camera that is available, or CVR while CVR is available.
     */
    private boolean shouldDisplayPlayButton() {
        return
                (
                        (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PAUSED) ||

                                (
                                        (mPlayerSession == null ||
                                                mPlayerSession.getState() == BasePlayerSession.State.FAILED ||
                                                mPlayerSession.getState() == BasePlayerSession.State.IDLE
                                        )
                                                &&
                                                !shouldDisplayModalNotification()
                                                &&
                                                (
                                                        (mPlaybackMode == PLAYBACK_MODE.live && camera.isPlayAvailable())
                                                                ||
                                                                (mPlaybackMode == PLAYBACK_MODE.cvr && isCVRAvailable)

                                                )
                                )
                );
    }

    public void setIsTimelineCurrentDay(boolean currentDay) {
        isTimelineCurrentDay = currentDay;
    }
}
