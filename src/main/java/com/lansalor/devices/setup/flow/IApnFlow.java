/*
 * Declares a get/set pair for APN settings and the value holder they carry: an access point name,
 * an authentication type and, optionally, a username and password. ApnData has no setters, so
 * changing any setting means building a new ApnData and passing it to setApnData.
 */
package com.lansalor.devices.setup.flow;

import com.lansalor.devices.enums.AuthenticationType;

public interface IApnFlow
{
    ApnData getApnData();
    void setApnData(ApnData apnData);

    class ApnData
    {
        private String apn;
        private AuthenticationType authenticationType;
        private String username;
        private String password;

        /**
         * Leaves username and password null, so code reading the credentials must handle that
         * case.
         */
        public ApnData(String apn, AuthenticationType authenticationType)
        {
            this.apn = apn;
            this.authenticationType = authenticationType;
        }

        public ApnData(String apn, AuthenticationType authenticationType, String username, String password)
        {
            this.apn = apn;
            this.authenticationType = authenticationType;
            this.username = username;
            this.password = password;
        }

        public String getApn()
        {
            return apn;
        }

        public AuthenticationType getAuthenticationType()
        {
            return authenticationType;
        }

        public String getUsername()
        {
            return username;
        }

        public String getPassword()
        {
            return password;
        }
    }
}
