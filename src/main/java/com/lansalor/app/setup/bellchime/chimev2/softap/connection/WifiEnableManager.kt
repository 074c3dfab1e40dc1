/*
 * Turns Wi-Fi on if it is off and suspends until the outcome is known, returning true at once when
 * it is already on. On Android Q and later it opens the system internet-connectivity panel through
 * the ActivityResultHandler and reports whether Wi-Fi is enabled once that activity returns. Below
 * Q it calls the deprecated WifiManager.setWifiEnabled and waits for a Wi-Fi state broadcast.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.lansalor.app.setup.ActivityResultHandler
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class WifiEnableManager(
    private val context: Context,
    private val activityResultHandler: ActivityResultHandler
) {

    /**
     * Resolved on first use; throws IllegalStateException if the service is unavailable.
     */
    private val wifiManager: WifiManager by lazy {
        ContextCompat.getSystemService(context, WifiManager::class.java)
            ?: error("Could not get system WifiManager")
    }

    fun isWifiEnabled(): Boolean = wifiManager.isWifiEnabled

    suspend fun enableWifi() = when (isWifiEnabled()) {
        true -> true
        false -> setWifiEnabled()
    }

    private suspend fun setWifiEnabled() = suspendCancellableCoroutine<Boolean> { continuation ->
        val singleResume = SingleResumeContinuation(continuation)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activityResultHandler.startActivityForResult(
                Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
            ) {
                // The activity result itself is ignored; Wi-Fi state is read again after the panel
                // closes, so false means the user left it off.
                singleResume.resume(wifiManager.isWifiEnabled)
            }
        } else {
            // Resumes with false if enabling is refused; otherwise the receiver stays registered
            // until Wi-Fi reports enabled or the caller is cancelled.
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // The state-changed broadcast also fires for intermediate states such as
                    // enabling, so only an enabled Wi-Fi ends the wait.
                    if (wifiManager.isWifiEnabled) {
                        this@WifiEnableManager.context.unregisterReceiver(this)
                        singleResume.resume(true)
                    }
                }
            }

            // Registered before the request so that an early state broadcast is not missed.
            context.registerReceiver(
                receiver,
                IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
            )
            continuation.invokeOnCancellation {
                // runCatching because another path may already have unregistered the receiver, and
                // unregistering twice throws.
                runCatching { context.unregisterReceiver(receiver) }
            }
            @Suppress("DEPRECATION")
            val enabling = wifiManager.setWifiEnabled(true)
            if (!enabling) {
                runCatching { context.unregisterReceiver(receiver) }
                singleResume.resume(false)
            }
        }
    }
}
