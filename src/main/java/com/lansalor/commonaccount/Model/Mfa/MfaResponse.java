package com.lansalor.commonaccount.Model.Mfa;

/**
 * Envelope of an MFA answer from the account back end.
 */
public class MfaResponse {

    private Boolean success;
    private MfaData data;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public MfaData getData() {
        return data;
    }

    public void setData(MfaData data) {
        this.data = data;
    }
}
