/*
 * A guide screen that enables Next only while Wi-Fi is reported available. It listens through the
 * flow's monitor from onStart until onStop. If the flow is not a
 * SetupSecurityHubWiFiMonitoringFlow, no listener is added and the Next button keeps its current
 * state.
 */
package com.lansalor.app.setup.fragment.guide

import com.lansalor.app.setup.security.hub.SetupSecurityHubWiFiMonitoringFlow
import com.lansalor.app.utils.IWiFiConnectionChangeListener
import com.lansalor.app.utils.extension.fragment.runOnUiThread

class SetupSecurityHubGuideItemsFragment : SetupGuideItemsFragment(), IWiFiConnectionChangeListener {

    override fun onStart() {
        super.onStart()
        setWiFiListener()
    }

    override fun onStop() {
        super.onStop()
        removeWiFiListener()
    }

    override fun onWiFiConnectionAvailable(isAvailable: Boolean) {
        // The button is changed on the UI thread because the Wi-Fi callback may arrive on another
        // thread.
        runOnUiThread {
            setNextButtonEnabled(isAvailable)
        }
    }

    private fun setWiFiListener() {
        val wiFiMonitoringFlow = setupFlow as? SetupSecurityHubWiFiMonitoringFlow
        wiFiMonitoringFlow
            ?.networkConnectivityMonitor
            ?.addWifiListener(this)
    }

    private fun removeWiFiListener() {
        val wiFiMonitoringFlow = setupFlow as? SetupSecurityHubWiFiMonitoringFlow
        wiFiMonitoringFlow
            ?.networkConnectivityMonitor
            ?.removeWifiListener(this)
    }
}
