/*
 * Wires RATLS into app startup. initialize installs the configuration provider on the shared
 * client factory, then ties a device initialization listener to the signed-in account. Each
 * non-null account swaps in a fresh listener on the SSE stream, and a null account removes it.
 */
package com.lansalor.app.storage.remote

import com.lansalor.app.account.Account
import com.lansalor.app.storage.remote.initialization.RatlsDeviceInitializationObserver
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.module.Module
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.ratls.connection.client.RatlsHttpClientFactory

/**
 * Module used to initialize RATLS services
 */
class RatlsModule(private val application: AppSingleton) : Module {
    /**
     * Holds the listener currently registered with SseUtils, or null when none is registered; it
     * is replaced on every non-null account change.
     */
    private var initializationObserver: RatlsDeviceInitializationObserver? = null

    fun initialize() {
        RatlsHttpClientFactory.configurationProvider = RatlsHttpConfigurationProvider()

        Account.addObserver { account ->
            if (account != null) {
                // Removing the previous listener first keeps at most one registered when the
                // account changes from one non-null value to another.
                initializationObserver?.let { SseUtils.removeSSEListener(it) }
                initializationObserver = RatlsDeviceInitializationObserver(application)
                SseUtils.addSSEListener(initializationObserver as INotificationListener)
            } else {
                initializationObserver?.let {
                    SseUtils.removeSSEListener(it)
                    initializationObserver = null
                }
            }
        }
    }
}
