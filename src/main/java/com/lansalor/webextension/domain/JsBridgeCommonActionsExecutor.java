package com.lansalor.webextension.domain;

/**
 * What a web page in the extension web view may read from and tell the app through the JS bridge.
 * The app supplies the implementation.
 */
public interface JsBridgeCommonActionsExecutor {

    String getUserId();

    String getAppInfo();

    String getDeviceInfo();

    String getLocale();

    String getTimeZone();

    String getDisplayMode();

    String getEnvironment();

    boolean isDebug();

    void setUserRequestId(String value);

    void addLogEntry(Object value);
}
