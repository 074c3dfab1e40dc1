/*
 * Reads the current smart device from SmartDevicesManager. Callers either use the suspend call
 * directly or, in callback style, go through executeAsync on a given context, which is
 * Dispatchers.IO by default.
 */
package com.lansalor.app.geo

import com.lansalor.app.account.UserSmartDevice
import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.executeAsync
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class GetCurrentSmartDeviceInteractor(
    private val userSmartDevicesManager: SmartDevicesManager
) {

    suspend operator fun invoke(): UserSmartDevice? {
        return userSmartDevicesManager.currentSmartDevice
    }

    @JvmOverloads
    operator fun invoke(
        callback: Callback<UserSmartDevice?>,
        context: CoroutineContext = Dispatchers.IO
    ): Cancellable {
        return executeAsync(callback, context) {
            invoke()
        }
    }
}
