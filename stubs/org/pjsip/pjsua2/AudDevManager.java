// Stand-in for the pjsua2 SIP library: the sound device manager. Its capture and playback ports
// exist but no sound goes through them.
package org.pjsip.pjsua2;

public class AudDevManager {

    private final AudioMedia captureDevMedia = new AudioMedia();
    private final AudioMedia playbackDevMedia = new AudioMedia();
    private int outputRoute;

    public AudioMedia getCaptureDevMedia() {
        return captureDevMedia;
    }

    public AudioMedia getPlaybackDevMedia() {
        return playbackDevMedia;
    }

    /**
     * Keeps the route and reports success.
     */
    public boolean setOutputRoute(int route, boolean keep) {
        outputRoute = route;
        return true;
    }
}
