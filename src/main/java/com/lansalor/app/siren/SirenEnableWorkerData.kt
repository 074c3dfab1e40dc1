package com.lansalor.app.siren

import com.lansalor.devices.siren.SirenModule

/**
 * The siren is saved under "uniqueId" and the duration under "duration".
 */
@Container
data class SirenEnableWorkerData(
    // Stored by its unique id and resolved back to the module when read
    @DataItem("uniqueId")
    val siren: SirenModule,
    @DataItem("duration")
    val durationMillis: Long
)
