/*
 * Appends a wifi description to a caller's StringBuilder. When wifi is the active network, it
 * first writes an a: w marker and the current connection's SSID, hidden flag, MAC, RSSI, IP and
 * link speed. It then always writes a we list of scanned access points with SSID and signal level.
 * Scan results are read only on API 23 and up with ACCESS_FINE_LOCATION granted; otherwise the
 * list stays empty. getMacAddr is static and can be called without an instance.
 */
package syvania.stats;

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

import syvania.CalleRenApplicationContext;

public class WifiNetworkState implements NetworkState {

	private static final Logger logger = LoggerFactory.getLogger(WifiNetworkState.class);
	
	private WifiManager wifiManager;
	private NetworkInfo activeNetworkInfo;
	/**
	 * Used only to pass to getMacAddr; permission checks use the app singleton's context instead.
	 */
	private Context context;

	public WifiNetworkState(Context context, NetworkInfo activeNetworkInfo) {
		this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		this.activeNetworkInfo = activeNetworkInfo;
		this.context=context;
	}


	@Override
	public void toString(StringBuilder outputBuilder) {

		outputBuilder.append("{");

		if (activeNetworkInfo != null && ConnectivityManager.TYPE_WIFI == activeNetworkInfo.getType()) {

			outputBuilder.append("a: w");
			outputBuilder.append(", "); 

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();

			if (wifiInfo != null) {
				// printWifiInfo adds its own braces, so the output nests as wd:{{ssid:…,ls:…}},.
				outputBuilder.append("wd:{");

				printWifiInfo(wifiInfo, outputBuilder);

				outputBuilder.append("}");
				outputBuilder.append(",");

			}

		}
		printWiFiEnvironment(outputBuilder);

		outputBuilder.append("}");
	}

	private void printWiFiEnvironment(StringBuilder outputBuilder) {

		List<ScanResult> wifiScanResults = null;

		outputBuilder.append("we: [");

		// Any exception from the scan is logged and treated as no results, so the we list is still
		// closed.
		try {
			// Below API 23 the scan is skipped even when permission is held, and the permission
			// message is logged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
					ActivityCompat.checkSelfPermission(CalleRenApplicationContext.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				wifiScanResults = wifiManager.getScanResults();  // Return the results of the latest access point scan.
			}else {
				logger.info("Cannot retrieve Wifi information due to lack of permission ACCESS_FINE_LOCATION");
			}

		} catch (Exception e) {
			logger.error(String.format("message=\"wifiManager.getScanResults() resulted in an exception : %s \"", e.getMessage()), e);
		}

		if (wifiScanResults != null) {

			// Every entry, including the last, is followed by a comma; two networks give we:
			// [{ssid:"a",l:-40},{ssid:"b",l:-70},].
			for (ScanResult scanResult : wifiScanResults) {
				printWifiDetails(scanResult, outputBuilder);
				outputBuilder.append(",");
			}

		} 

		outputBuilder.append("]");

	}


	
	private void printWifiInfo(WifiInfo wifiInfo, StringBuilder outputBuilder) {

		outputBuilder.append("{");
		outputBuilder.append("ssid:");
		outputBuilder.append(wifiInfo.getSSID());
		outputBuilder.append(",");
		outputBuilder.append("hssid:");
		outputBuilder.append(wifiInfo.getHiddenSSID());
		outputBuilder.append(",");
		outputBuilder.append("mac:");
		// The MAC comes from getMacAddr rather than from wifiInfo.
		outputBuilder.append("\"" + getMacAddr(context) + "\"");
		outputBuilder.append(",");
		outputBuilder.append("rssi:");
		outputBuilder.append(wifiInfo.getRssi());
		outputBuilder.append(",");
		outputBuilder.append("ip:");
		// The IPv4 address is appended as the raw int from WifiInfo, not in dotted form.
		outputBuilder.append(wifiInfo.getIpAddress());
		outputBuilder.append(",");
		outputBuilder.append("ls:");
		outputBuilder.append(wifiInfo.getLinkSpeed());

		outputBuilder.append("}");

	}
	
	private void printWifiDetails(ScanResult scanResult, StringBuilder outputBuilder) {

		outputBuilder.append("{");
		outputBuilder.append("ssid:");
		outputBuilder.append("\"" + scanResult.SSID + "\"");
		outputBuilder.append(",");
		outputBuilder.append("l:");
		outputBuilder.append(scanResult.level);
		outputBuilder.append("}");
	}

	/**
	 * Below API 23 the MAC comes from WifiManager; from 23 on, it is read from the wlan0
	 * interface. Returns an empty string when there is no wlan0, wlan0 has no hardware address, or
	 * anything throws.
	 */
	public static String getMacAddr(Context context) {
		try {


			  if (Build.VERSION.SDK_INT < 23) {

				  WifiManager wifiMan = (WifiManager) context.
						  getSystemService(Context.WIFI_SERVICE);
				  WifiInfo wifiInf = wifiMan.getConnectionInfo();

				  return wifiInf.getMacAddress();
			  }
			  else {

				  // Read the hardware address of the wlan0 interface
				  List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
				  for (NetworkInterface nif : all) {

					  if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

					  byte[] macBytes = nif.getHardwareAddress();
					  if (macBytes == null) {
						  return "";
					  }

					  StringBuilder res1 = new StringBuilder();
					  for (byte b : macBytes) {
						  // Each byte is masked to 0..255 and printed as hex without zero padding,
						  // so bytes 0x0A and 0xFF give a:ff: before the trim below.
						  res1.append(Integer.toHexString(b & 0xFF) + ":");
					  }

					  // Removes the trailing colon; the guard keeps an empty byte array from
					  // failing and returns an empty string.
					  if (res1.length() > 0) {
						  res1.deleteCharAt(res1.length() - 1);
					  }
					  return res1.toString();
				  }
			  }
		  } catch (Exception ex) {
			  logger.error("message=\"Cannot retrieve WifiMACAddress\"");
		  }
		  return "";
	 	}
}
