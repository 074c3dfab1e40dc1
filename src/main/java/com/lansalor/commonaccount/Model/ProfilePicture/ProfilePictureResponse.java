/*
 * Holds the three parts of the profile-picture answer, each set and read on its own: the success
 * flag, the picture data and the status block.
 */
package com.lansalor.commonaccount.Model.ProfilePicture;

import com.lansalor.commonaccount.Model.Meta;

/**
 * Envelope of the profile-picture answer from the account back end.
 */
public class ProfilePictureResponse {

    /**
     * Boxed, so an answer without the flag leaves null here; testing it directly as a boolean
     * would throw.
     */
    private Boolean success;
    private Data data;
    /**
     * Status block that sits next to the success flag, not inside data.
     */
    private Meta meta;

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

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
