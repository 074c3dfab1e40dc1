package com.lansalor.app.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * This outward API will make no assumption about what kind of sound you are trying to play
 * You will have to make accomodations from within your usage to deal with the differences
 * For example, some sound files may want to be set to repeat and others not....
 */
public class SoundPlayer implements SoundPool.OnLoadCompleteListener {
    private SoundPool mSoundPool;
    private int mSoundID;
    private int mStreamID;
    private boolean isReady = false;

    private final int MAX_STREAMS = 1;
    private final int PRIORITY = 1;
    private final int QUALITY = 0;

    public SoundPlayer() {
    }

    public void prepare(Context context, int sound_res_id) {
        // MAX_STREAMS of 1 lets only one stream of this pool sound at a time.
        mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, QUALITY);
        mSoundPool.setOnLoadCompleteListener(this);
        mSoundID = mSoundPool.load(context, sound_res_id, PRIORITY);
    }

    public void play() {
        // play() before loading completes does nothing. isReady is set whatever the load status
        // reports.
        if(isReady) {
            // Full volume on both channels, priority 0, loop 0 (no repeat) and normal rate.
            mStreamID = mSoundPool.play(mSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        isReady = true;
    }

    /***
     * Stops playback and releases the soundpool
     */
    public void release() {

        // Can be called more than once. After it, prepare must run again before play does
        // anything.
        isReady = false;
        if( mSoundPool != null) {
            mSoundPool.stop(mStreamID);
            mSoundPool.release();
            mSoundPool = null;
        }

        mSoundID = 0;
        mStreamID = 0;
    }

}
