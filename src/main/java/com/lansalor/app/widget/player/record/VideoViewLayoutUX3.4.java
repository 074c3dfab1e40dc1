package com.lansalor.app.widget.player.record;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.lansalor.app.R;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScroll;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.utils.glide.GlideApp;
import com.lansalor.app.utils.glide.GlideRequests;
import com.lansalor.app.utils.glide.SimpleRequestListener;
import com.lansalor.app.utils.glide.timestamp.GlideTimestampRequestKt;
import com.lansalor.app.utils.glide.timestamp.ImageTimestampAdapter;
import com.lansalor.app.utils.glide.timestamp.TimestampSimpleTarget;
import com.lansalor.app.widget.camera.light.DeviceWidgetLightController;
import com.lansalor.app.widget.camera.talk.TalkController;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationActionCallback;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationController;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenario;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionFactory;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.FloodlightBar;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.HeaderBarController;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;
import com.bumptech.glide.load.engine.GlideException;
import java.util.Timer;

/**
 * Player widget layout that switches between an inset card with lower bars and an edge-to-edge
 * video area. It also receives modal notification actions.
 */
public class VideoViewLayoutUX3 extends VideoViewLayout implements ModalNotificationActionCallback {
    
    private int mVideoWidth;
    private int mVideoHeight;
    private String sId;
    private String cameraId;
    
    private PLAYBACK_MODE mPlaybackMode;
    
    private StreamMode streamMode;
    
    private int marginPx;
    private boolean isFullscreen;
    public boolean bShowTimeline;
    private boolean isUseCardView;
    private boolean isTablet;
    private ModalNotificationController modalNotificationController;
    private TalkController pushToTalkController;
    // Flag that shows the card view is in full-screen mode.
    // This flag shall only be used when true == isUseCardView
    private boolean isCardViewInFullScreen;
    private boolean showNonMotionDetectableArea;
    private boolean isMediaControlsVisible;

    Timer restartTimer;
    private HideBarTimer mHideBarTimer;
    private HidePlayButtonTimer mHidePlayButtonTimer;
    private CameraInfo camera;
    private DeviceCapabilities mDeviceCapabilities;
    private VideoViewLayoutMenuOptionFactory menuOptionFactory;
    private Handler updateEventsHandler;
    private Context mContext;
    private View nonMotionDetectableArea;
    private PopupWindow talkPopup;
    private CardView cardView;
    private BasePlayerSession mPlayerSession;
    private IjkPlayerController controller;
    FrameLayout mFrameLayout;
    ImageView lastImage;
    CombinedZoomVideoView mCombinedZoomVideoView;
    HeaderBar mHeaderBar;
    HeaderBarController mHeaderBarController;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    FloodlightBar mFloodlightBar;
    BlockableScroll parentScrollView;
    private BabycamWidgetControls mBabycamControls;
    private SoundPlayerWidget mSoundPlayerWidget;
    
    private DeviceWidgetLightController lightController;

    
    private View mDismissibleNotificationView;
    private ArloTextView mDismissibleNotificationText;
    
    
    @Override
    public void onOrientationChanged(int newConfig) {

        // In fullscreen or timeline mode the last image keeps its aspect ratio. Otherwise it is
        // stretched to fill the card.
        lastImage.setScaleType(isFullscreen || bShowTimeline ? ImageView.ScaleType.FIT_CENTER: ImageView.ScaleType.FIT_XY);

        marginPx = newConfig  == Configuration.ORIENTATION_LANDSCAPE ? widgetMargin : 0;

        // Edge-to-edge applies when fullscreen, when the timeline is shown, or in any stream mode
        // other than interactive live. This same test also drives the video sizing below.
        if (isFullscreen
                || bShowTimeline
                || streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
            setPadding(0,0,0,0);
            if(isUseCardView){
                CardView cardView1 = cardView;
                // isCardViewInFullScreen records which card style is applied, so margins, radius
                // and elevation are only rewritten when the style actually changes.
                if (cardView1 != null && !isCardViewInFullScreen) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView1.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    cardView1.setRadius(0);
                    cardView1.setElevation(0);
                    cardView1.setLayoutParams(params);
                    isCardViewInFullScreen = true;
                }
            }
        } else {
            if(isUseCardView){
                CardView cardView1 = cardView;
                // Restores the inset card look: container padding as margins, the common corner
                // radius, and 5dp elevation.
                if (cardView1 != null && isCardViewInFullScreen) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView1.getLayoutParams();
                    int margin = getResources().getDimensionPixelSize(R.dimen.video_view_layout_container_padding);
                    params.setMargins(margin, margin, margin, margin);
                    cardView1.setRadius(getResources().getDimensionPixelSize(com.lansalor.commonresources.R.dimen.cardview_corner_radius));
                    cardView1.setElevation(PixelUtil.dpToPx(mContext, 5));
                    cardView1.setLayoutParams(params);
                    isCardViewInFullScreen = false;
                }
            }

        }

        if (isFullscreen || bShowTimeline || streamMode != StreamMode.INTERACTIVE_LIVE_STREAM) {
            mFrameLayout.setPadding(0, 0, 0,0);
            FrameLayout.LayoutParams videoParams;
            // getSizeForVideoView returns (0,0) when either video dimension is 0. In that case
            // size.y is 0 and the fallback branches below are used.
            Point size = mVideoHeight > 0
                    ? getSizeForVideoView(mFrameLayout.getMeasuredWidth(), mFrameLayout.getMeasuredHeight())
                    : null;
            if (size != null && size.y > 0) {
                videoParams = new FrameLayout.LayoutParams(size.x, size.y);
            } else {
                // A square doorbell stream gets a square the size of the smaller measured side. A
                // non-square doorbell stream gets a width equal to the measured height at full
                // height.
                if (DeviceModelUtils.isVideoDoorbell(camera) && mVideoHeight == mVideoWidth) {
                    int minSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
                    videoParams = new FrameLayout.LayoutParams(minSize, minSize);
                } else if (DeviceModelUtils.isVideoDoorbell(camera) && mVideoHeight != mVideoWidth) {
                    int tempSize = getMeasuredHeight();
                    videoParams = new FrameLayout.LayoutParams(tempSize, FrameLayout.LayoutParams.MATCH_PARENT);
                } else {
                    videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
            }
            videoParams.gravity = Gravity.CENTER;
            mCombinedZoomVideoView.setLayoutParams(videoParams);
            lastImage.setLayoutParams(videoParams);
        } else {
            // Bottom padding reserves room for the lower bars so the video is not drawn underneath
            // them.
            mFrameLayout.setPadding(0, 0, 0,getLowerBarsHeightPixelSize());
            FrameLayout.LayoutParams videoParams;
            if (mVideoHeight > 0) {
                Point size = getSizeForVideoView(mFrameLayout.getMeasuredWidth(), mFrameLayout.getMeasuredHeight());
                // With a height but a zero width, the computed size is (0,0), so this falls back
                // to MATCH_PARENT.
                if (size.y > 0) {
                    videoParams = new FrameLayout.LayoutParams(size.x, size.y);
                } else {
                    videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
            } else {
                videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            videoParams.gravity = Gravity.CENTER;
            mCombinedZoomVideoView.setLayoutParams(videoParams);
            lastImage.setLayoutParams(videoParams);
        }

        mDismissibleNotificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.video_view_layout_text_size));
        // A fresh ScrollingMovementMethod is set on every call.
        mDismissibleNotificationText.setMovementMethod(new ScrollingMovementMethod());

        if (mBabycamControls != null) {
            RelativeLayout.LayoutParams widgetParams = (RelativeLayout.LayoutParams) mBabycamControls.getLayoutParams();
            // The bottom margin matches the lower bars only in the inline live layout, the same
            // condition as the frame padding above.
            if (!isFullscreen && !bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
                widgetParams.setMargins(0, 0, 0, getLowerBarsHeightPixelSize());
            } else {
                widgetParams.setMargins(0, 0, 0, 0);
            }
            mBabycamControls.setLayoutParams(widgetParams);        
        }
        
        if (mSoundPlayerWidget != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSoundPlayerWidget.getLayoutParams();
            if (!isFullscreen && !bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
                layoutParams.setMargins(0, 0, 0, getLowerBarsHeightPixelSize());
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            mSoundPlayerWidget.setLayoutParams(layoutParams);
        }

        mPlayerBottomBar.hideMessageWindow();
        
        // The talk popup is refreshed only on tablets, outside fullscreen, and only while the
        // popup is showing.
        if (AppSingleton.getInstance().isTablet() && !isFullscreen && talkPopup != null && talkPopup.isShowing() && pushToTalkController != null) {
            pushToTalkController.refreshView();
        }
        
        // One-shot listener: it removes itself on the first layout change, so the zoom is
        // refreshed once, after the new layout params take effect. Each call adds a new one.
        mCombinedZoomVideoView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mCombinedZoomVideoView.removeOnLayoutChangeListener(this);
                mCombinedZoomVideoView.refreshZoom();
            }
        });
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The old resolution must be read before the fields are overwritten, or the width
        // comparison below would compare the new size with itself.
        StatusBitmapCreator.VIDEO_RESOLUTION oldResolution = StreamUtils.getResolution(mVideoWidth, mVideoHeight);
        mVideoWidth = width;
        mVideoHeight = height;
        StatusBitmapCreator.VIDEO_RESOLUTION newResolution = StreamUtils.getResolution(width, height);

        // Resolution indicator for best-quality local streaming on supported models
        if ((newResolution.width >= oldResolution.width &&
                (mPlayerSession != null) && mPlayerSession.isLocalStreaming() &&
                        (camera.getPropertiesData().getBestLocalLiveStreaming() == CameraInfo.BEST_LOCAL_STREAMING.on) &&
                        ("VMC5040".equalsIgnoreCase(camera.getModelId()) || "VMC4040p".equalsIgnoreCase(camera.getModelId()) ||
                                DeviceModelUtils.isVideoFloodlight(camera)||"VMC4041PB".equalsIgnoreCase(camera.getModelId()))) ||
                        "VMC4060B".equalsIgnoreCase(camera.getModelId())) {
            // When the session says not to display the resolution, the indicator is still shown
            // but dimmed.
            if (mPlayerSession.shouldDisplayResolution()) {
                mPlayerHeaderBar.setDisplayResolution(mPlayerSession.shouldDisplayResolution(), newResolution);
            } else {
                mPlayerHeaderBar.setDisplayResolution(true, newResolution);
                mPlayerHeaderBar.setResolutionDimmed(true);
            }
        }

        // Re-runs the layout so the video area uses the new dimensions.
        onOrientationChanged(getResources().getConfiguration().orientation);
    }

    @Override
    public HeaderBar getHeaderBar() {
        return mHeaderBar;
    }

    @Override
    public void setId(String id) {
        sId = id;
        mCombinedZoomVideoView.getVideoView().setId(id);
    }
    
    @Override
    public String getStringId(){
        return sId;
    }
    
    /**
     * Fits the video inside family by maxElementSpace while keeping its aspect ratio. For example,
     * a 1920x1080 video in 1000x800 first gets y=800, x=1422; since x exceeds 1000, the result is
     * x=1000, y=562. Returns (0,0) if either video dimension is 0.
     */
    private Point getSizeForVideoView(int family, int maxElementSpace) {
        Point result = new Point();
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            result.y = maxElementSpace;
            result.x = (int) (result.y * ((float) mVideoWidth / mVideoHeight));
            if (result.x > family) {
                result.x = family;
                result.y = (int) (result.x * ((float) mVideoHeight / mVideoWidth));
            }
        }
        return result;
    }

    @Override
    public boolean isFullscreen() {
        return isFullscreen;
    }

    
    @Override
    public void setFullscreen(boolean value) {
        isFullscreen = value;
        if (controller != null) {
            controller.setFullscreen(value);
        }
        if (!value) {
            // Leaving fullscreen cancels the pending bar-hide countdown.
            mHideBarTimer.cancel();
            setMaxWidth(-20);
        }
        if(pushToTalkController != null) {
            pushToTalkController.setFullscreen(isFullscreen);
        }
    }    
    
    @Override
    public void toggleFullscreen(final boolean isFullScreen) {
        ArloLog.d(TAG, "toggleFullscreen(): isFullScreen = " + isFullScreen);
        // isFullscreen must be set first, because onOrientationChanged reads it to choose between
        // the edge-to-edge and card layouts.
        setFullscreen(isFullScreen);
        onOrientationChanged(mContext.getResources().getConfiguration().orientation);
        mPlayerBottomBar.hideMessageWindow();
        // Bars are drawn semi-transparent over the video in fullscreen and fully opaque otherwise.
        mHeaderBar.setAlpha(isFullScreen ? BAR_ALPHA : 1);
        if (mFloodlightBar != null) {
            mFloodlightBar.setAlpha(isFullScreen ? BAR_ALPHA : 1);
        }

        updateBackground();
        updateBars();

        updateDismissibleNotificationView();

        if(isPushToTalkActive()) {
            // The delayed runnable goes through updateEventsHandler, so releaseFull drops it if it
            // has not run yet.
            updateEventsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pushToTalkController.setFullscreen(isFullScreen);
                }
            },200);
        }
    }
    
    /**
     * Only the finish matters: once the countdown ends, the play button is hidden and its
     * visibility flag cleared.
     */
    private class HidePlayButtonTimer extends CountDownTimer {

        public HidePlayButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (imagePlay != null) {
                imagePlay.setVisibility(View.GONE);
            }
            isPlayPauseButtonVisible = false;
        }
    }

    @Override
    public void updateBackground() {
        // The live view is shown while the session is PLAYING, or always in cvr playback. In every
        // other case the last image covers it.
        if ((mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING) || mPlaybackMode == PLAYBACK_MODE.cvr) {
            mCombinedZoomVideoView.setAlpha(1);
            lastImage.setVisibility(GONE);
        } else {
            // At 0.01 alpha, rather than GONE, the video view stays in the layout and keeps its
            // size.
            mCombinedZoomVideoView.setAlpha(0.01f);
            lastImage.setVisibility(VISIBLE);
            // When camera thumbnails are not allowed, only the themed background color is shown
            // and no image is requested.
            if (!FeaturesAccessUtils.isCameraThumbnailViewAllowed()) {
                lastImage.setImageResource(AttrUtil.getResourceFromAttr(getContext(), R.attr.uiColorCameraThumbnailBackground));
                return;
            }
            final String lastImageUrl = camera.getPresignedLastImageUrl();
            if (lastImageUrl != null) {
                final String previousPresignedLastImageUrl = camera.getPreviousPresignedLastImageUrl();

                GlideRequests glideRequests = GlideApp.with(this);
                // Loads the current presigned image, showing the previous URL's image as a
                // thumbnail until the current one arrives.
                GlideTimestampRequestKt.loadWithTimestamp(glideRequests, lastImageUrl)
                    .thumbnail(glideRequests.load(previousPresignedLastImageUrl))
                    .addListener(new SimpleRequestListener() {
                        @Override
                        public void onDownloadSuccess(Drawable resource) {
                            // camera is nulled by releaseFull, so callbacks that arrive after
                            // release must check it.
                            if (null != camera) {
                                // After a successful download, the current URL becomes the
                                // thumbnail source for the next load.
                                camera.setPreviousPresignedLastImageUrl(lastImageUrl);
                            }
                        }
            
                        @Override
                        public void onDownloadFailure(GlideException e) { }
                    })
                    .into(new TimestampSimpleTarget(lastImageUrl) {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, long timestamp) {
                            // Return early if the camera has been released
                            if (null == camera) {
                                return;
                            }
                            lastImage.setImageDrawable(resource);

                            // A timestamp of 0 leaves the latest-activity label unchanged.
                            if(timestamp != 0) {
                                String formattedTime;
                                formattedTime = (new ImageTimestampAdapter(getResources())).convert(timestamp);
                                mPlayerHeaderBar.updateLatestActivityView(formattedTime);
                            }
                        }
                    });
            } else {
                lastImage.setImageResource(AttrUtil.getResourceFromAttr(getContext(), R.attr.uiColorCameraThumbnailBackground));
            }
        }
    }

    @Override
    public void showNonMotionDetectableArea() {
        // Returns early for devices without a non-detectable area, and on repeated calls, so the
        // overlay is inflated and added only once.
        if (mDeviceCapabilities == null || !mDeviceCapabilities.hasNonMotionDetectableArea()) {
            return;
        }

        if (showNonMotionDetectableArea) {
            return;
        }

        showNonMotionDetectableArea = true;
        // The model picks the overlay shape. A flipped image uses the inverted variant, and
        // missing properties count as not flipped.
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

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);
        nonMotionDetectableArea.setLayoutParams(params);
        nonMotionDetectableArea.bringToFront();
        addViewToCard(nonMotionDetectableArea);
    }

    private void updateDismissibleNotificationView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                                        mDismissibleNotificationView.getLayoutParams();

        // The notification sits above the lower bars except in timeline or fullscreen mode, where
        // it drops to the bottom edge.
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
        // While a player session is bound, any modal notification is hidden and no scenario is
        // evaluated.
        if (mPlayerSession != null && modalNotificationController != null) {
            modalNotificationController.hideModalNotification();
            return;
        }

        ModalNotificationScenario scenario = getSuitableModalNotification();
        // A modal notification is shown only when no dismissible notification is visible, and the
        // play/pause state is updated with it.
        if (scenario != null && !isDismissibleNotificationVisible()) {
            showModalNotification(scenario);
            updatePausePlay();
        } else {
            if (modalNotificationController != null) {
                modalNotificationController.hideModalNotification();
            }
        }
    }

    @Override
    public CameraInfo getCameraInfo() {
        return camera;
    }

    @Override
    public String getCameraId() {
        return cameraId;
    }

    @Override
    public void setCameraId(String camId) {
        cameraId = camId;
    }

    @Override
    public void createLastImageForRecordingIfNeeded() {
        // The recording snapshot is taken only while a player controller is attached.
        if (controller != null) {
            mCombinedZoomVideoView.getVideoView().createLastImageForRecording();
        }
    }

    @Override
    public void release() {
        // restartTimer is cancelled and dropped. The play-button timer is only cancelled and kept
        // for reuse.
        if (restartTimer != null) {
            restartTimer.cancel();
            restartTimer = null;
        }
        if (mHidePlayButtonTimer != null) {
            mHidePlayButtonTimer.cancel();
        }
        lastImage.setImageResource(2131099744);
        clearOnBtnNumRecordingsClickListener();
        // Push-to-talk is switched off before the player session is unbound.
        onPTTChange(false);
        isMediaControlsVisible = true;
        unbindPlayerSession();
    }

    @Override
    public void releaseFull() {
        menuOptionFactory = null;
        // Removing all pending callbacks also drops the delayed push-to-talk update posted in
        // toggleFullscreen.
        updateEventsHandler.removeCallbacksAndMessages(null);
        // Image callbacks check camera for null, so they stop updating views once it is cleared
        // here.
        camera = null;
        controller = null;
        mHeaderBarController.releaseFull();
        mHeaderBar.releaseFull();
        mCombinedZoomVideoView.getVideoView().releaseFull();
        parentScrollView = null;
        lightController = null;
    }

}
