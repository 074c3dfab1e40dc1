/*
 * Sets the captured device as the arloDevice of each erasing result passed to it.
 */
package com.lansalor.privacycenter.ui.fragments.resetdevices

import com.lansalor.privacycenter.domain.model.ArloDevice
import com.lansalor.privacycenter.domain.model.LocalStorageErasingResult

private class SetArloDeviceAction(private val device: ArloDevice) : suspend (LocalStorageErasingResult) -> Unit {
    override suspend fun invoke(result: LocalStorageErasingResult) {
        // This changes the given result object in place and returns nothing.
        result.arloDevice = device
    }
}
