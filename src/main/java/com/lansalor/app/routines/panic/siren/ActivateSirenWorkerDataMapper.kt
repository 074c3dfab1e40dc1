/*
 * Converts between WorkManager Data and LocationIdentifier using a single string key. Data built
 * by mapInverse can therefore be read back by map inside the worker.
 */
package com.lansalor.app.routines.panic.siren

import androidx.work.Data
import androidx.work.workDataOf
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.common.domain.gis.model.LocationIdentifier

class ActivateSirenWorkerDataMapper : BaseTwoWayMapper<Data, LocationIdentifier> {

    /**
     * Throws IllegalStateException when the key is absent or holds a null string, so no
     * LocationIdentifier is made without an id.
     */
    override fun map(entity: Data): LocationIdentifier {
        return LocationIdentifier(
            entity.getString(DATA_LOCATION_ID) ?: throw IllegalStateException("Input data is missing $DATA_LOCATION_ID value")
        )
    }

    override fun mapInverse(entity: LocationIdentifier): Data = workDataOf(DATA_LOCATION_ID to entity.id)

    companion object {
        private const val DATA_LOCATION_ID = "DATA_LOCATION_ID"
    }
}
