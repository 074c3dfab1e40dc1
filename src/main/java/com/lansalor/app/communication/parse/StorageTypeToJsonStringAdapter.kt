/*
 * Converts each StorageType value into its own fixed string. The when has no else branch, so a new
 * StorageType value with no branch here stops the code compiling.
 */
package com.lansalor.app.communication.parse

import com.lansalor.base.function.Adapter
import com.lansalor.devices.storage.StorageType

class StorageTypeToJsonStringAdapter : Adapter<StorageType, String> {
    override fun convert(input: StorageType): String =
        when (input) {
            StorageType.SD -> "SD"
            StorageType.USB -> "USB"
        }
}
