/*
 * Creates the per-device eraser that ClearAllLocalStorageInteractor builds for each eligible
 * device.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.domain.model.ArloDevice

interface EraseLocalStorageInteractorFactory {
    fun createInteractor(device: ArloDevice): EraseLocalStoragesOfBaseStationInteractor
}
