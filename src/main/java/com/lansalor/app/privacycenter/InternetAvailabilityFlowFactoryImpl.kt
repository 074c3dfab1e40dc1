/*
 * Exposes network connectivity as a flow of booleans. Each collection registers its own listener
 * on the monitor and forwards every change.
 */
package com.lansalor.app.privacycenter

import com.lansalor.app.utils.NetworkConnectivityMonitor
import com.lansalor.devices.utils.IConnectionChangeListener
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class InternetAvailabilityFlowFactoryImpl(
    private val networkConnectivityMonitor: NetworkConnectivityMonitor
): InternetAvailabilityFlowFactory {

    override val flowInternetAvailability: Flow<Boolean>
        get() = callbackFlow<Boolean> {
        val callback= IConnectionChangeListener {
            // trySend does not suspend, so it can be called from the listener callback.
            trySend(it)
        }

        networkConnectivityMonitor.addListener(callback, true)
        // Keeps the flow open until collection stops, then removes the listener.
        awaitClose { networkConnectivityMonitor.removeListener(callback) }
    }

}
