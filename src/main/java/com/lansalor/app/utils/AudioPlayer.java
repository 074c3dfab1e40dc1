/*
 * Wraps one MediaPlayer to play a path asynchronously and forwards its completion, preparation and
 * error callbacks to an optional OnChangeListener. start resets the player, sets the source and
 * calls prepareAsync, and playback begins only in onPrepared. If the media server dies, onError
 * rebuilds the MediaPlayer and restarts the same source; other errors are passed to the listener.
 */
package com.lansalor.app.utils;

import android.media.MediaPlayer;

import com.lansalor.logger.ArloLog;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final String TAG = AudioPlayer.class.getSimpleName();

    private String dataSource;
    private MediaPlayer player;

    private OnChangeListener changeListener;

    public AudioPlayer() {
        initPlayer();
    }

    private void initPlayer() {
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
    }

    /**
     * Any current playback is stopped and the player reset first, since setDataSource needs the
     * idle state. Playback begins later in onPrepared; an IOException is reported through
     * onAudioPlayerError, leaving dataSource set but nothing playing.
     */
    public void start(String path) {
        stop();

        dataSource = path;
        try {
            player.setDataSource(dataSource);
            player.prepareAsync();
        } catch (IOException e) {
            ArloLog.d(TAG, "Could not open: " + dataSource + ". " + e.getMessage());
            if (changeListener != null) {
                changeListener.onAudioPlayerError();
            }
        }
    }

    /**
     * Reset returns the player to the idle state whether or not it was playing, and the null
     * dataSource marks that nothing is loaded.
     */
    public void stop() {
        dataSource = null;
        if (player.isPlaying()) player.stop();
        player.reset();
    }

    /**
     * A released MediaPlayer can't be used again, so later calls need a new player from
     * initPlayer, as onError does.
     */
    public void release() {
        stop();
        player.release();
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    public interface OnChangeListener {
        void onCompletion(AudioPlayer mp);
        void onAudioPlayerError();
        void onPrepared(AudioPlayer mp);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (changeListener != null) {
            changeListener.onCompletion(this);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (changeListener != null) {
            changeListener.onPrepared(this);
        }
        // The listener hears onPrepared before start, so it sees the player prepared but not yet
        // playing.
        player.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ArloLog.d(TAG, "Error for: " + dataSource + ". what: " + what + ", extra: " + extra);
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            ArloLog.d(TAG, "Media server died error! Trying to restart player");
            // release() clears dataSource, so keep it for the restart
            String source = dataSource;
            release();
            player = null;
            initPlayer();
            start(source);
            // True marks the error as handled, so MediaPlayer does not follow it with a completion
            // callback.
            return true;
        }

        if (changeListener != null) {
            changeListener.onAudioPlayerError();
        }
        // False lets MediaPlayer go on to call onCompletion, so the listener gets
        // onAudioPlayerError and then onCompletion.
        return false;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }
}
