/*
 * Plays one audio source at a time through a single MediaPlayer and reports completion,
 * preparation and errors to an optional OnChangeListener. start resets the player, sets the new
 * source and prepares it asynchronously; playback begins in onPrepared. stop and release share the
 * reset path. When the media server dies, the player is rebuilt and the same source is started
 * again.
 */
package com.lansalor.audioplayer;

import android.media.MediaPlayer;

import com.lansalor.logger.ArloLog;

import java.io.IOException;

@SuppressWarnings("ALL")
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    public interface OnChangeListener {
        void onCompletion(AudioPlayer audioPlayer);

        void onPrepared(AudioPlayer audioPlayer);

        void onAudioPlayerError();
    }

    private static final String TAG = AudioPlayer.class.getSimpleName();

    /**
     * The source currently loaded; null before the first start and after stop.
     */
    private String dataSource;
    private MediaPlayer player;

    private OnChangeListener changeListener;

    public AudioPlayer() {
        initPlayer();
    }

    /**
     * Registers this object for all three callbacks; it runs again whenever the player is rebuilt
     * after the media server dies.
     */
    private void initPlayer() {
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
    }

    public void start(String dataSource) {
        // Resetting first returns the player to its idle state, the only state in which
        // setDataSource is allowed, so start can switch sources while one is still playing.
        stop();

        this.dataSource = dataSource;

        try {
            player.setDataSource(dataSource);
            // Preparation is asynchronous and playback begins in onPrepared. An IOException here
            // is reported to the listener through onAudioPlayerError.
            player.prepareAsync();
        } catch (IOException e) {
            ArloLog.d(TAG, "Could not open: " + dataSource + ". " + e.getMessage());
            if (changeListener != null) {
                changeListener.onAudioPlayerError();
            }
        }
    }

    public void stop() {
        dataSource = null;
        if (player.isPlaying()) {
            player.stop();
        }
        player.reset();
    }

    /**
     * After release the MediaPlayer cannot be used again: start, stop and isPlaying would then
     * fail, because each of them touches it.
     */
    public void release() {
        stop();
        player.release();
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.changeListener = onChangeListener;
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

        // The listener is told before playback actually begins.
        player.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ArloLog.d(TAG, "Error for: " + dataSource + ". what: " + what + ", extra: " + extra);
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            ArloLog.d(TAG, "Media server died error! Trying to restart player");
            // release() clears the data source, so keep it for the restart
            String source = dataSource;
            release();
            player = null;
            initPlayer();
            start(source);
            return true;
        }
        if (changeListener != null) {
            changeListener.onAudioPlayerError();
        }
        // Returning false makes MediaPlayer follow up with onCompletion, so the listener sees an
        // error and then a completion.
        return false;
    }

    public boolean isPlaying(){
        return player.isPlaying();
    }
}
