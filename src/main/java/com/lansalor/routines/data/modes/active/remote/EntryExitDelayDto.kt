package com.lansalor.routines.data.modes.active.remote

/**
 * Entry/exit delay as the automation service sends it. A delay whose expiration has passed is no
 * longer running.
 */
data class EntryExitDelayDto(
    val expiration: Long?,
    val entryDelay: Boolean?,
    val triggerId: String?,
    val alertId: String?
)
