/*
 * Read-only holder for one environment's SDK settings: a base URL and its suffix, an API key, a
 * username and password pair, an app ID and a sender ID, and an environment source label.
 * Instances come from the native loader in SensitiveInfoHelper. Java code can read the fields only
 * through these getters, and there are no setters.
 */
package com.lansalor.app.security;

public class CAMSDKSensitiveInfo {
    private String camSDKBaseURL;
    private String camSDKAPIKey;
    private String camSDKDFUsername;
    private String camSDKDFPassword;
    private String camSDKPingIDAppID;
    private String camSDKPingIDSenderID;
    private String camSDKEnvSource;
    private String camSDKBaseURLPostFix;

    public String getCamSDKBaseURL() {
        return camSDKBaseURL;
    }

    public String getCamSDKAPIKey() {
        return camSDKAPIKey;
    }

    public String getCamSDKDFUsername() {
        return camSDKDFUsername;
    }

    public String getCamSDKDFPassword() {
        return camSDKDFPassword;
    }

    public String getCamSDKPingIDAppID() {
        return camSDKPingIDAppID;
    }

    public String getCamSDKPingIDSenderID() {
        return camSDKPingIDSenderID;
    }

    public String getCamSDKEnvSource() {
        return camSDKEnvSource;
    }

    public String getCamSDKBaseURLPostFix() {
        return camSDKBaseURLPostFix;
    }
}
