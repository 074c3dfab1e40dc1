/*
 * Answers connectivity questions for the app: whether the internet, Wi-Fi, cellular or any network
 * is available. It does this through one lazily created shared instance that reads the
 * ConnectivityManager from the Context supplied by CoreDevicesModule. On API 23 and above the
 * checks read NetworkCapabilities of a network. Below that, the internet check tries the process
 * default network, then a helper lookup, then NetworkInfo. SSIDs passed to registerOfflineSsid
 * make that pre-23 internet check report false while the phone is on one of them.
 */
package com.lansalor.devices.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.networking.wifi.ArloWiFiManagerFactory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class NetworkUtils {

    private static final String TAG = NetworkUtils.class.getSimpleName();

    private static NetworkUtils instance;
    private final boolean isNetworkPreferenceSetToWiFi = false;
    /**
     * A copy-on-write set lets registration and lookup run on different threads without locking,
     * and duplicates are ignored.
     */
    private final Set<String> offlineSsids = new CopyOnWriteArraySet<>();

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized NetworkUtils getInstance() {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    public void resetNetworkPreference() {
    }

    public boolean isInternetAvailable() {
        Context context = CoreDevicesModule.INSTANCE.getDependencies().getContext();

        // Holding the instance lock means only one internet check runs at a time.
        synchronized (this) {

            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork;
                // Prefer the network the process is bound to, otherwise fall back to the active one
                Network boundNetwork = connectivity.getBoundNetworkForProcess();
                if (boundNetwork != null) {
                    activeNetwork = boundNetwork;
                } else {
                    activeNetwork = connectivity.getActiveNetwork();
                }
                NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(activeNetwork);
                return NetworkCapabilitiesUtilsKt.isInternetAvailable(networkCapabilities);
            } else {
                // Devices below API 23 go through the SSID list and the older lookup chain.
                return isInternetAvailableLowerThanM(connectivity);
            }
        }
    }

    private boolean isInternetAvailableLowerThanM(ConnectivityManager connectivityManager) {
        String currentSSID = CoreDevicesModule.INSTANCE.getDependencies().provideGetCurrentSSIDInteractor().invoke();
        // The offline SSID list short-circuits before any connectivity query, and only this pre-23
        // path consults it.
        if (offlineSsids.contains(currentSSID)) {
            return false;
        } else {
            // Fallback order is the process default network, then the helper's active network,
            // then NetworkInfo.
            Network processDefaultNetwork = ConnectivityManager.getProcessDefaultNetwork();
            if (processDefaultNetwork == null) {
                Network defaultNetwork = ConnectivityManagerUtilsKt.findActiveNetwork(connectivityManager);
                if (defaultNetwork == null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // This last fallback only tells whether a network is connected or connecting,
                    // not whether it reaches the internet.
                    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                } else {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(defaultNetwork);
                    return NetworkCapabilitiesUtilsKt.isInternetAvailable(networkCapabilities);
                }
            } else {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(processDefaultNetwork);
                return NetworkCapabilitiesUtilsKt.isInternetAvailable(networkCapabilities);
            }
        }
    }

    public boolean isWiFiAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) CoreDevicesModule.INSTANCE.getDependencies().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Looks only at the active network and ignores any process binding, unlike
            // isInternetAvailable.
            NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } else {
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    public boolean isCellularAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) CoreDevicesModule.INSTANCE.getDependencies().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
            return networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        } else {
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting() && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
        }
    }

    /**
     * This class never removes entries, so an SSID stays offline for the life of the instance.
     */
    public void registerOfflineSsid(String ssid) {
        offlineSsids.add(ssid);
    }

    /**
     * The SSID of the Wi-Fi network the phone is on, without quotes; null when there is none.
     */
    public String getCurrentSsid(Context context) {
        return ArloWiFiManagerFactory.Companion.create().create(context).getSSID();
    }

    /**
     * True when any network is connected or connecting, whether or not it reaches the internet.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) CoreDevicesModule.INSTANCE.getDependencies().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
