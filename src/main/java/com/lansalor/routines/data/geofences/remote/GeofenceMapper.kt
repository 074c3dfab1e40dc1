/*
 * Converts between the wire GeofenceDto and the domain Geofence in both directions. On the way in,
 * the type string and the trigger device list are combined into one GeofenceEventType. On the way
 * out, that type is split back into a string and an optional id list. Actions go through the
 * injected two-way actions mapper. The geofence id is not part of the DTO, so callers must pass it
 * separately when mapping in.
 */
package com.lansalor.routines.data.geofences.remote

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.externalservices.geo.getGeofenceRadiusEnum
import com.lansalor.externalservices.geo.getGeofenceRadiusInt
import com.lansalor.routines.data.common.remote.action.ActionsDto
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.GeofenceDevice.DeviceId
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.geofences.GeofenceEventType.AnyoneArrives
import com.lansalor.routines.domain.geofences.GeofenceEventType.Arrive
import com.lansalor.routines.domain.geofences.GeofenceEventType.EveryoneLeaves
import com.lansalor.routines.domain.geofences.GeofenceEventType.Leave
import com.lansalor.routines.domain.geofences.Location

class GeofenceMapper(
    private val actionsMapper: BaseTwoWayMapper<ActionsDto, List<Action>>
) {
    fun map(geofenceDto: GeofenceDto, geofenceId: GeofenceId): Geofence {
        val enabled = geofenceDto.enabled
        val name = geofenceDto.name
        // Device ids are wrapped before type mapping, so a null trigger list stays null and is
        // only rejected for Arrive or Leave.
        val type = mapType(geofenceDto.type, geofenceDto.triggerDevices?.map { DeviceId(it) })
        val address = geofenceDto.address
        val latitude = geofenceDto.latitude
        val longitude = geofenceDto.longitude
        val radius = getGeofenceRadiusEnum(geofenceDto.radius)
        val location = Location(latitude, longitude, radius, address)
        val actions = actionsMapper.map(geofenceDto.actions)
        return Geofence(geofenceId, enabled, name, type, actions, location)
    }

    fun mapInverse(geofence: Geofence): GeofenceDto {
        val (type, devices) = mapType(geofence.type)
        val name = geofence.name
        val enabled = geofence.isEnabled
        val triggeredDevices = devices?.map { it.value }
        val latitude = geofence.location.latitude
        val longitude = geofence.location.longitude
        // The outgoing radius is the integer that getGeofenceRadiusInt gives for the domain enum,
        // widened to Double. It is not the raw value that was received.
        val radius = getGeofenceRadiusInt(geofence.location.radius).toDouble()
        val address = geofence.location.address
        val actions = actionsMapper.mapInverse(geofence.actions)

        return GeofenceDto(
            name,
            enabled,
            type,
            triggeredDevices,
            latitude,
            longitude,
            radius,
            address,
            actions
        )
    }

    /**
     * Matching is case-insensitive, so the camel-cased strings that mapInverse writes are read
     * back correctly. Arrive and Leave need a non-null device list, and requireNotNull throws
     * IllegalArgumentException without one. An unknown type also throws, so the whole map call
     * fails.
     */
    private fun mapType(type: String, devices: List<DeviceId>?): GeofenceEventType =
        when (type.lowercase()) {
            "anyonearrive" -> AnyoneArrives
            "everyoneleave" -> EveryoneLeaves
            "arrive" -> Arrive(requireNotNull(devices))
            "leave" -> Leave(requireNotNull(devices))
            else -> throw IllegalArgumentException("Unexpected geofence type - $type")
        }

    /**
     * Returns the wire type string paired with its device ids, with null for the group events.
     * mapInverse destructures this pair.
     */
    private fun mapType(type: GeofenceEventType) =
        when (type) {
            is Arrive -> "arrive" to type.devices
            is Leave -> "leave" to type.devices
            // Written in camel case, which the reader accepts because it lowercases before
            // matching.
            AnyoneArrives -> "anyoneArrive" to null
            EveryoneLeaves -> "everyoneLeave" to null
        }
}
