/*
 * Shows a live VideoView over a still ImageView of the last captured frame, with a translucent
 * black overlay on top, and zooms and pans both together. Every touch is intercepted from the
 * children and, unless the view is busy or zoom is disabled, fed to a PinchToZoomHandler. Each
 * matrix the handler computes is turned into scale and translation by setScale, which moves the
 * still frame directly and fits the video onto the part of the frame given by
 * currentVideoViewLocation. A separate gesture detector turns confirmed single taps into a
 * media-controls request. Zoom events are forwarded to the PinchToZoomActionListener, with the
 * inner VideoView as their source.
 */
package com.lansalor.app.widget.player.stream;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewKt;

import com.lansalor.app.utils.PinchToZoomHandler;
import com.lansalor.app.widget.player.record.VideoView;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.ui.utils.logging.AppseeUtils;

public class CombinedZoomVideoView extends FrameLayout
{
    /**
     * Alpha of the black overlay that displayOverlay shows or hides.
     */
    private static final float OVERLAY_ALPHA = 0.30f;

    private VideoView mVideoView;
    private ImageView mLastFrame;
    private View mOverlay;

    /**
     * Last zoom read from the handler; starts unzoomed, the same state resetZoom restores.
     * updateVideoViewLocation reapplies it when the video's placement changes.
     */
    private PinchToZoomHandler.ScaleWithTranslation currentScaleWithTranslation = new PinchToZoomHandler.ScaleWithTranslation(0.0f, 0.0f, 1.0f);

    // rectangle in normalized coordinates [0..1] - left, top, right, bottom
    private RectF currentVideoViewLocation = new RectF(0.0f, 0.0f, 1.0f, 1.0f);

    private VideoView.PinchToZoomActionListener mPinchToZoomActionListener;
    private VideoViewLayout.OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener;
    private PinchToZoomHandler mPinchToZoomHandler;
    private GestureDetector mSingleTapGestureDetector;

    /**
     * When this is false, or while isBusy is set, touches still reach the tap detector but skip
     * zooming.
     */
    private boolean isPinchToZoomEnabled = true;
    private boolean isBusy = false;

    public CombinedZoomVideoView(Context context)
    {
        super(context);
        init(context);
    }

    public CombinedZoomVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public CombinedZoomVideoView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CombinedZoomVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context)
    {
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mVideoView = new VideoView(context);
        mVideoView.setPinchToZoomEnabled(false); // in this case pinch to zoom will work both on videoView and image
        mVideoView.setOpaque(false);
        mLastFrame = new ImageView(context);
        mLastFrame.setColorFilter(0x90FFFFFF);

        mOverlay = new View(getContext());
        mOverlay.setBackgroundColor(Color.BLACK);
        mOverlay.setAlpha(OVERLAY_ALPHA);

        // Subclassed inline so that its results drive setScale and the zoom listener.
        mPinchToZoomHandler = new PinchToZoomHandler(this, false)
        {
            @Override
            public void onMatrixCalculated(boolean updateScrollPosition, Matrix updatedMatrix)
            {
                // Deferred with a post on the video view, so the handler's scale is read and
                // applied in a later UI-thread pass, not inside the touch callback.
                mVideoView.post(() ->
                    {
                        currentScaleWithTranslation = mPinchToZoomHandler.getScaleWithTranslation();
                        CombinedZoomVideoView.this.setScale(currentScaleWithTranslation.getTranslationX(), currentScaleWithTranslation.getTranslationY(), currentScaleWithTranslation.getScale());
                        // Only a scroll-position update forces this layout to redraw.
                        if (updateScrollPosition)
                        {
                            CombinedZoomVideoView.this.invalidate();
                        }
                    });
            }

            @Override
            public void onScaleFactorChanged(float scaleFactor)
            {
                if (mPinchToZoomActionListener != null)
                {
                    mPinchToZoomActionListener.onPinchToZoomScaleFactorChanged(mVideoView, scaleFactor);
                }
            }

            @Override
            public void onDoubleTap(float zoom)
            {
                if (mPinchToZoomActionListener != null)
                {
                    mPinchToZoomActionListener.onDoubleTap(mVideoView, zoom);
                }
            }
        };
        mPinchToZoomHandler.setEventListener(new PinchToZoomHandler.PinchToZoomEventListener()
        {
            @Override
            public void onTouchEventStarted(boolean isPinchToZoom)
            {
                if (mPinchToZoomActionListener != null)
                {
                    mPinchToZoomActionListener.onPinchToZoomStarted(mVideoView, isPinchToZoom);
                }
            }

            @Override
            public void onTouchEventFinished(boolean isPinchToZoom)
            {
                // A width of 1.0 means the video covers the whole frame, so a fresh snapshot of it
                // can serve as the still frame. When the video covers only part of the frame, the
                // still image is left unchanged.
                if (currentVideoViewLocation.width() == 1.0f)
                {
                    mVideoView.createLastImageForRecording();
                    mLastFrame.setImageBitmap(mVideoView.getLastRecordingFrame());
                }
                if (mPinchToZoomActionListener != null)
                {
                    // A pinch and a single-finger move end in different listener callbacks.
                    if (isPinchToZoom)
                    {
                        mPinchToZoomActionListener.onPinchToZoomFinished(mVideoView);
                    }
                    else
                    {
                        mPinchToZoomActionListener.onMoveFinished(mVideoView);
                    }

                }
            }

            @Override
            public void onTouchCanceled()
            {
                if (mPinchToZoomActionListener != null)
                {
                    mPinchToZoomActionListener.onTouchCanceled();
                }
            }
        });
        // Fed every touch in onTouchEvent before the zoom handler, so taps register even when zoom
        // is off or the view is busy.
        mSingleTapGestureDetector = new GestureDetector(context, new SingleTapListener());
        // Clickable by default, so onTouchEvent keeps the gesture and single taps are confirmed.
        // A caller that sets it not clickable lets taps go to the parent instead.
        setClickable(true);

        // last frame at the bottom, video above it, overlay on top
        addView(mLastFrame, lps);
        addView(mVideoView, lps);
        addView(mOverlay, lps);

        AppseeUtils.markViewAsSensitive(this);
    }

    /**
     * Stores the given rectangle itself, not a copy, on the UI thread, then reapplies the last
     * zoom so the video moves to its new placement at once. Values are normalized to the full
     * frame; for example, (0, 0, 0.5, 0.5) is a video covering the top-left quarter.
     */
    public void updateVideoViewLocation(RectF visibleVideoRect)
    {
        post(() ->
             {
                 currentVideoViewLocation = visibleVideoRect;
                 setScale(currentScaleWithTranslation.getTranslationX(), currentScaleWithTranslation.getTranslationY(), currentScaleWithTranslation.getScale());
             });
    }

    public void setPinchToZoomActionListener(final VideoView.PinchToZoomActionListener pinchToZoomActionListener)
    {
        mPinchToZoomActionListener = pinchToZoomActionListener;
    }

    public void setMediaControlsVisibilityListener(VideoViewLayout.OnMediaControlsVisibilityChangeListener mediaControlsVisibilityListener)
    {
        mMediaControlsVisibilityListener = mediaControlsVisibilityListener;
    }

    public void setPinchToZoomEnabled(final boolean isEnabled)
    {
        isPinchToZoomEnabled = isEnabled;
    }

    public void setBusy(final boolean busy)
    {
        isBusy = busy;
    }

    public void setMaxZoom(final float maxZoom)
    {
        mPinchToZoomHandler.setMaxZoom(maxZoom);
    }

    public VideoView getVideoView()
    {
        return mVideoView;
    }

    public RectF getZoom()
    {
        return mPinchToZoomHandler.getVisibleRect();
    }

    public void refreshZoom()
    {
        mPinchToZoomHandler.refreshZoom();
    }

    /**
     * Restores full-frame placement and no zoom, and resets the handler's coordinates. The
     * children keep their current transforms until setScale next runs.
     */
    public void resetZoom()
    {
        currentVideoViewLocation.set(0.0f, 0.0f, 1.0f, 1.0f);
        currentScaleWithTranslation = new PinchToZoomHandler.ScaleWithTranslation(0.0f, 0.0f, 1.0f);
        mPinchToZoomHandler.resetZoomCoords();
    }

    /**
     * Scales and shifts the still frame directly, then sizes and places the video to line up with
     * its normalized rectangle inside that frame; both views use the default center pivot.
     * Example: view 1000x500, scale 2, no translation, location (0, 0, 0.5, 0.5). Then width is
     * 2000 and height 1000, and the video scale is 2/2 = 1. The video translation is 0.25*2000 -
     * 1000 = -500 and 0.25*1000 - 500 = -250. So the video spans -500..500 horizontally, which is
     * the left half of the frame's -500..1500.
     */
    private void setScale(float translationX, float translationY, float scale)
    {
        float width = getWidth() * scale;
        float height = getHeight() * scale;

        mLastFrame.setScaleX(scale);
        mLastFrame.setScaleY(scale);
        mLastFrame.setTranslationX(translationX);
        mLastFrame.setTranslationY(translationY);

        float videoTranslationX;
        float videoTranslationY;
        // Ratio of the full frame to the video's share of it; dividing scale by it makes the video
        // cover exactly that share. A zero width or height makes this infinite and the video's
        // scale 0.
        float scaleX = 1.0f / currentVideoViewLocation.width();
        float scaleY = 1.0f / currentVideoViewLocation.height();
        // Center of the video's rectangle in zoomed-frame pixels, measured from the frame center
        // and shifted by the frame's own translation. With the full rectangle this reduces to
        // translationX, so the video moves exactly with the frame.
        videoTranslationX = (currentVideoViewLocation.left + currentVideoViewLocation.width() / 2.0F) * width - (width / 2.0F - translationX);
        videoTranslationY = (currentVideoViewLocation.top + currentVideoViewLocation.height() / 2.0F) * height - (height / 2.0F - translationY);

        mVideoView.setScaleX(scale / scaleX);
        mVideoView.setScaleY(scale / scaleY);
        mVideoView.setTranslationX(videoTranslationX);
        mVideoView.setTranslationY(videoTranslationY);
    }

    @Override
    public boolean canScrollHorizontally(int direction)
    {
        // Depends only on the scaled still frame being wider than this view, so both directions
        // give the same answer.
        return mLastFrame.getWidth() * mLastFrame.getScaleX() > getWidth();
    }

    @Override
    public boolean canScrollVertically(int direction)
    {
        return mLastFrame.getHeight() * mLastFrame.getScaleY() > getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        mSingleTapGestureDetector.onTouchEvent(event);

        // The handler's return value decides whether this view keeps the gesture; otherwise
        // clickability decides, as set up in init.
        if (!isBusy && isPinchToZoomEnabled)
        {
            return mPinchToZoomHandler.onPanZoomEvent(event);
        }

        return isClickable();
    }

    public void displayOverlay(boolean display)
    {
        ViewKt.setVisible(mOverlay, display);
    }

    /**
     * Claims every touch, so the child views never receive events and all input goes through
     * onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return true;
    }

    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            if (mMediaControlsVisibilityListener != null)
            {
                mMediaControlsVisibilityListener.onMediaControlsVisibilityChangeRequested();
                return true;
            }

            return true;
        }
    }
}
