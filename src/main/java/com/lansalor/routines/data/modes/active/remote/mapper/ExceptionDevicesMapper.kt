/*
 * Converts between a remote map of device id to state text and a domain list of exception devices,
 * in both directions; each entry becomes one ExceptionDevice and states pass through the two
 * private overloads.
 */
package com.lansalor.routines.data.modes.active.remote.mapper

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.modes.active.DeviceExceptionState
import com.lansalor.routines.domain.modes.active.ExceptionDevice

class ExceptionDevicesMapper : BaseTwoWayMapper<Map<String, String>, List<ExceptionDevice>> {

    //Remote to domain
    override fun map(entity: Map<String, String>): List<ExceptionDevice> {
        return entity.map { ExceptionDevice(DeviceId(it.key), mapExceptionState(it.value)) }
    }

    //Domain to remote
    override fun mapInverse(entity: List<ExceptionDevice>): Map<String, String> {
        // associateBy keeps the last state when two devices share an id, so duplicates collapse
        // into one map entry.
        return entity.associateBy({ it.deviceId.value }, { mapExceptionState(it.state) })
    }

    private fun mapExceptionState(state: String): DeviceExceptionState {
        // Matching ignores case, so "OFFLINE" gives Offline; any other text throws, which fails
        // the whole map call.
        return when (state.lowercase()) {
            "offline" -> DeviceExceptionState.Offline
            "open" -> DeviceExceptionState.Open
            else -> throw IllegalArgumentException("")
        }
    }

    private fun mapExceptionState(state: DeviceExceptionState): String {
        return when (state) {
            DeviceExceptionState.Offline -> "offline"
            DeviceExceptionState.Open -> "open"
        }
    }

    private companion object {
        const val TAG = "ExceptionDevicesMapper"
    }
}
