/*
 * Suspending use case that asks the paired-device repository to refresh the paired devices of one
 * gateway id.
 */
package com.lansalor.app.setup.security.guided

import com.lansalor.app.setup.security.guided.data.paired.PairedDeviceRepository

class RefreshSecurityDevicePairedInteractor(val repository: PairedDeviceRepository, val gatewayId: String) {

    suspend operator fun invoke() {
        repository.refreshPairedDevices(gatewayId)
    }
}
