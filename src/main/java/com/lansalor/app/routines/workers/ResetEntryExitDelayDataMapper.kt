/*
 * Converts between WorkManager input Data and a LocationIdentifier by storing the id under one
 * fixed key, so the worker can read back exactly what its scheduler wrote.
 */
package com.lansalor.app.routines.workers

import androidx.work.Data
import androidx.work.workDataOf

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.common.domain.gis.model.LocationIdentifier

class ResetEntryExitDelayDataMapper : BaseTwoWayMapper<Data, LocationIdentifier> {

    /**
     * A missing key throws IllegalStateException instead of returning a default, so work queued
     * without an id fails.
     */
    override fun map(entity: Data): LocationIdentifier =
        entity.getString(DATA_LOCATION_ID)?.let { LocationIdentifier(it) }
            ?: throw IllegalStateException("Location id is not specified")

    override fun mapInverse(entity: LocationIdentifier): Data = workDataOf(DATA_LOCATION_ID to entity.id)

    companion object {
        private const val DATA_LOCATION_ID = "DATA_LOCATION_ID"
    }
}
