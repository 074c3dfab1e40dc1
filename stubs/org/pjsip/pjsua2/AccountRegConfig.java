// Stand-in for the pjsua2 SIP library: the registration settings of an account.
package org.pjsip.pjsua2;

public class AccountRegConfig {

    private String registrarUri;
    private boolean registerOnAdd = true;

    public void setRegistrarUri(String registrarUri) {
        this.registrarUri = registrarUri;
    }

    public void setRegisterOnAdd(boolean registerOnAdd) {
        this.registerOnAdd = registerOnAdd;
    }

    public boolean getRegisterOnAdd() {
        return registerOnAdd;
    }
}
