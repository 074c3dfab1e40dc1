// Stand-in for the pjsua2 SIP library: the media settings of an account.
package org.pjsip.pjsua2;

public class AccountMediaConfig {

    private int srtpUse;

    public void setSrtpUse(int srtpUse) {
        this.srtpUse = srtpUse;
    }
}
