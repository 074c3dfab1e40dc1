// Stand-in for the pjsua2 SIP library: a SIP account. Creating it with register-on-add set counts
// as a registration that the registrar accepted (200), reported through onRegState at once.
package org.pjsip.pjsua2;

public class Account {

    private AccountConfig config;
    private boolean deleted;

    public void create(AccountConfig config, boolean makeDefault) throws Exception {
        this.config = config;
        if (config.getRegConfig().getRegisterOnAdd()) {
            onRegState(new OnRegStateParam(0, 200, "OK"));
        }
    }

    public synchronized void delete() {
        deleted = true;
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void onInstantMessage(OnInstantMessageParam prm) {
    }
}
