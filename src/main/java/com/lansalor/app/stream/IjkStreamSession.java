/*
 * Plays a device's live stream through an IjkMediaPlayer. It builds a fresh player whenever the
 * URL changes and resumes the existing player when it is only paused. A fetched URL arrives
 * through onStreamingUrlFetched, which stores it in mDataSource and calls start; a null URL stops
 * the session instead. Completion and errors go through tryRestart, which replays the same URL at
 * most twice in a row before the session is marked failed. Reaching PLAYING resets that count, and
 * stop clears the URL, loading flag and retry count before the base class stops playback.
 */
package com.lansalor.app.stream;

import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.stream.base.BasePlayerSession;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import com.lansalor.app.stream.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.VideoViewLayout;

public class IjkStreamSession extends IjkPlayerSession implements OnStreamingUrlFetchedCallback {

    /**
     * incrementRetry pre-increments against this limit. From 0 the counter becomes 1, then 2, and
     * both allow a restart; at 3 it refuses, so two consecutive restarts are allowed.
     */
    private static final int MAX_RETRY = 3;

    private int mRetryCounter = 0;
    private String mDeviceId;

    private boolean isPositionMode = false;

    public IjkStreamSession(final String deviceId) {
        super(null);
        mDeviceId = deviceId;
        updateState();
    }

    public IjkStreamSession(final String deviceId, boolean isPositionMode) {
        this(deviceId);
        this.isPositionMode = isPositionMode;
    }

    @Override
    protected BasePlayerSession.State getCurrentState() {
        //If it's loading url still. return PREPARING state
        if (isLoadingStreamConnectionData) {
            return BasePlayerSession.State.PREPARING;
        } else {
            return super.getCurrentState();
        }
    }

    @Override
    public void start() {
        // Nothing is started while connection data is still loading.
        if (isLoadingStreamConnectionData == true) {
            return;
        }

        // A player bound to a different URL is torn down first. stop nulls mDataSource, so the
        // wanted URL is saved and put back around it.
        if (mPlayer != null && mPlayer.getDataSource() != null &&
                !mPlayer.getDataSource().equals(mDataSource)) {
            String url = mDataSource;
            stop();
            mDataSource = url;
        }
        // Resuming needs the same URL and a PAUSED state; any other case with a URL builds a new
        // player.
        if (mPlayer != null && mPlayer.getDataSource() != null &&
            mPlayer.getDataSource().equals(mDataSource) &&
            mState == BasePlayerSession.State.PAUSED) {
            //resume if already player exists and paused
            mPlayer.start();
        } else if (mDataSource != null) {
            //start streaming from the data source with a new player
            CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(mDeviceId);
            // Must be set before generatePlayer, which reads it to choose options. It is true only
            // when a camera is found and the URL equals that camera's local streaming URL.
            isLocalStreaming = cameraInfo != null &&
                    mDataSource.equals(StreamUtils.getInstance().getLocalStreamingUrl(cameraInfo));
            releasePlayer();
            mPlayer = generatePlayer();
            setupPlayer(mPlayer);

            // If the data source cannot be set, the session is marked failed and returns before
            // volume and view binding.
            try {
                mPlayer.setDataSource(mDataSource);
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                setFailed(com.lansalor.app.stream.error.Error.createEmpty(0));
                return;
            }
            // A muted session gets volume 0 whatever mVolume holds.
            mPlayer.setVolume(isMute ? 0.0f : mVolume);

             bindVideoView(mVideoView);
        }

    }

    @Override
    public void stop() {
        //reset state
        isLoadingStreamConnectionData = false;
        // Clearing the counter and URL here is why tryRestart and start save them before calling
        // stop.
        mRetryCounter = 0;
        mDataSource = null;

        super.stop();
    }

    @Override
    public void pause() {
        if (mPlayer != null && mPlayer.getCurrentState() == 3) {
            mPlayer.pause();
        }
    }

    @Override
    protected IjkMediaPlayer generatePlayer() {
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setDeviceId(mDeviceId);

        CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(mDeviceId);
        // The last option is true only for a local stream whose camera allows TCP local streaming
        // and whose URL contains "/tcp". The && chain dereferences cameraInfo only when
        // isLocalStreaming is true, which start sets only when a camera was found.
        player.initOptions(
                VideoViewLayout.PLAYBACK_MODE.live,
                false,
                isLocalStreaming,
                isLocalStreaming && cameraInfo.isTCPLocalStreamingEnabled() && mDataSource != null &&
                        mDataSource.contains("/tcp"));
        return player;
    }

    @Override
    protected void releasePlayer() {
        // Listeners are detached before stop, reset and release so the teardown does not call back
        // into this session. mPlayer is then nulled so later calls see no player.
        if (mPlayer != null) {
            mPlayer.resetListeners();
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public void onStreamingUrlFetched(String id, String sourceUrl, String errorCode, boolean internalCommEnabled, String httpErrorCode) {
        if (sourceUrl != null) {
            mDataSource = sourceUrl;
            start();
        } else {
            stop();
        }
    }

    @Override
    public void release() {
        super.release();
        // After the base release, the failed flag is cleared and a null state is announced. stop
        // then clears the URL, loading flag and retry count.
        isFailed = false;
        notifyStateChanged(null);
        stop();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        //Try to restart playback if we haven't exhausted our max retries
        boolean restarting = tryRestart();

        // Completion of a live stream is treated like a failure: restart if retries remain,
        // otherwise mark failed.
        if (!restarting) {
            setFailed(com.lansalor.app.stream.error.Error.createEmpty(0));
        }
    }

    /**
     * Returning true reports the error as handled because a restart is under way; otherwise the
     * base class decides.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        //Try to restart playback if we haven't exhausted our max retries
        if (tryRestart()) {
            return true;
        } else {
            return super.onError(mp, what, extra);
        }
    }

    @Override
    public void onMediaPlayerStateChanged(IjkMediaPlayer mp) {
        super.onMediaPlayerStateChanged(mp);

        // Clearing the count on PLAYING means only consecutive failures count toward MAX_RETRY.
        if (mState == BasePlayerSession.State.PLAYING) {
            resetRetry();
        }
    }

    private boolean tryRestart() {
        //Restart with the same url while retries remain, keeping the retry count
        if (incrementRetry()) {
            // stop nulls the URL and zeroes the counter, so both are saved and the counter is
            // restored before start(url) replays the same stream.
            String url = mDataSource;
            int counter = mRetryCounter;

            stop();
            mRetryCounter = counter;
            start(url);

            return true;
        }

        return false;
    }

    private boolean incrementRetry() {
        return ++mRetryCounter < MAX_RETRY;
    }

    private void resetRetry() {
        mRetryCounter = 0;
    }

    public boolean isPositionMode() {
        return isPositionMode;
    }

    public void setPositionMode(boolean positionMode) {
        isPositionMode = positionMode;
    }

    @Override
    public boolean shouldDisplayResolution() {
        CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(mDeviceId);
        // For that camera model, resolution is shown when the URL contains "/hevc". Otherwise, or
        // with no camera found, the base class decides.
        return (cameraInfo != null && "VMC5040".equalsIgnoreCase(cameraInfo.getModelId()) &&
                mDataSource != null && mDataSource.contains("/hevc")) ||
                super.shouldDisplayResolution();
    }

    @Override
    public DeviceCapabilities.VideoStreamingType getVideoStreamingType() {
        // Follows the flag that start sets when it picks a URL.
        return isLocalStreaming ? DeviceCapabilities.VideoStreamingType.LocalStreaming :
                DeviceCapabilities.VideoStreamingType.CloudStreaming;
    }
}
