// Stand-in for continuous-audiorecorder: builds an AudioRecorder.
package com.github.lassana.recorder;

import android.content.Context;

public class AudioRecorderBuilder {

    private final Context context;
    private String fileName;
    private AudioRecorder.MediaRecorderConfig config;
    private boolean loggable;

    private AudioRecorderBuilder(Context context) {
        this.context = context;
    }

    public static AudioRecorderBuilder with(Context context) {
        return new AudioRecorderBuilder(context);
    }

    public AudioRecorderBuilder fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public AudioRecorderBuilder config(AudioRecorder.MediaRecorderConfig config) {
        this.config = config;
        return this;
    }

    public AudioRecorderBuilder loggable() {
        loggable = true;
        return this;
    }

    public AudioRecorder build() {
        return new AudioRecorder(context, fileName, config, loggable);
    }
}
