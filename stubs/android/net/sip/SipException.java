// Stand-in for android.net.sip (removed from the SDK): the error the SIP calls throw.
package android.net.sip;

public class SipException extends Exception {

    public SipException(String message) {
        super(message);
    }
}
