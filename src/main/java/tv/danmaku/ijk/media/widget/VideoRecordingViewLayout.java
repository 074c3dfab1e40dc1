/*
 * Shows one library recording as either a video played through a bound IjkPlayerSession or a still
 * thumbnail, with a zoom-value label, a centered play/pause button, a buffering indicator and a
 * bottom-left column of favorite and resolution icons stacked on top. Player-session state and
 * buffering callbacks feed refresh and updatePausePlay, which set the flags
 * isPlayPauseButtonVisible, isZoomValueVisible and isBufferingIndicatorVisible.
 * updateCentralControlsState then turns those flags into view visibility. Pinch zoom runs
 * separately on the thumbnail, through its own PinchToZoomHandler, and on the VideoView;
 * onVideoStarted copies the thumbnail's zoom into the video once. onSizeChanged letterboxes both
 * views to aspectRatio.
 */
package tv.danmaku.ijk.media.widget;

import com.lansalor.app.widget.player.record.VideoView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.lansalor.app.R;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPlayerSeekBar;
import com.lansalor.app.ui.library.playback.RecordingPlayerSeekBar;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.PinchToZoomHandler;
import com.lansalor.app.utils.glide.request.SimpleRequestListener;
import com.lansalor.app.utils.logging.AppseeUtils;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.ui.utils.PixelUtil;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.lansalor.app.stream.player.IjkPlayerSession;

/**
 * btnPlay, seekBar, topBar, controller, mPlayerSession and isFullscreen come from
 * RecordingViewLayout. This subclass places those controls and drives them, and it receives
 * VideoView pinch events and single taps detected on the thumbnail.
 */
public class VideoRecordingViewLayout extends RecordingViewLayout implements VideoView.PinchToZoomActionListener, SingleTapListener {
    /**
     * Used until setAspectRatio is called. At 16/9 (about 1.778), a 1080 px wide area gets a
     * height of (int)(1080 / 1.778) = 607 px.
     */
    private static final float ASPECT_RATIO_DEFAULT = 16f / 9f;
    public static final String TAG = VideoRecordingViewLayout.class.getSimpleName();
    private final static int BOTTOM_LEFT_CONTAINER_PADDING_SIZE_DP = 10;
    private final static int PROGRESS_BAR_INDENT = 15;

    VideoView mVideoView;
    ArloTextView mTextZoomValue;
    LinearLayout bufferingIndicator;

    /**
     * Set by a successful setThumbnailUrl download or by setThumbnailBitmap. refreshSnapshotZoom
     * rescales the drawable only when this is true.
     */
    private boolean isThumbnailLoaded = false;
    /**
     * Set once by onVideoStarted after the thumbnail zoom has been copied into the video. From
     * then on, thumbnail zoom callbacks no longer write the label, so it reflects only video zoom.
     */
    private boolean isVideoZoomUpdated = false;
    private float aspectRatio = ASPECT_RATIO_DEFAULT;
    private GestureDetector singleTapGestureDetector;

    private boolean isVideo;
    /**
     * Starts true. Single taps toggle it and the hide timer clears it, but updatePausePlay forces
     * it back to true whenever nothing is playing, preparing or buffering.
     */
    private boolean isPlayPauseButtonVisible = true;
    private boolean isZoomValueVisible = false;
    private boolean isBufferingIndicatorVisible = false;
    private boolean isFavorite = false;

    private PinchToZoomHandler mImageZoomHandler;
    protected ImageView imageSnapshot;

    /**
     * Fired by the VideoView and by onSingleTap. It does nothing for still images. While paused or
     * idle the tap is ignored, so the controls stay shown. While playing or preparing it toggles
     * the play/pause button, and in fullscreen also the top bar and seek bar.
     */
    private VideoViewLayout.OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener = new VideoViewLayout.OnMediaControlsVisibilityChangeListener() {
        @Override
        public void onMediaControlsVisibilityChangeRequested() {
            if (!isVideo) {
                return;
            }
            if (isPlaying() || isPreparing()) {
                isPlayPauseButtonVisible = !isPlayPauseButtonVisible;
                updatePausePlay();

                if (isFullscreen) {
                    // Hiding the entire Recording bar means hiding everything in the top and progress bars
                    setBarsVisible(isPlayPauseButtonVisible, true);
                }
            }
        }
    };

    protected ImageView imageResolution;
    private FrameLayout videoViewOverlayContainer;
    protected ImageView imageFavorite;
    protected LinearLayout bottomLeftContainer;

    public VideoRecordingViewLayout(@NonNull Context context, boolean isVideo, String id) {
        // Falls back to a default top bar and a LibraryFocusedItemPlayerSeekBar.
        this(context, isVideo, id, new RecordingTopBar(context), new LibraryFocusedItemPlayerSeekBar(context));
    }

    public VideoRecordingViewLayout(@NonNull Context context, boolean isVideo, String id, @NonNull RecordingPlayerSeekBar seekBar) {
        this(context, isVideo, id, new RecordingTopBar(context), seekBar);
    }

    public VideoRecordingViewLayout(@NonNull Context context, boolean isVideo, String id, @NonNull RecordingTopBar topBar, @NonNull RecordingPlayerSeekBar seekBar) {
        super(context, id, topBar, seekBar);
        Resources resources = getResources();
        singleTapGestureDetector = new GestureDetector(mContext, new SingleTapGestureListener(this));

        // Video view
        this.isVideo = isVideo;
        // Children are added in z-order: the VideoView (video only), the overlay container, the
        // thumbnail, the zoom label, the play button, the buffering indicator and the bottom-left
        // column, and each later child draws over the earlier ones. For still images mVideoView
        // stays null, so later uses are guarded by isVideo or a null check.
        if (isVideo) {
            mVideoView = new VideoView(context);
            mVideoView.setId(id);
            mVideoView.setPinchToZoomEnabled(true);
            mVideoView.setPinchToZoomActionListener(this);
            mVideoView.setOnMediaControlsVisibilityChangeListener(mMediaControlsVisibilityListener);
            mVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            addView(mVideoView);
        }

        // Placed above the video and below the thumbnail, so views passed to addVideoViewOverlay
        // are covered by the thumbnail until playback hides it.
        videoViewOverlayContainer = new FrameLayout(getContext());
        videoViewOverlayContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(videoViewOverlayContainer);

        // Thumbnail on top of the video view
        imageSnapshot = new ThumbnailViewPager(mContext);
        imageSnapshot.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(imageSnapshot);

        // Configure the zoom events to be handled by the imageSnapshot
        imageSnapshot.setScaleType(ImageView.ScaleType.MATRIX);
        // The MATRIX scale type set just before this makes the matrix delivered to
        // onMatrixCalculated the only thing positioning the thumbnail image.
        mImageZoomHandler = new PinchToZoomHandler(imageSnapshot, false) {
            @Override
            public void onMatrixCalculated(boolean applyMatrix, Matrix matrix) {
                imageSnapshot.setImageMatrix(matrix);

                // The matrix is always stored, but the view is redrawn only when the handler asks
                // for it to be applied.
                if (applyMatrix) {
                    imageSnapshot.invalidate();
                }
            }

            @Override
            public void onScaleFactorChanged(float scaleFactor) {
                // Once the zoom has been handed to the video, thumbnail scale changes are kept out
                // of the label.
                if (!isVideoZoomUpdated) {
                    setZoomLevelText(scaleFactor);
                }
            }

            /**
             * Event received when double tap zoom is made.
             */
            @Override
            public void onDoubleTap(float scaleFactor) {
                if (!isVideoZoomUpdated) {
                    setZoomLevelText(scaleFactor);
                }
            }
        };
        // While a pan or zoom gesture runs on the thumbnail, parent scrolling is disabled so the
        // parent cannot take the gesture. Scrolling is re-enabled on both finish and cancel, so it
        // cannot stay locked after an interrupted gesture.
        mImageZoomHandler.setEventListener(new PinchToZoomHandler.PinchToZoomEventListener() {
            @Override
            public void onTouchEventStarted(boolean mUseDoubleFingersOnly) {
                VideoRecordingViewLayout.this.setParentScrollable(false);
            }

            @Override
            public void onTouchEventFinished(boolean mUseDoubleFingersOnly) {
                VideoRecordingViewLayout.this.setParentScrollable(true);
            }

            @Override
            public void onTouchCanceled() {
                VideoRecordingViewLayout.this.setParentScrollable(true);
            }
        });
        // Each event goes first to the single-tap detector, which toggles the controls, and then
        // to the zoom handler, whose result decides whether the event is consumed.
        imageSnapshot.setOnTouchListener((View view, MotionEvent motionEvent) -> {
            singleTapGestureDetector.onTouchEvent(motionEvent);
            return mImageZoomHandler.onPanZoomEvent(motionEvent);
        });

        // Zoom value
        mTextZoomValue = new ArloTextView(mContext);

        // Tablets get the large text appearance and other devices the medium one.
        if (AppSingleton.getInstance().isTablet()) {
            mTextZoomValue.setTextAppearance(mContext,
                    android.R.style.TextAppearance_Holo_Large_Inverse);
        } else {
            mTextZoomValue.setTextAppearance(mContext,
                    android.R.style.TextAppearance_Holo_Medium_Inverse);
        }
        mTextZoomValue.setTextColor(resources.getColor(android.R.color.white));
        mTextZoomValue.setShadowLayer(1.0f, 1.0f, 1.0f, resources.getColor(android.R.color.black));
        FrameLayout.LayoutParams lparams_tezoom =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mTextZoomValue.setBackgroundResource(R.drawable.rectangle_gray_rounded_background);
        int padding = PixelUtil.dpToPx(context, 5);
        mTextZoomValue.setPadding(padding, padding, padding, padding);
        // The label starts nearly transparent, and the fade durations are scaled from the current
        // alpha. From 0.01, a fade-in lasts round(400 × 0.99) = 396 ms.
        mTextZoomValue.setAlpha(0.01f);
        // Shows "1.00x" before any zoom happens.
        setZoomLevelText(1.0f);
        mTextZoomValue.setLayoutParams(lparams_tezoom);
        addView(mTextZoomValue);

        // Add play button
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lparams.gravity = Gravity.CENTER;
        btnPlay.setLayoutParams(lparams);
        addView(btnPlay);

        // Add buffering indicator
        getTopBar().getRootView().measure(0, 0);
        // Pins the indicator top-center, 15 dp below the top edge.
        FrameLayout.LayoutParams lparams3 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lparams3.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        lparams3.topMargin = PixelUtil.dpToPx(context, PROGRESS_BAR_INDENT);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the layout params of the XML root, so lparams3 is set
        // explicitly on the next line.
        bufferingIndicator = (LinearLayout) inflater.inflate(R.layout.buffering_indicator_layout, null);
        bufferingIndicator.setLayoutParams(lparams3);
        addView(bufferingIndicator);

        // Add the container for all bottom left items
        FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        llParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        bottomLeftContainer = new LinearLayout(this.getContext());
        bottomLeftContainer.setOrientation(LinearLayout.VERTICAL);
        bottomLeftContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        // Adds 10 dp of bottom padding so the icons stay clear of the bottom edge.
        bottomLeftContainer.setPadding(0, 0, 0, PixelUtil.dpToPx(getContext(), BOTTOM_LEFT_CONTAINER_PADDING_SIZE_DP));
        addView(bottomLeftContainer, llParams);

        // Add favorite icon
        imageFavorite = new ImageView(mContext);
        imageFavorite.setImageResource(R.drawable.ic_action_important);
        bottomLeftContainer.addView(imageFavorite);

        // Add resolution icon
        imageResolution = new ImageView(getContext());
        // Stays hidden until setResolution supplies an image.
        imageResolution.setVisibility(View.GONE);
        bottomLeftContainer.addView(imageResolution);

        // Do a first refresh at the end
        post(this::refresh);
    }

    /**
     * resize only requests layout, and the letterboxing in onSizeChanged runs only when this
     * view's own size changes. So a new ratio shows up on the next size change.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        resize(mPreviousOrientation);
    }

    /**
     * Host related methods
     */
    public void setThumbnailUrl(RequestManager glide, final String url) {
        // On success the thumbnail is marked loaded and rescaled to the view size. A failure
        // leaves isThumbnailLoaded false and the image untouched.
        SimpleRequestListener listener = new SimpleRequestListener() {
            @Override
            public void onDownloadSuccess() {
                isThumbnailLoaded = true;
                refreshSnapshotZoom();
            }

            @Override
            public void onDownloadFailure(GlideException e) {
            }

        };

        // Loads the image at its original size. refreshSnapshotZoom then scales it to the view's
        // exact dimensions.
        glide.load(url)
                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                .listener(listener)
                .into(imageSnapshot);
    }

    /**
     * Unlike the URL path, this does not call refreshSnapshotZoom, so the bitmap is rescaled to
     * the view only on the next size change.
     */
    public void setThumbnailBitmap(Bitmap bitmap) {
        imageSnapshot.setImageBitmap(bitmap);
        isThumbnailLoaded = true;
    }

    public void setTotalTime(long duration) {
        if (seekBar != null) {
            seekBar.setTotalTime(duration);
        }
    }

    /**
     * Once set, the resolution icon stays visible, because nothing in this class hides it again.
     */
    public void setResolution(StatusBitmapCreator.VIDEO_RESOLUTION res) {
        imageResolution.setImageBitmap(
                StatusBitmapCreator.createVideoResolution(getContext(), res, Color.WHITE));
        imageResolution.setVisibility(View.VISIBLE);
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        updateFavoriteVisibility();
    }

    /**
     * In fullscreen, both bars get a translucent black (alpha 0x33, about 20%) so they stay
     * readable over the video. Otherwise they get a fully transparent background.
     */
    private void refreshBarsBackground() {
        if (isFullscreen) {
            int topBarBackground = Color.parseColor("#33000000");
            if (seekBar != null) {
                seekBar.setBackgroundColor(topBarBackground);
            }
            topBar.setBackgroundColor(topBarBackground);
        } else {
            int topBarSolidBackground = Color.parseColor("#00000000");
            if (seekBar != null) {
                seekBar.setBackgroundColor(topBarSolidBackground);
            }
            topBar.setBackgroundColor(topBarSolidBackground);
        }
    }

    /**
     * Leaving fullscreen shows the bars at once, without animation. Entering fullscreen lets the
     * inherited logic schedule auto-hiding.
     */
    @Override
    protected void setFullscreen(boolean isFullscreen) {
        super.setFullscreen(isFullscreen);
        if (!isFullscreen) {
            setBarsVisible(true, false);
        } else {
            checkAndScheduleHideMediaControls();
        }

        refreshBarsBackground();
    }

    @Override
    protected void refresh() {
        // Update favorite
        updateFavoriteVisibility();

        // Update VideoView
        if (isVideo) {
            // The thumbnail covers the video unless it is playing or paused, and the video is
            // dimmed to 0.01 alpha in that case. The seek bar only works while playing or paused.
            // When the player is idle, time and progress reset to 0 and the bars are forced
            // visible.
            updatePausePlay();
            imageSnapshot.setVisibility(isPlaying() || isPaused() ? View.INVISIBLE : View.VISIBLE);
            mVideoView.setAlpha(!isPlaying() && !isPaused() ? 0.01f : 1.0f);

            if (seekBar != null) {
                seekBar.setSeekBarEnabled(isPlaying() || isPaused());
                if (!isPlaying() && !isPreparing() && !isPaused()) {
                    seekBar.setCurrentTime(0);
                    seekBar.setProgressPercentage(0);
                }
            }
            updateBufferingIndicator();
            updateTimerHandler();

            if (!isPlaying() && !isPreparing()) {
                setBarsVisible(true, false);
            }
        } else {
            // Still images never show the play button.
            isPlayPauseButtonVisible = false;
            btnPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Player session listener callbacks
     */
    @Override
    public void bindPlayerSession(BasePlayerSession playerSession) {
        // A different earlier session is unbound first, while rebinding the same session keeps it.
        // If the new session is not an IjkPlayerSession, the method returns after that unbind and
        // the view is left with no session.
        if (mPlayerSession != null && !mPlayerSession.equals(playerSession)) {
            unbindPlayerSession();
        }

        if (!(playerSession instanceof IjkPlayerSession)) {
            ArloLog.e(TAG, "non-IjkPlayerSession instances are not supported in bindPlayerSession");
            return;
        }

        // Registers for state and buffering callbacks and attaches the VideoView, then refresh
        // syncs the controls with the new session.
        mPlayerSession = (IjkPlayerSession) playerSession;
        mPlayerSession.addListener(this);
        mPlayerSession.addBufferingListener(this);
        mPlayerSession.bindVideoView(mVideoView);

        refresh();
    }

    @Override
    public void unbindPlayerSession() {
        // Undoes bindPlayerSession: it detaches the VideoView, removes both listeners and clears
        // the field. refresh then shows the idle state.
        if (mPlayerSession != null) {
            mPlayerSession.bindVideoView(null);
            mPlayerSession.removeListener(this);
            mPlayerSession.removeBufferingListener(this);
            mPlayerSession = null;
        }

        refresh();
    }

    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession playerSession, BasePlayerSession.State state) {
        // PLAYING hands the thumbnail zoom to the video. IDLE, PAUSED and FAILED cancel any
        // pending auto-hide so the controls remain. The superclass handling runs after either
        // branch.
        if (state == BasePlayerSession.State.PLAYING) {
            onVideoStarted();
        } else if (state == BasePlayerSession.State.IDLE
                || state == BasePlayerSession.State.PAUSED
                || state == BasePlayerSession.State.FAILED) {
            cancelHideMediaControls();
        }

        super.onPlayerSessionStateChanged(playerSession, state);
    }

    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession playerSession, boolean isBuffering) {
        super.onPlayerSessionBufferingUpdate(playerSession, isBuffering);
        updateBufferingIndicator();
    }

    /**
     * The buffering indicator is wanted while preparing or buffering, but
     * updateCentralControlsState still hides it while the zoom label shows.
     */
    private void updateBufferingIndicator() {
        isBufferingIndicatorVisible = isPreparing() || isBuffering();
        updateCentralControlsState();
    }

    @Override
    public void onSeekTrackingTouchEvent(boolean startTracking) {
        // Dragging the seek bar cancels auto-hide so the controls stay up, and releasing it
        // schedules auto-hide again.
        if (startTracking) {
            cancelHideMediaControls();
        } else {
            checkAndScheduleHideMediaControls();
        }
    }

    /**
     * Zoom events coming from the built in VideoView
     */
    @Override
    public void onPinchToZoomStarted(VideoView videoView, boolean mUseDoubleFingersOnly) {
        setParentScrollable(false);

        // Only two-finger pinches show the label. The fade-in covers the remaining alpha: from
        // 0.01 it takes 396 ms, and from 0.5 it takes 200 ms.
        if (mUseDoubleFingersOnly) {
            isZoomValueVisible = true;
            updateCentralControlsState();

            mTextZoomValue.clearAnimation();

            mTextZoomValue.animate().setStartDelay(0)
                    .alpha(1.0f)
                    .setDuration(Math.round(400 * (1.0f - mTextZoomValue.getAlpha())));
        }
    }

    @Override
    public void onDoubleTap(VideoView videoView, float scrollFactor) {
        setZoomLevelText(scrollFactor);

        isZoomValueVisible = true;
        updateCentralControlsState();

        mTextZoomValue.clearAnimation();
        // Math.round returns a long, so the division is integer. From alpha 0.01 this gives 396 /
        // 4 = 99 ms. The label then waits 400 ms, fades back to 0.01 over 200 ms, hides, and the
        // play button fades back in if it should be visible.
        mTextZoomValue.animate().alpha(1.0f).setStartDelay(0)
                .setDuration(Math.round(400 * (1.0f - mTextZoomValue.getAlpha())) / 4)
                .withEndAction(() -> mTextZoomValue.animate().alpha(0.01f).setDuration(200).setStartDelay(400).withEndAction(() -> {
                    isZoomValueVisible = false;
                    updateCentralControlsState();

                    mTextZoomValue.setVisibility(View.GONE);

                    if (isPlayPauseButtonVisible) {
                        btnPlay.clearAnimation();
                        btnPlay.animate().alpha(1.0f).setDuration(200);
                    }
                }));
    }

    @Override
    public void onPinchToZoomScaleFactorChanged(VideoView videoView, float scrollFactor) {
        setZoomLevelText(scrollFactor);
    }

    @Override
    public void onPinchToZoomFinished(VideoView videoView) {
        setParentScrollable(true);

        isZoomValueVisible = true;
        updateCentralControlsState();

        mTextZoomValue.clearAnimation();

        // The fade-out time is proportional to how opaque the label is. At alpha 1.0 it takes
        // round(400 × 0.99) = 396 ms, and at 0.01 it takes 0 ms.
        long duration = Math.round(400 * (mTextZoomValue.getAlpha() - 0.01f));

        mTextZoomValue.animate()
                .setStartDelay(0)
                .alpha(0.01f)
                .setDuration(duration)
                .withEndAction(() -> {
                    isZoomValueVisible = false;
                    updateCentralControlsState();

                    // The play button returns only if the tap/hide state still wants it shown.
                    if (isPlayPauseButtonVisible) {
                        btnPlay.clearAnimation();
                        btnPlay.animate().alpha(1.0f).setDuration(200);
                    }
                });
    }

    @Override
    public void onTouchCanceled() {
    }

    /**
     * A finished pan restores parent scrolling, as a finished pinch does.
     */
    @Override
    public void onMoveFinished(VideoView videoView) {
        setParentScrollable(true);
    }

    @Override
    public void onSingleTap() {
        // Taps on the thumbnail toggle the controls in the same way as taps on the VideoView.
        if (mMediaControlsVisibilityListener != null) {
            mMediaControlsVisibilityListener.onMediaControlsVisibilityChangeRequested();
        }
    }

    @Override
    public void setController(IjkPlayerController controller) {
        // Still images never store a controller through this method.
        if (isVideo) {
            this.controller = controller;
        }
    }

    /**
     * Size related methods
     */
    @Override
    protected void resize(int orientation) {
        // The orientation argument is ignored and only a new layout is requested.
        requestLayout();
    }

    @Override
    protected int getWidthForHeight(int height) {
        // For example, a height of 600 at 16:9 gives (int) 1066.67 = 1066.
        return (int) (height * aspectRatio);
    }

    @Override
    protected int getHeightForWidth(int width) {
        return (int) (width / aspectRatio);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int width, height;

        // The video would over fill the view's maximum dimension
        if ((float) w / h >= aspectRatio) {
            height = h;
            width = getWidthForHeight(height);
        } else {
            width = w;
            height = getHeightForWidth(width);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        // The new params are applied on a later message rather than inside the size callback. Both
        // views share one centered params object, so thumbnail and video keep identical bounds.
        post(() -> {
            if (mVideoView != null) {
                mVideoView.setLayoutParams(layoutParams);
                refreshVideoViewZoom();
            }

            imageSnapshot.setLayoutParams(layoutParams);
            refreshSnapshotZoom();
        });
    }

    private void refreshVideoViewZoom() {
        if (mVideoView != null) {
            // Waits 50 ms so the VideoView has its new size before its zoom is recomputed. Any
            // exception is logged and not rethrown.
            mVideoView.postDelayed(() -> {
                try {
                    mVideoView.refreshZoom();
                } catch (Exception e) {
                    ArloLog.e(TAG, "Exception in onOrientationChanged refreshZoom call: " + e.getMessage());
                }
            }, 50);
        }
    }

    /**
     * After 50 ms, the loaded thumbnail is rescaled to exactly the view's size so the zoom matrix
     * starts from a 1:1 mapping. If the drawable is not a BitmapDrawable, or the view is still 0
     * px wide, the cast or createScaledBitmap throws. That is caught and printed, and the zoom is
     * then not refreshed.
     */
    private void refreshSnapshotZoom() {
        imageSnapshot.postDelayed(() -> {
            try {
                if (isThumbnailLoaded) {
                    BitmapDrawable db = (BitmapDrawable) imageSnapshot.getDrawable();

                    // regenerate the bitmap at the view's current size
                    Bitmap bmp = Bitmap.createScaledBitmap(db.getBitmap(), imageSnapshot.getWidth(), imageSnapshot.getHeight(), false);
                    imageSnapshot.setImageBitmap(bmp);
                }

                mImageZoomHandler.refreshZoom();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }, 50);
    }

    @Override
    public void setId(String id) {
        super.setId(id);

        // Keeps the VideoView's id in step with this view's id.
        if (isVideo) {
            mVideoView.setId(id);
        }
    }

    /**
     * Other
     */
    protected void updateFavoriteVisibility() {
        // The star shows only for favorites when there is no session or the session is neither
        // playing nor preparing. INVISIBLE, unlike GONE, keeps its space in the column so the
        // resolution icon below does not move.
        if (isFavorite) {
            if (mPlayerSession == null || (mPlayerSession.getState() != BasePlayerSession.State.PLAYING && mPlayerSession.getState() != BasePlayerSession.State.PREPARING)) {
                imageFavorite.setVisibility(View.VISIBLE);
            } else {
                imageFavorite.setVisibility(View.INVISIBLE);
            }
        } else {
            imageFavorite.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setActive(boolean active) {
        // Activating or deactivating an item cancels auto-hide and shows the bars without
        // animation. Deactivating a video item also pauses it.
        super.setActive(active);

        updateFavoriteVisibility();
        cancelHideMediaControls();
        setBarsVisible(true, false);

        // Pause when this item is deactivated
        if (!active && isVideo) {
            controller.onPauseClicked();
        }
    }

    protected void updatePausePlay() {
        // Despite its name, isPausedStatus is true while playing, preparing or buffering, which is
        // when the pause icon shows. When it is false the button is forced visible, so a stopped
        // item always offers play. A visible button during playback schedules auto-hide.
        boolean isPausedStatus = isPlaying() || isPreparing() || isBuffering();
        int buttonImageResource = (isPausedStatus) ? R.drawable.ic_pause_recording : R.drawable.ic_play_recording;
        isPlayPauseButtonVisible = isPlayPauseButtonVisible || !isPausedStatus;

        btnPlay.setImageResource(buttonImageResource);
        if (isPlayPauseButtonVisible) {
            btnPlay.animate().alpha(1).setDuration(100);
        } else {
            btnPlay.animate().alpha(0).setDuration(200);
        }

        updateCentralControlsState();

        if (isPlayPauseButtonVisible && isPlaying()) {
            scheduleHideMediaControls();
        }
    }

    @Override
    public void pausePlayback() {
        if (isVideo && controller != null) {
            controller.onPauseClicked();
        }
    }

    protected void setZoomLevelText(float zoomLevel) {
        // Always shows two decimals, so 1.5 becomes "1.50x". String.format uses the default
        // locale, so some locales show a comma.
        String displayedzoomvalue = String.format("%.02f", zoomLevel) + "x";
        mTextZoomValue.setText(displayedzoomvalue);
    }

    protected void createLastImageForRecording() {
        try {
            // Failures are logged and not rethrown.
            if (isVideo) {
                mVideoView.createLastImageForRecording();
            }
        } catch (Exception exp) {
            ArloLog.e(TAG, "Exception when creating last image for recording. Message: " + exp.getMessage());
        }
    }

    public void onVideoStarted() {
        // Runs at most once per instance, mapping the thumbnail zoom into video coordinates. For
        // example, with a thumbnail 1000 px wide and a video 1500 px wide, ratioX is 1.5, a center
        // x of 200 becomes 300 and the x translation is also scaled by 1.5. The scale factor is
        // copied unchanged. A zero-sized thumbnail gives a ratio of 1.
        if (mVideoView != null && !isVideoZoomUpdated) {
            // If the video is displayed the zoom needs to be updated in the video's view port, just once
            float ratioX = imageSnapshot.getWidth() != 0
                    ? (float) mVideoView.getWidth() / (float) imageSnapshot.getWidth()
                    : 1;
            float ratioY = imageSnapshot.getHeight() != 0
                    ? (float) mVideoView.getHeight() / (float) imageSnapshot.getHeight()
                    : 1;

            float centerX = mImageZoomHandler.getCenterX() * ratioX;
            float centerY = mImageZoomHandler.getCenterY() * ratioY;

            float[] values = new float[9];
            Matrix m = mImageZoomHandler.getMatrix();
            m.getValues(values);
            values[Matrix.MTRANS_X] *= ratioX;
            values[Matrix.MTRANS_Y] *= ratioY;
            Matrix newM = new Matrix();
            newM.setValues(values);

            PinchToZoomHandler videoZoomHandler = mVideoView.getPinchToZoomHandler();
            videoZoomHandler.setCenterX(centerX);
            videoZoomHandler.setCenterY(centerY);

            float scale = mImageZoomHandler.getScaleFactor();
            videoZoomHandler.setScaleFactor(scale);
            videoZoomHandler.setMatrix(newM);

            // The thumbnail zoom is reset after the hand-off and the video zoom is then redrawn.
            mImageZoomHandler.resetZoomCoords();

            mVideoView.refreshZoom();

            isVideoZoomUpdated = true;
        }
    }

    /**
     * An ImageView that calls AppseeUtils.markViewAsSensitive from every constructor. It is an
     * inner class, so it is created with this layout as its outer instance.
     */
    public class ThumbnailViewPager extends AppCompatImageView {

        public ThumbnailViewPager(Context context) {
            super(context);
            setupInit();
        }

        public ThumbnailViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
            setupInit();
        }

        public void setupInit() {
            AppseeUtils.markViewAsSensitive(this);
        }
    }

    @Override
    protected void onHideBarTimerFinished() {
        super.onHideBarTimerFinished();
        // When the hide timer fires, the play button is hidden too. updatePausePlay brings it back
        // if nothing is playing.
        isPlayPauseButtonVisible = false;
        updatePausePlay();
    }

    @Override
    protected boolean checkHideMediaControls() {
        // Still images always report true here, whatever the superclass decides.
        return !isVideo || super.checkHideMediaControls();
    }

    @Override
    protected void updateControlsVisibility(boolean animate) {
        super.updateControlsVisibility(animate);
        boolean shouldShow = shouldShowControls();
        // Seek bar visibility follows shouldShowControls for video items only.
        if (isVideo && seekBar != null) {
            if (shouldShow) {
                seekBar.show(animate);
            } else {
                seekBar.hide(animate);
            }
        }
    }

    protected boolean shouldShowControls() {
        // Outside fullscreen the controls are always shown. In fullscreen they follow the bars.
        return isBarsVisible || !isFullscreen;
    }

    @Override
    protected boolean isParentScrollable() {
        // Still images always allow the parent to scroll.
        return super.isParentScrollable() || !isVideo;
    }

    public void updateCentralControlsState() {
        // The zoom label takes priority: while it is visible, the buffering indicator and the play
        // button are both hidden. The resulting play-button visibility is passed to the subclass
        // hook.
        mTextZoomValue.setVisibility(isZoomValueVisible ? View.VISIBLE : View.GONE);
        bufferingIndicator.setVisibility(!isZoomValueVisible && isBufferingIndicatorVisible
                ? View.VISIBLE
                : View.GONE);

        boolean shouldShowPlayPause = !isZoomValueVisible && isPlayPauseButtonVisible;
        btnPlay.setVisibility(shouldShowPlayPause ? View.VISIBLE : View.GONE);

        onPlayPauseButtonVisibilityChange(shouldShowPlayPause);
    }

    @Override
    final protected void setBarsVisible(boolean isVisible, boolean animate) {
        super.setBarsVisible(isVisible, animate);
        onBarsVisibilityChange(isVisible);
    }

    /**
     * An empty hook, called after every bar visibility change.
     */
    protected void onBarsVisibilityChange(boolean isVisible) {
    }

    /**
     * An empty hook, called each time updateCentralControlsState recomputes the play button.
     */
    protected void onPlayPauseButtonVisibilityChange(boolean isVisible) {
    }

    final protected void addVideoViewOverlay(View view) {
        // Overlay views sit above the video and below the thumbnail.
        videoViewOverlayContainer.addView(view);
    }
}
