/*
 * Lets a setup flow expose a NetworkConnectivityMonitor to code that watches connectivity.
 */
package com.lansalor.app.setup.security.hub

import com.lansalor.app.utils.NetworkConnectivityMonitor

interface SetupSecurityHubWiFiMonitoringFlow {
    val networkConnectivityMonitor: NetworkConnectivityMonitor
}
