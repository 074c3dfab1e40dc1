/*
 * Turns a discovered DNS-SD service into a LocalServiceInfo through two native lookups in a fixed
 * order, each bridged into a coroutine. First the service instance is resolved to a host name,
 * port and TXT record. Then an IPv4 address record is queried for that host name on the same
 * interface. The address query cannot start before the resolve finishes, because it needs the host
 * name. Each listener callback ends its suspended call with either a value or a
 * ResolveFailedException, which the caller of resolve receives.
 */
package com.lansalor.app.communication.local.mdns

import com.lansalor.app.communication.local.LocalServiceInfo
import com.lansalor.app.communication.local.LocalServiceInfo.LocalServiceType
import com.lansalor.app.utils.coroutine.CancellableSingleResumeContinuation
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.dnssd.DNSSDBindable
import com.lansalor.dnssd.DNSSDException
import com.lansalor.dnssd.DNSSDService
import com.lansalor.dnssd.QueryListener
import com.lansalor.dnssd.ResolveListener
import com.lansalor.logger.ArloLog
import java.net.InetAddress
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine

class RxMultiDnsResolver(private val dnssd: DNSSDBindable) {

    suspend fun resolve(data: ServiceData): LocalServiceInfo {
        val resolvedService = resolveService(data)
        // A missing TXT record or a missing "deviceid" key gives an empty device id rather than a
        // failure.
        val deviceId = resolvedService.txtRecord?.get("deviceid") ?: ""

        return LocalServiceInfo(
            data.type,
            getServiceInetAddress(data.type, data.ifIndex, resolvedService.hostName).hostAddress,
            resolvedService.port,
            data.serviceName,
            deviceId
        )
    }

    /**
     * suspendCoroutine is not cancellable, so the caller stays suspended until a listener callback
     * or the catch block resumes it.
     */
    private suspend fun resolveService(data: ServiceData): ResolvedService =
        suspendCoroutine { continuation ->
            val singleResume = SingleResumeContinuation(continuation)
            try {
                dnssd.resolve(
                    data.flags, data.ifIndex, data.serviceName, data.regType, data.domain,
                    object : ResolveListener {
                        override fun operationFailed(service: DNSSDService?, errorCode: Int) {
                            singleResume.resumeWithResolveException("Service (type=${data.type}) resolve failed with error: $errorCode")
                        }

                        override fun serviceResolved(
                            resolver: DNSSDService?,
                            flags: Int,
                            ifIndex: Int,
                            fullName: String?,
                            hostName: String?,
                            port: Int,
                            txtRecord: MutableMap<String, String>?
                        ) {
                            // The resolve fails when there is no host name, because
                            // getServiceInetAddress has nothing to query without one.
                            if (hostName == null) {
                                singleResume.resumeWithResolveException("Service (type=${data.type}) resolve failed due to hostname not found")
                            } else {
                                singleResume.resume(ResolvedService(hostName, port, txtRecord))
                            }
                        }
                    })
            } catch (e: NullPointerException) {
                ArloLog.e(TAG, "Exception resolveService: ${e.message}", e)
                singleResume.resumeWithResolveException("Service (type=${data.type}) resolve failed with error: ${e.message}")
            }
        }

    private suspend fun getServiceInetAddress(
        type: LocalServiceType,
        ifIndex: Int,
        hostName: String
    ): InetAddress = suspendCancellableCoroutine { continuation ->
        val singleResume = CancellableSingleResumeContinuation(continuation)
        try {
            // Asks for the record of class IN and type A, the IPv4 address, for the resolved host
            // on the interface the service was found on.
            dnssd.queryRecord(QUERY_FLAGS_NONE, ifIndex, hostName, RR_TYPE_IPV4, RR_CLASS_INTERNET,
                object : QueryListener {
                    override fun queryAnswered(
                        query: DNSSDService?,
                        flags: Int,
                        ifIndex: Int,
                        fullName: String?,
                        rrtype: Int,
                        rrclass: Int,
                        rdata: ByteArray,
                        ttl: Int
                    ) {
                        if (singleResume.isActive) {
                            // The rdata of an A record holds the four address bytes. For example,
                            // the bytes 192, 168, 1, 10 become 192.168.1.10.
                            val inetAddress = InetAddress.getByAddress(rdata)
                            if (inetAddress == null) {
                                // Sends the null case down the failure path, so it ends the same
                                // way a library-reported error would.
                                operationFailed(query, -65537)
                            } else {
                                singleResume.resume(inetAddress)
                            }
                        }
                    }

                    override fun operationFailed(service: DNSSDService?, errorCode: Int) {
                        if (singleResume.isActive) {
                            singleResume.resumeWithResolveException("Service (type=$type) inet address read failed with error: $errorCode")
                        }
                    }
                })
        } catch (e: DNSSDException) {
            ArloLog.e(TAG, "DNSSDException getServiceInetAddress: ${e.message}", e)
            if (singleResume.isActive) {
                singleResume.resumeWithResolveException("Service (type=$type) inet address read failed with error: ${e.message}")
            }
        } catch (e: NullPointerException) {
            ArloLog.e(TAG, "NullPointerException getServiceInetAddress: ${e.message}", e)
            if (singleResume.isActive) {
                singleResume.resumeWithResolveException("Service (type=$type) inet address read failed with error: ${e.message}")
            }
        }
    }

    /**
     * Wraps every failure message in one exception type, so callers of resolve need to catch only
     * ResolveFailedException.
     */
    private fun <T> Continuation<T>.resumeWithResolveException(message: String) {
        resumeWithException(ResolveFailedException(message))
    }

    class ResolveFailedException(message: String) : Exception(message)

    /**
     * Holds the result of the first step; hostName is non-null because null host names are
     * rejected before this is built.
     */
    private data class ResolvedService(
        val hostName: String,
        val port: Int,
        val txtRecord: MutableMap<String, String>?
    )

    /**
     * The fields other than type go straight into dnssd.resolve. type appears only in the result
     * and in error messages.
     */
    data class ServiceData(
        val type: LocalServiceType,
        val flags: Int,
        val ifIndex: Int,
        val serviceName: String,
        val regType: String,
        val domain: String
    )

    companion object {
        const val QUERY_FLAGS_NONE = 0
        const val RR_CLASS_INTERNET = 1
        const val RR_TYPE_IPV4 = 1
    }
}
