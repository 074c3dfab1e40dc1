// Stand-in for the pjsua2 SIP library: the outcome of a registration.
package org.pjsip.pjsua2;

public class OnRegStateParam {

    private final int status;
    private final int code;
    private final String reason;

    public OnRegStateParam(int status, int code, String reason) {
        this.status = status;
        this.code = code;
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
