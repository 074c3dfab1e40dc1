/*
 * Interactor that refreshes the repository's paired devices for the gateway fixed at construction,
 * running in whatever coroutine context calls execute.
 */
package com.lansalor.app.setup.security.guided

import com.lansalor.app.setup.security.guided.data.paired.PairedDeviceRepository
import com.lansalor.base.clean.domain.SuspendInteractor

class RefreshPairedSecurityDevicesInteractor(
    val repository: PairedDeviceRepository,
    val gatewayId: String
) :
        SuspendInteractor<Unit> {

    override suspend fun execute() {
        repository.refreshPairedDevices(gatewayId)
    }

}
