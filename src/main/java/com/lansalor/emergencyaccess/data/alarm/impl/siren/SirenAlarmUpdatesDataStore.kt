/*
 * Streams siren on/off changes as plain id and isOn pairs rather than full alarms.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.siren

import kotlinx.coroutines.flow.Flow

interface SirenAlarmUpdatesDataStore {

    data class Siren(val id: String, val isOn: Boolean)

    fun getAlarmStateUpdates(): Flow<Siren>
}
