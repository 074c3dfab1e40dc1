/*
 * Converts devices-layer storage info into the privacy center's LocalStorageData, keeping the
 * device ID and mapping the storage type.
 */
package com.lansalor.app.privacycenter

import com.lansalor.base.function.Adapter
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageType
import com.lansalor.privacycenter.domain.model.LocalStorageData
import com.lansalor.privacycenter.domain.model.LocalStorageType

class StorageInfoToPrivacyCenterLocalStorageDataAdapter : Adapter<StorageInfo, LocalStorageData> {

    override fun convert(input: StorageInfo): LocalStorageData {
        val storageDeviceId = input.storageDeviceId
        val storageType = getStorageType(input.deviceType)
        return LocalStorageData(storageId = storageDeviceId, storageType = storageType)
    }

    /**
     * As a when expression this must cover every StorageType, so a new type fails compilation
     * until it gets a branch here.
     */
    private fun getStorageType(type: StorageType): LocalStorageType = when (type) {
        StorageType.SD -> LocalStorageType.SD
        StorageType.USB -> LocalStorageType.USB
    }
}
