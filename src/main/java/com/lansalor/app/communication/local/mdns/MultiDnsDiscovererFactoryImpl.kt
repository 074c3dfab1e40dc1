/*
 * Builds a JmDNS-based discoverer for each run from the context and the app-wide Wi-Fi manager
 * held by AppSingleton.
 */
package com.lansalor.app.communication.local.mdns

import android.content.Context
import com.lansalor.app.utils.AppSingleton

class MultiDnsDiscovererFactoryImpl : MultiDnsDiscovererFactory {
  override fun create(context: Context): MultiDnsDiscoverer {
    return JmdnsMultiDnsDiscoverer(context, AppSingleton.getInstance().moduleProvider.arloWiFiManager)
  }
}
