/*
 * Browses DNS-SD for the requested service types over a fixed window, resolves each found service
 * on a coroutine, and collects the results. start clears earlier results, opens one browse per
 * type and arms a timer. Each resolved service is added to discoveredServices and passed to
 * observer as it arrives. When the timer fires it stops all browses, cancels pending resolutions
 * and hands the collected set to finishCallback.
 */
package com.lansalor.app.communication.local.mdns

import android.content.Context
import com.lansalor.app.communication.local.LocalServiceInfo
import com.lansalor.app.communication.local.LocalServiceInfo.LocalServiceType
import com.lansalor.app.communication.local.mdns.RxMultiDnsResolver.ServiceData
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.dnssd.BrowseListener
import com.lansalor.dnssd.DNSSDBindable
import com.lansalor.dnssd.DNSSDService
import com.lansalor.logger.ArloLog
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class DnssdMultiDnsDiscoverer(
    context: Context,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : MultiDnsDiscoverer {

    companion object {
        /**
         * Converted to milliseconds in scheduleTimeout, so 2 becomes a 2000 ms window.
         */
        const val DISCOVERY_TIMEOUT_SECONDS = 2
    }

    /**
     * The pending timeout for the current run, or null when none is armed.
     */
    private var timer: Timer? = null
    private val dnssd = DNSSDBindable(context)
    /**
     * Shares the same DNSSDBindable as browsing and turns found-service data into a
     * LocalServiceInfo.
     */
    internal val resolver = RxMultiDnsResolver(dnssd)

    /**
     * Browse handles opened by start, kept so cancel can stop them; the copy-on-write list lets
     * the timer thread iterate while other threads change it.
     */
    private val browseServices = CopyOnWriteArrayList<DNSSDService>()
    // Discovered LocalServiceInfos, which are unique (distinct objects).
    // There can be multiple LocalServiceInfos with the same value (equal)
    // in a Set().
    internal val discoveredServices = CopyOnWriteArraySet<LocalServiceInfo>()

    override fun start(
        types: Set<LocalServiceType>,
        observer: (LocalServiceInfo) -> Unit,
        finishCallback: (Set<LocalServiceInfo>) -> Unit
    ) {
        // Cleared so that finishCallback receives only the services found in this run.
        discoveredServices.clear()
        // Opens one browse per requested type. An empty set opens none, but the timer still fires
        // and reports an empty set.
        types.asSequence()
            .map { type ->
                dnssd.browse(
                    type.toDnsRegistrationType(),
                    createBrowseListener(
                        type,
                        observer
                    )
                )
            }
            .toCollection(browseServices)

        scheduleTimeout(finishCallback)
    }

    override fun cancel() {
        browseServices.forEach { it.stop() }
        browseServices.clear()
        // Cancels only the launched resolution jobs, not the scope, so a later start can still
        // launch new ones. The timer is left alone, so a pending timeout still fires and reports.
        coroutineScope.coroutineContext.cancelChildren()
    }

    private fun createBrowseListener(
        type: LocalServiceType,
        observer: (LocalServiceInfo) -> Unit
    ) =
        object : BrowseListener {
            // Failures are only logged; the timer still ends the run.
            override fun operationFailed(service: DNSSDService, errorCode: Int) {
                ArloLog.w(this@DnssdMultiDnsDiscoverer.TAG, "Service (type=$type) discovery failed")
            }

            override fun serviceFound(
                browser: DNSSDService,
                flags: Int,
                ifIndex: Int,
                serviceName: String?,
                regType: String?,
                domain: String?
            ) {
                // ServiceData needs all three values, so a partial result is skipped with a
                // warning.
                if (serviceName == null || regType == null || domain == null) {
                    ArloLog.w(
                        this@DnssdMultiDnsDiscoverer.TAG,
                        "Service (name=${serviceName}) found but couldn't be resolved"
                    )
                } else {
                    // Resolution runs on coroutineScope (IO by default), so several services may
                    // resolve at once and in any order.
                    coroutineScope.launch {
                        runCatching {
                            ServiceData(
                                type,
                                flags,
                                ifIndex,
                                serviceName,
                                regType,
                                domain
                            ).let { resolver.resolve(it) }
                        }.apply {
                            // The service is recorded before observer is called, so observer can
                            // already see it in discoveredServices.
                            getOrNull()?.also {
                                discoveredServices.add(it)
                                observer.invoke(it)
                            }

                            exceptionOrNull()?.also { error ->
                                ArloLog.w(
                                    this@DnssdMultiDnsDiscoverer.TAG,
                                    error.message
                                )
                            }
                        }
                    }
                }
            }

            override fun serviceLost(
                browser: DNSSDService,
                flags: Int,
                ifIndex: Int,
                serviceName: String?,
                regType: String?,
                domain: String?
            ) {
                // Lost services are only logged and stay in discoveredServices.
                ArloLog.w(this@DnssdMultiDnsDiscoverer.TAG, "Service (name=$serviceName) lost")
            }
        }

    private fun scheduleTimeout(finishCallback: (Set<LocalServiceInfo>) -> Unit) {
        // Drops any earlier timer, so calling start twice leaves only one timeout armed.
        cancelTimeout()
        timer = Timer().also {
            it.schedule(
                createCancelTimerTask(finishCallback), TimeUnit.SECONDS.toMillis(
                    DISCOVERY_TIMEOUT_SECONDS.toLong()
                )
            )
        }
    }

    private fun cancelTimeout() {
        timer?.also {
            it.cancel()
            timer = null
        }
    }

    /**
     * Browsing and pending resolutions are stopped before reporting. finishCallback receives the
     * live discoveredServices set, not a copy, so the next start clears it.
     */
    private fun createCancelTimerTask(finishCallback: (Set<LocalServiceInfo>) -> Unit) =
        object : TimerTask() {
            // Runs on the Timer's own background thread, not the caller's.
            override fun run() {
                this@DnssdMultiDnsDiscoverer.cancel()
                cancelTimeout()
                finishCallback.invoke(discoveredServices)
            }
        }

    /**
     * Strips the domain suffix for browse, e.g. "_arlo-cmd._tcp.local." becomes "_arlo-cmd._tcp".
     */
    private fun LocalServiceType.toDnsRegistrationType() =
        typeString.substringBefore(".local")
}
