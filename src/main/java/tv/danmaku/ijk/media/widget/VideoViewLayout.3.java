package tv.danmaku.ijk.media.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.lansalor.app.R;
import com.lansalor.app.babycam.BabycamControlsListener;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.DeviceCapabilities;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.IBSNotification;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.soundplayer.SoundPlayerActionListener;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.timeline.TimelineView;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.ZoomController;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.ZoomLocationView;
import com.lansalor.app.widget.camera.talk.TalkViewContainer;
import com.lansalor.app.widget.coachmarks.CoachMark;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import com.lansalor.app.widget.coachmarks.CoachMarkManager;
import com.lansalor.app.widget.coachmarks.CoachMarkType;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.popupmenu.OnPopupMenuCheckChangeListener;

public class VideoViewLayout
    extends BaseDeviceWidget
    implements OnDeviceCapabilitiesReadyListener, SoundPlayerActionListener, HeaderBar.OnHeaderBarButtonClickedListener, OnPopupMenuCheckChangeListener, IjkPlayerSession.OnPlayerSessionChangeListener, VideoView.PinchToZoomActionListener, VideoView.OnVideoViewSurfaceChangedListener,
               PlayerBottomBar.ActionListener, PlayerBottomBar.OnInterceptTouchEventListener, PlayerHeaderBar.ActionListener, PlayerHeaderBar.OnInterceptTouchEventListener, SessionSurfaceView, TalkViewContainer, CoachMarkCloseHandler.CoachMarkClosedListener,
               FloodlightBar.OnFloodlightInteractionListener {

    private boolean isPositionMode = false;
    private boolean bActivityZonesCVRChargerNotificationRequired = false;
    /**
     * Both player bar heights read the same dimension resource.
     */
    private final int playerHeaderBarHeight = getResources().getDimensionPixelSize(R.dimen.device_widget_bottom_bar_height);
    private final int playerBottomBarHeight = getResources().getDimensionPixelSize(R.dimen.device_widget_bottom_bar_height);
    public boolean bDisplayOfflineForTimeline = true;
    private boolean isTimelineCurrentDay = true;
    private PLAYBACK_MODE mPlaybackMode = PLAYBACK_MODE.live;
    public enum PLAYBACK_MODE {
        live,
        cvr
    }
    private OnGeoNotificationDismissListener onGeoNotificationDismissListener;
    private boolean isUseCardView = false;



    public void setOnGeoNotificationDismissListener(OnGeoNotificationDismissListener onGeoNotificationDismissListener) {
        this.onGeoNotificationDismissListener = onGeoNotificationDismissListener;
    }

    private Handler updateEventsHandler = new Handler(getContext().getMainLooper());
    BlockableScrollView parentScrollView = null;
    private int bar_height_px;
    private int floodlight_bar_height_px;
    public boolean bShowTimeline;

    public void setBabycamControlsListener(BabycamControlsListener listener) {
        // The listener is dropped silently when no babycam controls exist.
        if (mBabycamControls != null) {
            mBabycamControls.setListener(listener);
        }
    }

    private TimelineView.OnTimelineActionListener mTimelineActionListener;
    public void setTimelineActionListener(TimelineView.OnTimelineActionListener listener) {
        mTimelineActionListener = listener;
    }

    public VideoViewLayout (Context context, CameraInfo camera, boolean isPositionMode, boolean isUseCardView, boolean bShowTimeline) {
        // Delegates with the sixth argument false and the seventh null.
        this(context, camera, isPositionMode, isUseCardView, bShowTimeline, false, null);
    }

    private CameraInfo camera;

    private DeviceCapabilities mDeviceCapabilities;
    private DeviceCapabilities mParentDeviceCapabilities;

    RelativeLayout view;
    CombinedZoomVideoView mCombinedZoomVideoView;
    HeaderBar mHeaderBar;
    HeaderBarController mHeaderBarController;
    FloodlightBar mFloodlightBar;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    LinearLayout bufferingIndicator;
    private ArloTextView statusMessage;
    ImageView lastImage;
    View btnPlay;
    private ZoomLocationView mZoomLocationView;
    private BabycamWidgetControls mBabycamControls;
    private ZoomController mZoomController;

    private int getLowerBarsHeightPixelSize() {
        return bar_height_px + floodlight_bar_height_px;
    }

    private BasePlayerSession mPlayerSession;

    public VideoView getVideoView() {
        return mCombinedZoomVideoView.getVideoView();
    }

    private void setCameraInfo(CameraInfo camera) {
        mHeaderBar.setCameraInfo(camera);

        // In position mode no bars are attached to the layout; only the header bar's camera info
        // is set.
        if (!isPositionMode) {
            RelativeLayout.LayoutParams headerBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bar_height_px);
            mHeaderBar.setLayoutParams(headerBarLayoutParams);

            RelativeLayout.LayoutParams floodlightBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, floodlight_bar_height_px);
            mFloodlightBar.setLayoutParams(floodlightBarLayoutParams);

            // The header bar and floodlight bar are stacked in one container pinned to the bottom,
            // with a height equal to the sum of their two heights.
            LinearLayout lowerBarsContainerLayout = new LinearLayout(getContext());
            lowerBarsContainerLayout.setOrientation(LinearLayout.VERTICAL);
            lowerBarsContainerLayout.addView(mHeaderBar);
            lowerBarsContainerLayout.addView(mFloodlightBar);
            RelativeLayout.LayoutParams lowerBarsContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getLowerBarsHeightPixelSize());
            lowerBarsContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lowerBarsContainerLayout.setLayoutParams(lowerBarsContainerLayoutParams);
            addViewToCard(lowerBarsContainerLayout);

            RelativeLayout.LayoutParams playerControlsBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeaderBarHeight);
            playerControlsBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mPlayerHeaderBar.setLayoutParams(playerControlsBarLayoutParams);
            addViewToCard(mPlayerHeaderBar);

            RelativeLayout.LayoutParams playerBottomBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerBottomBarHeight);
            playerBottomBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The bottom margin equals the lower bars' total height, so the player bottom bar sits
            // just above them instead of overlapping.
            playerBottomBarLayoutParams.bottomMargin = getLowerBarsHeightPixelSize();
            mPlayerBottomBar.setLayoutParams(playerBottomBarLayoutParams);
            addViewToCard(mPlayerBottomBar);
        }
    }

    /**
     * True only when the whole widget lies inside the parent scroll view's visible area in both
     * width and height; false without a parent scroll view.
     */
    public boolean isFullyVisibleInParentScrollView() {
        if (parentScrollView == null) {
            return false;
        }

        Rect scrollBounds = new Rect();
        parentScrollView.getHitRect(scrollBounds);
        if (getLocalVisibleRect(scrollBounds) &&
                scrollBounds.height() >= getHeight() &&
                scrollBounds.width() >= getWidth()) {
            return true;
        } else {
            return false;
        }
    }

    public void updateCoachMarks() {
        // Coach marks appear only when the widget is fully visible; otherwise the header bar
        // controller is told that it is hidden.
        if (!isFullyVisibleInParentScrollView()) {
            mHeaderBarController.setIsHeaderBarFullyVisible(false);
            return;
        }
        mHeaderBarController.setIsHeaderBarFullyVisible(true);
        mHeaderBarController.refresh();
        if (camera.isVideoFloodlight()) {
            mFloodlightBar.updateCoachmark();
        }

        if (camera.isVideoDoorbell() && camera.isOnlineForStreaming() && CoachMarkManager.coachMarkDisplayIsNeeded(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL, camera))  {
            CoachMark coachMark = CoachMarkManager.generateCoachMark(getContext(), CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL);
            CoachMarkCloseHandler closeHandler = new CoachMarkCloseHandler(CoachMarkType.EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL, this);
            CoachMarkManager.displayCoachMark(btnPlay, coachMark, null, closeHandler);
        }
    }

    /**
     * In card mode child views go into the inner card layout; otherwise they are added to this
     * widget directly.
     */
    private void addViewToCard(View view) {
        if (isUseCardView) {
            this.view.addView(view);
        } else {
            addView(view);
        }
    }

    private void addViewToCard(View view, ViewGroup.LayoutParams params) {
        if (isUseCardView) {
            this.view.addView(view, params);
        } else {
            addView(view, params);
        }
    }

    @Override
    public void refresh() {
        if (camera == null) {
            ArloLog.i("VideoViewLayout", "VideoViewLayout for position mode can not be refreshed.");
            return;
        }

        // Position mode posts only the basic visual updates and returns, skipping capability
        // lookup and controls.
        if (isPositionMode) {
            updateEventsHandler.post(() -> {
                mCombinedZoomVideoView.setAlpha(1.0f);
                updateBackground();
                hideModalNotification();
                updateBufferingIndicator();
            });
            return;
        }

        // Capabilities are cached the first time the camera reports them and are not replaced by
        // later refreshes.
        if (mDeviceCapabilities == null && camera.getDeviceCapabilities() != null) {
            mDeviceCapabilities = camera.getDeviceCapabilities();
            mHeaderBar.setDeviceCapabilities(mDeviceCapabilities);
        }
        if (mParentDeviceCapabilities == null && camera.getParentBasestation() != null && camera.getParentBasestation().getDeviceCapabilities() != null) {
            mParentDeviceCapabilities = camera.getParentBasestation().getDeviceCapabilities();
            mHeaderBar.setParentDeviceCapabilities(mParentDeviceCapabilities);
        }

        // Offline state is shown on the timeline only for the current day in live mode.
        bDisplayOfflineForTimeline = isTimelineCurrentDay && mPlaybackMode == PLAYBACK_MODE.live;

        // This flag is only ever cleared here, once the alert condition no longer holds; nothing
        // here sets it.
        if (bActivityZonesCVRChargerNotificationRequired && !needsActivityZonesCVRChargerAlert()) {
            bActivityZonesCVRChargerNotificationRequired = false;
        }

        updateControls();
        updateBackground();
        updateActionButtons();
        updateOptionsMenu();

        // Pinch-to-zoom follows the same PLAYING check as isPinchToZoomEnabled().
        mCombinedZoomVideoView.setPinchToZoomEnabled(mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING);
    }

    public void updateControls() {
        if (isPositionMode) {
            return;
        }

        // Posted to the main looper so the view updates run on the UI thread whatever thread calls
        // refresh().
        updateEventsHandler.post(new Runnable() {
            @Override
            public void run() {
                // camera is checked again inside the runnable because it runs later than the post.
                if (camera == null) {
                    return;
                }
                updatePausePlay();
                updateLatestActivityTextView();
                updateModalNotification();
                updateBabycamControls();
                updateBars();
                updateBufferingIndicator();
                // Push-to-talk is turned off when the stream it depends on is gone or no longer
                // PLAYING.
                if (isPushToTalkActive() && (mPlayerSession == null || mPlayerSession.getState() != BasePlayerSession.State.PLAYING)) {
                    onPTTChange(false);
                }
                updateZoomLocationView();
            }
        });
    }

    private void updateZoomLocationView() {
        boolean viewVisible = isPinchToZoomEnabled() && mZoomController.shouldShowZoomLocation();
        mZoomLocationView.setVisibility(viewVisible ? View.VISIBLE : View.GONE);
    }

    private boolean isPinchToZoomEnabled() {
        return mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING;
    }

    private void updateBufferingIndicator() {
        // The indicator stays shown only while PREPARING, while buffering, or during a zoom;
        // during a zoom the status text is hidden but the indicator container stays visible.
        boolean shouldShowBufferingIndicator = mPlayerSession != null;
        if (shouldShowBufferingIndicator) {
            statusMessage.setVisibility(VISIBLE);
            if (mPlayerSession.getState() == BasePlayerSession.State.PREPARING) {
                statusMessage.setText(getResources().getString(R.string.cw_Connecting));
            } else if (mPlayerSession.isBuffering()) {
                statusMessage.setText(getResources().getString(R.string.status_buffering));
            } else if (mZoomController.isZoomInProgress()) {
                statusMessage.setVisibility(GONE);
            } else {
                shouldShowBufferingIndicator = false;
            }
        }
        bufferingIndicator.setVisibility(shouldShowBufferingIndicator ? View.VISIBLE : View.GONE);
    }

    // Only replaces the image when the drawable actually changes
    private void updateLastImageDrawableIfNeeded(Drawable drawable) {
        // Three cases in which the image changes: null to non-null, non-null to null, or two
        // unequal drawables; setting the same drawable again is skipped.
        if ((lastImage.getDrawable() == null && drawable != null) || (lastImage.getDrawable() != null && drawable == null) || (lastImage.getDrawable() != null && drawable != null && !lastImage.getDrawable().equals(drawable))) {
            lastImage.setImageDrawable(drawable);
        }
    }

    public void updateBackground() {
        // While nothing is playing (session absent or not PLAYING) in live mode, the video view is
        // nearly transparent and the last image is shown in its place; cvr playback always takes
        // the else branch and shows the video view at full alpha.
        if ((mPlayerSession == null || mPlayerSession.getState() != BasePlayerSession.State.PLAYING) && mPlaybackMode != PLAYBACK_MODE.cvr) {
            // Alpha 0.01 rather than View.GONE or 0, so the video view keeps its place in the
            // layout while the still image covers it.
            mCombinedZoomVideoView.setAlpha(0.01f);
            lastImage.setVisibility(View.VISIBLE);

            // Falls back to the default drawable only when the camera is available but has no
            // usable last image (no URL or no cached drawable); an offline camera or one with an
            // image goes to the else branch.
            if (camera != null && (!camera.isNonNullLastImageUrl() || !camera.hasLastImageDrawable())
                    && camera.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available) {
                // With a timeline the image view is left empty instead of showing the shared
                // default drawable.
                if (bShowTimeline) {
                    // Clear the last image view
                    updateLastImageDrawableIfNeeded(null);
                } else {
                    Drawable drawable = AppSingleton.getInstance().getDefaultDrawable();
                    // A recycled bitmap cannot be drawn, so the current image is kept and the rest
                    // of the method, including the position-mode gray filter, is skipped.
                    if (drawable != null && drawable instanceof BitmapDrawable && ((BitmapDrawable)(drawable)).getBitmap().isRecycled()) {
                        return;
                    } else {
                        updateLastImageDrawableIfNeeded(drawable);
                    }
                    if (isPositionMode) {
                        lastImage.setColorFilter(getResources().getColor(R.color.arlo_gray));
                    }
                }
            } else {
                Drawable drawable = null;
                // Reading the cached drawable is wrapped so any failure, including an Error,
                // leaves drawable null and falls through to the default image below.
                try {
                    if (camera != null) {
                        drawable = camera.getLastImageDrawable();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (camera != null && drawable != null) {
                    // Remask the drawable variable with final modifier
                    final Drawable imageDrawable = drawable;

                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Recheck on the UI thread, since the bitmap may have been
                                // recycled between posting and running.
                                if (imageDrawable != null && imageDrawable instanceof BitmapDrawable && ((BitmapDrawable)(imageDrawable)).getBitmap().isRecycled()) {
                                    return;
                                } else {
                                    updateLastImageDrawableIfNeeded(imageDrawable);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                // A Throwable here is treated as a likely memory failure, so
                                // collection is requested; the image stays as it was.
                                System.gc();
                            }
                        }
                    });
                } else {
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Drawable drawable = AppSingleton.getInstance().getDefaultDrawable();
                                if (drawable != null && drawable instanceof BitmapDrawable && ((BitmapDrawable)(drawable)).getBitmap().isRecycled()) {
                                    return;
                                } else {
                                    updateLastImageDrawableIfNeeded(drawable);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                System.gc();
                            }
                        }
                    });
                }
            }
        } else {
            mCombinedZoomVideoView.setAlpha(1.0f);
            lastImage.setVisibility(View.GONE);
        }
    }

}
