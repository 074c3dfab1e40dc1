/*
 * Abstract base for a stream player session. It holds shared flags, volume, mute, video size and
 * the restart settings, and sends events to four listener sets. getCurrentState combines the
 * loading, restart-wait and failure flags with the subclass's getPlayerStateMapping. updateState
 * caches the result in mState and notifies only when it changes. Subclasses supply playback, the
 * volume and mute setters, view binding, metadata and player release. This class calls these
 * notify helpers as events happen, and the metadata dump helpers recurse through nested bundles
 * and lists.
 */
package com.lansalor.app.stream.base;

import android.graphics.Point;
import android.os.Bundle;

import com.annimon.stream.Stream;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.measurement.StreamMeasurementListener;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.widget.player.record.VideoView;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BasePlayerSession {
    protected static final int METADATA_UPDATE_MESSAGE = 802;
    private static final String TAG = BasePlayerSession.class.getSimpleName();

    protected String mDeviceId;

    /**
     * Set true only by the device-id constructor. The no-argument constructor leaves it false.
     */
    private boolean isLive = false;

    protected boolean isLocalStreaming = false;

    private boolean isRestartAllowed = true;
    protected boolean shouldPublishAudioMetaData = false;

    /**
     * Passed to measurement listeners on errors and on the first frame. It is null until someone
     * assigns it.
     */
    public ArloContext arloContext;

    protected State mState;
    protected boolean isFailed = false;
    protected boolean isLoadingStreamConnectionData = false;
    protected boolean isBuffering = false;

    protected int mVolume = 100;
    protected boolean isMute = false;

    /**
     * Null until set. This class only stores and returns it.
     */
    private Integer enforcedRestartTimeoutSeconds;

    /**
     * Starts at (-1, -1) so any first real size, including 0x0, counts as a change. stop() resets
     * it to 0x0, after which a 0x0 report notifies nobody but 1280x720 does.
     */
    private Point videoSize = new Point(-1, -1);
    private boolean isWaitingForRestart = false;

    /**
     * Copy-on-write sets let a listener remove itself while being notified without the iteration
     * failing. Being sets, they also ignore duplicate adds.
     */
    protected CopyOnWriteArraySet<IjkPlayerSession.OnPlayerSessionChangeListener> mListeners = new CopyOnWriteArraySet<>();
    protected CopyOnWriteArraySet<IjkPlayerSession.OnVideoSizeChangedListener> mVideoSizeListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<OnMetadataUpdatedListener> mMetadataUpdatedListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<StreamMeasurementListener> mMeasurementListeners = new CopyOnWriteArraySet<>();

    public enum State {
        IDLE,
        PLAYING,
        PAUSED,
        PREPARING,
        FAILED;
    }

    public BasePlayerSession() {
        // Runs during construction: mState is null, so the computed state always counts as a
        // change, but no listener can be registered yet. getPlayerStateMapping runs before
        // subclass fields are initialised, so overrides must cope with that.
        updateState();
    }

    public BasePlayerSession(String deviceId) {
        isLive = true;
        mDeviceId = deviceId;
        updateState();
    }

    public abstract void start();

    public abstract void setVolume(int volume);

    public abstract void setMuted(boolean muted);

    public void stop() {
        // Zeroes the size directly without notifying video size listeners, then reports the stream
        // as finished to measurement listeners.
        videoSize.x = 0;
        videoSize.y = 0;
        notifyStreamFinished();
    }

    public State getState() {
        return mState;
    }

    protected void updateState() {
        State playerSessionState = getCurrentState();
        // Only a real change is broadcast. PLAYING followed by PLAYING produces no callback.
        if (mState != playerSessionState) {
            mState = playerSessionState;
            notifyStateChanged(playerSessionState);
        }
    }

    public void setShouldPublishAudioMetaData(boolean shouldPublishAudioMetaData) {
        this.shouldPublishAudioMetaData = shouldPublishAudioMetaData;
    }

    protected State getCurrentState() {
        // Order sets priority: loading or waiting for restart reports PREPARING even when isFailed
        // is true. The subclass mapping is consulted only when none of the three flags is set.
        if (isLoadingStreamConnectionData) {
            return State.PREPARING;
        }
        if(isWaitingForRestart) {
            return State.PREPARING;
        }
        if (isFailed) {
            return State.FAILED;
        }
        return getPlayerStateMapping();
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public boolean isMuted() {
        return isMute;
    }

    public void release() {
        // Listeners get a null state as the release signal. mState itself is left unchanged and
        // releasePlayer is not called here.
        isWaitingForRestart = false;
        notifyStateChanged(null);
    }

    public void addListener(IjkPlayerSession.OnPlayerSessionChangeListener listener) {
        if(!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(IjkPlayerSession.OnPlayerSessionChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Register a callback to be invoked to obtain new frame size.
     */
    public void addVideoSizeChangedListener(IjkPlayerSession.OnVideoSizeChangedListener listener) {
        if(!mVideoSizeListeners.contains(listener)) {
            mVideoSizeListeners.add(listener);
        }
    }

    /**
     * Remove a callback to be invoked to obtain new frame size.
     */
    public void removeVideoSizeChangedListener(IjkPlayerSession.OnVideoSizeChangedListener listener) {
        mVideoSizeListeners.remove(listener);
    }

    public abstract void bindVideoView(VideoView view);

    protected void notifyVideoSizeChanged(int newWidth, int newHeight) {
        // Listeners are called only when the width or height differs from the stored size, which
        // is updated first.
        if (videoSize.x != newWidth || videoSize.y != newHeight) {
            videoSize.x = newWidth;
            videoSize.y = newHeight;
            for (IjkPlayerSession.OnVideoSizeChangedListener listener : mVideoSizeListeners) {
                listener.onVideoSizeChanged(this, newWidth, newHeight);
            }
        }
    }

    public boolean isLocalStreaming() {
        return isLocalStreaming;
    }

    public void setFailed(com.lansalor.app.stream.error.Error error) {
        // Order: mark failed, report the error, then stop, which also sends streaming-finished.
        // updateState is not called, so mState shows FAILED only after the next updateState.
        isFailed = true;
        notifyError(error);
        stop();
    }

    protected void notifyStateChanged(State newState) {
        // newState is null when sent from release().
        for (IjkPlayerSession.OnPlayerSessionChangeListener listener : mListeners) {
            listener.onPlayerSessionStateChanged(this, newState);
        }
    }

    protected void notifyError(com.lansalor.app.stream.error.Error error) {
        // Errors go to both session listeners and measurement listeners, the latter with
        // arloContext.
        for (IjkPlayerSession.OnPlayerSessionChangeListener listener : mListeners) {
            listener.onPlayerSessionError(this, error);
        }
        for (StreamMeasurementListener listener : mMeasurementListeners) {
            listener.onStreamingError(arloContext, error);
        }
    }

    public void notifyStreamPreparationStarted() {
        for (StreamMeasurementListener listener : mMeasurementListeners) {
            listener.onStreamPreparationStarted();
        }
    }

    protected void notifyStreamPrepared() {
        for (StreamMeasurementListener listener : mMeasurementListeners) {
            listener.onStreamPrepared();
        }
    }

    protected void notifyFirstFrameLoadingStarted() {
        for (StreamMeasurementListener listener : mMeasurementListeners) {
            listener.onFirstFrameLoadingStarted();
        }
    }

    protected void notifyFirstFrameLoaded() {
        for (StreamMeasurementListener listener : mMeasurementListeners) {
            listener.onFirstFrameLoaded(arloContext);
        }
    }

    protected void notifyStreamFinished() {
        for (StreamMeasurementListener listener : mMeasurementListeners) {
            listener.onStreamingFinished();
        }
    }

    public void setLoadingStreamConnectionData(boolean isLoading) {
        // Unlike setWaitingForRestart, this recomputes and broadcasts the state at once.
        isLoadingStreamConnectionData = isLoading;
        updateState();
    }

    public boolean isBuffering() {
        return isBuffering;
    }

    public abstract String getDataSource();

    public abstract DeviceCapabilities.VideoStreamingType getVideoStreamingType();

    protected abstract void releasePlayer();

    /**
     * Register Metadata Updated callback
     */
    public void addOnMetadataUpdatedListener(OnMetadataUpdatedListener listener) {
        mMetadataUpdatedListeners.add(listener);
    }

    /**
     * Remove Metadata Updated callback
     */
    public void removeOnMetadataUpdatedListener(OnMetadataUpdatedListener listener) {
        mMetadataUpdatedListeners.remove(listener);
    }

    /**
     * Register stream measurement callback
     */
    public void addStreamMeasurementListener(StreamMeasurementListener listener) {
        mMeasurementListeners.add(listener);
    }

    /**
     * Remove stream measurement callback
     */
    public void removeStreamMeasurementListener(StreamMeasurementListener listener) {
        mMeasurementListeners.remove(listener);
    }

    protected void notifyMetadataUpdated() {
        // Metadata is fetched once, and the same bundle is handed to every listener.
        Bundle metadata = getMetadata();

        Stream.of(mMetadataUpdatedListeners).forEach(
                o -> o.onMetadataUpdated(metadata)
        );
    }

    protected abstract Bundle getMetadata();

    /**
     * Logs bundle metadata.
     */
    public void printMetadata() {
        ArloLog.d(TAG, "printMetadata: check mPlayer and log key:values for media meta");
        // getMetadata is called separately for the check and for the dump, so each call reaches
        // the subclass.
        if (getMetadata() != null) {
            ArloLog.d(TAG, "printMetadata: ----------------- START METADATA -----------------");
            printBundleData(getMetadata(), 0);
            ArloLog.d(TAG, "printMetadata: ----------------- END METADATA -----------------");
        }
    }

    /**
     * Recursive method to log metadata bundle.
     *
     * @param bundle the metadata bundle
     * @param hierarchy the level in the hierarchy for this bundle
     */
    private void printBundleData(Bundle bundle, int hierarchy) {
        //sanity check
        if (bundle == null || bundle.isEmpty()) {
            // A null or empty bundle logs nothing, which also ends the recursion.
            return;
        }
        String padding = getPaddingString(hierarchy);

        for (String key: bundle.keySet()) {
            // Nested bundles and ArrayLists recurse one level deeper. Any other value is logged
            // through string concatenation, so a null value prints as "null".
            if (bundle.get(key) instanceof Bundle) {
                ArloLog.d(TAG, padding + key + ":");
                printBundleData(bundle.getBundle(key), hierarchy+1);
            } else if (bundle.get(key) instanceof ArrayList<?>) {
                ArloLog.d(TAG, padding + key + ":");
                printList((ArrayList) bundle.get(key), hierarchy+1);
            } else {
                ArloLog.d(TAG, padding + key + ":" + bundle.get(key));
            }
        }
    }

    /**
     * Recursive method to log list.
     * Only called if an ArrayList object was found in the metadata bundle.
     *
     * @param list the list
     * @param hierarchy the level in the hierarchy for this list
     */
    private void printList(ArrayList list, int hierarchy) {
        // Each element is framed by "_____" and "-----" lines at this list's indent, and a bundle
        // element goes one level deeper. For a top-level key "tracks", the key has no indent, the
        // frames get 3 spaces and the bundle keys get 6.
        String padding = getPaddingString(hierarchy);

        for (Object obj: list) {
            ArloLog.d(TAG, padding + "_____");
            if (obj instanceof Bundle) {
                printBundleData((Bundle)obj, hierarchy+1);
            } else {
                ArloLog.d(TAG, padding + obj);
            }
            ArloLog.d(TAG, padding + "-----");
        }
    }

    private String getPaddingString(int hierarchy) {
        StringBuilder builder = new StringBuilder();

        // Three spaces per level: level 2 gives 6 spaces, and level 0 or below gives an empty
        // string.
        for (int i = 0; i < hierarchy; i++) {
            builder.append("   ");
        }
        return builder.toString();
    }

    public Point getVideoSize() {
        // Returns the stored Point itself, so changing it also changes what notifyVideoSizeChanged
        // compares against.
        return videoSize;
    }

    public boolean isRestartAllowed() {
        // True unless a caller sets otherwise. This class only stores it.
        return isRestartAllowed;
    }

    public void setRestartAllowed(boolean restartAllowed) {
        isRestartAllowed = restartAllowed;
    }

    public Integer getEnforcedRestartTimeoutSeconds() {
        return enforcedRestartTimeoutSeconds;
    }

    public void setEnforcedRestartTimeoutSeconds(Integer enforcedRestartTimeoutSeconds) {
        this.enforcedRestartTimeoutSeconds = enforcedRestartTimeoutSeconds;
    }

    public interface OnMetadataUpdatedListener {
        void onMetadataUpdated(Bundle metadata);
    }

    protected abstract State getPlayerStateMapping();

    public boolean shouldDisplayResolution() {
        // The decision belongs to StreamUtils. The size it gets is (-1, -1) before any report and
        // 0x0 after stop().
        return StreamUtils.shouldDisplayResolution(videoSize.x, videoSize.y);
    }

    public void setWaitingForRestart(boolean waitingForRestart) {
        // Does not call updateState. The PREPARING override takes effect at the next updateState,
        // and release() clears the flag.
        isWaitingForRestart = waitingForRestart;
    }

    public ArloContext getArloContext() {
        return arloContext;
    }
}
