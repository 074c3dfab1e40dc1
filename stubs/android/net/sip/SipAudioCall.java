// Stand-in for android.net.sip (removed from the SDK): an audio call. SipManager never makes one
// in this build, so these members are only here for the callers to compile.
package android.net.sip;

public class SipAudioCall {

    private SipAudioCall() {
    }

    public void startAudio() {
    }

    public void setSpeakerMode(boolean speakerMode) {
    }

    public void endCall() throws SipException {
    }

    public void close() {
    }

    public static class Listener {

        public void onCallEstablished(SipAudioCall call) {
        }

        public void onCallEnded(SipAudioCall call) {
        }
    }
}
