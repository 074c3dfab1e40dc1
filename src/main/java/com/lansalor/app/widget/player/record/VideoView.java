package com.lansalor.app.widget.player.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import com.lansalor.app.utils.PinchToZoomHandler;
import com.lansalor.devices.utils.gesture.SingleTapGestureListener;
import com.lansalor.devices.utils.gesture.SingleTapListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.logging.AppseeUtils;

/**
 * TextureView that gives its Surface to a player, handles pinch-to-zoom and double tap through
 * PinchToZoomHandler, and reports single taps.
 */
public class VideoView extends TextureView implements SingleTapListener {

    private static final String TAG = VideoView.class.getCanonicalName();

    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    private int mVideoLayout = VIDEO_LAYOUT_SCALE;

    private int topMargin = 0;
    private int leftMargin = 0;
    private int rightMargin = 0;

    private String sId;
    /**
     * Held only in this field; View's own id is never set, so view lookups by id do not see it.
     */
    private int id;

    private Context mContext;

    Bitmap lastRecordingFrame;

    /**
     * Internal surface.
     */
    private Surface surface = null;

    // Pinch to zoom variables
    public boolean isPinchToZoomEnabled = false;
    private PinchToZoomHandler mPinchToZoomHandler;

    /**
     * Detects single taps.
     */
    private GestureDetector mSingleTapGestureDetector;
    float mTouchX;
    float mTouchY;

    private VideoViewLayout.OnMediaControlsVisibilityChangeListener mMediaControlsVisibilityListener;

    private OnVideoViewSurfaceChangedListener mOnSurfaceChangedListener;

    /**
     * Whether matrices calculated by the pinch-to-zoom handler are applied to this view.
     */
    private boolean canApplyTransform = true;
    private PinchToZoomActionListener mPinchToZoomActionListener;

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    /**
     * Only this constructor registers the internal surface listener. With the three-argument one,
     * surface stays null and no surface callbacks fire unless mInternalSurfaceTextureCallback is
     * registered by the caller.
     */
    public VideoView(Context context) {
        super(context);
        initVideoView(context);
        setSurfaceTextureListener(mInternalSurfaceTextureCallback);
    }

    private void initVideoView(Context context) {
        mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Volume keys then adjust the music stream while the hosting activity is in front.
        if (mContext instanceof Activity) {
            ((Activity) mContext).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        // Single tap gesture support.
        mSingleTapGestureDetector = new GestureDetector(mContext, new SingleTapGestureListener(this));

        mPinchToZoomHandler = new PinchToZoomHandler(this, false) {
            @Override
            public void onMatrixCalculated(boolean forceRedraw, Matrix matrix) {
                // Matrices are dropped while canApplyTransform is false. Invalidation happens only
                // when forceRedraw is asked.
                if (canApplyTransform) {
                    VideoView.this.setTransform(matrix);
                    if (forceRedraw) {
                        VideoView.this.invalidate();
                    }
                }
            }

            @Override
            public void onScaleFactorChanged(float newFactor) {
                if (mPinchToZoomActionListener != null) {
                    mPinchToZoomActionListener.onPinchToZoomScaleFactorChanged(VideoView.this, newFactor);
                }
            }

            @Override
            public void onDoubleTap(float newFactor) {
                if (mPinchToZoomActionListener != null) {
                    mPinchToZoomActionListener.onDoubleTap(VideoView.this, newFactor);
                }
            }
        };
        mPinchToZoomHandler.setEventListener(new PinchToZoomHandler.PinchToZoomEventListener() {
            @Override
            public void onTouchEventStarted(boolean pinchToZoomStarted) {
                if (mPinchToZoomActionListener != null) {
                    mPinchToZoomActionListener.onPinchToZoomStarted(VideoView.this, pinchToZoomStarted);
                }
            }

            // A gesture with scaling ends as a pinch finish; a plain drag ends as a move finish.
            @Override
            public void onTouchEventFinished(boolean wasScaleGestureDetected) {
                if (mPinchToZoomActionListener != null) {
                    if (wasScaleGestureDetected) {
                        mPinchToZoomActionListener.onPinchToZoomFinished(VideoView.this);
                    } else {
                        mPinchToZoomActionListener.onMoveFinished(VideoView.this);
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
        AppseeUtils.markViewAsSensitive(this);
    }

    /**
     * The tap detector sees every event, so single taps still work with zoom disabled. Returning
     * true keeps the rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handle single tap gesture.
        mSingleTapGestureDetector.onTouchEvent(event);
        if (!isPinchToZoomEnabled)
            return true;
        return mPinchToZoomHandler.onPanZoomEvent(event);
    }

    /*
     * Public methods
     */

    public Surface getSurface() {
        return surface;
    }

    public void setMargins(int top, int left, int right) {
        topMargin = top;
        leftMargin = left;
        rightMargin = right;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * The string id wins. Otherwise the numeric id is used, which is "0" when none was set.
     */
    public String getStringId() {
        if (sId == null) {
            return String.valueOf(id);
        } else {
            return sId;
        }

    }

    public void setId(String id) {
        sId = id;
    }

    /**
     * Internal implementation of surface change listeners.
     */
    public TextureView.SurfaceTextureListener mInternalSurfaceTextureCallback = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            ArloLog.d(TAG, "surfaceTexture created. Trying to call onDraw");
            // A new Surface wraps the texture each time it becomes available. Listeners must
            // switch to it, since the old one was cleared on destroy.
            VideoView.this.surface = new Surface(getSurfaceTexture());
            if (mOnSurfaceChangedListener != null) {
                mOnSurfaceChangedListener.onVideoViewSurfaceChanged(VideoView.this, VideoView.this.surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // The zoom is recomputed for the new size. Listeners get the same surface again so
            // they can react to the size change.
            mPinchToZoomHandler.refreshZoom();
            if (mOnSurfaceChangedListener != null) {
                mOnSurfaceChangedListener.onVideoViewSurfaceChanged(VideoView.this, VideoView.this.surface);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Listeners get null so they stop rendering before the texture goes. Returning true
            // lets TextureView release the SurfaceTexture.
            Surface oldSurface = VideoView.this.surface;
            VideoView.this.surface = null;
            if (mOnSurfaceChangedListener != null) {
                mOnSurfaceChangedListener.onVideoViewSurfaceChanged(VideoView.this, null);
            }
            if (oldSurface != null) {
                oldSurface.release();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    protected void releaseFull() {
        // Drops only the cached frame reference; the surface and zoom state are kept.
        lastRecordingFrame = null;
    }

    protected void refreshZoom() {
        mPinchToZoomHandler.refreshZoom();
    }

    public PinchToZoomHandler getPinchToZoomHandler() {
        return mPinchToZoomHandler;
    }

    /**
     * Snapshot of the current frame; TextureView returns null when its surface is not available.
     */
    public void createLastImageForRecording() {
        lastRecordingFrame = getBitmap();
    }

    public Bitmap getLastRecordingFrame() {
        return lastRecordingFrame;
    }

    public Bitmap getCurrentImage() {
        return getBitmap();
    }

    public void setPinchToZoomEnabled(boolean enabled) {
        isPinchToZoomEnabled = enabled;
    }

    public void setOnMediaControlsVisibilityChangeListener(VideoViewLayout.OnMediaControlsVisibilityChangeListener listener) {
        mMediaControlsVisibilityListener = listener;
    }

    public void setPinchToZoomActionListener(PinchToZoomActionListener listener) {
        mPinchToZoomActionListener = listener;
    }

    public void setOnSurfaceChangedListener(OnVideoViewSurfaceChangedListener listener) {
        mOnSurfaceChangedListener = listener;
    }

    public interface PinchToZoomActionListener {
        /**
         * Call-back for touch event start.
         *
         * @param view         view which had been touched;
         * @param isZoomEvent  flag which indicates if the touch event is a pinch to scale
         *                     gesture ({@code true}) or not ({@code false}).
         */
        void onPinchToZoomStarted(VideoView view, boolean isZoomEvent);

        /**
         * Call-back for pinch to zoom finish.
         *
         * @param view view which had been touched.
         */
        void onPinchToZoomFinished(VideoView view);

        /**
         * Call-back for zoom scale factor change.
         *
         * @param view        view which had been touched;
         * @param scaleFactor scale factor value for the surface.
         */
        void onPinchToZoomScaleFactorChanged(VideoView view, float scaleFactor);

        /**
         * Call-back for touch canceled event.
         */
        void onTouchCanceled();

        /**
         * Call-back for double tap
         *
         * @param view        view which had been touched;
         * @param scaleFactor scale factor value for the surface.
         */
        void onDoubleTap(VideoView view, float scaleFactor);

        /**
         * Call-back for move finished
         *
         * @param view view which had been touched.
         */
        void onMoveFinished(VideoView view);
    }

    /**
     * Interface definition for a callback to be invoked when surface state changes between configured and not available states.
     * See {@link android.view.TextureView.SurfaceTextureListener} for more details on available data and surface state switch.
     */
    public interface OnVideoViewSurfaceChangedListener {
        /**
         * Call-back fired when surface state changes between configured and not available states.
         *
         * @param videoView current instance of the {@link com.lansalor.app.widget.player.record.VideoView}.
         * @param surface   value holding surface object if it is in the configured state or {@code null} otherwise.
         */
        void onVideoViewSurfaceChanged(VideoView videoView, Surface surface);
    }

    /**
     * Only asks the listener to toggle controls; this view keeps no visibility state.
     */
    @Override
    public void onSingleTap() {
        if (mMediaControlsVisibilityListener != null) {
            mMediaControlsVisibilityListener.onMediaControlsVisibilityChangeRequested();
        }
    }

    public boolean isZoomed() {
        return mPinchToZoomHandler.isZoomed();
    }

}
