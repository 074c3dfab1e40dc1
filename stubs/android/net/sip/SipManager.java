// Stand-in for android.net.sip (removed from the SDK): SIP calling is a device telephony service
// this build does not have, so the API reports itself unsupported and every call fails.
package android.net.sip;

import android.content.Context;

public class SipManager {

    private static final String UNSUPPORTED = "SIP is not supported on this device";

    private SipManager() {
    }

    public static boolean isApiSupported(Context context) {
        return false;
    }

    public static SipManager newInstance(Context context) {
        return new SipManager();
    }

    public void open(SipProfile localProfile) throws SipException {
        throw new SipException(UNSUPPORTED);
    }

    public void close(String localProfileUri) throws SipException {
    }

    public SipAudioCall makeAudioCall(SipProfile localProfile, SipProfile peerProfile,
            SipAudioCall.Listener listener, int timeout) throws SipException {
        throw new SipException(UNSUPPORTED);
    }
}
