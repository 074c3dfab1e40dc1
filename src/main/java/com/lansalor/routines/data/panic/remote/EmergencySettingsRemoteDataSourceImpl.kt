/*
 * Reads and writes the panic settings over PanicSettingsApi, converting between
 * EmergencySettingsDto and the domain EmergencySettings with one two-way mapper. A read maps the
 * response properties forward and pairs them with the server revision. A write maps the domain
 * value back and sends it with the caller's revision.
 */
package com.lansalor.routines.data.panic.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.panic.EmergencySettingsRemoteDataSource
import com.lansalor.routines.data.panic.remote.dto.EmergencySettingsDto
import com.lansalor.routines.domain.panic.EmergencySettings

internal class EmergencySettingsRemoteDataSourceImpl(
    private val service: PanicSettingsApi,
    private val mapper: BaseTwoWayMapper<EmergencySettingsDto, EmergencySettings>
) : EmergencySettingsRemoteDataSource {

    override suspend fun getSettings(): Pair<Revision, EmergencySettings> {
        val response = service.getPanicSettings()
        val settings = mapper.map(response.properties)
        return response.revision to settings
    }

    /**
     * Only the new revision from the response is returned; the settings sent are not read back.
     */
    override suspend fun updateSettings(revision: Revision, settings: EmergencySettings): Revision {
        val settingsDto = mapper.mapInverse(settings)
        val response = service.setPanicSettings(revision, settingsDto)
        return response.revision
    }
}
