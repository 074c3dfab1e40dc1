/*
 * Turns a StorageType into its text form, where SD gives "SD" and USB gives "USB".
 */
package com.lansalor.devices.communication.parse

import com.lansalor.base.function.Adapter
import com.lansalor.devices.storage.StorageType

class StorageTypeToJsonStringAdapter : Adapter<StorageType, String> {
    /**
     * The when has no else branch, so adding a StorageType constant stops this from compiling
     * until it is mapped.
     */
    override fun convert(input: StorageType) = when (input) {
        StorageType.SD -> "SD"
        StorageType.USB -> "USB"
    }
}
