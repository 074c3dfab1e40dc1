/*
 * Keeps one process-wide ConnectionStatus current from connectivity broadcasts and passes changes
 * to registered listeners. onReceive copies the intent extras into the shared status under lock.
 * It then tells every connection listener whether connectivity exists, and tells WiFi listeners
 * only when WiFi availability flipped. getConnectionStatus returns that status, building it once
 * from the active network if no broadcast has been stored yet. All state is static, so every
 * receiver instance and caller share the same status and listener sets.
 */
package com.lansalor.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Broadcast receiver for network connectivity
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private static final String TAG_LOG = ConnectionChangeReceiver.class.getName();
    /**
     * Stays null until the first broadcast with extras or a successful getConnectionStatus; after
     * that the same object is updated in place.
     */
    private static ConnectionStatus connectionState = null;
    /**
     * Guards creation and updates of connectionState; notifyAll after each update wakes any thread
     * waiting on it.
     */
    private static Object lock = new Object();
    /**
     * A plain set, guarded by synchronizing on the set itself for add, remove and iteration.
     */
    private static HashSet<IConnectionChangeListener> listeners = new HashSet<IConnectionChangeListener>();
    /**
     * Copy-on-write, so onReceive iterates it without a lock even while listeners are added or
     * removed.
     */
    private static CopyOnWriteArraySet<IWiFiConnectionChangeListener> wifiListeners = new CopyOnWriteArraySet<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read before the update so it can be compared with the value afterwards to detect a WiFi
        // change.
        boolean wasWiFiAvailable = isWiFiAvailable(connectionState);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // get preserved connection event details
            synchronized (lock) {
                if (connectionState == null) {
                    connectionState = new ConnectionStatus();
                }
                // Missing extras read as false or null, so a broadcast without
                // EXTRA_NO_CONNECTIVITY counts as connected.
                connectionState.setNoConnectivity(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,false));
                connectionState.setReason(intent.getStringExtra(ConnectivityManager.EXTRA_REASON));
                connectionState.setFailover(intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER,false));
                connectionState.setCurrentNetworkInfo((NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO));
                connectionState.setOtherNetworkInfo((NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO));
                lock.notifyAll();
            }
        }
        // Connection listeners are called on every broadcast, even when nothing changed.
        synchronized (listeners) {
            for (IConnectionChangeListener listener : listeners) {
                listener.onConnectionAvailable(!connectionState.isNoConnectivity());
            }
        }
        // Losing connectivity also clears the logging-in flag.
        if (connectionState.isNoConnectivity()) {
            VuezoneModel.setLoggingIn(false);
            ArloLog.d(TAG_LOG,AppSingleton.getInstance().getString(R.string.error_no_internet_connection));
        }

        boolean isWiFiAvailable = isWiFiAvailable(connectionState);
        // Example: connected WiFi before and mobile data after gives true then false, so WiFi
        // listeners get false. Two WiFi broadcasts in a row notify nobody.
        if (wasWiFiAvailable != isWiFiAvailable) {
            for (IWiFiConnectionChangeListener listener : wifiListeners) {
                listener.onWiFiConnectionAvailable(isWiFiAvailable);
            }
        }
    }

    private static boolean isWiFiAvailable(ConnectionStatus connectionState) {
        // True only when the current network is of WiFi type and connected; a null status or null
        // network info gives false.
        return connectionState != null &&
                connectionState.getCurrentNetworkInfo() != null &&
                connectionState.getCurrentNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI &&
                connectionState.getCurrentNetworkInfo().isConnected();
    }

    public static boolean isWiFiAvailable() {
        return isWiFiAvailable(connectionState);
    }

    public static void addConnectionChangeListener(IConnectionChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void removeConnectionChangeListener(IConnectionChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public static void addWiFiConnectionChangeListener(IWiFiConnectionChangeListener listener) {
        // Duplicates are not added, so a listener is called once per change.
        if (!wifiListeners.contains(listener)) {
            wifiListeners.add(listener);
        }
    }

    public static void removeWiFiConnectionChangeListener(IWiFiConnectionChangeListener listener) {
        wifiListeners.remove(listener);
    }

    /**
     * Static method to get current connection state. If NOT yet receive any connection status broadcast of (connectivity changes),
     * make a one-time simple connection status check. Don't use this method to check connection status very often.
     *
     * @return ConnectionStatus
     */
    public static final ConnectionStatus getConnectionStatus() {
        synchronized (lock) {
            // Fallback when nothing is stored: a missing or unconnected active network means no
            // connectivity. Reason, failover and other network stay unset.
            if (connectionState == null) {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) AppSingleton.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    connectionState = new ConnectionStatus();
                    connectionState.setNoConnectivity(networkInfo == null || !networkInfo.isConnected());
                    connectionState.setCurrentNetworkInfo(networkInfo);
                } catch (Throwable e) {
                    ArloLog.w(TAG_LOG, "Could not get a ConnectionStatus");
                }
            }
            return connectionState;
        }
    }

    /**
     * Returns null unless the WiFi network is connected and WifiManager reports a non-empty SSID.
     * The SSID is returned as reported, without stripping any surrounding quotes.
     */
    public static String getCurrentSsid(Context context) {
        String ssid = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                ssid = connectionInfo.getSSID();
            }
        }
        return ssid;
    }
}
