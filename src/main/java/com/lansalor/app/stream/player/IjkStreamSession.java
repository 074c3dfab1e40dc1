/*
 * Plays a camera's live stream through an IjkMediaPlayer, and picks local or cloud mode by
 * comparing the data source with the camera's local streaming URL. A URL arrives through
 * onStreamingUrlFetched, which stores it in mDataSource and calls start(). start() either resumes
 * a paused player on the same source, or releases the old player, builds a new one with
 * certificate and key file paths, and prepares it asynchronously. Completion and error callbacks
 * go through tryRestart, which restarts up to the retry limit, and reaching PLAYING resets the
 * counter.
 */
package com.lansalor.app.stream.player;

import com.lansalor.app.stream.OnStreamingUrlFetchedCallback;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.error.PlayerError;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.security.SecurityUtils;
import com.lansalor.app.logger.common.ArloContext;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.option.IjkMediaPlayerOptions;

/**
 * Session responsible for Streaming via IJKPlayer
 */

public class IjkStreamSession extends IjkPlayerSession implements OnStreamingUrlFetchedCallback {

    private boolean isPositionMode;
    private String mDeviceId;

    /**
     * incrementRetry bumps the counter before comparing, so a limit of 3 allows two restarts:
     * counts 1 and 2 pass, and count 3 fails.
     */
    private static final int MAX_RETRY = 3;
    private int mRetryCounter = 0;


    public IjkStreamSession(String id, boolean isPositionMode, ArloContext arloContext) {
        super(null);
        this.mDeviceId = id;
        this.isPositionMode = isPositionMode;
        this.arloContext = arloContext;
        updateState();
    }

    @Override
    public void start() {
        if (isLoadingStreamConnectionData) {
            return;
        }
        // If the player holds a different source than mDataSource, stop() tears it down; stop()
        // nulls mDataSource, so the new source is saved and put back.
        if (mPlayer != null && mPlayer.getDataSource() != null && !mPlayer.getDataSource().equals(mDataSource)) {
            String dataSource = mDataSource;
            stop();
            mDataSource = dataSource;
        }

        // Same source and paused means a plain resume, without rebuilding the player.
        if (mPlayer != null && mPlayer.getDataSource() != null && mPlayer.getDataSource().equals(mDataSource) && mState == State.PAUSED) {
            mPlayer.start();
        } else if (mDataSource != null) {

            CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(mDeviceId);
            // isLocalStreaming must be set before generatePlayer, which reads it to build the
            // playback options.
            this.isLocalStreaming =
                    (cameraInfo != null) && mDataSource.equals(StreamUtils.getInstance().getLocalStreamingUrl(cameraInfo));

            releasePlayer();
            mPlayer = generatePlayer();
            setupPlayer(mPlayer);
            try {
                mPlayer.setDataSource(mDataSource);
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // Returning here skips the volume and view binding for a player that could not
                // take the source.
                setFailed(new PlayerError("Failed to set data source", 0));
                return;
            }
            mPlayer.setVolume(isMute ? 0 : mVolume);

            bindVideoView(mVideoView);


        }
    }

    @Override
    public void stop() {
        isLoadingStreamConnectionData = false;
        mRetryCounter = 0;
        mDataSource = null;
        super.stop();
    }

    @Override
    public void pause() {
        // 3 is the player's started state
        if (mPlayer != null && mPlayer.getCurrentState() == 3) {
            mPlayer.pause();
        }
    }

    @Override
    protected IjkMediaPlayer generatePlayer() {
        IjkMediaPlayer player = new IjkMediaPlayer();
        CameraInfo cameraInfo = DeviceUtils.getInstance().getCamera(mDeviceId);
        String peerCertificate = getCertFilePath(cameraInfo);
        String key = getKeyFilePath();
        // The && chain checks isLocalStreaming first, and also requires the camera's TCP flag and
        // "/tcp" in the source URL.
        boolean isTCPLocalStreaming = this.isLocalStreaming && cameraInfo.isTCPLocalStreamingEnabled()
                && mDataSource != null && mDataSource.contains("/tcp");
        IjkMediaPlayerPlaybackOptions.setPlaybackOptions(player,
                new IjkMediaPlayerOptions(IjkMediaPlayerOptions.PlaybackMode.LIVE, false, isLocalStreaming, isTCPLocalStreaming, peerCertificate, key));

        return player;
    }

    /**
     * Returns the peer certificate path only when the parent base station's serial has all
     * certificates ready; otherwise it returns null.
     */
    private String getCertFilePath(CameraInfo cameraInfo) {
        if (cameraInfo != null && cameraInfo.getParentBasestation() != null) {
            String serial = cameraInfo.getParentBasestation().getUniqueId();
            if (serial != null && SecurityUtils.getInstance().getCertificateStorage().allCertificatesReady(serial)) {
                return SecurityUtils.getInstance().getCertificateStorage().getPeerCertificatePath(serial);
            }
        }
        return null;
    }

    /**
     * Returns the PKCS1 private key path when it is ready, otherwise null.
     */
    private String getKeyFilePath() {
        if (SecurityUtils.getInstance().isPKCS1PrivateKeyReady()) {
            return SecurityUtils.getInstance().getPKCS1PrivateKeyPath();
        }
        return null;
    }

    @Override
    protected void releasePlayer() {
        if (mPlayer != null) {
            // Listeners are cleared before stop, reset and release, and nulling mPlayer makes
            // start() and pause() treat the session as having no player.
            mPlayer.resetListeners();
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;

        }
    }

    @Override
    public void onStreamingUrlFetched(String deviceId, String streamingUrl, String error, boolean positionMode, String httpErrorCode) {
        // A null URL means the fetch gave no stream, so the session is stopped instead of started.
        if (streamingUrl != null) {
            mDataSource = streamingUrl;
            start();
            notifyStreamPrepared();
        } else {
            stop();
        }
    }


    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // For a live stream, completion counts as a failure: restart, or mark failed once retries
        // run out.
        if (!tryRestart()) {
            setFailed(new PlayerError("Max retries reached", 0));
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returning true reports the error as handled by the restart; only after retries run out
        // does the superclass handle it.
        if (tryRestart()) {
            return true;
        }
        return super.onError(mp, what, extra);
    }

    @Override
    public void onMediaPlayerStateChanged(IjkMediaPlayer iMediaPlayer) {
        // These checks compare the stored mState against getCurrentState() before the superclass
        // call, to catch the IDLE→PREPARING and PREPARING→PLAYING transitions.
        if (mState == State.IDLE && getCurrentState() == State.PREPARING) {
            notifyFirstFrameLoadingStarted();
        }

        if (mState == State.PREPARING && getCurrentState() == State.PLAYING) {
            notifyFirstFrameLoaded();
        }

        super.onMediaPlayerStateChanged(iMediaPlayer);
        // Reaching PLAYING clears the counter, so the limit applies only to consecutive failures.
        if (mState == State.PLAYING) {
            resetRetry();
        }
    }

    /**
     * stop() clears both the source and the retry counter, so both are saved first and the counter
     * is restored before start(dataSource). Example: failures take the counter 0→1 (restart), 1→2
     * (restart), then 2→3, and 3 < 3 is false, so it returns false.
     */
    private boolean tryRestart() {
        if (!incrementRetry()){
            return false;
        }else {
            String dataSource = mDataSource;
            int retryCounter = mRetryCounter;
            stop();

            mRetryCounter = retryCounter;
            start(dataSource);

            return true;
        }
    }

    private boolean incrementRetry() {
        mRetryCounter++;
        return mRetryCounter < MAX_RETRY;
    }

    private void resetRetry() {
        mRetryCounter = 0;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public void release() {
        // After the superclass release, the failed flag is cleared and stop() resets the source,
        // retry and loading state.
        super.release();
        isFailed = false;
        stop();
    }

    public boolean isPositionMode() {
        return isPositionMode;
    }

    public void setPositionMode(boolean positionMode) {
        isPositionMode = positionMode;
    }

    @Override
    public boolean shouldDisplayResolution() {
        // A "/hevc" source URL alone is enough to show the resolution; otherwise the superclass
        // decides.
        return (mDataSource != null && mDataSource.contains("/hevc")) || super.shouldDisplayResolution();
    }

    @Override
    public DeviceCapabilities.VideoStreamingType getVideoStreamingType() {
        return isLocalStreaming ? DeviceCapabilities.VideoStreamingType.LocalStreaming : DeviceCapabilities.VideoStreamingType.CloudStreaming;
    }

}
