/*
 * Wraps an IjkMediaPlayer in a player session. start either resumes a paused player already on the
 * current data source or builds, configures and asynchronously prepares a fresh one; playback then
 * begins in onPrepared. The session registers itself for every player callback and maps numeric
 * player states to State values. It forwards buffering, completion, size and metadata events to
 * three listener sets and reports failures through setFailed. mPlayer is the one player the
 * session owns: releasePlayer detaches its listeners, releases it and nulls it, so most methods
 * check it for null. Volume and mute are kept in fields and applied to each new player.
 */
package tv.danmaku.ijk.media.player;

import android.os.Bundle;

import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.FeatureAvailability;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

import com.lansalor.app.widget.player.record.VideoView;

public class IjkPlayerSession extends BasePlayerSession implements
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IjkMediaPlayer.OnMediaPlayerStateChangedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnBufferingUpdateListener {

    protected boolean isFailed = false;

    protected int mBufferingPercent = 0;
    /**
     * -1 means no pending seek; seekTo stores a target here while the player cannot seek, and
     * onPrepared applies it.
     */
    protected long mSeekWhenPrepared = -1L;

    protected VideoView mVideoView;
    protected IjkMediaPlayer mPlayer;
    protected String mDataSource;
    /**
     * Passed to initOptions for every player this session creates.
     */
    private boolean isRecording = false;
    /**
     * Copy-on-write sets let a listener remove itself during notification without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArraySet<OnPlayerSessionBufferingChangeListener> mBufferingListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<OnPlayerSessionCompletedListener> mCompletedListeners = new CopyOnWriteArraySet<>();

    public IjkPlayerSession(String dataSource) {
        mDataSource = dataSource;
    }

    public IjkPlayerSession(String dataSource, boolean isRecording) {
        mDataSource = dataSource;
        this.isRecording = isRecording;
    }

    @Override
    protected State getPlayerStateMapping() {
        // player states: 1 preparing, 2 paused, 3 started, 4 paused/completed
        final int state = mPlayer != null ? mPlayer.getCurrentState() : 0;
        // Any other code, including 0 when there is no player, maps to IDLE.
        switch(state) {
            case 1:
                return State.PREPARING;
            case 3:
                return State.PLAYING;
            case 2:
            case 4:
                return State.PAUSED;
            default: return State.IDLE;
        }
    }

    /**
     * The volume is kept even with no player so that start can apply it later; mute overrides it
     * with 0.
     */
    @Override
    public void setVolume(int volume) {
        mVolume = volume;
        if (mPlayer != null) {
            mPlayer.setVolume(isMute ? 0.0F : mVolume);
        }
    }

    @Override
    public void start() {
        this.isFailed = false;
        this.mBufferingPercent = 0;
        // A player bound to a different source is stopped and released first, so the next check
        // cannot resume the wrong stream.
        if (mPlayer != null && mPlayer.getDataSource() != null && !mPlayer.getDataSource().equals(mDataSource)) {
            stop();
        }

        // Only a paused player on the same source is resumed; every other case with a non-null
        // source builds a new player, and a null source does nothing.
        if (mPlayer != null && mPlayer.getDataSource() != null && mPlayer.getDataSource().equals(mDataSource) && mState == State.PAUSED) {
            mPlayer.start();
        } else if (mDataSource != null) {
            releasePlayer();
            mPlayer = generatePlayer();
            setupPlayer(mPlayer);
            try {
                mPlayer.setDataSource(mDataSource);
                // Playback begins in onPrepared, not here. An IOException is reported as a failure,
                // which stops the session and releases the player.
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                setFailed(com.lansalor.app.stream.error.Error.createEmpty(0));
                return;
            }
            // Volume and view binding run only after preparation was requested; the catch returns
            // early, so a failed setup skips them.
            mPlayer.setVolume(isMute ? 0.0F : mVolume);
            bindVideoView(mVideoView);
        }
    }

    /**
     * Pausing during preparation stops the session and releases the player, so the next start
     * prepares from scratch; a player in any other state is left alone.
     */
    public void pause() {
        if (mPlayer != null) {
            if (mPlayer.getCurrentState() == 3) {
                mPlayer.pause();
            } else if (mPlayer.getCurrentState() == 1) {
                stop();
            }
        }
    }

    /**
     * The player is released and the buffering flag cleared before updateState runs, so the state
     * update comes after the player is gone.
     */
    @Override
    public void stop() {
        super.stop();
        mBufferingPercent = 0;
        releasePlayer();
        isBuffering = false;
        updateState();
    }

    public void start(String dataSource) {
        mDataSource = dataSource;
        start();
    }

    /**
     * The view is stored even with no player so start can bind it later. The player gets a display
     * only when the view has both a surface and a surface texture; otherwise it is detached and no
     * longer keeps the screen on.
     */
    @Override
    public void bindVideoView(VideoView videoView) {
        mVideoView = videoView;
        if (mPlayer != null) {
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

    protected IjkMediaPlayer generatePlayer() {
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.initOptions(null, isRecording, isLocalStreaming, false);
        return player;
    }

    /**
     * Every callback targets this session; releasePlayer clears them through resetListeners before
     * releasing.
     */
    protected void setupPlayer(IjkMediaPlayer player) {
        player.setOnPreparedListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnBufferingUpdateListener(this);
        player.addOnStateChangedListener(this);
    }

    /**
     * Notifies only on an actual change, so repeated onInfo calls with the same value send
     * nothing.
     */
    protected void setBuffering(boolean isBuffering) {
        if (isBuffering != this.isBuffering) {
            this.isBuffering = isBuffering;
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
     * Returns -1 when there is no player or the duration is not positive; the int cast wraps
     * values above 2,147,483,647 ms, about 24.8 days.
     */
    public int getDuration() {
        if (mPlayer == null || mPlayer.getDuration() <= 0L) {
            return -1;
        }

        return (int) mPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mPlayer != null ? (int) mPlayer.getCurrentPosition() : 0;
    }

    /**
     * Seeks only while PLAYING or PAUSED; a target at or past the duration stops the session
     * instead, so with a duration of 0 even seekTo(0) stops. In other states the target, e.g. 5000
     * during PREPARING, is kept until onPrepared.
     */
    public void seekTo(long timeMs) {
        if (mPlayer != null && (mState == State.PLAYING || mState == State.PAUSED)) {
            if (timeMs < mPlayer.getDuration()) {
                mPlayer.seekTo(timeMs);
            } else {
                stop();
            }
        } else {
            mSeekWhenPrepared = timeMs;
        }
    }

    @Override
    public void setMuted(boolean muted) {
        isMute = muted;
        if (mPlayer != null) {
            mPlayer.setVolume(isMute ? 0.0F : mVolume);
        }
    }

    @Override
    protected void releasePlayer() {
        // resetListeners runs before release so the old player sends no more callbacks into this
        // session.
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

    /**
     * The contains check keeps duplicates out of mListeners.
     */
    @Override
    public void addListener(com.lansalor.app.stream.player.IjkPlayerSession.OnPlayerSessionChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(com.lansalor.app.stream.player.IjkPlayerSession.OnPlayerSessionChangeListener listener) {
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
     * Sends the on/off buffering flag to the general session listeners; the buffering listeners
     * receive percentages from onBufferingUpdate instead.
     */
    protected void notifyBufferingUpdate(boolean isBuffering) {
        for(com.lansalor.app.stream.player.IjkPlayerSession.OnPlayerSessionChangeListener listener : mListeners) {
            listener.onPlayerSessionBufferingUpdate(this, isBuffering);
        }
    }

    protected void notifyCompleted() {
        for(OnPlayerSessionCompletedListener listener : mCompletedListeners) {
            listener.onPlayerSessionCompleted(this);
        }
    }

    /**
     * Starts playback and applies a pending seek once, then clears it. A prepared callback
     * arriving after the player was released is reported as a failure.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (mPlayer != null) {
            mPlayer.start();
            if (mSeekWhenPrepared != -1L) {
                seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = -1L;
            }
        } else {
            setFailed(com.lansalor.app.stream.error.Error.createEmpty(0));
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        notifyVideoSizeChanged(width, height);
    }

    /**
     * Completion listeners run before stop, while the player still exists.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        notifyCompleted();
        stop();
    }

    /**
     * Every error becomes the same empty error with code 0; what and extra are dropped.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        setFailed(com.lansalor.app.stream.error.Error.createEmpty(0));
        return false;
    }

    /**
     * Metadata events refresh listeners; on every info event the buffering flag is read again from
     * the player, and a missing player is reported as a failure.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_METADATA_UPDATE) {
            if (FeatureAvailability.isLoggingEnabled()) {
                printMetadata();
            }
            notifyMetadataUpdated();
        }

        if (mPlayer != null) {
            setBuffering(mPlayer.isBuffering());
        } else {
            setFailed(com.lansalor.app.stream.error.Error.createEmpty(0));
        }

        return false;
    }

    @Override
    protected Bundle getMetadata() {
        return mPlayer != null ? mPlayer.getMediaMeta() : null;
    }

    @Override
    public void onMediaPlayerStateChanged(IjkMediaPlayer player) {
        updateState();
    }

    /**
     * The percent is kept for getBufferingPercent and passed unchanged to each buffering listener.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
        this.mBufferingPercent = percent;
        if (!mBufferingListeners.isEmpty()) {
            for(OnPlayerSessionBufferingChangeListener listener : mBufferingListeners) {
                listener.onPlayerSessionBufferingUpdate(this, percent);
            }
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mediaPlayer) {

    }

    public interface OnPlayerSessionCompletedListener {
        void onPlayerSessionCompleted(IjkPlayerSession session);
    }

    public interface OnPlayerSessionBufferingChangeListener {
        void onPlayerSessionBufferingUpdate(IjkPlayerSession session, int buffering);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(BasePlayerSession session, int width, int height);
    }

    /**
     * Callbacks for the general listeners: state changes, errors and the on/off buffering flag.
     */
    public interface OnPlayerSessionChangeListener {
        void onPlayerSessionStateChanged(BasePlayerSession session, State state);
        void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error);
        void onPlayerSessionBufferingUpdate(BasePlayerSession session, boolean isBuffering);
    }

}
