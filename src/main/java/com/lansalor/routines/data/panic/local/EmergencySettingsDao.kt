/*
 * Loads, possibly null, and saves the emergency settings entity for a location id.
 */
package com.lansalor.routines.data.panic.local

interface EmergencySettingsDao {

    suspend fun getEmergencySettings(locationId: String): EmergencySettingsRoomEntity?

    suspend fun saveEmergencySettings(settings: EmergencySettingsRoomEntity)

}
