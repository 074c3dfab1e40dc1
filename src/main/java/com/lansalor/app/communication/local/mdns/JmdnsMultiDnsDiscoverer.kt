/*
 * Finds local services of several mDNS types within a fixed time window, using JmDNS. start()
 * creates a dedicated HandlerThread. On that thread it acquires a Wi-Fi multicast lock, creates a
 * JmDNS instance bound to the first IPv4 address, registers one resolving listener per type and
 * arms a timer. Each resolved event is added to a shared set and passed to the observer. When the
 * timer fires, teardown is posted to the handler thread and finishCallback receives a copy of the
 * set.
 */
package com.lansalor.app.communication.local.mdns

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.HandlerThread
import com.lansalor.app.communication.local.LocalServiceInfo
import com.lansalor.app.utils.extension.throwable.printStackTraceAndSendReport
import com.lansalor.networking.wifi.ArloWiFiManager
import java.net.Inet4Address
import java.net.InetAddress
import java.util.Timer
import java.util.TimerTask
import javax.jmdns.JmDNS
import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceListener

/**
 * Helper class to discover multiple services using mDNS.
 */
class JmdnsMultiDnsDiscoverer(
    private val context: Context,
    private val arloWiFiManager: ArloWiFiManager
) :
    MultiDnsDiscoverer {
    companion object {
        private const val TAG = "JmdnsMultiDnsDiscoverer"

        /**
         * Public so callers can know the window length; converted below to milliseconds for
         * Timer.schedule, 4 * 1000L = 4000 ms.
         */
        const val DISCOVERY_TIMEOUT_SECONDS = 4

        private const val DISCOVERY_TIMEOUT = DISCOVERY_TIMEOUT_SECONDS * 1000L
    }

    /**
     * Guarded by synchronizing on itself, because it is cleared in start(), added to by resolve
     * callbacks and copied on the timer thread. Being a set, an equal service resolved twice is
     * kept once.
     */
    private val discoveredServices = mutableSetOf<LocalServiceInfo>()
    /**
     * One listener per type, kept so that the same instances can be passed to
     * removeServiceListener on teardown.
     */
    private val eventListeners = mutableMapOf<LocalServiceInfo.LocalServiceType, ServiceListener>()
    private var lock: WifiManager.MulticastLock? = null

    private var jmdns: JmDNS? = null // mDNS resolver.
    private var timer: Timer? = null // Timeout to cancel discovery.
    private var thread: HandlerThread? = null
    private var handler: Handler? = null

    override fun start(
        types: Set<LocalServiceInfo.LocalServiceType>,
        observer: (LocalServiceInfo) -> Unit,
        finishCallback: (Set<LocalServiceInfo>) -> Unit
    ) {
        synchronized(discoveredServices) { discoveredServices.clear() }

        initializeHandler()
        // Discovery runs on a fresh background thread, so the JmDNS and multicast-lock setup never
        // block the caller. Only a restart waits for the previous discovery to be torn down.
        handler?.post {
            try {
                initializeDiscovery(types, observer)
            } catch (exception: Exception) {
                exception.printStackTraceAndSendReport()
            }

            // Armed even when setup threw, so finishCallback is still called after the timeout
            // with whatever was found.
            scheduleTimeout(finishCallback)
        }
    }

    override fun cancel() {
        // Does nothing when there is no handler, that is before start() or after an earlier
        // teardown. Otherwise the teardown runs after any setup already queued on the same thread.
        handler?.post {
            cancelTimeout()
            releaseDiscovery()
            releaseHandler()
        }
    }

    private fun getWifiManager(): WifiManager {
        return (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
    }

    private fun getLocalIpAddress(): InetAddress? {
        // Returns null when the Wi-Fi manager reports no IPv4 address.
        return arloWiFiManager.getInetAddresses().filterIsInstance<Inet4Address>().firstOrNull()
    }

    /**
     * Add discovered service to list and notify observer.
     *
     * @param event   Resolved service event.
     * @param type    Type of service associated to the resolved event.
     * @param observer Observer to notify.
     */
    private fun handleResolvedServiceEvent(
        event: ServiceEvent,
        type: LocalServiceInfo.LocalServiceType,
        observer: (LocalServiceInfo) -> Unit
    ) {
        val serviceInfo = ServiceEventLocalServiceInfoAdapter(type).transform(event)
        synchronized(discoveredServices) { discoveredServices.add(serviceInfo) }
        // The observer is called for every resolved event, even when the set already held an equal
        // entry.
        observer.invoke(serviceInfo)
    }

    /**
     * Schedule timeout and programmed task.
     *
     * @param finishCallback Timeout task.
     */
    private fun scheduleTimeout(finishCallback: (Set<LocalServiceInfo>) -> Unit) {
        // Clears any earlier timer first, so that only one timeout can be pending.
        cancelTimeout()
        timer = Timer()
        timer?.schedule(createCancelTimerTask(finishCallback), DISCOVERY_TIMEOUT)
    }

    private fun cancelTimeout() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    /**
     * Creates timer task to cancel discovery.
     *
     * @param finishCallback Discoverer listener.
     * @return TimerTask to cancel discovery.
     */
    private fun createCancelTimerTask(finishCallback: (Set<LocalServiceInfo>) -> Unit): TimerTask {
        return object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own thread. cancel() only posts the teardown, so
                // finishCallback may run before the listeners are removed.
                this@JmdnsMultiDnsDiscoverer.cancel()
                // Passes a snapshot, so the next start() clearing the set does not affect it.
                finishCallback.invoke(synchronized(discoveredServices) { discoveredServices.toSet() })
            }
        }
    }

    private fun initializeDiscovery(
        types: Set<LocalServiceInfo.LocalServiceType>,
        observer: (LocalServiceInfo) -> Unit
    ) {
        // The lock is taken before JmDNS is created, because without it Wi-Fi may filter out
        // incoming multicast packets.
        acquireMulticastLock()
        initializeJmDns(getLocalIpAddress())
        initializeListeners(jmdns, types, observer)
    }

    private fun releaseDiscovery() {
        try {
            releaseListeners(jmdns)
            releaseJmDns()
        } catch (exception: Exception) {
            exception.printStackTraceAndSendReport()
        }
        // Placed outside the try so that the lock is released even if listener removal or close()
        // throws.
        releaseMulticastLock()
    }

    private fun initializeListeners(
        jmdns: JmDNS?,
        types: Set<LocalServiceInfo.LocalServiceType>,
        observer: (LocalServiceInfo) -> Unit
    ) {
        // putAll replaces any entry for a type already in the map. With an empty types set, no
        // listener is added.
        eventListeners.putAll(
            types.associateWith { createResolvedServiceListener(jmdns, it, observer) }
        )

        eventListeners.forEach { (type, listener) ->
            jmdns?.addServiceListener(type.typeString, listener)
        }
    }

    private fun releaseListeners(jmdns: JmDNS?) {
        eventListeners.forEach { (type, listener) -> jmdns?.removeServiceListener(type.typeString, listener) }
        eventListeners.clear()
    }

    private fun createResolvedServiceListener(
        jmdns: JmDNS?,
        type: LocalServiceInfo.LocalServiceType,
        observer: (LocalServiceInfo) -> Unit
    ): MultiDnsResolvedServiceListener {
        return MultiDnsResolvedServiceListener(jmdns) { event: ServiceEvent ->
            handleResolvedServiceEvent(event, type, observer)
        }
    }

    private fun initializeJmDns(address: InetAddress?) {
        jmdns = JmDNS.create(address, address?.hostName)
    }

    private fun releaseJmDns() {
        jmdns?.close()
        jmdns = null
    }

    private fun acquireMulticastLock() {
        lock = getWifiManager().createMulticastLock(TAG)
        // Not reference counted, so a single release() frees it however many times acquire() ran.
        lock?.setReferenceCounted(false)
        lock?.acquire()
    }

    private fun releaseMulticastLock() {
        if (lock != null && lock!!.isHeld) {
            lock?.release()
        }
        lock = null
    }

    private fun initializeHandler() {
        // A restart first posts teardown to the old thread, whose releaseHandler quits its looper.
        // It then blocks the caller until that thread has ended.
        thread?.let { previous ->
            cancel()
            previous.join()
        }
        thread = HandlerThread(TAG)
        thread?.start()

        // Fall back to the calling thread's looper if the thread looper is not available.
        val looper = thread?.looper
        handler = if (looper != null) Handler(looper) else Handler()
    }

    private fun releaseHandler() {
        // Drops any posts still queued, such as a setup that has not started yet, before the
        // looper is stopped.
        handler?.removeCallbacksAndMessages(null)
        thread?.quit()

        handler = null
        thread = null
    }
}
