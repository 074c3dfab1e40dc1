/*
 * Appends a brace-delimited text summary of Wi-Fi state to a StringBuilder supplied by the caller.
 * The constructor caches the WifiManager from the application context, along with the given
 * NetworkInfo and context. appendWifiInfo writes details of the current connection only when that
 * NetworkInfo is Wi-Fi, with getWiFiMAC supplying the MAC text. It then writes a list of scan
 * results, filled only on API 23 or later with ACCESS_FINE_LOCATION granted.
 */
package syvania.netinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import syvania.ClientContextHolder;

/**
 * Responsible to  retrieve wifi information
 *
 */
public class WifiInfoReporter {
    private static final Logger logger = LoggerFactory.getLogger(WifiInfoReporter.class);
    private WifiManager wifiManager;
    private NetworkInfo networkInfo;
    /**
     * Kept so getWiFiMAC can reach the application context again on releases before API 23.
     */
    private Context context;


    public WifiInfoReporter(Context context, NetworkInfo networkInfo) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.networkInfo = networkInfo;
        this.context = context;

    }

    /**
     * The object opened here is closed at the end on every path. The connection block is skipped,
     * not written empty, when the network is not Wi-Fi or getConnectionInfo returns null.
     */
    public void appendWifiInfo(StringBuilder sb) {

        sb.append("{");
        if (networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
            sb.append("a: w, ");
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                sb.append("wd:{");
                sb.append("{");
                sb.append("ssid:").append(wifiInfo.getSSID()).append(",");
                sb.append("hssid:").append(wifiInfo.getHiddenSSID()).append(",");
                sb.append("mac:").append("\"").append(getWiFiMAC()).append("\"").append(",");
                sb.append("rssi:").append(wifiInfo.getRssi()).append(",");
                // getIpAddress returns an int, so the address is written as a single integer
                // rather than in dotted form.
                sb.append("ip:").append(wifiInfo.getIpAddress()).append(",");
                sb.append("ls:").append(wifiInfo.getLinkSpeed());
                sb.append("}");
                sb.append("},");
            }
        }

        List<ScanResult> scanResultList = null;

        sb.append("we: [");

        // Any exception from the permission check or the scan is logged and leaves scanResultList
        // null, so the we list is still written, just empty.
        try {

            // Below API 23 this branch is skipped and no scan results are read, even when the
            // permission is held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(ClientContextHolder.getInstance().getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                scanResultList = wifiManager.getScanResults();
            } else {
                logger.info("Cannot retrieve Wifi information due to lack of permission ACCESS_FINE_LOCATION");
            }

        } catch (Exception e) {

            logger.error(String.format("message=\"wifiManager.getScanResults() resulted in an exception : %s \"", e.getMessage()), e);
        }

        if (scanResultList != null) {
            // Every entry is followed by a comma, including the last, so two networks give
            // [{...},{...},].
            for (ScanResult scanResult : scanResultList) {
                sb.append("{");
                sb.append("ssid:").append("\"").append(scanResult.SSID).append("\"").append(",");
                sb.append("l:").append(scanResult.level);
                sb.append("}");
                sb.append(",");
            }
        }
        sb.append("]");
        sb.append("}");
    }

    /**
     * Returns an empty string when no wlan0 interface is found, when wlan0 has no hardware
     * address, or when an exception is caught.
     */
    private String getWiFiMAC() {
        String mac = "";

        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                //Pre API 23 way of getting WiFi MAC
                WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = manager.getConnectionInfo();
                mac = info.getMacAddress();
            } else {
                //API 23 and up way of getting WiFi MAC
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                // Only the interface named wlan0, compared ignoring case, is used; the loop stops
                // at the first match.
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    // Each byte is masked to 0 to 255 and printed in hex without zero padding. For
                    // example, bytes 0x0A and 0xFF give a:ff once the trailing colon is removed.
                    for (byte b : macBytes) {
                        res1.append(Integer.toHexString(b & 0xFF)).append(":");
                    }

                    // Removes the colon appended after the last byte; the guard covers an empty
                    // hardware address, which yields an empty string.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    mac = res1.toString();
                    break;
                }
            }

        } catch (Exception e) {
            logger.error("message=\"Cannot retrieve WifiMACAddress\"");
        }

        return mac;
    }
}
