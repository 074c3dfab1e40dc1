/*
 * Restores a device model's capabilities from the database away from the caller's thread: invoke
 * starts a coroutine in a scope built from the given context, and that coroutine calls restore,
 * which passes the three values to a new DatabaseModelController.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.devices.interactor.RestoreDeviceCapabilitiesInteractorInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class RestoreDeviceCapabilitiesInteractorInteractorImpl(
    coroutinesContext: CoroutineContext = Dispatchers.IO
): RestoreDeviceCapabilitiesInteractorInteractor {

    private val interactorScope = CoroutineScope(coroutinesContext)

    /**
     * Returns at once, before the restore has run, so callers cannot wait for or observe its
     * outcome.
     */
    override fun invoke(modelId: String, interfaceVersion: String?, interfaceSchemaVersion: String?) {
        interactorScope.launch {
            restore(modelId, interfaceVersion, interfaceSchemaVersion)
        }
    }

    suspend fun restore(modelId: String?, interfaceVersion: String?, interfaceSchemaVersion: String?) {
        DatabaseModelController().restoreDeviceCapabilities(modelId, interfaceVersion, interfaceSchemaVersion)
    }
}
