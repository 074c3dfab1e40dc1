/*
 * Gives Java access to values held in the native library sensitive_info: per-environment SDK
 * settings and a password for log zip files. The static block loads the library when the class
 * initializes, so a missing library raises an error on first use of the class.
 */
package com.lansalor.app.security;

public class SensitiveInfoHelper {
    public static final String TAG = SensitiveInfoHelper.class.getName();

    static {
        System.loadLibrary("sensitive_info");
    }

    private native static CAMSDKSensitiveInfo loadCAMSDKSensitiveInfo(String envName);

    private native static String getLogCatZipPassword();

    public static CAMSDKSensitiveInfo getCAMSDKSensitiveInfo(SupportedCAMSDKEnvironments envName) {
        // The environment is passed by its constant's name, so Qa2 sends the string "Qa2" to
        // native code.
        return loadCAMSDKSensitiveInfo(envName.name());
    }

    public static String getLogCatZipfilePassword() {
        return getLogCatZipPassword();
    }

    public enum SupportedCAMSDKEnvironments {
        Dev,
        Qa,
        Qa2,
        Qa3,
        Qa4,
        Staging,
        Prod
    }
}
