/*
 * Mutable holder for one connectivity snapshot, filled through its setters by
 * ConnectionChangeReceiver from a broadcast or from the active network. Fields left unset keep
 * Java defaults, false or null.
 */
package com.lansalor.app.utils;

import android.net.NetworkInfo;

/**
 * Data structure to store network connectivity status.
 */
public class ConnectionStatus {

    /**
     * True means no connectivity; the active-network fallback sets it when there is no network or
     * it is not connected.
     */
    private boolean noConnectivity;
    private String reason;
    private boolean isFailover;
    /**
     * May be null, for example when no network is active.
     */
    private NetworkInfo currentNetworkInfo;
    private NetworkInfo otherNetworkInfo;


    public boolean isNoConnectivity() {
        return noConnectivity;
    }

    public String getReason() {
        return reason;
    }

    public boolean isFailover() {
        return isFailover;
    }


    public NetworkInfo getCurrentNetworkInfo() {
        return currentNetworkInfo;
    }

    public NetworkInfo getOtherNetworkInfo() {
        return otherNetworkInfo;
    }

    public void setNoConnectivity(boolean noConnectivity) {
        this.noConnectivity = noConnectivity;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setFailover(boolean isFailover) {
        this.isFailover = isFailover;
    }

    public void setCurrentNetworkInfo(NetworkInfo currentNetworkInfo) {
        this.currentNetworkInfo = currentNetworkInfo;
    }

    public void setOtherNetworkInfo(NetworkInfo otherNetworkInfo) {
        this.otherNetworkInfo = otherNetworkInfo;
    }

}
