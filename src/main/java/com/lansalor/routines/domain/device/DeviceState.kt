/*
 * Device status: offline, unknown, or online together with its enabled flag.
 */
package com.lansalor.routines.domain.device

sealed class DeviceState {
    object Offline : DeviceState()
    data class Online(val isEnabled: Boolean) : DeviceState()
    object Unknown : DeviceState()
}
