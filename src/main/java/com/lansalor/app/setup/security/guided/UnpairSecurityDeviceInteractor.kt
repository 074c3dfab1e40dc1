/*
 * Interactor that removes one paired device from a gateway through the repository, with device and
 * gateway fixed at construction.
 */
package com.lansalor.app.setup.security.guided

import com.lansalor.app.setup.security.guided.data.paired.PairedDevice
import com.lansalor.app.setup.security.guided.data.paired.PairedDeviceRepository
import com.lansalor.base.clean.domain.SuspendInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class UnpairSecurityDeviceInteractor constructor(
    val repository: PairedDeviceRepository,
    val pairedDevice: PairedDevice,
    val gatewayId: String,
    val coroutineContext: CoroutineContext = Dispatchers.IO
) :
    SuspendInteractor<Unit> {
    /**
     * Switches to the injected context, Dispatchers.IO unless another is passed, and suspends
     * until the removal returns.
     */
    override suspend fun execute() {
        withContext(coroutineContext) { repository.removePairedDevice(pairedDevice, gatewayId) }
    }

}
