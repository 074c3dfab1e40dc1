// Stand-in for continuous-audiorecorder (com.github.lassana.recorder): a recorder that reports
// started and paused and records nothing (no file is written).
package com.github.lassana.recorder;

import android.content.Context;
import android.util.Log;

public class AudioRecorder {

    private static final String TAG = "AudioRecorder";

    private final Context context;
    private final String recordFileName;
    private final MediaRecorderConfig config;
    private final boolean loggable;
    private boolean recording;

    AudioRecorder(Context context, String recordFileName, MediaRecorderConfig config, boolean loggable) {
        this.context = context;
        this.recordFileName = recordFileName;
        this.config = config;
        this.loggable = loggable;
    }

    /**
     * Reports started at once and never calls onException. No MediaRecorder is set up and the file
     * is never written, unlike the library, which records into it.
     */
    public void start(OnStartListener listener) {
        recording = true;
        log("start: " + recordFileName);
        listener.onStarted();
    }

    public void pause(OnPauseListener listener) {
        if (!recording) {
            listener.onException(new IllegalStateException("Not recording"));
            return;
        }
        recording = false;
        log("pause: " + recordFileName);
        // The file name handed to onPaused points to no recording.
        listener.onPaused(recordFileName);
    }

    public boolean isRecording() {
        return recording;
    }

    public String getRecordFileName() {
        return recordFileName;
    }

    private void log(String message) {
        if (loggable) {
            Log.d(TAG, message);
        }
    }

    /**
     * MediaRecorder settings: sampling rate, bit rate, channel count, audio source and encoder.
     */
    public static class MediaRecorderConfig {

        final int samplingRate;
        final int bitRate;
        final int channels;
        final int audioSource;
        final int audioEncoder;

        public MediaRecorderConfig(int samplingRate, int bitRate, int channels, int audioSource, int audioEncoder) {
            this.samplingRate = samplingRate;
            this.bitRate = bitRate;
            this.channels = channels;
            this.audioSource = audioSource;
            this.audioEncoder = audioEncoder;
        }
    }

    public interface OnStartListener {

        void onStarted();

        void onException(Exception e);
    }

    public interface OnPauseListener {

        void onPaused(String activeRecordFileName);

        void onException(Exception e);
    }
}
