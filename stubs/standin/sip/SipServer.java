// Stand-in for the cloud's SIP server that doorbells call through: a device's call (its INVITE)
// waits at the server for the SIP user that the call's push names, and is handed to that user's
// account once the account registers (org.pjsip.pjsua2.Account, the SIP library's stand-in, asks
// here). In-process, no network.
package standin.sip;

import java.util.HashMap;
import java.util.Map;

public final class SipServer {

    /** SIP user to the caller that waits for it (the calling device's SIP address). */
    private static final Map<String, String> waiting = new HashMap<>();

    private SipServer() {
    }

    /** A device calls this SIP user: the call waits until the user registers. */
    public static synchronized void call(String sipUser, String callerUri) {
        waiting.put(sipUser, callerUri);
    }

    /** The caller waiting for this SIP user, taken off the server, or null when none waits. */
    public static synchronized String takeCall(String sipUser) {
        return waiting.remove(sipUser);
    }

    /** Forgets every waiting call. */
    public static synchronized void clear() {
        waiting.clear();
    }
}
