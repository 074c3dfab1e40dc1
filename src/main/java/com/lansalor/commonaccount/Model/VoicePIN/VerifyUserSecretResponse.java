package com.lansalor.commonaccount.Model.VoicePIN;

import java.util.List;

/**
 * The secret types (e.g. a voice PIN) set for the user, in the back end's envelope.
 */
public class VerifyUserSecretResponse {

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

    public static class Data {

        private List<String> types;

        public List<String> getTypes() {
            return types;
        }

        public void setTypes(List<String> types) {
            this.types = types;
        }
    }
}
