package com.lansalor.commonaccount.Model.ProfilePicture;

/**
 * Envelope of the profile-picture answer from the account back end.
 */
public class ProfilePictureResponse {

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
