/*
 * Connects ModesService to the domain by running two mappers over each request and response. When
 * reading, the type comes from each map key and the body comes from each value. When writing, the
 * type string becomes the path id and the body is sent separately.
 */
package com.lansalor.routines.data.modes.remote

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.modes.ModesRemoteDataSource
import com.lansalor.routines.domain.modes.Mode as DomainMode

internal class ModesRemoteDataSourceImpl(
    private val service: ModesService,
    private val modeTypeMapper: ModeTypeMapper,
    private val modeMapper: ModeMapper
) : ModesRemoteDataSource {

    override suspend fun getModes(): Pair<Revision, List<DomainMode>> {
        val response = service.getModes()
        // Each entry key is parsed as a mode type, e.g. "armAway" gives ArmAway; one unknown key
        // throws and fails the whole call.
        val modes = response.properties.map { modeMapper.map(
            modeTypeMapper.map(
                it.key
            ), it.value) }
        return Pair(response.revision, modes)
    }

    override suspend fun updateMode(
        mode: DomainMode,
        revision: Revision
    ): Pair<Revision, DomainMode> {
        val remoteMode = modeMapper.mapInverse(mode)
        val modeString = modeTypeMapper.mapInverse(mode.modeType)
        val result = service.updateMode(remoteMode, modeString, revision)
        // Only the revision comes from the server; the mode returned is the same one that was
        // passed in.
        return Pair(result.revision, mode)
    }
}
