/*
 * Drives one temporary recording file through record, pause, resume and playback, reporting each
 * state change to a single listener. Recording goes through a lazily built AudioRecorder. An inner
 * countdown limits the recording to a length budget derived from free storage and stops the
 * recording itself when time runs out. Playback lazily creates a MediaPlayer that prepares
 * asynchronously; the isPlaying flag and a pending seek offset hold what the caller asked for
 * until onPrepared applies them. A repeating handler task reports playback progress, and reset
 * tears everything down and deletes the file.
 */
package com.lansalor.app.soundplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;

import com.lansalor.logger.ArloLog;
import com.github.lassana.recorder.AudioRecorder;
import com.github.lassana.recorder.AudioRecorderBuilder;

import java.io.File;
import java.io.IOException;

public class SoundRecorderController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Only the starting value of mMaxRecordingSeconds; the constructor always replaces it through
     * setFreeBytes.
     */
    private static int MAX_RECORDING_LENGTH_SECONDS = 20;


    /**
     * Works out to 96000 bits per second.
     */
    private static final int RECORDER_ENCODING_BITRATE = (128 - 32) * 1000;

    private static final int RECORDER_SAMPLERATE = 44100;

    private static final int RECORDER_AUDIO_SOURCE = 1;

    private static final int RECORDER_AUDIO_ENCODER = 3;

    private static final String TAG = "SoundRecorderController";
    private Context context;

    private AudioRecorder audioRecorder;

    private MediaPlayer mPlayer;
    private boolean isPlaying = false;
    private boolean isPlayerPrepared = false;
    /**
     * Created with no explicit Looper, so it binds to the thread that constructs the controller,
     * and the progress task runs on that thread.
     */
    private Handler mPlaybackHandler = new Handler();
    private Runnable mPlaybackTimerRunnable;
    /**
     * Pending seek position in milliseconds for a player that is not yet prepared; -1 means no
     * seek is pending.
     */
    private int mPlayerSeekTo = -1;

    private RecordingTimer mRecordingTimer = new RecordingTimer();
    private OnRecorderControllerStateChangedListener mStateListener;
    private OnSoundPlaybackEventListener mPlaybackListener;


    private AudioNormalizer audioNormalizer = new AudioNormalizer();
    private STATE currentState = STATE.ready;
    private static final String RECORDING_FILE_NAME = "tmp_arlo_recording.m4a";
    private int mMaxRecordingSeconds = MAX_RECORDING_LENGTH_SECONDS;

    /**
     * The recording length budget is computed from freeBytes before anything can start the timer.
     */
    public SoundRecorderController(Context context, long freeBytes) {
        this.context = context;
        setFreeBytes(freeBytes);
    }

    /**
     * Changes only the budget used by the next startRecording, because a countdown that is already
     * running keeps its length; the long estimate is truncated to int.
     */
    public void setFreeBytes(long freeBytes) {
        mMaxRecordingSeconds = (int) getSecondsRemainingForBytes(freeBytes);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPlayerPrepared = true;
        if (mPlayerSeekTo != -1) {
            mPlayer.seekTo(mPlayerSeekTo);
            mPlayerSeekTo = -1;
        }
        if (isPlaying) {
            mPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayRecording();
    }


    /**
     * The timer starts before the recorder so the countdown covers the whole recording; if
     * starting fails, onException rolls the state back to ready.
     */
    public void startRecording() {
        mRecordingTimer.start();
        setState(STATE.recording);
        startAudioRecording(false);
    }

    public void stopRecording() {
        mRecordingTimer.stop();
        setState(STATE.finished);
        stopAudioRecording();
    }

    /**
     * The remaining time is kept so resumeRecording continues the countdown from there and appends
     * to the same file.
     */
    public void pauseRecording() {
        mRecordingTimer.pause();
        setState(STATE.paused);
        stopAudioRecording();
    }


    public void resumeRecording() {
        mRecordingTimer.resume();
        setState(STATE.recording);
        startAudioRecording(true);
    }

    /**
     * Playback is stopped after recording, which reports finished and onSoundCompleted; only then
     * is the file deleted and the state set, so the listener sees finished followed by ready.
     */
    public void reset() {
        audioNormalizer.cancelNormalization();
        mRecordingTimer.stop();
        stopAudioRecording();
        stopPlayRecording();

        File file = new File(context.getExternalFilesDir(null), RECORDING_FILE_NAME);
        file.delete();
        setState(STATE.ready);
    }

    /**
     * Needs a prior startRecording, because audioRecorder stays null until then.
     */
    public String getRecordingFilePath() {
        return audioRecorder.getRecordFileName();
    }

    public STATE getCurrentState() {
        return currentState;
    }


    private void startAudioRecording(final boolean append) {
        // The recorder is built once and then reused, so later starts and resumes write to the
        // same path.
        if (audioRecorder == null) {
            AudioRecorder.MediaRecorderConfig config = new AudioRecorder.MediaRecorderConfig(
                    RECORDER_SAMPLERATE,
                    RECORDER_ENCODING_BITRATE,
                    2,
                    RECORDER_AUDIO_SOURCE,
                    RECORDER_AUDIO_ENCODER);

            audioRecorder = AudioRecorderBuilder.with(context)
                    .fileName(context.getExternalFilesDir(null) + File.separator + RECORDING_FILE_NAME)
                    .config(config)
                    .loggable()
                    .build();
        }

        // A fresh recording removes any old file first; on resume the file is kept so new audio is
        // appended to it.
        if (!append) {
            File file = new File(context.getExternalFilesDir(null), RECORDING_FILE_NAME);
            ArloLog.d(TAG, file.toString(), true);

            if (file.exists()) {
                file.delete();
            }
        }

        audioRecorder.start(new AudioRecorder.OnStartListener() {
            @Override
            public void onStarted() {
                ArloLog.d(TAG, "Started recording file", true);
            }

            @Override
            public void onException(Exception e) {
                ArloLog.d(TAG, "Exception while starting recording", true);
                e.printStackTrace();
                // A failed resume goes back to finished so the existing recording stays usable,
                // and a failed fresh start goes back to ready.
                mRecordingTimer.stop();
                setState(append ? STATE.finished : STATE.ready);
            }
        });
    }

    private void stopAudioRecording() {
        // Uses the recorder's pause rather than a final stop so the same file can be extended
        // later; if nothing is recording, only a log line results.
        if (audioRecorder != null && audioRecorder.isRecording()) {
            audioRecorder.pause(new AudioRecorder.OnPauseListener() {
                @Override
                public void onPaused(String activeRecordFileName) {
                    ArloLog.d(TAG, "Successfully stopped", true);
                }

                @Override
                public void onException(Exception e) {
                    ArloLog.d(TAG, "Exception while stopping", true);
                    e.printStackTrace();
                }
            });
        } else {
            ArloLog.d(TAG, "Wrong state while stopping", true);
        }
    }


    public boolean startPlayRecording() {
        // An existing player is restarted only once it is prepared; an unprepared one starts
        // itself in onPrepared.
        if (mPlayer != null) {
            // already initialized.
            if (isPlayerPrepared && !mPlayer.isPlaying()) {
                mPlayer.start();
            }
        } else {
            // lazy initialize
            File localFile = new File(audioRecorder.getRecordFileName());

            if (!localFile.exists()) {
                ArloLog.d(TAG, "File not exists", true);
                return false;
            }

            mPlayer = new MediaPlayer();
            // Set before prepareAsync so onPrepared knows to start playback.
            isPlaying = true;
            try {
                mPlayer.setDataSource(localFile.toString());
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setOnPreparedListener(this);
                mPlayer.setOnCompletionListener(this);
                mPlayer.setLooping(false);
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                isPlaying = false;
                mPlayer.release();
                mPlayer = null;
                return false;
            }
        }

        // State and progress timer switch to playing even while preparation is still pending.
        setState(STATE.playing);
        setPlaybackTimerEnabled(true);
        return true;
    }

    public void stopPlayRecording() {
        // Reached both from callers and from onCompletion; the player is released, so the next
        // startPlayRecording builds and prepares a new one.
        setState(STATE.finished);
        setPlaybackTimerEnabled(false);
        if (mPlaybackListener != null) {
            mPlaybackListener.onSoundCompleted();
        }
        isPlaying = false;
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        releasePlayer();
    }

    public void seekPlayRecording(int millisToSeek) {
        // Seeks made before preparation are stored and applied in onPrepared, and only the latest
        // one is kept.
        if (mPlayer != null && isPlayerPrepared) {
            mPlayer.seekTo(millisToSeek);
        } else {
            mPlayerSeekTo = millisToSeek;
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            isPlayerPrepared = false;
            mPlayer = null;
        }
    }

    public void pausePlayRecording() {
        setState(STATE.playingPaused);
        setPlaybackTimerEnabled(false);
        // Clearing the flag also keeps a player that is still preparing from starting when
        // onPrepared fires.
        isPlaying = false;
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }


    public void resumePlayRecording() {
        setState(STATE.playing);
        setPlaybackTimerEnabled(true);
        isPlaying = true;
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void setOnStateChangedListener(OnRecorderControllerStateChangedListener listener) {
        mStateListener = listener;
    }

    /**
     * The listener is called synchronously for every call, including repeats of the same state.
     */
    private void setState(STATE state) {
        currentState = state;
        if (mStateListener != null) {
            mStateListener.onRecorderControllerStateChanged(state);
        }
    }

    public void normalize(final AudioNormalizer.OnSoundNormalizedListener listener) {
        // Any normalization already running is cancelled first, and the bare file name rather than
        // the full path is handed over.
        audioNormalizer.cancelNormalization();
        audioNormalizer.normalize(RECORDING_FILE_NAME, listener, context);
    }

    public void setOnSoundPlaybackEventListener(OnSoundPlaybackEventListener playbackListener) {
        mPlaybackListener = playbackListener;
    }

    private void setPlaybackTimerEnabled(boolean enabled) {
        if (enabled) {
            // Removing the previous task first keeps only one progress loop alive, so repeated
            // enables do not multiply the reports.
            if (mPlaybackTimerRunnable != null) {
                mPlaybackHandler.removeCallbacks(mPlaybackTimerRunnable);
            }
            mPlaybackTimerRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mPlaybackListener != null &&
                            mPlayer != null &&
                            mPlayer.isPlaying()) {
                        mPlaybackListener.onSoundProgressChanged(mPlayer.getCurrentPosition(), mPlayer.getDuration());
                    }
                    // Reposts itself every 100 ms even when nothing is playing, until
                    // removeCallbacks stops it.
                    mPlaybackHandler.postDelayed(this, 100);
                }
            };
            mPlaybackHandler.post(mPlaybackTimerRunnable);
        } else {
            if (mPlaybackTimerRunnable != null) {
                mPlaybackHandler.removeCallbacks(mPlaybackTimerRunnable);
            }
        }
    }

    public void setRecordingTimerCallback(RecordingTimerCallback callback) {
        mRecordingTimer.setRecordingTimerCallback(callback);
    }

    public int getMaxRecordingSeconds() {
        return mMaxRecordingSeconds;
    }

    public long getSecondsRemainingForBytes(long bytesAvailable) {
        // Rough estimate of how many recorded seconds fit into the given number of bytes
        if (bytesAvailable < 150000) {
            // Below 150000 bytes a fixed 3500-byte overhead is subtracted first: 100000 bytes
            // gives 96500 / 12000 = 8 seconds, and anything under 15500 bytes truncates to 0.
            return (bytesAvailable - 3500L) / 12000L;
        } else {
            // Example: 300000 bytes gives 23.8, truncated to 23 seconds.
            return (long) ((double) bytesAvailable / (double) 12600);
        }
    }

    /**
     * Counts down the allowed recording time in 100 ms ticks, reports the remaining whole seconds,
     * and ends the recording itself when time runs out.
     */
    private class RecordingTimer {

        private CountDownTimer mTimer;
        private RecordingTimerCallback callback;
        /**
         * Last remaining time seen by onTick; it serves as the resume point after pause and as the
         * reference for detecting a change of second, and stop resets it to 0.
         */
        private long millisUntilFinished = 0;
        private boolean isPaused = false;

        public void setRecordingTimerCallback(RecordingTimerCallback callback) {
            this.callback = callback;
        }

        public void start() {
            if (mTimer != null) {
                mTimer.cancel();
            }
            // Example: a 20-second budget gives a 20000 ms countdown.
            startTimer(mMaxRecordingSeconds * 1000L);
            isPaused = false;
        }

        public void stop() {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            isPaused = false;
            millisUntilFinished = 0;
        }

        /**
         * Repeated pauses are ignored; the remaining time stays at the last tick's value.
         */
        public void pause() {
            if (isPaused) {
                return;
            }
            isPaused = true;
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }

        public void resume() {
            // Only a paused timer resumes, so calling this otherwise leaves a running countdown
            // untouched.
            if (!isPaused) {
                return;
            }
            if (mTimer != null) {
                mTimer.cancel();
            }
            startTimer(millisUntilFinished);
            isPaused = false;
        }

        private void startTimer(final long millis) {
            mTimer = new CountDownTimer(millis, 100) {
                public void onTick(final long millisUntilFinished) {
                    // Reports only when the whole-second part changes. Example: after start the
                    // field is 0, so a first tick at 19990 ms compares 19 with 0 and reports 20;
                    // ticks down to 19000 stay silent, and 18990 reports 19.
                    if (RecordingTimer.this.millisUntilFinished / 1000 == millisUntilFinished / 1000) {
                        // Completed seconds haven't changed
                    } else {
                        if (callback != null) {
                            callback.onRecordingTimeRemainingChanged((int) millisUntilFinished / 1000 + 1);
                        }
                    }
                    RecordingTimer.this.millisUntilFinished = millisUntilFinished;
                }

                public void onFinish() {
                    // Cleared first so the stop triggered here finds no timer to cancel;
                    // stopRecording then reports finished and pauses the recorder before the
                    // callback hears 0.
                    mTimer = null;
                    stopRecording();
                    if (callback != null) {
                        callback.onRecordingTimeRemainingChanged(0);
                    }
                }
            };

            mTimer.start();
        }
    }

    /**
     * Lifecycle states passed to setState and the listener.
     */
    public enum STATE {ready, recording, paused, finished, playing, playingPaused}
}
