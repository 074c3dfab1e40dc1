package com.lansalor.app.devices.interactor

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.devices.interactor.DeleteUnusedDeviceCapabilitiesInteractor

class DeleteUnusedDeviceCapabilitiesInteractorImpl : DeleteUnusedDeviceCapabilitiesInteractor {
    /**
     * Removes the stored capabilities whose keys are not in use; a new DatabaseModelController is
     * built on every call.
     */
    override fun invoke(usedDeviceCapabilitiesKeys: Set<String>) {
        DatabaseModelController().removeUnusedDeviceCapabilities(usedDeviceCapabilitiesKeys)
    }
}
