// Stand-in for the pjsua2 SIP library: the event behind a call state change.
package org.pjsip.pjsua2;

public class SipEvent {

    static final int TSX_STATE = 2;

    private final int type;

    public SipEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
