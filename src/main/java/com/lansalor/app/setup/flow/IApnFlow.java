/*
 * Lets a setup flow store and read back cellular APN settings as one ApnData value. That value
 * pairs an APN name and an authentication type with an optional username and password.
 */
package com.lansalor.app.setup.flow;

import com.lansalor.devices.enums.AuthenticationType;

public interface IApnFlow {
    void setApnData(final ApnData apnData);

    ApnData getApnData();

    class ApnData {
        private String apn;
        private AuthenticationType authenticationType;
        private String username;
        private String password;

        /**
         * With this constructor, username and password stay null.
         */
        public ApnData(final String apn, final AuthenticationType authenticationType) {
            this.apn = apn;
            this.authenticationType = authenticationType;
        }

        public ApnData(final String apn, final AuthenticationType authenticationType, final String username, final String password) {
            this.apn = apn;
            this.authenticationType = authenticationType;
            this.username = username;
            this.password = password;
        }

        public String getApn() { return apn; }
        public AuthenticationType getAuthenticationType() { return authenticationType; }
        public String getUsername() { return username; }
        public String getPassword() { return password; }
    }
}
