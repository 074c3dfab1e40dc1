/*
 * Static helpers that switch WiFi and the WiFi hotspot on or off and read the hotspot's state and
 * configuration, all through the WifiManager system service taken from the application singleton.
 * Hotspot access uses reflection, so each reflective call can fail, and the helpers then fall back
 * to false or null. Toggling repeatedly requests the new state and sleeps between tries until the
 * reported state matches or ten tries pass. These methods therefore block the calling thread for
 * up to several seconds.
 */
package com.lansalor.app.network;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.utils.AppSingleton;

import java.lang.reflect.Method;

/**
 * A helper class for managing WiFi
 *
 * This can enable/disable WiFi, as well as the WiFi hotspot.
 *
 */
public class WiFiManager
{
    private final static String TAG = WiFiManager.class.getName();

    public static boolean isApOn() {
        final WifiManager wifiManager = (WifiManager) AppSingleton.getInstance().getSystemService(Context.WIFI_SERVICE);
        try {
            // getDeclaredMethod looks only at methods declared on the service's runtime class, and
            // setAccessible allows calling one that is not public; any failure, including a null
            // result being unboxed, lands in the catch and yields false.
            Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(wifiManager);
        }
        catch (Throwable ignored) {}
        return false;
    }

    public static WifiConfiguration getWiFiAPConfiguration() {
        final WifiManager wifiManager = (WifiManager) AppSingleton.getInstance().getSystemService(Context.WIFI_SERVICE);
        try {
            // getMethod finds only public methods, inherited ones included; on failure the error
            // is logged and null is returned.
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            return (WifiConfiguration) method.invoke(wifiManager);
        }
        catch (Exception e) {
            ArloLog.e(TAG, "Failed getting AP configuration", null, true);
            e.printStackTrace();
        }
        return null;
    }

    public static boolean setWiFiEnabled(boolean enable, boolean networkTest) {
        final WifiManager wifiManager = (WifiManager) AppSingleton.getInstance().getSystemService(Context.WIFI_SERVICE);

        if (enable) {
            int cnt = 0;
            while (true) {
                // Up to 10 requests, 300 ms apart (about 3 s at most), stopping early once the
                // state reads WIFI_STATE_ENABLED; hitting the limit does not make the method
                // return false.
                if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED && cnt < 10) {
                    wifiManager.setWifiEnabled(true);
                    cnt++;
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                        ArloLog.e(TAG, e.getMessage(), null, true);
                        return false;
                    }
                } else {
                    break;
                }
            }

            // Wait for connectivity
            long waitCounter = 0;
            // Polls every 500 ms while the singleton reports no connectivity, for at most 40000 ms
            // (80 polls); a timeout still returns true, while an interrupt restores the thread's
            // interrupt flag and returns false.
            while (networkTest &&
                    waitCounter < 40000L &&
                    AppSingleton.getInstance().getConnectionStatus().isNoConnectivity()) {
                try { Thread.sleep(500); waitCounter += 500; }
                catch (InterruptedException e) { e.printStackTrace(); Thread.currentThread().interrupt(); return false; }
            }
        }
        else {
            int cnt = 0;
            while (true) {
                // Up to 10 disable requests, 200 ms apart (about 2 s at most), stopping once the
                // state reads WIFI_STATE_DISABLED.
                if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED && cnt < 10) {
                    wifiManager.setWifiEnabled(false);
                    cnt++;
                    try { Thread.sleep(200); }
                    catch (Exception e) {
                        ArloLog.e(TAG, e.getMessage(), null, true);
                        return false;
                    }
                }
                else {
                    break;
                }
            }
        }

        // A fixed 200 ms pause on both paths before returning; an interrupt here is only printed
        // and does not change the result.
        try { Thread.sleep(200); }
        catch (InterruptedException e) { e.printStackTrace(); }

        return true;
    }

    /**
     * Enables or disables the WiFi hotspot.
     * @param enable - enable or disable the hotspot
     * @return False if toggling the hotspot failed
     */
    public static boolean setHotspotEnabled(boolean enable) {
        try {
            final WifiManager wifiManager = (WifiManager) AppSingleton.getInstance().getSystemService(Context.WIFI_SERVICE);

            // Looking up the method before any state change means a missing method goes straight
            // to the outer catch and returns false.
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);

            // A null configuration skips addNetwork and is passed as null to setWifiApEnabled.
            WifiConfiguration wifiConfig = WiFiManager.getWiFiAPConfiguration();

            if (wifiConfig != null) {
                wifiManager.addNetwork(wifiConfig);
            }

            int cnt = 0;
            // Up to 10 tries, 250 ms apart (about 2.5 s). Because isApOn returns false when its
            // own reflection fails, a disable request then skips the loop, and an enable request
            // retries all 10 times.
            while (enable != WiFiManager.isApOn() && cnt < 10) {
                method.invoke(wifiManager, wifiConfig, enable);
                cnt++;
                try { Thread.sleep(250); }
                catch (Exception e) {
                    ArloLog.e(TAG, e.getMessage(), null, true);
                    return false;
                }
            }
            try { Thread.sleep(200); }
            catch (InterruptedException e) { e.printStackTrace(); }

            return true;
        }
        catch (Exception e) {
            ArloLog.e(TAG, "Failed setting hotspot to" + enable, null, true);
            e.printStackTrace();
            return false;
        }
    }
}
