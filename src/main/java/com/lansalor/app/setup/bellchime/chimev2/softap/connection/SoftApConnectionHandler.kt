/*
 * Turns the callback-based SoftAPManager connect into one suspending call. makeConnection stores a
 * one-shot callback, starts the connect with this object as listener, and awaits a
 * CompletableDeferred. onSuccess completes it with the device, while onFail and onConnectionLost
 * complete it with null. Each listener method clears the stored callback after calling it, so only
 * the first event after a connect reaches the caller.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.connection

import android.content.Context
import com.lansalor.app.setup.bellchime.chimev2.softap.exception.SoftApNetworkConnectionException
import com.lansalor.app.setup.bellchime.chimev2.softap.response.SoftApDetail
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.valnorix.connect.SoftApConnectListener
import com.valnorix.exception.SoftAPError
import com.valnorix.manager.SoftAPDevice
import com.valnorix.manager.SoftAPManager
import kotlinx.coroutines.CompletableDeferred

class SoftApConnectionHandler(private val manager: SoftAPManager) : SoftApConnectListener {

    /**
     * Volatile so a callback written by makeConnection is visible to listener methods running on
     * another thread.
     */
    @Volatile
    private var connectionCallback: ((SoftAPDevice?) -> Unit)? = null
    val isConnectedToSoftAp: Boolean
        get() = manager.isConnectedToSoftAp()

    override fun onConnectionLost() {
        ArloLog.i(TAG, "onConnectionLost: clear Soft AP network data ")
        // With no pending connect, this only logs.
        connectionCallback?.invoke(null)
        connectionCallback = null
    }

    override fun onSuccess(softAPDevice: SoftAPDevice) {
        ArloLog.i(TAG, "onSuccess $softAPDevice")
        connectionCallback?.invoke(softAPDevice)
        // Cleared so a later event, such as a connection loss after success, does not call this
        // callback again.
        connectionCallback = null
    }

    override fun onFail(error: SoftAPError) {
        ArloLog.w(TAG, "onFail: disconnect from Soft AP network with error ${error.errorMessage}, clear Soft AP network data")
        connectionCallback?.invoke(null)
        connectionCallback = null
    }

    @Throws(SoftApNetworkConnectionException::class)
    suspend fun makeConnection(applicationContext: Context, softApDetails: SoftApDetail): SoftAPDevice {
        val ssid = softApDetails.ssid
        val password = softApDetails.password
        // Nullable so the failure paths can complete it with null.
        val result = CompletableDeferred<SoftAPDevice?>()
        ArloLog.i(TAG, "Initiate Soft AP connection")
        // Set before connect (a suspend call, so it cannot run inside a suspendCoroutine block) so
        // an event that arrives at once is not dropped. Only the first event counts.
        connectionCallback = { softApDevice -> result.complete(softApDevice) }
        manager.connect(applicationContext, ssid, password, this)
        // A null device fails the caller with SoftApNetworkConnectionException.
        return result.await() ?: throw SoftApNetworkConnectionException("Could not connect to softAp network")
    }

    fun disconnectFromSoftAp() {
        ArloLog.i(TAG, "Disconnect from Soft AP")
        // Neither invokes nor clears connectionCallback.
        manager.disconnect()
    }
}
