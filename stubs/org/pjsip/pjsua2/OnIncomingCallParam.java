// Stand-in for the pjsua2 SIP library: an incoming call.
package org.pjsip.pjsua2;

public class OnIncomingCallParam {

    private final int callId;
    private final SipRxData rdata;

    public OnIncomingCallParam(int callId, SipRxData rdata) {
        this.callId = callId;
        this.rdata = rdata;
    }

    public int getCallId() {
        return callId;
    }

    public SipRxData getRdata() {
        return rdata;
    }
}
