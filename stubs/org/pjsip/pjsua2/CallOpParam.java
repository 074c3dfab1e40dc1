// Stand-in for the pjsua2 SIP library: the parameters of a call operation (make, answer, hang up).
package org.pjsip.pjsua2;

public class CallOpParam {

    private int statusCode;
    private CallSetting opt = new CallSetting();
    private final SipTxOption txOption = new SipTxOption();

    public CallOpParam() {
    }

    public CallOpParam(boolean useDefaultCallSetting) {
        opt = new CallSetting(useDefaultCallSetting);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public CallSetting getOpt() {
        return opt;
    }

    public void setOpt(CallSetting opt) {
        this.opt = opt;
    }

    public SipTxOption getTxOption() {
        return txOption;
    }
}
