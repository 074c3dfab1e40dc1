/*
 * Wraps an IjkMediaPlayer as a player session. start() either resumes a paused player on the same
 * source, or builds a fresh player, registers this object for all of its callbacks, prepares it
 * asynchronously and binds the remembered VideoView. Player callbacks then drive the session:
 * onPrepared starts playback and passes any seek requested before preparation to seekTo, state
 * changes refresh the mapped State, info events update buffering and metadata, and an error or
 * completion ends the session. Beside the change listeners from the base class, it keeps separate
 * sets for buffering-percent and completion listeners. Local streaming adds a certificate file
 * path to the player options.
 */
package com.lansalor.app.stream.player;

import android.os.Bundle;

import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.error.PlayerError;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.widget.player.record.VideoView;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.logger.common.ArloContext;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.option.IjkMediaPlayerOptions;

public class IjkPlayerSession extends BasePlayerSession implements
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IjkMediaPlayer.OnMediaPlayerStateChangedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnBufferingUpdateListener {

    public interface OnPlayerSessionBufferingChangeListener {
        void onPlayerSessionBufferingUpdate(IjkPlayerSession playerSession, int percent);
    }

    public interface OnPlayerSessionCompletedListener {
        void onPlayerSessionCompleted(IjkPlayerSession playerSession);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(BasePlayerSession playerSession, int width, int height);
    }

    public interface OnPlayerSessionChangeListener {
        void onPlayerSessionBufferingUpdate(BasePlayerSession playerSession, boolean isBuffering);

        void onPlayerSessionError(BasePlayerSession playerSession, com.lansalor.app.stream.error.Error error);

        void onPlayerSessionStateChanged(BasePlayerSession playerSession, BasePlayerSession.State state);
    }


    protected boolean isFailed = false;
    protected IjkMediaPlayer mPlayer;
    protected VideoView mVideoView;
    protected String mDataSource;
    protected int mBufferingPercent = 0;
    /**
     * -1 means no pending seek; seekTo() stores a target here while the session is neither playing
     * nor paused, and onPrepared() passes it to seekTo() and then clears it.
     */
    protected long mSeekWhenPrepared = -1;

    /**
     * Passed into the player options; only the constructors taking a recording flag set it.
     */
    private boolean isRecording = false;
    private CopyOnWriteArraySet<OnPlayerSessionBufferingChangeListener> mBufferingListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<OnPlayerSessionCompletedListener> mCompletedListeners = new CopyOnWriteArraySet<>();

    protected IjkPlayerSession(String dataSource) {
        this.mDataSource = dataSource;
    }

    public IjkPlayerSession(String dataSource, ArloContext arloContext) {
        this(dataSource);
        this.arloContext = arloContext;
    }

    private IjkPlayerSession(String dataSource, boolean isRecording) {
        this(dataSource);
        this.isRecording = isRecording;
    }

    public IjkPlayerSession(String dataSource, boolean isRecording, ArloContext arloContext) {
        this(dataSource, isRecording);
        this.arloContext = arloContext;
    }

    /**
     * The player's numeric state maps as follows: 1 is PREPARING, 3 is PLAYING, 2 and 4 are
     * PAUSED, and anything else is IDLE. With no player the value is 0, so the result is IDLE.
     */
    @Override
    protected State getPlayerStateMapping() {
        // IjkMediaPlayer state codes
        int state = mPlayer != null ? mPlayer.getCurrentState() : 0;

        switch (state) {
            case 1:
                return State.PREPARING;
            case 3:
                return State.PLAYING;
            case 2:
            case 4:
                return State.PAUSED;
            default:
                return State.IDLE;
        }
    }

    @Override
    public void setVolume(int volume) {
        this.mVolume = volume;

        if (mPlayer != null) {
            // Mute wins over volume, while mVolume still keeps the level so that unmuting restores
            // it.
            mPlayer.setVolume(isMute ? 0 : volume);
        }
    }

    @Override
    public void start() {
        // If the source changed, the stop() below releases the player, so the resume check that
        // follows cannot match and a new player is built. Resuming needs the same source and
        // mState still PAUSED; in every other case any old player is released and a new one
        // prepared.
        isFailed = false;
        mBufferingPercent = 0;

        if (mPlayer != null && mPlayer.getDataSource() != null && !mPlayer.getDataSource().equals(mDataSource)) {
            // DataSource change
            stop();
        }

        if (mPlayer != null && mPlayer.getDataSource() != null && mPlayer.getDataSource().equals(mDataSource) && mState == State.PAUSED) {
            // Resume from pause state
            mPlayer.start();

        } else if (mDataSource != null) {
            // Releasing first keeps a single player per session and detaches the old player's
            // callbacks before the new one is wired.
            releasePlayer();
            mPlayer = generatePlayer();
            setupPlayer(mPlayer);
            try {
                mPlayer.setDataSource(mDataSource);
                // prepareAsync() returns at once; playback begins later in onPrepared().
                mPlayer.prepareAsync();
            } catch (IOException e) {
                // A failing setDataSource is reported as a failure, which stops the session and
                // releases the player.
                e.printStackTrace();
                setFailed(new PlayerError("Failed to set data source.", 0));
                return;
            }
            mPlayer.setVolume(isMute ? 0 : mVolume);

            // Re-binds the view stored earlier, which lets a view bound before any player existed
            // attach to the new one.
            bindVideoView(mVideoView);
        }
    }

    /**
     * Pausing during preparation stops the session and releases the player instead, so a later
     * start() rebuilds it; in any other state nothing happens.
     */
    public void pause() {
        if (mPlayer != null) {
            // 3: started, 1: preparing
            if (mPlayer.getCurrentState() == 3) {
                mPlayer.pause();
            } else if (mPlayer.getCurrentState() == 1) {
                stop();
            }
        }
    }

    @Override
    public void stop() {
        super.stop();

        mBufferingPercent = 0;
        releasePlayer();
        // The field is set directly rather than through setBuffering(), so no buffering update is
        // sent; updateState() then runs with no player, which maps to IDLE.
        isBuffering = false;
        updateState();
    }

    public void start(String dataSource) {
        this.mDataSource = dataSource;
        start();
    }

    @Override
    public void bindVideoView(VideoView videoView) {
        this.mVideoView = videoView;

        if (mPlayer != null) {
            mPlayer.setShouldPublishAudioMetaData(shouldPublishAudioMetaData);

            if (videoView != null && videoView.getSurface() != null && videoView.getSurfaceTexture() != null) {
                mPlayer.setTextureView(videoView);
                mPlayer.setDisplaySurface(videoView.getSurface());
                mPlayer.setScreenOnWhilePlaying(true);
            } else {
                mPlayer.setTextureView(null);
                mPlayer.setDisplaySurface(null);
                mPlayer.setScreenOnWhilePlaying(false);
            }
        }
    }

    @Override
    public DeviceCapabilities.VideoStreamingType getVideoStreamingType() {
        return isLocalStreaming ? DeviceCapabilities.VideoStreamingType.LocalStreaming : DeviceCapabilities.VideoStreamingType.CloudStreaming;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    /**
     * A certificate path is passed only for local streaming; cloud streaming passes null.
     */
    protected IjkMediaPlayer generatePlayer() {
        IjkMediaPlayer player = new IjkMediaPlayer();
        String pemCertPath = null;

        if (isLocalStreaming) {
            pemCertPath = AppSingleton.getInstance().getCertFilePath();
        }

        IjkMediaPlayerOptions playerOptions = new IjkMediaPlayerOptions(IjkMediaPlayerOptions.PlaybackMode.NONE, isRecording, isLocalStreaming, false, pemCertPath, null);
        IjkMediaPlayerPlaybackOptions.setPlaybackOptions(player, playerOptions);

        return player;
    }

    /**
     * Registers this session for every callback; releasePlayer() removes them again with
     * resetListeners().
     */
    protected void setupPlayer(IjkMediaPlayer mediaPlayer) {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.addOnStateChangedListener(this);
    }

    /**
     * Listeners hear only changes: several info events in a row that all report buffering send a
     * single update.
     */
    protected void setBuffering(boolean buffering) {
        if (buffering != this.isBuffering) {
            this.isBuffering = buffering;
            notifyBufferingUpdate(this.isBuffering);
        }
    }

    @Override
    public boolean isBuffering() {
        return isBuffering;
    }

    public int getBufferingPercent() {
        return mBufferingPercent;
    }

    /**
     * Returns -1 when there is no player or the duration is not positive.
     */
    public int getDuration() {
        return mPlayer != null && mPlayer.getDuration() > 0 ? (int) mPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return mPlayer != null ? (int) mPlayer.getCurrentPosition() : 0;
    }

    /**
     * While playing or paused, a target before the duration seeks, and one at or past it stops the
     * session: with a duration of 10000, seekTo(12000) stops. In other states the target is stored
     * for onPrepared().
     */
    public void seekTo(long time_millis) {
        if (mPlayer != null && (mState == State.PLAYING || mState == State.PAUSED)) {
            if (time_millis < mPlayer.getDuration()) {
                mPlayer.seekTo(time_millis);
            } else {
                stop();
            }
        } else {
            this.mSeekWhenPrepared = time_millis;
        }
    }

    @Override
    public void setMuted(boolean mute) {
        this.isMute = mute;

        if (mPlayer != null) {
            mPlayer.setVolume(mute ? 0 : mVolume);
        }
    }

    @Override
    protected void releasePlayer() {
        // The percent is reset even when no player exists; callbacks are detached before release
        // so the old player no longer reaches this session.
        mBufferingPercent = 0;

        if (mPlayer != null) {
            mPlayer.resetListeners();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void release() {
        super.release();
        releasePlayer();
    }

    @Override
    public void addListener(OnPlayerSessionChangeListener listener) {
        // A listener already present is not added twice.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(OnPlayerSessionChangeListener listener) {
        mListeners.remove(listener);
    }

    public void addBufferingListener(OnPlayerSessionBufferingChangeListener listener) {
        if (!mBufferingListeners.contains(listener)) {
            mBufferingListeners.add(listener);
        }
    }

    public void removeBufferingListener(OnPlayerSessionBufferingChangeListener listener) {
        mBufferingListeners.remove(listener);
    }

    public void addCompletedListener(OnPlayerSessionCompletedListener listener) {
        if (!mCompletedListeners.contains(listener)) {
            mCompletedListeners.add(listener);
        }
    }

    public void removeCompletedListener(OnPlayerSessionCompletedListener listener) {
        mCompletedListeners.remove(listener);
    }

    /**
     * Buffering on/off goes to the base change listeners, not to the buffering-percent listeners.
     */
    protected void notifyBufferingUpdate(boolean isBuffering) {
        for (OnPlayerSessionChangeListener listener : mListeners) {
            listener.onPlayerSessionBufferingUpdate(this, isBuffering);
        }
    }

    protected void notifyCompleted() {
        for (OnPlayerSessionCompletedListener listener : mCompletedListeners) {
            listener.onPlayerSessionCompleted(this);
        }
    }

    /* IjkMediaPlayer Callbacks */

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Playback starts as soon as preparation ends; a callback that arrives with no player
        // marks the session failed.
        if (mPlayer != null) {
            mPlayer.start();

            if (mSeekWhenPrepared != -1) {
                seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = -1;
            }
        } else {
            setFailed(new PlayerError("Player not initialized.", 0));
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        notifyVideoSizeChanged(width, height);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Completion listeners run before stop() releases the player, so the player is still
        // present while they run.
        notifyCompleted();
        stop();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Every player error, whatever its codes, becomes an empty error with code 0, which marks
        // the session failed.
        setFailed(com.lansalor.app.stream.error.Error.createEmpty(0));
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_METADATA_UPDATE) {
            // Metadata is printed only when sensitive logging is on, but listeners are told about
            // the update either way.
            if (FeatureAvailability.isSensitiveLoggingEnabled()) {
                printMetadata();
            }

            notifyMetadataUpdated();
        }

        // Each info event reads the buffering flag from the player again; an event with no player
        // marks failure.
        if (mPlayer != null) {
            setBuffering(mPlayer.isBuffering());
        } else {
            setFailed(new PlayerError("Player not initialized.", 0));
        }

        return false;
    }

    @Override
    protected Bundle getMetadata() {
        return mPlayer != null ? mPlayer.getMediaMeta() : null;
    }

    /* IMediaPlayerStateChange Callbacks */

    @Override
    public void onMediaPlayerStateChanged(IjkMediaPlayer mediaPlayer) {
        updateState();
    }

    /* IMediaPlayerBufferingUpdate Callbacks */

    @Override
    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
        // The percent is stored even with no listeners, so getBufferingPercent() stays current.
        this.mBufferingPercent = percent;
        if (!mBufferingListeners.isEmpty()) {
            for (OnPlayerSessionBufferingChangeListener listener : mBufferingListeners) {
                listener.onPlayerSessionBufferingUpdate(this, percent);
            }
        }
    }

    /* IMediaPlayerSeek Callbacks */

    @Override
    public void onSeekComplete(IMediaPlayer mediaPlayer) {

    }
}
