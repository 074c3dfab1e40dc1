/*
 * Builds a DeviceState from JSON by treating each key as a trigger type name and ignoring the
 * values; keys the mapper rejects are logged and skipped.
 */
package com.lansalor.devices.states

import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.common.remote.DeviceTriggerTypeMapper
import com.lansalor.routines.domain.common.triggers.TriggerType
import org.json.JSONObject

class DeviceStateAdapter : Adapter<JSONObject, DeviceState> {
    override fun convert(input: JSONObject): DeviceState {
        return DeviceState(
            if (input.has("states")) {
                input.getJSONObject("states").parseState()
            } else {
                input.parseState()
            }
        )
    }

    private fun JSONObject.parseState(): Set<TriggerType> {
        // LinkedHashSet keeps the keys' iteration order and holds each trigger type only once.
        val set = LinkedHashSet<TriggerType>()
        keys().forEach { key ->
            runCatching {
                set.add(DeviceTriggerTypeMapper().map(key))
            }.onFailure {
                ArloLog.d(this@parseState.TAG, "Skipping $key during device state parsing.")
            }
        }
        return set
    }
}
