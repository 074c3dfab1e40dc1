/*
 * Carries the single location id that DeactivatePanicWorker acts on.
 */
package com.lansalor.app.routines.panic

data class DeactivatePanicWorkerData(
    val locationId: String
)
