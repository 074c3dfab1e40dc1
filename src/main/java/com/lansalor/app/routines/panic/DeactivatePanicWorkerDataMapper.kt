/*
 * Converts between WorkManager Data and DeactivatePanicWorkerData in both directions through one
 * string key, so a value written by mapInverse is read back by map.
 */
package com.lansalor.app.routines.panic

import androidx.work.Data
import androidx.work.workDataOf
import com.lansalor.base.function.BaseTwoWayMapper

class DeactivatePanicWorkerDataMapper : BaseTwoWayMapper<Data, DeactivatePanicWorkerData> {
    override fun map(entity: Data): DeactivatePanicWorkerData {
        // A missing key fails fast with IllegalStateException instead of falling back to a default
        // id.
        val locationId: String = entity.getString(DATA_LOCATION_ID)
            ?: error("Input data is missing $DATA_LOCATION_ID value")
        return DeactivatePanicWorkerData(locationId)
    }

    override fun mapInverse(entity: DeactivatePanicWorkerData): Data =
        workDataOf(
            DATA_LOCATION_ID to entity.locationId
        )

    companion object {
        private const val DATA_LOCATION_ID = "DATA_LOCATION_ID"
    }
}
