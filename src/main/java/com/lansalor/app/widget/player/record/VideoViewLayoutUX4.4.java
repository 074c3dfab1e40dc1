package com.lansalor.app.widget.player.record;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.databinding.CameraBottomPanelBinding;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ZoomController;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.utils.glide.GlideApp;
import com.lansalor.app.utils.glide.GlideRequests;
import com.lansalor.app.utils.glide.SimpleRequestListener;
import com.lansalor.app.utils.glide.timestamp.GlideTimestampRequestKt;
import com.lansalor.app.utils.glide.timestamp.ImageTimestampAdapter;
import com.lansalor.app.utils.glide.timestamp.TimestampSimpleTarget;
import com.lansalor.app.widget.ZoomLocationView;
import com.lansalor.app.widget.camera.talk.TalkController;
import com.lansalor.app.widget.player.modalnotification.NotificationActionCallback;
import com.lansalor.app.widget.player.size.WidgetSize;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;

public class VideoViewLayoutUX4 extends VideoViewLayout implements NotificationActionCallback {

    PlayerHeaderBar mPlayerHeaderBar;
    HeaderBar mHeaderBar;

    CombinedZoomVideoView mCombinedZoomVideoView;

    PlayerBottomBar mPlayerBottomBar;

    FrameLayout mFrameLayout;
    LinearLayout bufferingIndicator;
    private BabycamWidgetControls mBabycamControls;

    private SoundPlayerWidget mSoundPlayerWidget;

    private TalkController pushToTalkController;

    private StreamMode streamMode;

    private boolean isTablet;

    private CameraInfo camera;
    private HideBarTimer mHideBarTimer;

    private Context mContext;
    private CardView cardView;
    private boolean isUseCardView;
    private boolean isCardViewInFullScreen;
    ImageView lastImage;
    private VideoViewLayout.PLAYBACK_MODE mPlaybackMode;
    private ArloTextView statusMessage;
    private BasePlayerSession mPlayerSession;
    private boolean isEnabledVideViewLayoutResizing;
    CameraBottomPanelBinding bottomPanelBinding;
    private ImageView alertIconView;
    private int marginPx;
    private boolean isFullscreen;
    private int originalLayoutHeight = -1;
    private int lastLayoutHeight = -1;
    private int originalPlayerHeaderBarPaddingTop = -1;
    private int originalBottomPanelMarginBottom = -1;
    private int originalAlertIconMarginTop = -1;
    private int originalBufferingPaddingTop = -1;
    private WidgetSize widgetSize;
    public boolean bShowTimeline;
    private ZoomController mZoomController;
    private ArloTextView mDismissibleNotificationText;
    private ZoomLocationView mZoomLocationView;

    private int mVideoWidth;
    private int mVideoHeight;
    private IjkPlayerController controller;
    private String sId;

    private PopupWindow talkPopup;

    private void updateZoomLocationView() {
        // The zoom location view is created lazily and only when needed. Otherwise an existing one
        // is hidden.
        if (isPinchToZoomEnabled() && mZoomController.shouldShowZoomLocation()) {
            getOrCreateZoomLocationView().setVisibility(View.VISIBLE);
        } else if (mZoomLocationView != null) {
            mZoomLocationView.setVisibility(View.GONE);
        }
    }

    private boolean isPinchToZoomEnabled() {
        // Pinch zoom is only possible while the session is PLAYING.
        return mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING;
    }

    private void updateBufferingIndicator() {
        // Order of priority is preparing, then buffering, then zoom. With no session the indicator
        // is hidden.
        int visibility = View.GONE;
        if (mPlayerSession != null) {
            statusMessage.setVisibility(View.VISIBLE);
            if (mPlayerSession.getState() == BasePlayerSession.State.PREPARING) {
                // With a privacy shutter that is closed, the preparing state shows its own message
                // instead of "connecting".
                if (camera.hasPrivacyShutter() && !camera.getPropertiesData().isPrivacyShutterOpen()) {
                    statusMessage.setText(getResources()
                            .getString(com.lansalor.commonresources.R.string.a4d57f47acfde1f0faeec8e6e4343fd52));
                } else {
                    statusMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.cw_Connecting));
                }
                visibility = View.VISIBLE;
            } else if (mPlayerSession.isBuffering()) {
                statusMessage.setText(getResources().getString(com.lansalor.commonresources.R.string.status_buffering));
                visibility = View.VISIBLE;
            } else if (mZoomController.isZoomInProgress()) {
                statusMessage.setVisibility(View.GONE);
                visibility = View.VISIBLE;
            }
        }
        bufferingIndicator.setVisibility(visibility);
    }

    @Override
    public void updateBackground() {
        // && binds tighter than ||, so cvr playback always shows the live view, whatever the
        // session state.
        if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING
                || mPlaybackMode == VideoViewLayout.PLAYBACK_MODE.cvr) {
            mCombinedZoomVideoView.setAlpha(1.0F);
            lastImage.setVisibility(View.GONE);
            return;
        }

        // Nearly transparent rather than hidden, so the video view stays laid out while the still
        // image covers it.
        mCombinedZoomVideoView.setAlpha(0.01F);
        lastImage.setVisibility(View.VISIBLE);
        if (!FeaturesAccessUtils.isCameraThumbnailViewAllowed()) {
            Glide.with(getContext())
                    .load(com.lansalor.commonresources.R.drawable.ic_video_content_placeholder_with_recrtangle_background)
                    .override(getWidth(), getHeight())
                    .apply(RequestOptions.centerCropTransform())
                    .into(lastImage);
            return;
        }
        // Glide refuses loads for a destroyed Activity, so the load stops here when the Activity
        // is destroyed or finishing.
        if (!isValidContextForGlide(getContext())) {
            return;
        }

        String lastImageUrl = camera.getPresignedLastImageUrl();

        if (lastImageUrl != null) {

            String previousPresignedLastImageUrl = camera.getPreviousPresignedLastImageUrl();

            GlideRequests glideRequests = GlideApp.with(this);
            GlideTimestampRequestKt.loadWithTimestamp(glideRequests, lastImageUrl)
                    .thumbnail(glideRequests.load(previousPresignedLastImageUrl))
                    .addListener(new SimpleRequestListener() {
                        @Override
                        public void onDownloadSuccess(Drawable resource) {
                            // Remember the URL whose image loaded
                            if (camera != null) {
                                // Stored only on success, so the thumbnail always points at an
                                // image that actually loaded.
                                camera.setPreviousPresignedLastImageUrl(lastImageUrl);
                            }
                        }

                        @Override
                        public void onDownloadFailure(GlideException exception) {
                        }
                    })
                    .into(new TimestampSimpleTarget(lastImageUrl) {
                        @Override
                        public void onResourceReady(Drawable resource, long timestamp) {
                            // The callback can arrive after the camera was cleared.
                            if (camera == null) {
                                return;
                            }

                            lastImage.setImageDrawable(resource);
                            // A timestamp of 0 carries no time, so the header keeps its current
                            // text.
                            if (timestamp != 0L) {
                                String imageTimestamp = new ImageTimestampAdapter(getResources()).convert(timestamp);
                                mPlayerHeaderBar.updateLatestActivityView(imageTimestamp);
                            }
                        }
                    });
        } else {
            lastImage.setImageResource(AttrUtil.getResourceFromAttr(getContext(),
                    com.lansalor.app.R.attr.uiColorCameraThumbnailBackground));
        }
    }

    /**
     * Null gives false. Any Context that is not an Activity is accepted as it is.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // FIT_XY stretches only in the embedded view of a non-square camera. Fullscreen, timeline
        // and square cameras keep the aspect ratio.
        lastImage.setScaleType(!isFullscreen && !bShowTimeline && camera.getAspectRatio() != 1.0F
                ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
        // The widget margin applies only in landscape.
        marginPx = orientation == Configuration.ORIENTATION_LANDSCAPE ? widgetMargin : 0;
        if (!isFullscreen && !bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
            // The flag makes margins, radius and elevation change only on a switch between
            // embedded and full-bleed, not on every call.
            if (isUseCardView && cardView != null && isCardViewInFullScreen) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                int padding = getResources()
                        .getDimensionPixelSize(com.lansalor.app.R.dimen.video_view_layout_container_padding);
                layoutParams.setMargins(padding, padding, padding, padding);
                cardView.setRadius(getResources()
                        .getDimensionPixelSize(com.lansalor.commonresources.R.dimen.cardview_corner_radius));
                cardView.setElevation(PixelUtil.dpToPx(mContext, 5));
                cardView.setLayoutParams(layoutParams);
                isCardViewInFullScreen = false;
            }
        } else {
            setPadding(0, 0, 0, 0);
            if (isUseCardView && cardView != null && !isCardViewInFullScreen) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                cardView.setRadius(0.0F);
                cardView.setElevation(0.0F);
                cardView.setLayoutParams(layoutParams);
                isCardViewInFullScreen = true;
            }
        }

        FrameLayout.LayoutParams params;
        if (!isFullscreen && !bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
            // The bottom padding reserves room for the lower bars before the video is sized to the
            // remaining height.
            mFrameLayout.setPadding(0, 0, 0, getLowerBarsHeightPixelSize());
            Point sizeForVideoView = getSizeForVideoView(mFrameLayout.getMeasuredWidth(),
                    mFrameLayout.getMeasuredHeight());
            // MATCH_PARENT is used until the video size is known and the container has been
            // measured.
            if (mVideoHeight > 0 && sizeForVideoView.y > 0) {
                params = new FrameLayout.LayoutParams(sizeForVideoView.x, sizeForVideoView.y);
            } else {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
            }
        } else {
            mFrameLayout.setPadding(0, 0, 0, 0);
            Point sizeForVideoView = getSizeForVideoView(mFrameLayout.getMeasuredWidth(),
                    mFrameLayout.getMeasuredHeight());
            if (mVideoHeight > 0 && sizeForVideoView.y > 0 && !DeviceModelUtils.isVideoDoorbell(camera)) {
                params = new FrameLayout.LayoutParams(sizeForVideoView.x, sizeForVideoView.y);
            } else if (DeviceModelUtils.isVideoDoorbell(camera)) {
                if (mVideoHeight == mVideoWidth) {
                    int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
                    params = new FrameLayout.LayoutParams(side, side);
                } else {
                    params = new FrameLayout.LayoutParams(getMeasuredHeight(), FrameLayout.LayoutParams.MATCH_PARENT);
                }
            } else {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
            }
        }
        // The same params go to the video and the still image, so both cover the same rectangle.
        params.gravity = Gravity.CENTER;
        mCombinedZoomVideoView.setLayoutParams(params);
        lastImage.setLayoutParams(params);

        mDismissibleNotificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(com.lansalor.app.R.dimen.video_view_layout_text_size));
        // Lets long notification text scroll inside its fixed area.
        mDismissibleNotificationText.setMovementMethod(new ScrollingMovementMethod());

        if (mBabycamControls != null) {
            // The babycam and sound player overlays sit above the lower bars only in the embedded
            // live view.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBabycamControls.getLayoutParams();
            if (!isFullscreen && !bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) {
                layoutParams.setMargins(0, 0, 0, getLowerBarsHeightPixelSize());
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            mBabycamControls.setLayoutParams(layoutParams);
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
        // The talk view is refreshed only on tablets outside fullscreen while its popup is
        // showing.
        if (AppSingleton.getInstance().isTablet() && !isFullscreen
                && talkPopup != null && talkPopup.isShowing() && pushToTalkController != null) {
            pushToTalkController.refreshView();
        }
        // Refresh the zoom once the video view has been laid out with its new size
        mCombinedZoomVideoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                mCombinedZoomVideoView.removeOnLayoutChangeListener(this);
                mCombinedZoomVideoView.refreshZoom();
            }
        });
    }

    public void setEnabledVideViewLayoutResizing(boolean enabled) {
        isEnabledVideViewLayoutResizing = enabled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only on a real change of the bottom edge while resizing is enabled. The first
        // non-zero bottom seen becomes the reference, and the -1 fields mark values not yet
        // captured. Original paddings and margins are captured once, so repeated resizes never add
        // up. For example, with an original bottom of 1000 and a new one of 700, the offset is 300
        // and each overlay moves by its original value plus 300.
        if (b != 0 && isEnabledVideViewLayoutResizing && lastLayoutHeight != b) {
            if (originalLayoutHeight == -1) {
                originalLayoutHeight = b;
            }
            lastLayoutHeight = b;
            // Shift the overlays by how much the layout shrank from its original height
            int offset = originalLayoutHeight - b;
            // These changes are posted so they run after this layout pass, not in the middle of
            // it.
            mPlayerHeaderBar.post(() -> {
                if (originalPlayerHeaderBarPaddingTop == -1) {
                    originalPlayerHeaderBarPaddingTop = mPlayerHeaderBar.getPaddingTop();
                }
                mPlayerHeaderBar.setPadding(mPlayerHeaderBar.getPaddingLeft(), originalPlayerHeaderBarPaddingTop + offset,
                        mPlayerHeaderBar.getPaddingRight(), mPlayerHeaderBar.getPaddingBottom());
            });
            View root = bottomPanelBinding.getRoot();
            root.post(() -> {
                // The margin is only adjusted when the parent is a FrameLayout. Any other params
                // type is left as it is.
                if (root.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
                    if (originalBottomPanelMarginBottom == -1) {
                        originalBottomPanelMarginBottom = layoutParams.bottomMargin;
                    }
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
                            originalBottomPanelMarginBottom + offset);
                    root.setLayoutParams(layoutParams);
                }
            });
            alertIconView.post(() -> {
                if (alertIconView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) alertIconView.getLayoutParams();
                    if (originalAlertIconMarginTop == -1) {
                        originalAlertIconMarginTop = layoutParams.topMargin;
                    }
                    layoutParams.setMargins(layoutParams.leftMargin, originalAlertIconMarginTop + offset,
                            layoutParams.rightMargin, layoutParams.bottomMargin);
                    alertIconView.setLayoutParams(layoutParams);
                }
            });
            bufferingIndicator.post(() -> {
                if (originalBufferingPaddingTop == -1) {
                    originalBufferingPaddingTop = bufferingIndicator.getPaddingTop();
                }
                bufferingIndicator.setPadding(bufferingIndicator.getPaddingLeft(), originalBufferingPaddingTop + offset,
                        bufferingIndicator.getPaddingRight(), bufferingIndicator.getPaddingBottom());
            });
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // This must be read before the fields are overwritten below.
        StatusBitmapCreator.VIDEO_RESOLUTION previousResolution = StreamUtils.getResolution(mVideoWidth, mVideoHeight);

        mVideoWidth = width;
        mVideoHeight = height;

        StatusBitmapCreator.VIDEO_RESOLUTION newResolution = StreamUtils.getResolution(width, height);

        // When the width of the resolution bucket drops, the header keeps showing the higher
        // resolution.
        if (newResolution.width < previousResolution.width) {
            // resolution dropped: leave the header as it is
        } else if (mPlayerSession != null) {
            boolean displayResolution = mPlayerSession.shouldDisplayResolution();
            // update header resolution and its dimming
            if (mPlayerSession.isLocalStreaming() && camera.getPropertiesData().getBestLocalLiveStreaming() == CameraInfo.BEST_LOCAL_STREAMING.on &&
                    ("VMC5040".equalsIgnoreCase(camera.getModelId()) || "VMC4040p".equalsIgnoreCase(camera.getModelId())
                            || DeviceModelUtils.isVideoFloodlight(camera) || "VMC4041PB".equalsIgnoreCase(camera.getModelId())
                            || "VMC4060B".equalsIgnoreCase(camera.getModelId()))) {

                mPlayerHeaderBar.setDisplayResolution(true, newResolution);
                mPlayerHeaderBar.setResolutionDimmed(!displayResolution);
            } else {
                mPlayerHeaderBar.setDisplayResolution(displayResolution, newResolution);
            }
        }

        // Re-runs the layout so the view takes the new aspect ratio.
        onOrientationChanged(getResources().getConfiguration().orientation);
    }

    @Override
    public HeaderBar getHeaderBar() {
        return mHeaderBar;
    }

    public void setWidgetSize(WidgetSize widgetSize) {
        this.widgetSize = widgetSize;
    }

    @Override
    public void setId(String sId) {
        // The id is kept here and also passed to the inner video view.
        this.sId = sId;
        mCombinedZoomVideoView.getVideoView().setId(sId);
    }

    @Override
    public String getStringId() {
        return sId;
    }

    // Size that fills the container height while keeping the video's aspect ratio
    private Point getSizeForVideoView(int containerWidth, int containerHeight) {
        Point point = new Point();
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            point.y = containerHeight;
            point.x = (int) (point.y * ((float) mVideoWidth / mVideoHeight));
        }
        return point;
    }

    @Override
    public boolean isFullscreen() {
        return isFullscreen;
    }

    @Override
    public void setFullscreen(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        // The controller is optional and only gets the flag when set.
        if (controller != null) {
            controller.setFullscreen(isFullscreen);
        }
        if (!isFullscreen) {
            // Leaving fullscreen cancels any pending hide of the bars.
            mHideBarTimer.cancel();
            setMaxWidth(-20);
        }
        // The talk controller is kept in step with the fullscreen state when present.
        if (pushToTalkController != null) {
            pushToTalkController.setFullscreen(isFullscreen);
        }
    }
}
