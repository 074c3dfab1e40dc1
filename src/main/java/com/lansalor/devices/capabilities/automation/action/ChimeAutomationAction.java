/*
 * Value holder for a chime automation action: a track name, duration and volume ranges, and a list
 * of audio codecs, each stored as the constructor receives it. The parser leaves the ranges and
 * the codec list null when their keys are missing.
 */
package com.lansalor.devices.capabilities.automation.action;

import com.lansalor.devices.capabilities.DeviceCapabilities;

import java.util.List;

public class ChimeAutomationAction extends AutomationAction {

    private String track;
    private DeviceCapabilities.RangeHolder duration;
    private DeviceCapabilities.RangeHolder volume;
    private List<String> audioCodecs;

    public ChimeAutomationAction(String track, DeviceCapabilities.RangeHolder duration, DeviceCapabilities.RangeHolder volume, List<String> audioCodecs) {
        this.track = track;
        this.duration = duration;
        this.volume = volume;
        this.audioCodecs = audioCodecs;
    }

    public String getTrack() {
        return track;
    }

    public DeviceCapabilities.RangeHolder getDuration() {
        return duration;
    }

    public DeviceCapabilities.RangeHolder getVolume() {
        return volume;
    }

    public List<String> getAudioCodecs() {
        return audioCodecs;
    }
}
