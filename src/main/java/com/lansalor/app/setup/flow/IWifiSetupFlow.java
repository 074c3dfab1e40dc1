package com.lansalor.app.setup.flow;

import com.lansalor.app.setup.model.WifiFrequencyInterval;

/**
 * Contract for flows that take Wi-Fi credentials and state which frequency interval the network
 * must use.
 */
public interface IWifiSetupFlow {
    void setSsid(String ssid);
    void setPassword(String password);
    WifiFrequencyInterval getWifiIntervalRequired();
}
