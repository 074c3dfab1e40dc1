package com.valnorix.scan

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import com.valnorix.ArloLogger
import com.valnorix.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Used to scan for available networks.
 * @param context NetworkScanner requires [context] to be passed in order to
 * register [BroadcastReceiver] and perform a network scan.
 * @param logger The logger to use.
 *
 * Usage:
 * <pre>
 * networkScanner.awaitSsidAvailable(ssid)
 * </pre>
 */
class NetworkScanner(private val context: Context, private val logger: Logger = ArloLogger()) {

    /**
     * Scan continuously to wait for SSID to be available
     */
    suspend fun awaitSsidAvailable(ssid: String) {
        // Without a WifiManager this returns at once, without waiting.
        val wifiManager =
            ContextCompat.getSystemService(context.applicationContext, WifiManager::class.java)
                ?: return
        do {
            val scanCompleted = scanNetwork(wifiManager)
            // A refused or unsuccessful scan ends the wait even though the SSID was not seen. The
            // caller cannot tell this from a found SSID.
            if (!scanCompleted) break
            val networks = wifiManager.scanResults.map { it.SSID }
            val containSsid = networks.contains(ssid)
            logger.log(TAG, "found networks: $networks, aim network $ssid exists $containSsid")
            if (containSsid) break
            // Rescans every 10 seconds until the SSID appears or the coroutine is cancelled.
            delay(NETWORK_SCAN_DELAY_MILLIS)
        } while (!containSsid)
    }

    private suspend fun scanNetwork(wifiManager: WifiManager): Boolean =
        suspendCancellableCoroutine { continuation ->
            // The scan result (success or not) is delivered through the
            // system broadcast intent WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent) {
                    val isSuccess =
                        intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                    logger.log(TAG, "receive scan result, updated $isSuccess")
                    // clean up
                    context?.applicationContext?.unregisterReceiver(this)
                    continuation.resume(isSuccess)
                }
            }
            // The receiver is registered only when the scan request is accepted, so the else
            // branch has nothing to clean up.
            if (wifiManager.startScan()) {
                logger.log(TAG, "Scan available networks")
                context.applicationContext.registerReceiver(
                    receiver,
                    IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                )
                // On cancellation onReceive may never run, so the receiver is removed here
                // instead.
                continuation.invokeOnCancellation {
                    context.applicationContext.unregisterReceiver(receiver)
                }
            } else {
                logger.log(TAG, "Could not start another network scan")
                continuation.resume(false)
            }
        }

    companion object {
        private const val TAG = "NetworkScanner"
        private const val NETWORK_SCAN_DELAY_MILLIS = 10_000L
    }
}
