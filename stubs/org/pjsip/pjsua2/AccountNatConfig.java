// Stand-in for the pjsua2 SIP library: the NAT traversal settings of an account.
package org.pjsip.pjsua2;

public class AccountNatConfig {

    private boolean iceEnabled;

    public void setIceEnabled(boolean iceEnabled) {
        this.iceEnabled = iceEnabled;
    }
}
