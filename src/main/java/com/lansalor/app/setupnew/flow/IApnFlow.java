/*
 * Lets a setup flow store and return cellular access point settings: an APN name, an
 * authentication type and optional credentials.
 */
package com.lansalor.app.setupnew.flow;

import com.lansalor.devices.enums.AuthenticationType;

public interface IApnFlow {

    /**
     * The two-argument constructor leaves username and password null, and the four-argument one
     * sets every field. There are no setters, so the values are fixed once the object is built.
     */
    class ApnData {
        public ApnData(String apn, AuthenticationType authenticationType) {
            this.apn = apn;
            this.authenticationType = authenticationType;
        }

        public ApnData(String apn, AuthenticationType authenticationType, String username, String password) {
            this.apn = apn;
            this.authenticationType = authenticationType;
            this.username = username;
            this.password = password;
        }

        private String apn;
        private String username;
        private String password;
        private AuthenticationType authenticationType;

        public String getApn() { return apn; }
        public AuthenticationType getAuthenticationType() { return authenticationType; }
        public String getUsername() {
            return username;
        }
        public String getPassword() {
            return password;
        }
    }

    void setApnData(ApnData apnData);
    ApnData getApnData();
}
