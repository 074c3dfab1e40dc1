/*
 * Supplies the routines geofence module with app-side values that are read again from the app
 * singleton on every access. It also turns the callback-based update of the smart device name into
 * a suspend call that resumes when the HTTP callback reports.
 */
package com.lansalor.app.routines.di

import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.DeviceIdentifierUtils
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.routines.data.geofences.remote.UserSmartDeviceApi
import com.lansalor.routines.di.RoutinesGeofenceDevicesInverseDependencies
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Implementation of [RoutinesGeofenceDevicesInverseDependencies] that provides the app-side
 * network configuration, user device id and user smart device API.
 */
internal class RoutinesGeofenceDevicesInverseDependenciesImpl : RoutinesGeofenceDevicesInverseDependencies {

    /**
     * This is a getter, so the configuration is read from the HTTP module each time rather than
     * kept from the first read.
     */
    override val provideNetworkClientConfiguration: NetworkClientConfiguration get() {
        return AppSingleton.getInstance().moduleProvider.httpModule.baseNetworkClientConfiguration
    }

    override val provideUserDeviceId: String get() {
        // A null identifier becomes an empty string, so the property still returns a non-null
        // String.
        return DeviceIdentifierUtils.getDeviceIdentifier().orEmpty()
    }

    override val userSmartDeviceApi: UserSmartDeviceApi get() {
        // Each read of this property builds a new anonymous API object.
        return object : UserSmartDeviceApi {
            /**
             * Suspends the caller until the updater's callback fires. The request id passed to the
             * callback is not used.
             */
            override suspend fun renameCurrentUserSmartDevice(deviceName: String) = suspendCoroutine { cont ->
                AppSingleton.getInstance().smartDevicesManager.userSmartDeviceUpdater.withName(deviceName).update(object : IAsyncResponseProcessor {
                    override fun onHttpFinished(httpSuccess: Boolean, reqId: Int, response: String?) {
                        if (httpSuccess) {
                            cont.resume(Unit)
                        } else {
                            // On failure the response text, which may be null, becomes the
                            // exception message, and the suspended caller gets that exception
                            // thrown.
                            cont.resumeWithException(Exception(response))
                        }
                    }
                })
            }
        }
    }
}
