/*
 * Turns the system's default-network callbacks into two yes/no signals: whether the active network
 * has internet capability, and whether it uses Wi-Fi. Each add or remove calls updateRegistration,
 * which registers the single system callback when the first listener arrives and unregisters it
 * when both listener sets are empty. Each callback re-reads the active network's capabilities
 * instead of using the network it was handed, so every notification reports the current state.
 */
package com.lansalor.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.lansalor.devices.utils.IConnectionChangeListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Watches the device's default network and tells its listeners whether an internet connection,
 * and whether a Wi-Fi connection, is available each time that changes.
 */
public class NetworkConnectivityMonitor {

    private final ConnectivityManager connectivityManager;
    /**
     * Copy-on-write sets let the callback loop over listeners while other threads add or remove
     * them, without a ConcurrentModificationException.
     */
    private final Set<IConnectionChangeListener> listeners = new CopyOnWriteArraySet<>();
    private final Set<IWiFiConnectionChangeListener> wifiListeners = new CopyOnWriteArraySet<>();
    /**
     * Changed only under updateRegistration's lock. It stops the same callback from being
     * registered twice, which ConnectivityManager rejects.
     */
    private boolean isCallbackRegistered;

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // Listeners can hear the same state several times in a row, because onAvailable,
            // onLost and onCapabilitiesChanged all notify without comparing against the last value
            // sent.
            notifyListeners();
        }

        @Override
        public void onLost(Network network) {
            notifyListeners();
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            notifyListeners();
        }
    };

    public NetworkConnectivityMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Adds the listener without telling it the current state.
     */
    public void addListener(IConnectionChangeListener listener) {
        addListener(listener, false);
    }

    /**
     * @param notifyCurrentState when true the listener is told the current state at once
     */
    public void addListener(IConnectionChangeListener listener, boolean notifyCurrentState) {
        listeners.add(listener);
        updateRegistration();
        if (notifyCurrentState) {
            listener.onConnectionAvailable(isConnectionAvailable());
        }
    }

    public void removeListener(IConnectionChangeListener listener) {
        listeners.remove(listener);
        updateRegistration();
    }

    public void addWifiListener(IWiFiConnectionChangeListener listener) {
        wifiListeners.add(listener);
        updateRegistration();
    }

    public void removeWifiListener(IWiFiConnectionChangeListener listener) {
        wifiListeners.remove(listener);
        updateRegistration();
    }

    private boolean isConnectionAvailable() {
        NetworkCapabilities capabilities = getActiveCapabilities();
        return capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    private boolean isWifiAvailable() {
        NetworkCapabilities capabilities = getActiveCapabilities();
        return capabilities != null
                && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private NetworkCapabilities getActiveCapabilities() {
        // With a null manager, both checks report false and updateRegistration does nothing.
        if (connectivityManager == null) {
            return null;
        }
        Network network = connectivityManager.getActiveNetwork();
        // When there is no active network, it reads as neither internet nor Wi-Fi.
        return network == null ? null : connectivityManager.getNetworkCapabilities(network);
    }

    private void notifyListeners() {
        boolean connectionAvailable = isConnectionAvailable();
        for (IConnectionChangeListener listener : listeners) {
            listener.onConnectionAvailable(connectionAvailable);
        }
        // Wi-Fi is checked apart from internet. A Wi-Fi network without internet capability
        // therefore reports Wi-Fi true and connection false.
        boolean wifiAvailable = isWifiAvailable();
        for (IWiFiConnectionChangeListener listener : wifiListeners) {
            listener.onWiFiConnectionAvailable(wifiAvailable);
        }
    }

    /**
     * The system callback is held only while someone listens.
     */
    private synchronized void updateRegistration() {
        if (connectivityManager == null) {
            return;
        }
        // Either kind of listener keeps the callback registered. For example, removing the last
        // connection listener while a Wi-Fi listener remains leaves it registered.
        boolean hasListeners = !listeners.isEmpty() || !wifiListeners.isEmpty();
        if (hasListeners && !isCallbackRegistered) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
            isCallbackRegistered = true;
        } else if (!hasListeners && isCallbackRegistered) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            isCallbackRegistered = false;
        }
    }
}
