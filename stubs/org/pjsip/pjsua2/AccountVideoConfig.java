// Stand-in for the pjsua2 SIP library: the video settings of an account.
package org.pjsip.pjsua2;

public class AccountVideoConfig {

    private boolean autoShowIncoming;
    private boolean autoTransmitOutgoing;

    public void setAutoShowIncoming(boolean autoShowIncoming) {
        this.autoShowIncoming = autoShowIncoming;
    }

    public void setAutoTransmitOutgoing(boolean autoTransmitOutgoing) {
        this.autoTransmitOutgoing = autoTransmitOutgoing;
    }
}
