// Stand-in for the pjsua2 SIP library: the extra headers sent with a SIP request or answer.
package org.pjsip.pjsua2;

public class SipTxOption {

    private SipHeaderVector headers = new SipHeaderVector();

    public SipHeaderVector getHeaders() {
        return headers;
    }

    public void setHeaders(SipHeaderVector headers) {
        this.headers = headers;
    }
}
