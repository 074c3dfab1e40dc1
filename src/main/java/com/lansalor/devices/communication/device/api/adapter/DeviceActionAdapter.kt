/*
 * Turns an action string into a DeviceAction by lower-casing it and looking it up in a table of
 * DeviceAction singletons, built once by reflection.
 */
package com.lansalor.devices.communication.device.api.adapter

import com.lansalor.base.function.Adapter
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.utils.kotlin.allSealedSubclasses
import com.lansalor.ui.extensions.string.toLowerCaseLocaleInsensitive

internal class DeviceActionAdapter : Adapter<String, DeviceAction> {

    override fun convert(input: String): DeviceAction {
        val actionValue = input.toLowerCaseLocaleInsensitive()
        // Unmatched input becomes Unknown holding the lower-cased text, not the caller's original
        // casing.
        return actionsMap[actionValue] ?: DeviceAction.Unknown(actionValue)
    }

    private companion object {
        /**
         * Only subclasses with an object instance are kept, and associateBy keeps the last entry
         * if two values lower-case to the same key.
         */
        val actionsMap: Map<String, DeviceAction> =
                DeviceAction::class.allSealedSubclasses
                        .mapNotNull { it.objectInstance }
                        .associateBy { it.value.toLowerCaseLocaleInsensitive() }
    }

}
