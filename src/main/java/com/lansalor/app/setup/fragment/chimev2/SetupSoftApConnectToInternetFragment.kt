/*
 * Moves the setup flow forward once the phone has internet access, either at once in onStart or
 * when the connectivity monitor later reports a change. Until then the screen stays, and Next
 * opens the system internet settings. The listener is added in onStart and removed in onStop, so
 * callbacks arrive only while the fragment is started.
 */
package com.lansalor.app.setup.fragment.chimev2

import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.NetworkConnectivityMonitor
import com.lansalor.app.utils.extension.fragment.runOnUiThread
import com.lansalor.devices.network.NetworkUtils
import com.lansalor.devices.utils.IConnectionChangeListener

class SetupSoftApConnectToInternetFragment : SetupInformationalFragment(), IConnectionChangeListener {

    override fun onStart() {
        super.onStart()

        // Checked before registering, so a phone that is already online skips this screen without
        // waiting for a callback.
        if (isInternetAvailable) {
            setupFlow.onNext()
        } else {
            connectivityMonitor.addListener(this, false)
        }
    }

    override fun onStop() {
        super.onStop()
        connectivityMonitor.removeListener(this)
    }

    /**
     * Looked up from the singleton on each access, not cached, so add and remove go to whatever
     * monitor is current.
     */
    private val connectivityMonitor: NetworkConnectivityMonitor
        get() =
            AppSingleton.getInstance().connectivityMonitor

    private val isInternetAvailable: Boolean
        get() =
            NetworkUtils.getInstance().isInternetAvailable

    /**
     * The step is posted to the UI thread because the monitor may call back from another thread.
     */
    override fun onConnectionAvailable(isAvailable: Boolean) {
        runOnUiThread {
            setupFlow.onNext()
        }
    }

    override fun onNextClick() {
        goToWifiSettings()
    }

    private fun goToWifiSettings() {
        // On API 29 (Q) and up this shows the connectivity panel over the app; older versions open
        // the full Wi-Fi settings screen.
        val settingsIntent: Intent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
            } else {
                Intent(Settings.ACTION_WIFI_SETTINGS)
            }
        startActivity(settingsIntent)
    }

}
