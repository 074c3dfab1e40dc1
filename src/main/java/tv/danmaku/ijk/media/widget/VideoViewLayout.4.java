package tv.danmaku.ijk.media.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.soundplayer.SoundPlayerActionListener;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.PixelUtil;
import com.lansalor.app.widget.camera.talk.PushToTalkController;
import com.lansalor.app.widget.camera.talk.TalkViewContainer;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import java.util.Timer;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.popupmenu.OnPopupMenuCheckChangeListener;

public class VideoViewLayout extends BaseDeviceWidget implements OnDeviceCapabilitiesReadyListener,
        SoundPlayerActionListener,
        HeaderBar.OnHeaderBarButtonClickedListener,
        OnPopupMenuCheckChangeListener,
        IjkPlayerSession.OnPlayerSessionChangeListener,
        VideoView.PinchToZoomActionListener,
        VideoView.OnVideoViewSurfaceChangedListener,
        PlayerBottomBar.ActionListener,
        PlayerBottomBar.OnInterceptTouchEventListener,
        PlayerHeaderBar.ActionListener,
        PlayerHeaderBar.OnInterceptTouchEventListener,
        SessionSurfaceView,
        TalkViewContainer,
        CoachMarkCloseHandler.CoachMarkClosedListener,
        FloodlightBar.OnFloodlightInteractionListener {

    private IjkPlayerController controller;

    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;

    View btnPlay;
    ImageView imagePlay;
    View viewForeground;
    ImageView lastImage;
    ArloTextView mTextOffline;
    HeaderBar mHeaderBar;
    FloodlightBar mFloodlightBar;
    private Button buttonActivate = null;
    private ArloTextView buttonSideAction = null;
    private boolean isPositionMode = false;
    FrameLayout mFrameLayout;
    CombinedZoomVideoView mCombinedZoomVideoView;
    private CameraInfo camera;

    private String sId;
    private String cameraId;
    private LinearLayout mMessageContainer;

    private boolean bActivityZonesCVRChargerNotificationRequired = false;
    private boolean bActivityZonesNotSetUpNotificationRequired = false;

    private BabycamWidgetControls mBabycamControls;
    private SoundPlayerWidget mSoundPlayerWidget;
    private View mDismissibleNotificationView;
    private ArloTextView mDismissibleNotificationText;

    private boolean isMediaControlsVisible = true;
    private boolean isPlayPauseButtonVisible = true;
    private boolean isUseCardView = false;
    private boolean isCardViewInFullScreen = false;
    private boolean isFullscreen;
    public boolean bShowTimeline;

    private PushToTalkController pushToTalkController;
    private BasePlayerSession mPlayerSession;
    private HideBarTimer mHideBarTimer;
    private HidePlayButtonTimer mHidePlayButtonTimer = new HidePlayButtonTimer(2000L, 2000L);
    Timer restartTimer;

    private boolean showNonMotionDetectableArea = false;
    private View nonMotionDetectableArea;

    private Handler updateEventsHandler = new Handler(getContext().getMainLooper());

    private CardView cardView;

    private int mVideoWidth;
    private int mVideoHeight;
    private int marginPx;
    private Context mContext;
    BlockableScrollView parentScrollView = null;

    /**
     * Counts down once from 2000 ms with a 2000 ms tick, so onTick never does work; only onFinish
     * matters, hiding the play button and clearing isPlayPauseButtonVisible so updatePausePlay
     * keeps it hidden afterwards.
     */
    private class HidePlayButtonTimer extends CountDownTimer {
        public HidePlayButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {
            if (btnPlay != null) {
                btnPlay.setVisibility(GONE);
            }
            isPlayPauseButtonVisible = false;
        }

        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // In fullscreen or timeline mode the last image keeps its aspect ratio (FIT_CENTER); in
        // the inline widget it is stretched to the view bounds (FIT_XY).
        lastImage.setScaleType(isFullscreen || bShowTimeline ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);

        // Widget margin is applied only in landscape; portrait uses no outer padding.
        marginPx = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? widgetMargin : 0;
        // The isCardViewInFullScreen flag makes each card transition run once, so repeated calls
        // do not reapply the same margins, radius and elevation.
        if (!isFullscreen && !bShowTimeline && !isPositionMode) {
            setPadding(marginPx, marginPx, marginPx, marginPx);
            if (isUseCardView && cardView != null && isCardViewInFullScreen) {
                RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                int margin = PixelUtil.dpToPx(mContext, 10);
                tempLayoutParams.setMargins(margin, margin, margin, margin);
                cardView.setRadius(PixelUtil.dpToPx(mContext, 10));
                cardView.setElevation(PixelUtil.dpToPx(mContext, 5));
                cardView.setLayoutParams(tempLayoutParams);
                isCardViewInFullScreen = false;
            }
        } else {
            setPadding(0, 0, 0, 0);
            if (isUseCardView && cardView != null && !isCardViewInFullScreen) {
                RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                tempLayoutParams.setMargins(0, 0, 0, 0);
                cardView.setRadius(0);
                cardView.setElevation(0);
                cardView.setLayoutParams(tempLayoutParams);
                isCardViewInFullScreen = true;
            }
        }

        FrameLayout.LayoutParams fillWidthLayoutParams;
        FrameLayout.LayoutParams fillParentLayoutParams;

        // Same mode test as above; keep the two in step, otherwise padding and video sizing
        // disagree about whether the bars are shown.
        if (!isFullscreen && !bShowTimeline && !isPositionMode) {
            // adjust for bottom bar height
            mFrameLayout.setPadding(0, 0, 0, getLowerBarsHeightPixelSize());
            mMessageContainer.setPadding(0, 0, 0, getLowerBarsHeightPixelSize());

            // adjust video height (leave space for bottom bar)
            if (mCombinedZoomVideoView.getVideoView().getVideoHeight() > 0) {
                Point p = getSizeForVideoView(mLayoutSize);
                fillWidthLayoutParams = new FrameLayout.LayoutParams(p.x, p.y);
            } else {
                fillWidthLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            fillWidthLayoutParams.gravity = Gravity.CENTER;
            mCombinedZoomVideoView.setLayoutParams(fillWidthLayoutParams);
            // Video and last image share one LayoutParams object so the still frame lines up
            // exactly with the video frame.
            lastImage.setLayoutParams(fillWidthLayoutParams);

            // adjust foreground layer to full size
            fillParentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewForeground.setLayoutParams(fillParentLayoutParams);
        } else {
            mFrameLayout.setPadding(0, 0, 0, 0);
            mMessageContainer.setPadding(0, 0, 0, 0);

            // make video fullscreen
            if (mCombinedZoomVideoView.getVideoView().getVideoHeight() > 0) {
                Point p = getSizeForVideoView(mLayoutSize);
                fillWidthLayoutParams = new FrameLayout.LayoutParams(p.x, p.y);
            } else {
                // A doorbell with no decoded size yet is sized from the last reported video
                // dimensions: a square stream gets a square of the smaller measured side, any
                // other stream gets a width equal to the measured height.
                if (camera.isVideoDoorbell()) {
                    if (mVideoHeight == mVideoWidth) {
                        int dim = Math.min(getMeasuredWidth(), getMeasuredHeight());
                        fillWidthLayoutParams = new FrameLayout.LayoutParams(dim, dim);
                    } else {
                        fillWidthLayoutParams = new FrameLayout.LayoutParams(getMeasuredHeight(), ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                } else {
                    fillWidthLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            fillWidthLayoutParams.gravity = Gravity.CENTER;
            mCombinedZoomVideoView.setLayoutParams(fillWidthLayoutParams);
            lastImage.setLayoutParams(fillWidthLayoutParams);
        }

        mTextOffline.setPadding(getResources().getDimensionPixelSize(R.dimen.video_view_layout_text_horizontal_padding), 10, getResources().getDimensionPixelSize(R.dimen.video_view_layout_text_horizontal_padding), 10);
        mTextOffline.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.video_view_layout_text_size));
        mDismissibleNotificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.video_view_layout_text_size));
        mDismissibleNotificationText.setMovementMethod(new ScrollingMovementMethod());

        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsButton.topMargin = getResources().getDimensionPixelSize(R.dimen.video_view_layout_button_top_margin);
        buttonActivate.setLayoutParams(paramsButton);
        buttonActivate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.video_view_layout_button_size));

        paramsButton = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsButton.topMargin = getResources().getDimensionPixelSize(R.dimen.video_view_layout_side_button_top_margin);
        buttonSideAction.setLayoutParams(paramsButton);
        buttonSideAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.video_view_layout_side_button_size));

        // Babycam and sound player overlays sit above the bottom bars inline, and drop the margin
        // when the bars overlay the video.
        if (mBabycamControls != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBabycamControls.getLayoutParams();
            if (isFullscreen || bShowTimeline || isPositionMode) {
                layoutParams.setMargins(0, 0, 0, 0); // Remove the margins for fullscreen mode
            } else {
                layoutParams.setMargins(0, 0, 0, getLowerBarsHeightPixelSize());
            }
            mBabycamControls.setLayoutParams(layoutParams);
        }

        if (mSoundPlayerWidget != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSoundPlayerWidget.getLayoutParams();
            if (isFullscreen || bShowTimeline || isPositionMode) {
                layoutParams.setMargins(0, 0, 0, 0); // Remove the margins for fullscreen mode
            } else {
                layoutParams.setMargins(0, 0, 0, getLowerBarsHeightPixelSize());
            }
            mSoundPlayerWidget.setLayoutParams(layoutParams);
        }

        mPlayerBottomBar.hideMessageWindow();

        // Zoom is refreshed after a 100 ms delay so the new layout params have been applied first.
        // Exceptions are logged and not rethrown so a failure cannot crash the main looper.
        updateEventsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mCombinedZoomVideoView.refreshZoom();
                } catch (Exception e) {
                    ArloLog.e("VideoViewLayout", "Exception in onOrientationChanged postDelayed call: " + e.getMessage());
                }
            }
        }, 100);
    }

    /**
     * Stores the new size before the relayout below, since the doorbell branch of
     * onOrientationChanged reads mVideoWidth and mVideoHeight.
     */
    public void onVideoSizeChanged(int newWidth, int newHeight) {
        mVideoWidth = newWidth;
        mVideoHeight = newHeight;

        final StatusBitmapCreator.VIDEO_RESOLUTION bestRes = camera.getBestVideoResolution(camera.getModelId());

        // The resolution badge is only changed for local streams with best local streaming on, and
        // only for the listed models and floodlight cameras; if the session says not to display
        // it, the badge is still shown but dimmed.
        if (mPlayerSession != null && mPlayerSession.isLocalStreaming()) {
            if (camera.getPropertiesData().getBestLocalLiveStreaming() == CameraInfo.BEST_LOCAL_STREAMING.on) {
                if ("VMC5040".equalsIgnoreCase(camera.getModelId()) ||
                        "VMC4040p".equalsIgnoreCase(camera.getModelId()) ||
                        camera.isVideoFloodlight()) {
                    if (mPlayerSession.shouldDisplayResolution()) {
                        mPlayerHeaderBar.setDisplayResolution(mPlayerSession.shouldDisplayResolution(), bestRes);
                    } else {
                        mPlayerHeaderBar.setDisplayResolution(true, bestRes);
                        mPlayerHeaderBar.setResolutionDimmed(true);
                    }
                }
            }
        }

        // Reruns the layout pass so the video view is resized to the new aspect ratio.
        onOrientationChanged(getResources().getConfiguration().orientation);
    }

    public HeaderBar getHeaderBar() {
        return mHeaderBar;
    }

    public PlayerBottomBar getPlayerBottomBar() {
        return mPlayerBottomBar;
    }

    public void setId(String sId) {
        this.sId = sId;
        mCombinedZoomVideoView.getVideoView().setId(sId);
    }

    public String getStringId() {
        return sId;
    }

    /**
     * Fits the video's aspect ratio inside layoutSize. Height is filled first and width derived;
     * if that width overflows, width is clamped and height derived instead. Example: layout
     * 1080x1000, bars 200, video 16:9 gives y=800, x=1422, which overflows, so x=1080 and y=607.
     * Callers only use this when the video height is above zero, since a zero height would divide
     * by zero.
     */
    private Point getSizeForVideoView(Point layoutSize) {
        //layoutSize is a size of Widget.
        Point result = new Point();
        int aspectRatioW = mCombinedZoomVideoView.getVideoView().getVideoWidth();
        int aspectRatioH = mCombinedZoomVideoView.getVideoView().getVideoHeight();

        // Outside fullscreen, timeline and position mode the lower bars take space at the bottom,
        // so their height is removed before the width is derived.
        result.y = layoutSize.y;
        if (!isFullscreen && !bShowTimeline && !isPositionMode) {
            result.y = result.y - getLowerBarsHeightPixelSize();
        }
        // Truncation to int can leave the result one pixel short of the exact ratio.
        result.x = (int) ((float) result.y * ((float) aspectRatioW / (float) aspectRatioH));
        if (result.x > layoutSize.x) {
            result.x = layoutSize.x;
            result.y = (int) ((float) result.x * ((float) aspectRatioH / (float) aspectRatioW));
        }
        return result;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    /**
     * Leaving fullscreen cancels the bar hide timer so bars stay visible inline.
     */
    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;

        if (controller != null) {
            controller.setFullscreen(fullscreen);
        }

        if (!fullscreen) {
            mHideBarTimer.cancel();
        }
        if (pushToTalkController != null) {
            pushToTalkController.setFullscreen(fullscreen);
        }
    }

    /**
     * The layout is recomputed with the current orientation since the fullscreen flag changes
     * padding and video size.
     */
    public void toggleFullscreen(boolean fullscreen) {
        setFullscreen(fullscreen);

        onOrientationChanged(mContext.getResources().getConfiguration().orientation);

        mPlayerBottomBar.hideMessageWindow();

        mHeaderBar.setAlpha(fullscreen ? 0.8f : 1.0f);

        mFloodlightBar.setAlpha(fullscreen ? 0.8f : 1.0f);

        updateBackground();
        updateBars();
        updateDismissibleNotificationView();

        // Push-to-talk is told again after 200 ms, letting the relayout above settle before its
        // views are repositioned.
        if (isPushToTalkActive()) {
            updateEventsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pushToTalkController.setFullscreen(fullscreen);
                }
            }, 200);
        }
    }

    /**
     * Only the listed models and floodlight cameras have an overlay. The flag makes the call
     * idempotent so the overlay is added once; the flip property selects the inverted layout.
     */
    public void showNonMotionDetectableArea() {
        if (!camera.getModelId().equalsIgnoreCase("VMC5040") &&
                !camera.getModelId().equalsIgnoreCase("VMC4040p") && !camera.isVideoFloodlight()
                && !camera.getModelId().equalsIgnoreCase("VMC2030A")
                && !camera.getModelId().equalsIgnoreCase("VMC2030B")) {
            return;
        }

        if (showNonMotionDetectableArea) {
            return;
        }
        showNonMotionDetectableArea = true;

        if (camera.getModelId().equalsIgnoreCase("VMC5040")) {
            if (camera.getPropertiesData() != null && camera.getPropertiesData().getFlip()) {
                nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_ultra_inverted, null);
            } else {
                nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_ultra, null);
            }
        } else {
            if (camera.getPropertiesData() != null && camera.getPropertiesData().getFlip()) {
                nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_pro3_inverted, null);
            } else {
                nonMotionDetectableArea = inflate(mContext, R.layout.non_motion_detection_area_pro3, null);
            }
        }

        ConstraintLayout.LayoutParams nonMotionDetectableAreaLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nonMotionDetectableArea.setLayoutParams(nonMotionDetectableAreaLayoutParams);
        nonMotionDetectableArea.bringToFront();
        addViewToCard(nonMotionDetectableArea);
    }

    /**
     * In timeline or fullscreen mode the notification sits at the bottom edge; otherwise it clears
     * the lower bars.
     */
    private void updateDismissibleNotificationView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDismissibleNotificationView
                .getLayoutParams();
        if (bShowTimeline || isFullscreen) {
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = getLowerBarsHeightPixelSize();
        }
        mDismissibleNotificationView.setLayoutParams(layoutParams);
    }

    /**
     * The header bar is updated on the UI thread, so this may be called from any thread; the
     * context must be an Activity or the cast fails.
     */
    public void setOnline(final boolean isOnline) {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHeaderBar.setOnline(isOnline);
            }
        });
    }

    /**
     * Scenarios are checked in array order; the first that applies wins, and null means none
     * applies.
     */
    private ModalNotification generateModalNotification() {
        return Stream.of(MODAL_NOTIFICATION_SCENARIOS).filter(scenario -> scenario.shouldDisplay(this))
                .map(scenario -> scenario.getModalNotification(this))
                .findFirst()
                .orElse(null);
    }

    /**
     * With no camera bound, nothing is shown or hidden. If modal display is allowed but no
     * scenario applies, the notification is hidden.
     */
    private void updateModalNotification() {
        if (camera == null) {
            return;
        }

        if (shouldDisplayModalNotification()) {
            ModalNotification modalNotification = generateModalNotification();
            if (modalNotification != null) {
                displayModalNotification(modalNotification);
            } else {
                hideModalNotification();
            }
        } else if (shouldDisplayNeverStreamedState()) {
            displayNeverStreamedNotification();
        } else {
            hideModalNotification();
        }
    }

    public CameraInfo getCameraInfo() {
        return camera;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void createLastImageForRecordingIfNeeded() {
        if (controller != null) {
            mCombinedZoomVideoView.getVideoView().createLastImageForRecording();
        }
    }

    /**
     * Resets per-session state while keeping the view reusable. The camera must still be set here
     * because it is dereferenced directly. A running spotlight is switched off before the
     * controller can be dropped.
     */
    public void release() {
        if (restartTimer != null) {
            restartTimer.cancel();
            restartTimer = null;
        }
        if (mHidePlayButtonTimer != null) {
            mHidePlayButtonTimer.cancel();
        }
        lastImage.setImageResource(android.R.color.transparent);
        camera.releaseLastImageDrawable();
        clearOnBtnNumRecordingsClickListener();
        onPTTChange(false);
        isMediaControlsVisible = true;
        bActivityZonesCVRChargerNotificationRequired = false;
        bActivityZonesNotSetUpNotificationRequired = false;
        unbindPlayerSession();

        if (controller != null && camera != null &&  camera.getPropertiesData() != null) {
            if (camera.getPropertiesData().isSpotlightRunning()) {
                controller.enableSpotlight(false, null);
            }
        }
    }

    /**
     * Pending delayed runnables are removed first so none run against the cleared camera and
     * controller.
     */
    public void releaseFull() {
        updateEventsHandler.removeCallbacksAndMessages(null);
        camera = null;
        controller = null;
        mHeaderBar.releaseFull();
        mCombinedZoomVideoView.getVideoView().releaseFull();
        parentScrollView = null;
    }

    /**
     * Shows stop while playing, preparing or buffering, and play otherwise, including when there
     * is no controller.
     */
    protected void updatePlayButton() {
        if (controller != null && (controller.isPlaying() || controller.isPreparing() || controller.isBuffering())) {
            imagePlay.setImageResource(R.drawable.devices_stop_big_selector);
        } else {
            imagePlay.setImageResource(R.drawable.devices_play_big_selector);
        }
    }

    /**
     * Returns early until the camera and views exist. The pause/play control is shown when the
     * play button is required, or when the session is active and the button has not been hidden by
     * the timer.
     */
    protected void updatePausePlay() {
        if (camera == null || mCombinedZoomVideoView == null || btnPlay == null) {
            return;
        }
        boolean shouldDisplayPlayButton = shouldDisplayPlayButton();
        boolean displayPausePlayControl = !shouldDisplayPlayButton && (
                        mPlayerSession != null && (
                                mPlayerSession.getState() != null &&
                                        (mPlayerSession.getState() == BasePlayerSession.State.PLAYING ||
                                                mPlayerSession.getState() == BasePlayerSession.State.PAUSED ||
                                                mPlayerSession.getState() == BasePlayerSession.State.PREPARING ||
                                                mPlayerSession.isBuffering())
                                        && isPlayPauseButtonVisible
                        ));

        displayPausePlayControl = shouldDisplayPlayButton
                || displayPausePlayControl;

        btnPlay.setVisibility(displayPausePlayControl ? VISIBLE : GONE);
        if (isFullyVisibleInParentScrollView()) {
            updateCoachMarks();
        }
        // While playing, the button and, where allowed, the media controls are scheduled to
        // auto-hide.
        if (displayPausePlayControl && controller != null && controller.isPlaying()) {
            scheduleHidePlayButton();
            if (canHideMediaControl()) {
                scheduleHideMediaControls();
            }
        }
        updatePlayButton();
        updateActionButtons();
    }
}
