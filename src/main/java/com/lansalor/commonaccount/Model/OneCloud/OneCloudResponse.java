package com.lansalor.commonaccount.Model.OneCloud;

/**
 * Envelope of an account back-end answer: a success flag and the user record.
 */
public class OneCloudResponse {

    private Boolean success;
    private Data data;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
