/*
 * Turns a raw action string from the device API into a DeviceAction by matching it, ignoring case,
 * against the object subclasses listed by allSealedSubclasses, and falls back to Unknown for
 * anything unmatched.
 */
package com.lansalor.app.communication.device.api.adapter

import com.lansalor.app.communication.device.api.DeviceAction
import com.lansalor.app.utils.kotlin.allSealedSubclasses
import com.lansalor.base.function.Adapter
import com.lansalor.ui.extensions.string.toLowerCaseLocaleInsensitive
import kotlin.reflect.KClass

internal class DeviceActionAdapter : Adapter<String, DeviceAction> {

    override fun convert(input: String): DeviceAction {
        val name = input.toLowerCaseLocaleInsensitive()
        // Unknown receives the lowercased text, so the original casing is not kept.
        return actionsMap[name] ?: DeviceAction.Unknown(name)
    }

    private companion object {
        // Object actions keyed by their lowercase value
        val actionsMap = DeviceAction::class.allSealedSubclasses
            .mapNotNull(KClass<out DeviceAction>::objectInstance)
            .associateBy { it.value.toLowerCaseLocaleInsensitive() }
    }
}
