/*
 * Passes the chosen Wi-Fi network name and password to a flow.
 */
package com.lansalor.app.setupnew.flow;

public interface IWifiSetupFlow {
    void setSsid(String ssid);
    void setPassword(String password);
}
