/*
 * Shows a video view layered over an image of its last recorded frame and applies one
 * pinch-to-zoom scale and pan to both. Every touch is intercepted here and fed to a tap detector
 * that asks the media-controls listener to toggle controls, and, unless busy or disabled, to the
 * zoom handler, whose scale and translation are posted back into setScale. The handler's start,
 * finish, scale and double-tap callbacks are forwarded to the pinch-to-zoom listener with the
 * video view as source. updateVideoViewLocation and resetZoom change the shared location and scale
 * fields that setScale reads to place both children.
 */
package tv.danmaku.ijk.media.widget;

import com.lansalor.app.widget.player.record.VideoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lansalor.app.utils.PinchToZoomHandler;
import com.lansalor.app.utils.logging.AppseeUtils;

public class CombinedZoomVideoView extends FrameLayout {
    private VideoView mVideoView;
    private GestureDetector mSingleTapGestureDetector;
    private ImageView mLastFrame;

    private PinchToZoomHandler mPinchToZoomHandler;
    /**
     * Last applied zoom state, starting as no translation and scale 1; setScale reapplies it
     * whenever the video view's location changes.
     */
    private PinchToZoomHandler.ScaleWithTranslation currentScaleWithTranslation = new PinchToZoomHandler.ScaleWithTranslation(0, 0, 1);
    /**
     * Video view's rectangle in coordinates normalised to the full frame; a width of 1 means the
     * video view fills the frame, and the recording-mode checks rely on this.
     */
    private RectF currentVideoViewLocation = new RectF(0, 0, 1, 1);

    private VideoView.PinchToZoomActionListener mPinchToZoomActionListener;
    private boolean isPinchToZoomEnabled = true;
    private boolean isBusy = false;
    private VideoViewLayout.OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener;

    public CombinedZoomVideoView(Context context) {
        super(context);
        init(context);
    }

    public CombinedZoomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CombinedZoomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    public CombinedZoomVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        mVideoView = new VideoView(context);
        // The video view's own zooming is switched off so that only this container's handler
        // transforms it.
        mVideoView.setPinchToZoomEnabled(false);
        mVideoView.setOpaque(false);
        // Sits under the video view and shows the captured last frame, tinted by the colour filter
        // below, while recording covers only part of the frame.
        mLastFrame = new ImageView(context);
        mLastFrame.setColorFilter(0x90FFFFFF);
        mLastFrame.setVisibility(INVISIBLE);

        mPinchToZoomHandler = new PinchToZoomHandler(this, false) {
            @Override
            public void onMatrixCalculated(boolean isDoubleTap, Matrix matrix) {
                // The scale is read back from the handler rather than from the passed matrix and
                // applied on a posted runnable.
                mVideoView.post(() -> {
                    currentScaleWithTranslation = mPinchToZoomHandler.getScaleWithTranslation();
                    setScale(currentScaleWithTranslation.getTranslationX(),
                            currentScaleWithTranslation.getTranslationY(),
                            currentScaleWithTranslation.getScale());

                    // Only a double tap forces a redraw.
                    if (isDoubleTap) {
                        invalidate();
                    }

                });
            }

            @Override
            public void onScaleFactorChanged(float scaleFactor) {
                if (mPinchToZoomActionListener != null)
                    mPinchToZoomActionListener.onPinchToZoomScaleFactorChanged(mVideoView, scaleFactor);
            }

            @Override
            public void onDoubleTap(float endPressure) {
                if(mPinchToZoomActionListener != null) {
                    mPinchToZoomActionListener.onDoubleTap(mVideoView, endPressure);
                }
            }
        };
        mPinchToZoomHandler.setEventListener(new PinchToZoomHandler.PinchToZoomEventListener() {
            @Override
            public void onTouchEventStarted(boolean isZooming) {
                if(mPinchToZoomActionListener != null) {
                    mPinchToZoomActionListener.onPinchToZoomStarted(mVideoView, isZooming);
                }
            }

            @Override
            public void onTouchEventFinished(boolean isZooming) {
                if(mPinchToZoomActionListener != null) {
                    if (isZooming) {
                        mPinchToZoomActionListener.onPinchToZoomFinished(mVideoView);
                    } else {
                        mPinchToZoomActionListener.onMoveFinished(mVideoView);
                    }
                }
            }

            @Override
            public void onTouchCanceled() {
                if (mPinchToZoomActionListener != null) {
                    mPinchToZoomActionListener.onTouchCanceled();
                }
            }
        });

        mSingleTapGestureDetector = new GestureDetector(context, new SingleTapListener());

        // Added before the video view, so the frame image is drawn underneath it.
        addView(mLastFrame, fillParams);
        addView(mVideoView, fillParams);

        AppseeUtils.markViewAsSensitive(this);
    }

    /**
     * Control VideoView location in the video. Used for Recording mode
     * @param timelinePlayerRect - VideoView location in the video
     */
    public void updateVideoViewLocation(RectF timelinePlayerRect) {
        // The check uses the previous location, so a snapshot is taken only when leaving the
        // full-frame state; the hide branch runs only when returning to a full-width rectangle.
        if (currentVideoViewLocation.width() == 1) {
            mVideoView.createLastImageForRecording();
            mLastFrame.setImageBitmap(mVideoView.getLastRecordingFrame());
            mLastFrame.setVisibility(VISIBLE);
        } else if (timelinePlayerRect.width() == 1 && mLastFrame.getVisibility() == VISIBLE) {
            mLastFrame.setVisibility(INVISIBLE);
        }

        // The caller's RectF object is kept, not copied, so resetZoom's set call writes into that
        // same object.
        currentVideoViewLocation = timelinePlayerRect;
        // Update scale to apply new video view location
        setScale(currentScaleWithTranslation.getTranslationX(),
                currentScaleWithTranslation.getTranslationY(),
                currentScaleWithTranslation.getScale());
    }

    public void setPinchToZoomActionListener(VideoView.PinchToZoomActionListener listener) {
        mPinchToZoomActionListener = listener;
    }

    public void setMediaControlsVisibilityListener(VideoViewLayout.OnMediaControlsVisibilityChangeListener listener) {
        mMediaControlsVisibilityListener = listener;
    }

    public void setPinchToZoomEnabled(boolean isPinchToZoomEnabled) {
        this.isPinchToZoomEnabled = isPinchToZoomEnabled;
    }

    public void setBusy(boolean isBusy) {
        this.isBusy = isBusy;
    }

    public void setMaxZoom(float maxScaleFactor) {
        mPinchToZoomHandler.setMaxZoom(maxScaleFactor);
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    public RectF getZoom() {
        return mPinchToZoomHandler.getVisibleRect();
    }

    /**
     * Asks the handler to recompute its zoom.
     */
    protected void refreshZoom() {
        mPinchToZoomHandler.refreshZoom();
    }

    /**
     * Resets the location to the full frame and the zoom to identity; the children keep their
     * current transforms until the handler next reports a matrix.
     */
    public void resetZoom() {
        currentVideoViewLocation.set(0, 0, 1, 1);
        currentScaleWithTranslation = new PinchToZoomHandler.ScaleWithTranslation(0, 0, 1);
        mPinchToZoomHandler.resetZoomCoords();
    }

    /**
     * Apply scale translation matrix for combined ZoomView
     *
     * @param translationX - X position
     * @param translationY - Y position
     * @param scale    - zoom scale
     */
    private void setScale(float translationX, float translationY, float scale) {
        // Worked example: view 1000x500, scale 2, no pan, location left 0.5 top 0 width 0.5 height
        // 1 gives fullScale 2000x1000, video translation (0.75*2000 - 1000, 0.5*1000 - 500) =
        // (500, 0) and video scale (2/2, 2/1) = (1, 2), placing the video over the frame's right
        // half.
        float fullScaleX = getWidth() * scale;
        float fullScaleY = getHeight() * scale;
        mLastFrame.setScaleX(scale);
        mLastFrame.setScaleY(scale);
        mLastFrame.setTranslationX(translationX);
        mLastFrame.setTranslationY(translationY);

        // Videoview dependent on location in the video.
        float videoViewFullScaleX = 1 / currentVideoViewLocation.width();
        float videoViewFullScaleY = 1 / currentVideoViewLocation.height();

        // Offset of the location's centre from the centre of the scaled frame, plus the pan, as a
        // translation of the view about its centre.
        float videoTranslationLeft = (currentVideoViewLocation.left + currentVideoViewLocation.width() / 2) * fullScaleX - (fullScaleX / 2 - translationX);
        float videoTranslationTop = (currentVideoViewLocation.top + currentVideoViewLocation.height() / 2) * fullScaleY - (fullScaleY / 2 - translationY);

        float videoViewScaleX = scale / videoViewFullScaleX;
        float videoViewScaleY = scale / videoViewFullScaleY;

        mVideoView.setScaleX(videoViewScaleX);
        mVideoView.setScaleY(videoViewScaleY);
        mVideoView.setTranslationX(videoTranslationLeft);
        mVideoView.setTranslationY(videoTranslationTop);

    }

    /**
     * Scrollable only while the last frame is larger than this view
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Direction is ignored; only the scaled size of the last-frame view is compared with this view.
        return mLastFrame.getWidth() * mLastFrame.getScaleX() > getWidth();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Same test as the horizontal case, using height and vertical scale.
        return mLastFrame.getHeight() * mLastFrame.getScaleY() > getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap detector is fed every event, so controls still toggle while busy or with zooming
        // disabled.
        mSingleTapGestureDetector.onTouchEvent(event);
        if (!isBusy && isPinchToZoomEnabled) {
            return mPinchToZoomHandler.onPanZoomEvent(event);
        }

        // Events are consumed even when the zoom handler is skipped.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every event is intercepted, so the child video view never receives touches and all
        // gestures pass through onTouchEvent.
        return true;
    }

    /**
     * Simple onTap listener for playerLayout which hide/show UI controls
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mMediaControlsVisibilityListener != null) {
                mMediaControlsVisibilityListener.onMediaControlsVisibilityChangeRequested();
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Reports the initial down as handled.
            return true;
        }
    }
}
