package com.lansalor.app.stream;

/**
 * A camera's audio stream as the app keeps it between sessions: whether it plays or is paused,
 * and whether it keeps listening in the background.
 */
public class StreamModel {

    public enum State {
        PLAYING,
        PAUSED
    }

    private final String deviceId;
    private State state;
    private boolean alwaysListening;

    public StreamModel(String deviceId, State state) {
        this.deviceId = deviceId;
        this.state = state;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isAlwaysListening() {
        return alwaysListening;
    }

    public void setAlwaysListening(boolean alwaysListening) {
        this.alwaysListening = alwaysListening;
    }
}
