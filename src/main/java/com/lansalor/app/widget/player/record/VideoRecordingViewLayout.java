/*
 * Shows one library recording as a letterboxed frame: a video surface when the item is a video, a
 * zoomable thumbnail above it, and centred and corner controls on top. The order of addView calls
 * sets the z-order: video, overlay container, snapshot, zoom label, play button, buffering
 * indicator, bottom-left icon column. A bound player session drives refresh(), which picks between
 * snapshot and video, enables or resets the seek bar and updates the central controls. The zoom
 * label, buffering indicator and play button share one slot, settled by updateCentralControlsState
 * from three flags. When playback first reaches PLAYING, onVideoStarted carries any pinch-zoom
 * from the thumbnail over to the video.
 */
package com.lansalor.app.widget.player.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPlayerSeekBar;
import com.lansalor.app.ui.library.playback.RecordingPlayerSeekBar;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.PinchToZoomHandler;
import com.lansalor.app.utils.glide.SimpleRequestListener;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.devices.utils.gesture.SingleTapGestureListener;
import com.lansalor.devices.utils.gesture.SingleTapListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.utils.logging.AppseeUtils;
import com.lansalor.ui.view.ArloTextView;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Receives pinch, pan and double-tap callbacks from its own VideoView, and single taps from the
 * gesture detector that watches the snapshot.
 */
public class VideoRecordingViewLayout extends RecordingViewLayout implements VideoView.PinchToZoomActionListener, SingleTapListener {
    public static final String TAG = VideoRecordingViewLayout.class.getSimpleName();

    /**
     * Width divided by height, used until setAspectRatio replaces it; onSizeChanged and the two
     * size getters fit both media views to this ratio.
     */
    private static final float ASPECT_RATIO_DEFAULT = 16f / 9f;
    private static final int BOTTOM_LEFT_CONTAINER_PADDING_SIZE_DP = 10;
    /**
     * Top margin of the buffering indicator in dp; the constructor converts it to pixels.
     */
    private static final int PROGRESS_BAR_INDENT = 15; // dp

    private GestureDetector singleTapGestureDetector;
    private VideoView mVideoView;
    protected ImageView imageSnapshot;
    LinearLayout bufferingIndicator;
    protected LinearLayout bottomLeftContainer;
    protected ImageView imageFavorite;
    protected ImageView imageResolution;
    protected boolean showPlayPauseButton = true;

    /**
     * Set once any thumbnail has loaded; refreshSnapshotZoom rescales the snapshot bitmap only
     * when this is true.
     */
    private boolean isThumbnailLoaded = false;
    /**
     * Unscaled source bitmap, kept so each resize rescales from the source and not from the last
     * scaled copy, which would lose detail each time.
     */
    private Bitmap originalThumbnailBitmap;
    /**
     * Becomes true once onVideoStarted has handed the thumbnail zoom to the video; after that the
     * snapshot zoom callbacks stop writing the label and onVideoStarted returns early.
     */
    private boolean isVideoZoomUpdated = false;
    private float aspectRatio = ASPECT_RATIO_DEFAULT;
    private boolean isVideo;
    /**
     * This flag and the two below are the inputs updateCentralControlsState reads to decide which
     * central control is shown.
     */
    private boolean isPlayPauseButtonVisible = true;
    private boolean isZoomValueVisible = false;
    private boolean isBufferingIndicatorVisible = false;
    ArloTextView mTextZoomValue;
    private PinchToZoomHandler mImageZoomHandler;
    private boolean isFavorite = false;
    private FrameLayout videoViewOverlayContainer;

    /**
     * Uses a new top bar and the carousel seek bar.
     */
    public VideoRecordingViewLayout(Context context, boolean isVideo, String id) {
        this(context, isVideo, id, new RecordingTopBar(context), new LibraryFocusedItemPlayerSeekBar(context));
    }

    public VideoRecordingViewLayout(Context context, boolean isVideo, String id, RecordingPlayerSeekBar seekBar) {
        this(context, isVideo, id, new RecordingTopBar(context), seekBar);
    }

    /**
     * Every other constructor delegates here, so each instance builds the same child stack.
     */
    public VideoRecordingViewLayout(Context context, boolean isVideo, String id, RecordingTopBar topBar, RecordingPlayerSeekBar seekBar) {
        super(context, id, topBar, seekBar);
        getResources();

        setBackgroundResource(R.drawable.color_ui_black_drawable);

        // Single taps on the snapshot reach onSingleTap through this detector.
        singleTapGestureDetector = new GestureDetector(mContext, new SingleTapGestureListener(this));

        this.isVideo = isVideo;
        // The video view exists only for video items; otherwise mVideoView stays null, which is
        // why later code checks isVideo or null before using it.
        if (this.isVideo) {
            mVideoView = new VideoView(context);
            mVideoView.setId(id);
            mVideoView.setPinchToZoomEnabled(true);
            mVideoView.setPinchToZoomActionListener(this);
            mVideoView.setOnMediaControlsVisibilityChangeListener(mMediaControlsVisibilityListener);
            // Binds the session to the video view again whenever its surface changes, so playback
            // follows the new surface.
            mVideoView.setOnSurfaceChangedListener((videoView, surface) -> {
                if (mPlayerSession != null) {
                    mPlayerSession.bindVideoView(videoView);
                }
            });
            mVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            addView(mVideoView);
        }

        // Added right after the video view, so views passed to addVideoViewOverlay draw above the
        // video but below the snapshot and controls.
        videoViewOverlayContainer = new FrameLayout(getContext());
        videoViewOverlayContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(videoViewOverlayContainer);

        // Added after the video, so it covers the video until refresh makes it invisible during
        // playback.
        imageSnapshot = new ThumbnailViewPager(mContext);
        imageSnapshot.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(imageSnapshot);
        // MATRIX lets the zoom handler's matrix alone decide how the bitmap is drawn.
        imageSnapshot.setScaleType(ImageView.ScaleType.MATRIX);

        // Zoom handler for the snapshot; it writes its matrix back to the image and updates the
        // zoom label only while the video has not yet taken over the zoom.
        mImageZoomHandler = new PinchToZoomHandler(imageSnapshot, false) {
            @Override
            public void onMatrixCalculated(boolean needInvalidate, Matrix matrix) {
                imageSnapshot.setImageMatrix(matrix);
                if (needInvalidate) {
                    imageSnapshot.invalidate();
                }
            }

            @Override
            public void onScaleFactorChanged(float scaleFactor) {
                if (isVideoZoomUpdated) return;
                setZoomLevelText(scaleFactor);
            }

            @Override
            public void onDoubleTap(float scaleFactor) {
                if (isVideoZoomUpdated) return;
                setZoomLevelText(scaleFactor);
            }
        };
        // Blocks parent scrolling for the whole touch so pinch and pan are not taken by the
        // parent; scrolling comes back only if the image ends unzoomed.
        mImageZoomHandler.setEventListener(new PinchToZoomHandler.PinchToZoomEventListener() {
            @Override
            public void onTouchEventStarted(boolean isPinchToZoomEvent) {
                setParentScrollable(false);
            }

            @Override
            public void onTouchEventFinished(boolean isPinchToZoomEvent) {
                if (!mImageZoomHandler.isZoomed()) {
                    setParentScrollable(true);
                }
            }

            @Override
            public void onTouchCanceled() {
                if (!mImageZoomHandler.isZoomed()) {
                    setParentScrollable(true);
                }
            }
        });
        // Both the tap detector and the zoom handler see every event; the zoom handler's result
        // decides whether the event is consumed.
        imageSnapshot.setOnTouchListener((v, event) -> {
            singleTapGestureDetector.onTouchEvent(event);
            return mImageZoomHandler.onPanZoomEvent(event);
        });

        mTextZoomValue = new ArloTextView(mContext);
        if (AppSingleton.getInstance().isTablet()) {
            mTextZoomValue.setTextAppearance(mContext, R.style.Widget_Text_TextAppearance_DeviceWidget_Camera_Zoom_Tablet);
        } else {
            mTextZoomValue.setTextAppearance(mContext, R.style.Widget_Text_TextAppearance_DeviceWidget_Camera_Zoom);
        }
        mTextZoomValue.setShadowLayer(1, 1, 1, AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorPrimary));

        FrameLayout.LayoutParams zoomValueLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        mTextZoomValue.setBackgroundResource(R.drawable.rectangle_gray_rounded_background);
        int padding = (int) PixelUtil.dpToPx(context, 5);
        mTextZoomValue.setPadding(padding, padding, padding, padding);

        // Starts almost transparent, the same alpha the fade-outs end at, so the fade durations in
        // the pinch callbacks begin from a known value.
        mTextZoomValue.setAlpha(0.01f);

        // Label starts at "1.00x", the unzoomed scale.
        setZoomLevelText(1.0f);

        mTextZoomValue.setLayoutParams(zoomValueLayoutParams);
        addView(mTextZoomValue);

        FrameLayout.LayoutParams controlsLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        controlsLayoutParams.gravity = Gravity.CENTER;
        btnPlay.setLayoutParams(controlsLayoutParams);
        addView(btnPlay);

        topBar.getRootView().measure(0, 0);
        FrameLayout.LayoutParams bufferingIndicatorLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bufferingIndicatorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        bufferingIndicatorLayoutParams.topMargin = (int) PixelUtil.dpToPx(context, PROGRESS_BAR_INDENT);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so its layout params must be set by hand before it is added.
        bufferingIndicator = (LinearLayout) layoutInflater.inflate(R.layout.buffering_indicator_layout, null);
        bufferingIndicator.setLayoutParams(bufferingIndicatorLayoutParams);
        addView(bufferingIndicator);

        FrameLayout.LayoutParams bottomLeftLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomLeftLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        bottomLeftContainer = new LinearLayout(getContext());
        bottomLeftContainer.setOrientation(LinearLayout.VERTICAL);
        bottomLeftContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        int bottomLeftContainerPadding = (int) PixelUtil.dpToPx(getContext(), BOTTOM_LEFT_CONTAINER_PADDING_SIZE_DP);
        bottomLeftContainer.setPadding(0, 0, 0, bottomLeftContainerPadding);
        addView(bottomLeftContainer, bottomLeftLayoutParams);

        imageFavorite = new ImageView(mContext);
        imageFavorite.setImageResource(R.drawable.ic_favorite_white_with_shadow);
        bottomLeftContainer.addView(imageFavorite);

        imageResolution = new ImageView(getContext());
        // Hidden until setResolution gives it an image.
        imageResolution.setVisibility(View.GONE);
        bottomLeftContainer.addView(imageResolution);

        // Posted so the first refresh runs on a later main-thread pass, after the whole
        // constructor chain has returned.
        post(this::refresh);
    }

    /**
     * resize just requests a layout; the new ratio is read when onSizeChanged and the size getters
     * next run.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        resize(mPreviousOrientation);
    }

    /**
     * Clears the kept bitmap first so a bitmap from an earlier URL is never rescaled in place of
     * the new one. The image is loaded at its original size; on success the bitmap is kept only if
     * the drawable is a BitmapDrawable, and refreshSnapshotZoom otherwise falls back to the
     * drawable shown. On failure nothing changes, so isThumbnailLoaded keeps its earlier value.
     */
    public void setThumbnailUrl(RequestManager glide, String url) {
        originalThumbnailBitmap = null;
        glide
                .load(url)
                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                .listener(new SimpleRequestListener() {
                    @Override
                    public void onDownloadSuccess(Drawable drawable) {
                        originalThumbnailBitmap = drawable instanceof BitmapDrawable
                                ? ((BitmapDrawable) drawable).getBitmap() : null;
                        isThumbnailLoaded = true;
                        refreshSnapshotZoom();
                    }

                    @Override
                    public void onDownloadFailure(GlideException ex) {
                    }
                })
                .into(imageSnapshot);
    }

    /**
     * Unlike setThumbnailUrl this does not rescale now; the bitmap is fitted to the view at the
     * next size change.
     */
    public void setThumbnailBitmap(Bitmap bitmap) {
        imageSnapshot.setImageBitmap(bitmap);
        originalThumbnailBitmap = bitmap;
        isThumbnailLoaded = true;
    }

    public void setTotalTime(long totalTimeMillis) {
        if (seekBar != null) {
            seekBar.setTotalTime(totalTimeMillis);
        }
    }

    public void setResolution(StatusBitmapCreator.VIDEO_RESOLUTION resolution) {
        imageResolution.setImageBitmap(
                StatusBitmapCreator.createVideoResolution(
                        getContext(),
                        resolution,
                        AttrUtil.getColorFromAttr(getContext(), com.lansalor.commonresources.R.attr.uiColorLink)));
        imageResolution.setVisibility(View.VISIBLE);
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        updateFavoriteVisibility();
    }

    /**
     * Bars get a translucent black background in fullscreen so they stay readable over video, and
     * a transparent one inline.
     */
    private void refreshBarsBackground() {
        if (isFullscreen) {
            int barBackgroundColor = ContextCompat.getColor(getContext(), com.lansalor.commonresources.R.color.arlo_black_transparent);
            if (seekBar != null) {
                seekBar.setBackgroundColor(barBackgroundColor);
            }
            topBar.setBackgroundColor(barBackgroundColor);
        } else {
            int barBackgroundColor = ContextCompat.getColor(getContext(), R.color.arlo_transparent);
            if (seekBar != null) {
                seekBar.setBackgroundColor(barBackgroundColor);
            }
            topBar.setBackgroundColor(barBackgroundColor);
        }
    }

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
        updateFavoriteVisibility();

        if (isVideo) {
            updatePausePlay();
            imageSnapshot.setVisibility(isPlaying() || isPaused() ? View.INVISIBLE : View.VISIBLE);
            // The video view is faded to near-zero alpha, not hidden, so it stays in the layout
            // beneath the snapshot.
            mVideoView.setAlpha(isPlaying() || isPaused() ? 1 : 0.01f);

            if (seekBar != null) {
                seekBar.setSeekBarEnabled(isPlaying() || isPaused());

                // Preparing is left out of the reset so the position is not zeroed while playback
                // starts.
                if (!(isPlaying() || isPreparing() || isPaused())) {
                    seekBar.setCurrentTime(0);
                    seekBar.setProgressPercentage(0);
                }
            }

            updateBufferingIndicator();
            updateTimerHandler();

            // Bars are forced visible whenever nothing is playing or starting, so the user can
            // always reach the controls.
            if (!isPlaying() && !isPreparing()) {
                setBarsVisible(true, false);
            }
        } else {
            // Images never show the play button.
            isPlayPauseButtonVisible = false;
            btnPlay.setVisibility(View.GONE);
        }
        updateCentralControlsState();
    }

    @Override
    public void bindPlayerSession(BasePlayerSession session) {
        if (mPlayerSession != null && !mPlayerSession.equals(session)) {
            unbindPlayerSession();
        }
        mPlayerSession = (IjkPlayerSession) session;
        mPlayerSession.addListener(this);
        mPlayerSession.addBufferingListener(this);
        mPlayerSession.bindVideoView(mVideoView);
        refresh();
    }

    @Override
    public void unbindPlayerSession() {
        if (mPlayerSession != null) {
            mPlayerSession.bindVideoView(null);
            mPlayerSession.removeListener(this);
            mPlayerSession.removeBufferingListener(this);
            mPlayerSession = null;
            ArloLog.d(TAG, "mPlayerSession object set to null unbindPlayerSession()", true);
        }
        refresh();
    }

    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession playerSession, BasePlayerSession.State state) {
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
    public void onPlayerSessionBufferingUpdate(BasePlayerSession playerSession, boolean buffering) {
        super.onPlayerSessionBufferingUpdate(playerSession, buffering);
        updateBufferingIndicator();
    }

    /**
     * The indicator wants to show while preparing or buffering, but updateCentralControlsState
     * hides it while the zoom label is up.
     */
    private void updateBufferingIndicator() {
        isBufferingIndicatorVisible = isPreparing() || isBuffering();
        updateCentralControlsState();
    }

    @Override
    public void onSeekTrackingTouchEvent(boolean isTracking) {
        if (isTracking) {
            cancelHideMediaControls();
        } else {
            checkAndScheduleHideMediaControls();
        }
    }

    @Override
    public void onPinchToZoomStarted(VideoView videoView, boolean isPinchToZoomEvent) {
        setParentScrollable(false);
        if (isPinchToZoomEvent) {
            isZoomValueVisible = true;
            updateCentralControlsState();
            mTextZoomValue.clearAnimation();
            mTextZoomValue.animate()
                    .setStartDelay(0)
                    .alpha(1.0f)
                    .setDuration(Math.round((1.0f - mTextZoomValue.getAlpha()) * 400.0f));
        }
    }

    @Override
    public void onDoubleTap(VideoView videoView, float scaleFactor) {
        setZoomLevelText(scaleFactor);
        isZoomValueVisible = true;
        updateCentralControlsState();
        mTextZoomValue.clearAnimation();
        mTextZoomValue
                .animate()
                .alpha(1)
                .setStartDelay(0)
                .setDuration(Math.round((1.0f - mTextZoomValue.getAlpha()) * 400.0f) / 4)
                .withEndAction(() -> mTextZoomValue
                        .animate()
                        .alpha(0.01f)
                        .setDuration(200)
                        .setStartDelay(400)
                        .withEndAction(() -> {
                                    isZoomValueVisible = false;
                                    updateCentralControlsState();
                                    mTextZoomValue.setVisibility(View.GONE);
                                    if (isPlayPauseButtonVisible) {
                                        btnPlay.clearAnimation();
                                        btnPlay.animate().alpha(1).setDuration(200);
                                    }
                                }
                        ));
    }

    @Override
    public void onPinchToZoomScaleFactorChanged(VideoView videoView, float scaleFactor) {
        setZoomLevelText(scaleFactor);
    }

    /**
     * Scrolling is restored only when the video ends unzoomed; the label fades out in proportion
     * to its alpha, so from 1.0 it takes round(0.99 × 400) = 396 ms, and then the play button
     * returns.
     */
    @Override
    public void onPinchToZoomFinished(VideoView videoView) {
        if (!videoView.isZoomed()) {
            setParentScrollable(true);
        }
        isZoomValueVisible = true;
        updateCentralControlsState();
        mTextZoomValue.clearAnimation();
        long durationDivider = Math.round((mTextZoomValue.getAlpha() - 0.01f) * 400.0f);
        mTextZoomValue
                .animate()
                .setStartDelay(0)
                .alpha(0.01f)
                .setDuration(durationDivider)
                .withEndAction(() -> {
                    isZoomValueVisible = false;
                    updateCentralControlsState();
                    if (isPlayPauseButtonVisible) {
                        btnPlay.clearAnimation();
                        btnPlay.animate().alpha(1).setDuration(200);
                    }
                })
        ;
    }

    /**
     * A pan that ends unzoomed gives scrolling back to the parent.
     */
    @Override
    public void onMoveFinished(VideoView videoView) {
        if (!videoView.isZoomed()) {
            setParentScrollable(true);
        }
    }

    @Override
    public void onTouchCanceled() {

    }

    @Override
    public void onSingleTap() {
        if (mMediaControlsVisibilityListener != null) {
            mMediaControlsVisibilityListener.onMediaControlsVisibilityChangeRequested();
        }
    }

    /**
     * A field initializer, so it is set before the constructor body registers it on the video
     * view. It toggles the play button only while playing or preparing, and in fullscreen the bars
     * follow the button.
     */
    private VideoViewLayout.OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener = () -> {
        if (!isVideo) {
            return;
        }

        if (isPlaying() || isPreparing()) {
            isPlayPauseButtonVisible = !isPlayPauseButtonVisible;
            updatePausePlay();
            if (isFullscreen) {
                setBarsVisible(isPlayPauseButtonVisible, true);
            }
        }
    };

    @Override
    public void setController(IjkPlayerController controller) {
        if (isVideo) {
            this.controller = controller;
        }
    }

    @Override
    protected void resize(int orientation) {
        requestLayout();
    }

    @Override
    protected int getWidthForHeight(int height) {
        return (int) (height * aspectRatio);
    }

    @Override
    protected int getHeightForWidth(int width) {
        return (int) (width / aspectRatio);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float orientationAspectRatio = (float) w / (float) h;
        if (orientationAspectRatio >= aspectRatio) {
            w = getWidthForHeight(h);
        } else {
            h = getHeightForWidth(w);
        }
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
        post(() -> {
            if (mVideoView != null) {
                mVideoView.setLayoutParams(layoutParams);
                refreshVideoViewZoom();
            }
            imageSnapshot.setLayoutParams(layoutParams);
            refreshSnapshotZoom();
        });
    }

    /**
     * The 50 ms delay lets the video view lay out at its new size before the zoom is computed
     * again; failures are only logged.
     */
    private void refreshVideoViewZoom() {
        if (mVideoView != null) {
            mVideoView.postDelayed(() -> {
                try {
                    mVideoView.refreshZoom();
                } catch (Exception e) {
                    ArloLog.e(TAG, "Exception in onOrientationChanged refreshZoom call: ", e);
                }
            }, 50);
        }
    }

    /**
     * Rescales the thumbnail to the view's pixel size so the MATRIX drawing starts 1:1 with the
     * view, then refreshes the zoom. Any exception, for example from a view that still has zero
     * size, is caught, and the zoom refresh is skipped for that pass.
     */
    private void refreshSnapshotZoom() {
        imageSnapshot.postDelayed(() -> {
            try {
                if (isThumbnailLoaded) {
                    Bitmap scaledBitmap =
                            Bitmap.createScaledBitmap(
                                    originalThumbnailBitmap != null
                                            ? originalThumbnailBitmap
                                            : ((BitmapDrawable) imageSnapshot.getDrawable()).getBitmap(),
                                    imageSnapshot.getWidth(),
                                    imageSnapshot.getHeight(),
                                    true);

                    imageSnapshot.setImageBitmap(scaledBitmap);
                }
                mImageZoomHandler.refreshZoom();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 50);
    }

    /**
     * The snapshot image view; on creation it marks itself as sensitive through the logging
     * utility.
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
    public void setId(String id) {
        super.setId(id);
        if (isVideo) {
            mVideoView.setId(id);
        }
    }

    /**
     * The favorite icon shows only for favorites that are not playing or preparing; INVISIBLE
     * keeps its space in the bottom-left column.
     */
    protected void updateFavoriteVisibility() {
        if (isFavorite) {
            if (mPlayerSession != null &&
                    (mPlayerSession.getState() == BasePlayerSession.State.PLAYING ||
                            mPlayerSession.getState() == BasePlayerSession.State.PREPARING)) {
                imageFavorite.setVisibility(View.INVISIBLE);
            } else {
                imageFavorite.setVisibility(View.VISIBLE);
            }
        } else {
            imageFavorite.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);

        updateFavoriteVisibility();

        cancelHideMediaControls();

        setBarsVisible(true, false);

        if (!active && isVideo) {
            controller.onPauseClicked();
        }
    }

    /**
     * isPause means the button should show the pause icon. Here the visibility flag can only turn
     * on, and only when not playing: a paused item gets !isPause = true and shows the button;
     * while playing it keeps its previous value. A visible button during playback starts the hide
     * timer.
     */
    protected void updatePausePlay() {
        boolean isPause = false;
        isPause = isPlaying() || isPreparing() || isBuffering();

        btnPlay.setImageResource(isPause ? R.drawable.ic_pause_recording : R.drawable.ic_play_recording);
        isPlayPauseButtonVisible = isPlayPauseButtonVisible || !isPause;
        if (isPlayPauseButtonVisible && showPlayPauseButton) {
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

    protected void setZoomLevelText(float value) {
        // Two decimals plus "x", so 1.5 gives "1.50x"; String.format uses the default locale, so
        // the decimal separator follows it.
        mTextZoomValue.setText(String.format("%.02f", value) + "x");
    }

    protected void createLastImageForRecording() {
        // Failures to capture the last frame are logged and otherwise ignored.
        try {
            if (isVideo) {
                mVideoView.createLastImageForRecording();
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when creating last image for recording. Message: ", e);
        }
    }

    /**
     * Runs at most once per instance. It maps the thumbnail zoom into video pixels: a 1000 px wide
     * snapshot over a 500 px video gives xRatio 0.5, so a centre of 400 becomes 200 and a
     * translation of -300 becomes -150. The scale factor is copied as is. A zero-sized snapshot
     * keeps the ratio at 1.
     */
    public void onVideoStarted() {
        if (mVideoView == null || isVideoZoomUpdated) return;
        float xRatio = 1.00f;
        if (imageSnapshot.getWidth() != 0) {
            xRatio = (float) mVideoView.getWidth() / imageSnapshot.getWidth();
        }
        float yRatio = 1.00f;
        if (imageSnapshot.getHeight() != 0) {
            yRatio = (float) mVideoView.getHeight() / imageSnapshot.getHeight();
        }

        float centerX = mImageZoomHandler.getCenterX() * xRatio;
        float centerY = mImageZoomHandler.getCenterY() * yRatio;

        float[] m = new float[9];
        mImageZoomHandler.getMatrix().getValues(m);
        m[Matrix.MTRANS_X] = m[Matrix.MTRANS_X] * xRatio;
        m[Matrix.MTRANS_Y] = m[Matrix.MTRANS_Y] * yRatio;

        Matrix matrix = new Matrix();
        matrix.setValues(m);

        PinchToZoomHandler pinchZoomHandler = mVideoView.getPinchToZoomHandler();
        pinchZoomHandler.setCenterX(centerX);
        pinchZoomHandler.setCenterY(centerY);
        pinchZoomHandler.setScaleFactor(mImageZoomHandler.getScaleFactor());
        pinchZoomHandler.setMatrix(matrix);

        // Resets the snapshot zoom so the thumbnail is unzoomed when it is shown again.
        mImageZoomHandler.resetZoomCoords();

        mVideoView.refreshZoom();
        isVideoZoomUpdated = true;
    }

    @Override
    protected void onHideBarTimerFinished() {
        super.onHideBarTimerFinished();
        isPlayPauseButtonVisible = false;
        updatePausePlay();
    }

    @Override
    protected boolean checkHideMediaControls() {
        boolean canHide = true;
        if (isVideo) {
            canHide = super.checkHideMediaControls();
        }
        return canHide;
    }

    @Override
    protected void updateControlsVisibility(boolean forceUpdate) {
        super.updateControlsVisibility(forceUpdate);

        boolean showControls = shouldShowControls();

        if (isVideo && seekBar != null) {
            if (showControls) {
                seekBar.show(forceUpdate);
            } else {
                seekBar.hide(forceUpdate);
            }
        }

    }

    /**
     * Controls show when bars are visible or the view is inline, and play/pause is allowed;
     * fullscreen with hidden bars gives false.
     */
    protected boolean shouldShowControls() {
        return (isBarsVisible || !isFullscreen) && showPlayPauseButton;
    }

    @Override
    protected boolean isParentScrollable() {
        return super.isParentScrollable() || !isVideo;
    }

    /**
     * The zoom label has priority: while it shows, the buffering indicator and play button are
     * GONE even if their own flags are set.
     */
    public void updateCentralControlsState() {
        mTextZoomValue.setVisibility(isZoomValueVisible ? View.VISIBLE : View.GONE);
        bufferingIndicator.setVisibility(!isZoomValueVisible && isBufferingIndicatorVisible ? View.VISIBLE : View.GONE);
        boolean isPlayVisible = !isZoomValueVisible && isPlayPauseButtonVisible;
        btnPlay.setVisibility(isPlayVisible ? View.VISIBLE : View.GONE);
        onPlayPauseButtonVisibilityChange(isPlayVisible);
    }

    @Override
    protected final void setBarsVisible(boolean visible, boolean animated) {
        super.setBarsVisible(visible, animated);
        onBarsVisibilityChange(visible);
    }

    /**
     * Default implementation does nothing, intended to be overridden by any subclass if necessary
     */
    protected void onBarsVisibilityChange(boolean barsVisible) {
    }

    /**
     * Default implementation does nothing, intended to be overridden by any subclass if necessary
     */
    protected void onPlayPauseButtonVisibilityChange(boolean isPlayPauseButtonVisible) {
    }

    /**
     * Overlays go into the container above the video and below the snapshot and controls.
     */
    protected final void addVideoViewOverlay(View v) {
        videoViewOverlayContainer.addView(v);
    }
}
