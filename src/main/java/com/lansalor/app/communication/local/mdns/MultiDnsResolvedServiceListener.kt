/*
 * Adapts JmDNS listener callbacks to a single function. Each added service triggers an explicit
 * resolution request, and only resolved events, which carry port and address details, reach the
 * observer. Removals are ignored.
 */
package com.lansalor.app.communication.local.mdns

import com.lansalor.logger.ArloLog
import javax.jmdns.JmDNS
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceListener

class MultiDnsResolvedServiceListener(private val jmdns: JmDNS?, private val observer: (ServiceEvent) -> Unit) : ServiceListener {

  override fun serviceAdded(event: ServiceEvent?) {
    ArloLog.d(TAG, "Service added: " + event?.name)
    jmdns?.requestServiceInfo(event?.type, event?.name, SERVICE_RESOLUTION_TIMEOUT_MS)
  }

  override fun serviceRemoved(event: ServiceEvent?) {}

  override fun serviceResolved(event: ServiceEvent?) {
    // Null events are dropped, so the observer always gets a non-null event.
    if (event == null) return

    ArloLog.d(TAG, "Service resolved: ${event.info?.qualifiedName} port: ${event.info?.port}")
    ArloLog.d(TAG, "Service Type : ${event.info?.type}")
    observer(event)
  }

  companion object {
    private const val TAG = "MultiDnsResolvedServiceListener"
    /**
     * Each resolution request waits at most one second for an answer.
     */
    private const val SERVICE_RESOLUTION_TIMEOUT_MS = 1000L
  }
}
