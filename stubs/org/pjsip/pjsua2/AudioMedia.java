// Stand-in for the pjsua2 SIP library: an audio port. Connections between ports are kept as a
// set of sinks; no samples flow.
package org.pjsip.pjsua2;

import java.util.LinkedHashSet;
import java.util.Set;

public class AudioMedia extends Media {

    private final Set<AudioMedia> sinks = new LinkedHashSet<>();
    private float rxLevel = 1.0f;

    public static AudioMedia typecastFromMedia(Media media) {
        return media instanceof AudioMedia ? (AudioMedia) media : null;
    }

    public void startTransmit(AudioMedia sink) {
        sinks.add(sink);
    }

    public void stopTransmit(AudioMedia sink) {
        sinks.remove(sink);
    }

    public void adjustRxLevel(float level) {
        rxLevel = level;
    }
}
