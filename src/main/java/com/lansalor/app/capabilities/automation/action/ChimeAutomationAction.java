/*
 * Value holder for a chime-style action as built by ChimeAutomationActionParser: track, optional
 * duration and volume ranges, and allowed audio codecs, set once in the constructor and read
 * through getters.
 */
package com.lansalor.app.capabilities.automation.action;

import com.lansalor.devices.capabilities.DeviceCapabilities.RangeHolder;

import java.util.List;

public class ChimeAutomationAction extends AutomationAction {
    private String track;
    /**
     * Null when the JSON had no duration, or its value was not an object.
     */
    private RangeHolder duration;
    private RangeHolder volume;
    /**
     * Null when the audioCodec key was absent; the given list is stored as is.
     */
    private List<String> audioCodecs;

    public ChimeAutomationAction(String track, RangeHolder duration, RangeHolder volume, List<String> audioCodecs) {
        this.track = track;
        this.duration = duration;
        this.volume = volume;
        this.audioCodecs = audioCodecs;
    }

    public String getTrack() {
        return track;
    }

    public RangeHolder getDuration() {
        return duration;
    }

    public RangeHolder getVolume() {
        return volume;
    }

    public List<String> getAudioCodecs() {
        return audioCodecs;
    }
}
