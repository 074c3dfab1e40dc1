/*
 * One mode's entry delay and enabled flag, each possibly absent.
 */
package com.lansalor.routines.data.device.settings.remote.entrydelay

data class EntryDelayDto(
    val entryDelay: Int?,
    val enabled: Boolean?,
)
