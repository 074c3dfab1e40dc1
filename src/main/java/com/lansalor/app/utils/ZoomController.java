/*
 * Keeps the camera's server-side zoom window in step with the user's pinch, double-tap and pan
 * gestures on the player view. The controller wraps the view's gesture listener. When a gesture
 * ends it turns the visible normalized rectangle into pixel coordinates and posts it, after a
 * delay, as a camera property update. Stream metadata reports the window actually applied, and the
 * controller copies it into mSmartZoom, moves the view and notifies listeners. One Handler carries
 * both the pending send and the apply timeout, so clearing its queue cancels both.
 */
package com.lansalor.app.utils;

import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.widget.player.record.VideoView;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SmartZoom;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a metadata listener so stream metadata can confirm the zoom window the camera
 * applied.
 */
public class ZoomController implements BasePlayerSession.OnMetadataUpdatedListener {
    public static final String TAG = "ZoomController";

    /**
     * Upper bound handed to the view's local pinch zoom; getMaxZoomAllowed always returns it.
     */
    private static final float DEFAULT_MAX_ZOOM = 12F;

    /**
     * Debounce window: each new gesture within 2000 ms replaces the pending send, so only the last
     * rectangle reaches the camera.
     */
    private static final int SEND_SMART_ZOOM_DELAY = 2000;
    /**
     * How long, after the camera accepts a request, the controller waits for confirming metadata
     * before clearing the in-progress state.
     */
    private static final int ZOOM_APPLY_TIMEOUT = 20000;

    private CameraInfo mCameraInfo;
    private CombinedZoomVideoView mVideoContainer;
    private VideoView.PinchToZoomActionListener mPinchToZoomActionListener;

    private SmartZoom mSmartZoom;
    private Handler mSmartZoomUpdatesHandler;
    private OnZoomListener mOnZoomListener;

    /**
     * Pixel size of the zoom coordinate space, set by initMaxZoom; SmartZoom values and normalized
     * rectangles convert through these two fields.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * Becomes true on the first complete metadata bundle and false again in reset(); reset() uses
     * it to decide whether there is zoom state to clear.
     */
    private boolean hasSmartZoom = false;
    private boolean isZoomInProgress = false;
    /**
     * Holds the "RH" value from the first complete metadata bundle and stays 0 until then;
     * isCurrentResolutionSupported checks it against the capability's height range.
     */
    private int startStreamResolution;
    private DeviceCapabilities.VideoStreamingType currentStreamingType;

    public ZoomController(CameraInfo cameraInfo, CombinedZoomVideoView videoContainer, VideoView.PinchToZoomActionListener pinchToZoomActionListener) {
        mCameraInfo = cameraInfo;
        mVideoContainer = videoContainer;
        mPinchToZoomActionListener = pinchToZoomActionListener;
        // Forwards every callback to the caller's listener. Gestures that end a zoom or pan also
        // send the new visible area to the camera.
        videoContainer.setPinchToZoomActionListener(new VideoView.PinchToZoomActionListener() {
            @Override
            public void onPinchToZoomStarted(VideoView videoView, boolean resizeComplete) {
                if (mPinchToZoomActionListener != null) {
                    mPinchToZoomActionListener.onPinchToZoomStarted(videoView, resizeComplete);
                }
                // A new pinch cancels any queued send or apply timeout, so an older rectangle is
                // not sent while the user is still zooming.
                mSmartZoomUpdatesHandler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onPinchToZoomScaleFactorChanged(VideoView videoView, float scaleFactor) {
                if (mPinchToZoomActionListener != null) {
                    mPinchToZoomActionListener.onPinchToZoomScaleFactorChanged(videoView, scaleFactor);
                }
            }

            @Override
            public void onDoubleTap(VideoView v, float scaleFactor) {
                RectF visibleRect = mVideoContainer.getZoom();
                // Sends only when the rectangle lies inside the unit square, so a view
                // overscrolled past its edges produces no request.
                if (isSmartZoomEnabled() && isRectValid(visibleRect)) {
                    ArloContext arloContext = ArloContext.withNewTransId();
                    sendSmartZoom(visibleRect, arloContext);
                }
                if (mPinchToZoomActionListener != null) {
                    mPinchToZoomActionListener.onDoubleTap(v, scaleFactor);
                }

            }

            @Override
            public void onPinchToZoomFinished(VideoView videoView) {
                RectF visibleRect = mVideoContainer.getZoom();
                if (isSmartZoomEnabled() && isRectValid(visibleRect)) {
                    ArloContext arloContext = ArloContext.withNewTransId();
                    sendSmartZoom(visibleRect, arloContext);
                }
                if (mPinchToZoomActionListener != null) {
                    mPinchToZoomActionListener.onPinchToZoomFinished(videoView);
                }
            }

            @Override
            public void onMoveFinished(VideoView videoView) {
                RectF visibleRect = mVideoContainer.getZoom();
                if (isSmartZoomEnabled() && isRectValid(visibleRect)) {
                    ArloContext arloContext = ArloContext.withNewTransId();
                    sendSmartZoom(visibleRect, arloContext);
                }
                if (mPinchToZoomActionListener != null) {
                    mPinchToZoomActionListener.onMoveFinished(videoView);
                }
            }

            @Override
            public void onTouchCanceled() {
                if (mPinchToZoomActionListener != null) {
                    mPinchToZoomActionListener.onTouchCanceled();
                }
            }
        });
        mVideoContainer.setBusy(false);
        mVideoContainer.setMaxZoom(getMaxZoomAllowed());
        // Handler callbacks run on the constructing thread's looper when it has one, otherwise on
        // the main thread.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        mSmartZoomUpdatesHandler = new Handler(looper);
        initMaxZoom();
    }

    /**
     * Checks only the bounds against 0..1; it does not check that left is below right or top below
     * bottom.
     */
    private boolean isRectValid(RectF rect) {
        return rect.left >= 0 &&
                rect.top >= 0 &&
                rect.right <= 1.0f &&
                rect.bottom <= 1.0f;
    }

    /**
     * mSmartZoom is first assigned here, which setCurrentStreamingType reaches whenever the type
     * changes; it is reset to the full frame (0,0,maxWidth,maxHeight).
     */
    public void reset() {
        // Resetting zoom
        mSmartZoom = new SmartZoom(0, 0, maxWidth, maxHeight);
        // The zoom state and listener are cleared only when metadata has already set up smart
        // zoom; the handler queue below is cleared in every case.
        if (hasSmartZoom) {
            notifyZoomChanged();
            isZoomInProgress = false;
            hasSmartZoom = false;
            startStreamResolution = 0;
            mVideoContainer.setBusy(false);
        }

        // Removing all sent commands to camera.
        mSmartZoomUpdatesHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Passing the same type again is a no-op, so repeated calls do not discard the current zoom.
     */
    public void setCurrentStreamingType(DeviceCapabilities.VideoStreamingType streamingType) {
        if (currentStreamingType == streamingType) {
            return;
        }
        this.currentStreamingType = streamingType;
        reset();
    }

    /**
     * Normalizes the pixel window to 0..1; e.g. (640,360,1920,1080) over 2560x1440 gives
     * (0.25,0.25,0.75,0.75).
     */
    public RectF getCurrentZoom() {
        return new RectF(
                (float) mSmartZoom.getTopLeftX() / (float) maxWidth,
                (float) mSmartZoom.getTopLeftY() / (float) maxHeight,
                (float) mSmartZoom.getBottomRightX() / (float) maxWidth,
                (float) mSmartZoom.getBottomRightY() / (float) maxHeight
        );
    }

    public int getMaxSmartZoomWidth() {
        return maxWidth;
    }

    public int getMaxSmartZoomHeight() {
        return maxHeight;
    }

    public boolean isZoomInProgress() {
        return isZoomInProgress;
    }

    /**
     * All five conditions must hold: capability support, stream height in range, properties
     * present, smart tracking on, and a smartZoom property reported.
     */
    public boolean isSmartZoomEnabled() {
        return isSmartZoomSupported()
                && isCurrentResolutionSupported()
                && mCameraInfo.getPropertiesData() != null
                && mCameraInfo.getPropertiesData().getSmartTracking() == CameraInfo.SMART_TRACKING.on
                && mCameraInfo.getPropertiesData().getSmartZoom() != null;
    }

    private boolean isCurrentResolutionSupported() {
        boolean isCurrentResolutionSupported = false;
        if (mCameraInfo.getDeviceCapabilities() != null && mCameraInfo.getDeviceCapabilities().getStreaming(currentStreamingType) != null) {
            DeviceCapabilities.VideoStreamingSmartZoom capabilitySmartZoom = mCameraInfo.getDeviceCapabilities().getStreaming(currentStreamingType).getSmartZoom();
            if (capabilitySmartZoom != null) {
                // Both bounds are inclusive. Before any metadata startStreamResolution is 0, so
                // this passes only if the capability's minimum height is 0 or less.
                isCurrentResolutionSupported = startStreamResolution <= capabilitySmartZoom.getMaxHeight() && startStreamResolution >= capabilitySmartZoom.getMinHeight();
            }
        }
        return isCurrentResolutionSupported;
    }

    public boolean shouldShowZoomLocation() {
        return isSmartZoomEnabled()
                && mSmartZoom != null
                && (mSmartZoom.getTopLeftY() != 0
                || mSmartZoom.getTopLeftX() != 0
                || mSmartZoom.getBottomRightX() != maxWidth
                || mSmartZoom.getBottomRightY() != maxHeight);
    }

    /**
     * Looks up the smart zoom capability for the current streaming type, stopping at the first
     * null along the way.
     */
    public boolean isSmartZoomSupported() {
        DeviceCapabilities deviceCapabilities = mCameraInfo.getDeviceCapabilities();

        DeviceCapabilities.VideoStreaming videoStreaming = null;
        if (deviceCapabilities != null) {
            videoStreaming = deviceCapabilities.getStreaming(currentStreamingType);
        }

        DeviceCapabilities.VideoStreamingSmartZoom capabilitySmartZoom = null;
        if (videoStreaming != null) {
            capabilitySmartZoom = videoStreaming.getSmartZoom();
        }

        boolean isSmartZoomSupported = capabilitySmartZoom != null && capabilitySmartZoom.isSupported();
        // Besides capability support, this needs the camera to have a Gateway resource, or a
        // parent whose capabilities act as a smart zoom proxy.
        boolean canSmartZoom = isSmartZoomSupported && (deviceCapabilities != null && (deviceCapabilities.hasResourceType(DeviceCapabilities.ResourceType.Gateway)) ||
                mCameraInfo.getParent() != null && mCameraInfo.getParent().getDeviceCapabilities() != null && mCameraInfo.getParent().getDeviceCapabilities().isSmartZoomProxy());
        // Any null along this chain makes this false; it is true only when the parent base
        // station's RF data is both onboarded and connected.
        boolean basestationIsReady = mCameraInfo.getParentBasestation() != null
                && mCameraInfo.getParentBasestation().getArloRFData() != null
                && mCameraInfo.getParentBasestation().getArloRFData().getOnboarded()
                && mCameraInfo.getParentBasestation().getArloRFData().getConnectionState();
        // Returns false whenever basestationIsReady is true, even if the capability checks pass.
        return isSmartZoomSupported && canSmartZoom && !basestationIsReady;
    }

    public void setOnZoomListener(OnZoomListener onZoomListener) {
        mOnZoomListener = onZoomListener;
    }

    /**
     * The chain has no null checks. Its only caller runs after sendSmartZoom's resolution check
     * has confirmed capabilities, streaming entry and smart zoom capability are non-null.
     */
    private int getMinSupportedWidth() {
        return mCameraInfo
                .getDeviceCapabilities()
                .getStreaming(currentStreamingType)
                .getSmartZoom()
                .getMinWidth();
    }

    /**
     * Builds the request first; a null object (window unchanged) or a JSON error means nothing is
     * queued.
     */
    private void sendSmartZoom(RectF visibleLocation, final ArloContext arloContext) {
        if (!isCurrentResolutionSupported()) {
            return;
        }
        JSONObject propObj = new JSONObject();
        try {
            JSONObject smartZoomJSONObject = getNewSmartZoomJSONObject(visibleLocation);
            if (smartZoomJSONObject == null) {
                return;
            }
            propObj.put("smartZoom", smartZoomJSONObject);
            ArloLog.d(TAG, "updateZoomLocation: set zoom - " + propObj, false, arloContext);
            postDelayedSmartZoomUpdate(propObj, arloContext);
            return;
        } catch (JSONException e) {
            ArloLog.w(TAG, "smartZoom: updateZoomLocation: ", e, false, arloContext);
        }
    }

    private void postDelayedSmartZoomUpdate(final JSONObject propObj, final ArloContext arloContext) {
        // Clears the queue first, so the 2000 ms delay restarts on every gesture and any running
        // apply timeout is dropped.
        mSmartZoomUpdatesHandler.removeCallbacksAndMessages(null);
        mSmartZoomUpdatesHandler.postDelayed(() -> {
            // Busy is set when the request actually goes out, not when the gesture ends.
            mVideoContainer.setBusy(true);
            ArloLog.d(TAG, "updateZoomLocation: send zoom - " + propObj, false, arloContext);
            DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo).setCameraProperties(propObj, arloContext.getTransactionId(), new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    ArloLog.d(TAG, "onSuccess: " + response, false, arloContext);
                    // Success means the camera accepted the request, not that it has applied it.
                    // The flag stays set until metadata or the 20000 ms timeout calls
                    // resetZoomInProgress.
                    notifyZoomProgress(true);
                    mSmartZoomUpdatesHandler.postDelayed(() -> {
                        ArloLog.d(TAG, "Zoom apply timeout!", false, arloContext);
                        resetZoomInProgress();
                    }, ZOOM_APPLY_TIMEOUT);
                }

                @Override
                public void onError(DeviceMessengerException error) {
                    ArloLog.w(TAG, "onError: ", error, false, arloContext);
                    resetZoomInProgress();
                }
            });
        }, SEND_SMART_ZOOM_DELAY);

    }

    /**
     * Shared by error, timeout and metadata paths; it also cancels any queued send or timeout, so
     * one cleanup covers all three.
     */
    private void resetZoomInProgress() {
        mSmartZoomUpdatesHandler.removeCallbacksAndMessages(null);
        mVideoContainer.setBusy(false);
        notifyZoomProgress(false);
    }

    /**
     * Converts the rectangle to pixels and widens any window narrower than the camera's minimum
     * width around the same centre.
     */
    private JSONObject getNewSmartZoomJSONObject(RectF visibleLocation) {
        SmartZoom newSmartZoom = SmartZoom.createByRect(visibleLocation, maxWidth, maxHeight);
        int minSupportedWidth = getMinSupportedWidth();
        if ((newSmartZoom.getBottomRightX() - newSmartZoom.getTopLeftX()) < minSupportedWidth) {
            // Keeps the enlarged window at 16:9, e.g. a 640-pixel minimum width gives 640*9/16 =
            // 360 rows.
            int minSupportedHeight = minSupportedWidth * 9 / 16;

            int zoomCenterX = (int) (visibleLocation.centerX() * maxWidth);
            int zoomCenterY = (int) (visibleLocation.centerY() * maxHeight);

            int topLeftX = zoomCenterX - minSupportedWidth / 2;
            int topLeftY = zoomCenterY - minSupportedHeight / 2;
            int bottomRightX = zoomCenterX + minSupportedWidth / 2;
            int bottomRightY = zoomCenterY + minSupportedHeight / 2;

            // Shifts rather than shrinks the window at an edge. E.g. with maxWidth 2560, minimum
            // 640 and centre x 128, left is -192, so it becomes 0 and right moves from 448 to 640.
            if (topLeftX < 0) {
                int compensationX = topLeftX;
                topLeftX = 0;
                bottomRightX = bottomRightX - compensationX;
            } else if (bottomRightX > maxWidth) {
                int compensationX = bottomRightX - maxWidth;
                topLeftX = topLeftX - compensationX;
                bottomRightX = maxWidth;
            }
            // The same shift is applied vertically against maxHeight; only one edge per axis is
            // corrected, so a window wider than the frame is not clamped.
            if (topLeftY < 0) {
                int compensationY = topLeftY;
                topLeftY = 0;
                bottomRightY = bottomRightY - compensationY;
            } else if (bottomRightY > maxHeight) {
                int compensationY = bottomRightY - maxHeight;
                topLeftY = topLeftY - compensationY;
                bottomRightY = maxHeight;
            }
            newSmartZoom.setZoom(topLeftX, topLeftY, bottomRightX, bottomRightY);
        }

        // Returns null when the camera already has this window, so repeating a gesture on the same
        // area sends nothing.
        if (newSmartZoom.sameAs(mSmartZoom)) {
            ArloLog.d(TAG, "zoom values are same");
            return null;
        }
        return newSmartZoom.getSmartZoomJson();
    }

    @Override
    public void onMetadataUpdated(Bundle metadata) {
        if (metadata != null) {
            int zx = metadata.getInt("ZX", -1);
            int zy = metadata.getInt("ZY", -1);
            int zw = metadata.getInt("ZW", -1);
            int zh = metadata.getInt("ZH", -1);
            int rh = metadata.getInt("RH", -1);

            // Acts only when all five keys are present and non-negative; -1 is the default for a
            // missing key.
            if (zx >= 0 && zy >= 0 && zw >= 0 && zh >= 0 && rh >= 0) {
                // Captures the stream height before the isSmartZoomEnabled check below, because
                // that check depends on it.
                if (!hasSmartZoom) {
                    hasSmartZoom = true;
                    startStreamResolution = rh;
                }
                // The window is read as x, y, width and height, and stored as corners, e.g.
                // 100,50,640,360 gives (100,50,740,410).
                if (isSmartZoomEnabled()) {
                    mSmartZoom.setZoom(zx, zy, zx + zw, zy + zh);
                }
                mVideoContainer.updateVideoViewLocation(getCurrentZoom());
                // Confirming metadata ends the request: it clears busy, cancels the apply timeout
                // and reports progress false.
                resetZoomInProgress();
                notifyZoomChanged();
            } else {
                ArloLog.w(TAG, "onMetadataUpdated: metadata doesn't contains all info: " + metadata);
            }
        }
    }

    /**
     * No notification is sent while smart zoom is disabled, even if a listener is set.
     */
    private void notifyZoomChanged() {
        if (isSmartZoomEnabled() && mOnZoomListener != null) {
            mOnZoomListener.onZoomChanged(getCurrentZoom());
        }
    }

    /**
     * The flag is updated before the listener runs, so a listener calling isZoomInProgress sees
     * the new value.
     */
    private void notifyZoomProgress(boolean isInProgress) {
        isZoomInProgress = isInProgress;
        if (mOnZoomListener != null) {
            mOnZoomListener.onZoomProgress(isInProgress);
        }
    }

    /**
     * Ultra models get a 3840x2160 coordinate space; all others get 2560x1440.
     */
    private void initMaxZoom() {
        if (DeviceModelUtils.isUltra(mCameraInfo)) {
            maxWidth = 3840;
            maxHeight = 2160;
        } else {
            maxWidth = 2560;
            maxHeight = 1440;
        }
    }

    private float getMaxZoomAllowed() {
        return DEFAULT_MAX_ZOOM;
    }

    /**
     * Receives the confirmed window as a normalized rectangle, and the start and end of a request
     * that is waiting for the camera.
     */
    public interface OnZoomListener {
        void onZoomChanged(RectF location);

        void onZoomProgress(boolean inProgress);
    }
}
