/*
 * Read-only source of per-mode exception devices. It fetches the API response, maps its properties
 * into domain device lists keyed by mode, and pairs them with the response revision.
 */
package com.lansalor.routines.data.modes.active.remote

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.modes.active.ExceptionDevicesRemoteDataSource
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ExceptionDevice

class ExceptionDevicesRemoteDataSourceImpl(
    private val mapper: BaseMapper<ExceptionDevicesDto, Map<ModeType, List<ExceptionDevice>>>,
    private val api: ExceptionDevicesApi
) : ExceptionDevicesRemoteDataSource {
    override suspend fun getExceptionDevices(): Pair<Map<ModeType, List<ExceptionDevice>>, Revision> {
        val response = api.getExceptionDevices()
        // Only the properties pass through the mapper, and the revision is returned unchanged
        // beside the mapped result.
        return mapper.map(response.properties) to response.revision
    }
}
