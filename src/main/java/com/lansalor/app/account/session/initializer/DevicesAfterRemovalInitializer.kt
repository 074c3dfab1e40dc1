/*
 * Refreshes devices, automation configuration and, if locations are enabled, user locations
 * together, then reports one outcome to the caller's processor. start runs the fetches
 * concurrently in its own IO scope, with the callback-based fetchers wrapped by suspendCoroutine
 * so they can be awaited. Success is reported once all started fetches finish, and failure with
 * the first error's message otherwise. stop cancels the scope for good, so a later start launches
 * nothing.
 */
package com.lansalor.app.account.session.initializer

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.utils.initializer.Initializer
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.locations.domain.RefreshUserLocationsInteractor
import com.lansalor.locations.domain.model.UserLocations
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * This initializer fetches devices, automation configuration and locations after device removal
 */
class DevicesAfterRemovalInitializer : Initializer {

    companion object {
        val TAG = DevicesAfterRemovalInitializer::class.java.simpleName
    }

    val initializerScope = CoroutineScope(Dispatchers.IO)

    override fun start(processor: IAsyncResponseProcessor?) {
        initializerScope.launch {
            try {
                // If any child fetch throws, coroutineScope cancels the others and rethrows here,
                // so the catch below handles it.
                coroutineScope {
                    val devices = async { getDevices() }
                    val automation = async { getAutomationConfiguration() }
                    // Null when locations are disabled, so the await below is skipped and success
                    // rests on devices and automation alone.
                    val locations =
                        if (UserLocationsStateUtils.isLocationsEnabled()) {
                            async { getLocations() }
                        } else {
                            null
                        }

                    devices.await()
                    automation.await()
                    locations?.await()
                    // Both outcomes reach the processor on the main thread with response code 0.
                    withContext(Dispatchers.Main) {
                        processor?.onHttpFinished(true, 0, null)
                    }
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    processor?.onHttpFinished(false, 0, ex.message)
                }
            }
        }
    }

    /**
     * The callback must fire exactly once, since a second resume throws IllegalStateException; a
     * failure becomes a RuntimeException whose message start passes on.
     */
    private suspend fun getDevices() = suspendCoroutine<Boolean> { continuation ->
        DevicesFetcher.callGetDevices(true, object : IAsyncResponseProcessor {
            override fun onHttpFinished(success: Boolean, responseCode: Int, exception: String?) {
                if (success) {
                    continuation.resume(true)
                } else {
                    ArloLog.d(TAG, "Failed callGetDevices: $exception")
                    continuation.resumeWithException(RuntimeException(exception))
                }
            }
        })
    }

    private suspend fun getAutomationConfiguration() = suspendCoroutine<Boolean> { continuation ->
        ArloAutomationConfig.getInstance().fetchAutomationConfiguration(object: IAsyncResponseProcessor {
            override fun onHttpFinished(success: Boolean, responseCode: Int, exception: String?) {
                if (success) {
                    continuation.resume(true)
                } else {
                    ArloLog.d(TAG, "Failed callGetDevices: $exception")
                    continuation.resumeWithException(RuntimeException(exception))
                }

            }
        })
    }

    /**
     * A new interactor is built per call; start ignores the returned locations and waits only for
     * completion or failure.
     */
    private suspend fun getLocations(): UserLocations {
        val interactor = RefreshUserLocationsInteractor(
            userLocationsRepository = provideUserLocationsRepository(),
            currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository()
        )
        return interactor()
    }

    override fun stop() = initializerScope.cancel()
}
