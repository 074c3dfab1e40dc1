/*
 * Picks out the devices whose local storage clearing failed from the device and success pairs
 * given at construction, such as those ClearAllLocalStorageInteractor returns, running on the
 * given context, Dispatchers.IO by default.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.domain.model.ArloDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class GetClearLocalStorageFailedDevices(
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val clearLocalStorageDeviceStates: List<Pair<ArloDevice, Boolean>>,
) {
    suspend operator fun invoke(): List<ArloDevice> =
        withContext(coroutineContext) {
            // For example, [(A, true), (B, false)] yields [B].
            clearLocalStorageDeviceStates.filter {
                it.second.not()
            }.map {
                it.first
            }
        }
}
