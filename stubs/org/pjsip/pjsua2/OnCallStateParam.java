// Stand-in for the pjsua2 SIP library: a call state change.
package org.pjsip.pjsua2;

public class OnCallStateParam {

    private final SipEvent e;

    public OnCallStateParam(SipEvent e) {
        this.e = e;
    }

    public SipEvent getE() {
        return e;
    }
}
