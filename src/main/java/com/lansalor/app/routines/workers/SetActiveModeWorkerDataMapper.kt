/*
 * Converts between WorkManager Data and SetActiveModeWorkerData in both directions. The mode is
 * stored as the string produced by ModeTypeMapper.mapInverse and read back through
 * ModeTypeMapper.map. The location id is stored unchanged, and both values sit under two fixed
 * keys.
 */
package com.lansalor.app.routines.workers

import androidx.work.Data
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.modes.remote.ModeTypeMapper

class SetActiveModeWorkerDataMapper(
    private val modeTypeMapper: ModeTypeMapper
) : BaseTwoWayMapper<Data, SetActiveModeWorkerData> {
    override fun map(entity: Data): SetActiveModeWorkerData {
        // A missing key throws instead of falling back to a default, so work enqueued without
        // these keys fails inside doWork.
        val modeType = entity.getString(DATA_MODE_TYPE)?.let { modeTypeMapper.map(it) }
            ?: throw IllegalStateException("Mode type is not specified")
        val locationId = entity.getString(DATA_LOCATION_ID)
            ?: throw IllegalStateException("Location id is not specified")
        return SetActiveModeWorkerData(modeType, locationId)
    }

    override fun mapInverse(entity: SetActiveModeWorkerData): Data {
        val typeMap = modeTypeMapper.mapInverse(entity.modeType)

        return Data.Builder()
            .putString(DATA_MODE_TYPE, typeMap)
            .putString(DATA_LOCATION_ID, entity.locationId)
            .build()
    }

    companion object {
        /**
         * These keys are private, so callers must build input through mapInverse for map to find
         * them.
         */
        private const val DATA_MODE_TYPE = "DATA_MODE_TYPE"
        private const val DATA_LOCATION_ID = "DATA_LOCATION_ID"
    }
}
