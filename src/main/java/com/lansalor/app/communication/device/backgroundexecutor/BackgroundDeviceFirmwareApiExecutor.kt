/*
 * Runs a caller's block against a freshly created DeviceFirmwareApi while the messenger is held
 * running. execute reloads the token, starts the messenger if needed, retrying while the failure
 * callback allows, then builds the api and requests a stop once the block is done.
 */
package com.lansalor.app.communication.device.backgroundexecutor

import com.lansalor.app.communication.device.messenger.DeviceMessengerController
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi

class BackgroundDeviceFirmwareApiExecutor(
    private val messengerController: DeviceMessengerController,
    private val apiFactory: () -> DeviceFirmwareApi,
    private val messengerStartFailureCallback: MessengerStartFailureCallback,
) {

    class MessengerCouldNotStartException(message: String): Exception(message)

    interface MessengerStartFailureCallback {
        suspend fun onMessengerStartFailure(attempt: Int): Boolean
    }


    /**
     * requestStop is reached whether block returns normally or throws. An exception from block
     * propagates after it.
     */
    suspend fun <R: Any?> execute(block: suspend (api: DeviceFirmwareApi) -> R): R {

        // The token is refreshed from static storage before any messenger work.
        VuezoneModel.setToken(VuezoneModel.getTokenFromStaticStorage(), false)

        // When the messenger is already running, no start is requested, yet requestStop still runs
        // after the block.
        if (!messengerController.isRunning) {
            if (!requestStartWithRetries(messengerController, messengerStartFailureCallback)) {
                throw MessengerCouldNotStartException("Messenger could not be started")
            }
        }

        val api = apiFactory()
        try {
            return block(api)
        } finally {
            messengerController.requestStop()
        }
    }

    // Keeps requesting a start as long as the callback allows another attempt
    private suspend fun requestStartWithRetries(
        controller: DeviceMessengerController,
        failureCallback: MessengerStartFailureCallback,
    ): Boolean {
        // The attempt numbers passed to the callback start at 0. For example, if the callback
        // approves twice and then refuses, it sees 0, 1 and 2, and the method returns false.
        var retryCount = 0

        while (!controller.requestStart()) {
            if (failureCallback.onMessengerStartFailure(retryCount)) {
                retryCount++
            } else {
                return false
            }
        }

        return true
    }
}
