/*
 * Defines one discovery run: results stream to observer, then finishCallback receives everything
 * found.
 */
package com.lansalor.app.communication.local.mdns

import com.lansalor.app.communication.local.LocalServiceInfo

interface MultiDnsDiscoverer {
  fun start(types: Set<LocalServiceInfo.LocalServiceType>, observer: (LocalServiceInfo) -> Unit, finishCallback: (Set<LocalServiceInfo>) -> Unit)
  fun cancel()
}
