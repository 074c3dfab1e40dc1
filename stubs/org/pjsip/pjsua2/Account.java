// Stand-in for the pjsua2 SIP library: a SIP account. Creating it with register-on-add set counts
// as a registration that the registrar accepted (200), reported through onRegState at once; a call
// that waits at the SIP server (standin.sip.SipServer) for the account's user then comes in, on the
// stack's own thread, through onIncomingCall.
package org.pjsip.pjsua2;

import standin.sip.SipServer;

public class Account {

    private static int nextIncomingCallId = 1;

    private AccountConfig config;
    private boolean deleted;

    public void create(AccountConfig config, boolean makeDefault) throws Exception {
        this.config = config;
        if (config.getRegConfig().getRegisterOnAdd()) {
            onRegState(new OnRegStateParam(0, 200, "OK"));
            String idUri = config.getIdUri();
            String caller = SipServer.takeCall(idUri.substring(idUri.indexOf(':') + 1, idUri.indexOf('@')).trim());
            if (caller != null) {
                int callId = nextIncomingCallId++;
                new Thread(() -> {
                    if (!deleted) {
                        onIncomingCall(new OnIncomingCallParam(callId, new SipRxData("INVITE from " + caller)));
                    }
                }, "pjsua-incoming").start();
            }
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
