/*
 * Per-mode entry delay settings for standby, arm-home and arm-away, each nullable.
 */
package com.lansalor.routines.data.device.settings.remote.entrydelay

data class EntryDelaySettingsDto(
    val standby: EntryDelayDto?,
    val armHome: EntryDelayDto?,
    val armAway: EntryDelayDto?,
)
