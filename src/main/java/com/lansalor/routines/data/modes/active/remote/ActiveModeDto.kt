package com.lansalor.routines.data.modes.active.remote

/**
 * Active mode as the automation service sends it: the mode id and, per exempted device, its
 * exception state. exemptions is null when no device is exempted.
 */
data class ActiveModeDto(
    val modeId: String,
    val exemptions: Map<String, String>?
)
