/*
 * Supplies the device list that ClearAllLocalStorageInteractor filters before erasing local
 * storage.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.domain.model.ArloDevice

interface GetAllSortedArloDevicesInteractor {

    suspend operator fun invoke(): List<ArloDevice>
}
