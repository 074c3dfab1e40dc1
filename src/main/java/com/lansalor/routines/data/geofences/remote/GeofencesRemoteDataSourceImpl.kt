/*
 * Adapts the geofences API to the data-source interface by converting domain geofences and mode
 * types to DTOs and back. Each create, update and delete call sends the caller's revision. It then
 * maps the response through the shared private helpers into a revision-tagged mode list and a
 * revision-tagged geofence list. Mode types go out as one comma-joined string, or as null when
 * none are given. State reports use the location id fixed at construction.
 */
package com.lansalor.routines.data.geofences.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.geofences.GeofencesRemoteDataSource
import com.lansalor.routines.data.modes.remote.ModeMapper
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.Location
import com.lansalor.routines.domain.modes.ModeType

internal class GeofencesRemoteDataSourceImpl(
    private val locationId: String,
    private val api: GeofencesApi,
    private val geofencesMapper: GeofenceMapper,
    private val modesTypeMapper: BaseTwoWayMapper<String, ModeType>,
    private val modesMapper: ModeMapper,
) : GeofencesRemoteDataSource {

    override suspend fun getGeofences(): Pair<Revision, List<Geofence>> {
        val geofencesDto = api.getGeofences()
        // The properties map is keyed by geofence id, and each entry becomes a domain Geofence
        // carrying that key as its id.
        return geofencesDto.revision to geofencesDto.properties.mapGeofences()
    }

    override suspend fun updateGeofence(
        geofence: Geofence,
        modeTypes: List<ModeType>,
        revision: Revision,
    ): GeofencesRemoteDataSource.GeofencesAndModes {
        val geofenceDto = api.updateGeofence(
            geofenceId = geofence.id.value,
            modes = if (modeTypes.isEmpty()) null else modeTypes.mapModes(),
            revision = revision.value,
            geofence = geofencesMapper.mapInverse(geofence),
        )
        return geofenceDto.mapGeofenceAndModes()
    }

    override suspend fun createGeofence(
        isEnabled: Boolean,
        name: String,
        type: GeofenceEventType,
        location: Location,
        actions: List<Action>,
        modeTypes: List<ModeType>,
        revision: Revision,
    ): GeofencesRemoteDataSource.GeofencesAndModes {
        // The Geofence gets an empty placeholder id only so the shared inverse mapper can be
        // reused. Ids in results come from the response map keys.
        val geofenceAndModesDto = api.createGeofence(
            modes = if (modeTypes.isEmpty()) null else modeTypes.mapModes(),
            revision = revision.value,
            geofence = geofencesMapper.mapInverse(
                Geofence(
                    id = GeofenceId(""),
                    isEnabled = isEnabled,
                    name = name,
                    type = type,
                    actions = actions,
                    location = location,
                ),
            ),
        )
        return geofenceAndModesDto.mapGeofenceAndModes()
    }

    override suspend fun deleteGeofence(
        geofenceId: GeofenceId,
        revision: Revision,
    ): GeofencesRemoteDataSource.GeofencesAndModes {
        val geofenceAndModesDto = api.deleteGeofence(
            geofenceId = geofenceId.value,
            revision = revision.value,
        )
        return geofenceAndModesDto.mapGeofenceAndModes()
    }

    override suspend fun reportGeofenceState(geofencingId: GeofenceId, isArrive: Boolean) {
        // Arriving sends "home" and leaving sends "away". The location id comes from the
        // constructor, not from the geofence.
        api.reportGeofenceState(
            locationId = locationId,
            geofenceId = geofencingId.value,
            deviceMode = if (isArrive) "home" else "away",
        )
    }

    /**
     * Each mode key is a string that modesTypeMapper turns into a ModeType before modesMapper
     * combines it with its DTO. Modes and geofences keep separate revisions.
     */
    private fun GeofencesAndModesDto.mapGeofenceAndModes(): GeofencesRemoteDataSource.GeofencesAndModes {
        return GeofencesRemoteDataSource.GeofencesAndModes(
            modes = modes.revision to modes.properties.map { (modeType, modeDto) ->
                modesMapper.map(
                    modesTypeMapper.map(modeType),
                    modeDto,
                )
            },
            geofences = geofences.revision to geofences.properties.mapGeofences(),
        )
    }

    /**
     * For example, two mode types whose inverse mappings are "a" and "b" become "a,b".
     */
    private fun List<ModeType>.mapModes() = joinToString(",") { modesTypeMapper.mapInverse(it) }

    /**
     * Output order follows the DTO map's iteration order.
     */
    private fun Map<String, GeofenceDto>.mapGeofences() = map { (id, geofenceDto) ->
        geofencesMapper.map(geofenceDto, GeofenceId(id))
    }
}
