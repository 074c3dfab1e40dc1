/*
 * Narrows the emergency alarm state stream down to the alarms that belong to one location. Each
 * emission from GetEmergencyAlarmStateInteractor is filtered. Emergency-response and
 * direct-dispatch alarms compare their own locationId. Siren alarms look up their device's
 * location in the cached user locations, using the alarm id. The filtered list is rewrapped, and
 * equal results in a row are not emitted again.
 */
package com.lansalor.emergencyaccess.domain.alarm

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Purpose: Fetch the alarm emergency state inside a given location
 *
 * Usage: Call when you need to know the alarms for a specified location
 */
class GetAlarmsForLocationInteractor(
    private val repository: EmergencyAlarmStateRepository,
    private val userLocationsRepository: UserLocationsRepository
) {

    operator fun invoke(locationId: String): Flow<EmergencyAlarmState> {
        return GetEmergencyAlarmStateInteractor(repository)
            .invoke()
            .map { alarmState ->
                val filteredAlarmStates =  alarmState.alarms.filter { alarmState ->
                    when (alarmState) {
                        is Alarm.EmergencyResponse -> alarmState.locationId == locationId
                        is Alarm.DirectDispatch -> alarmState.locationId == locationId
                        is Alarm.Siren -> GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepository)(alarmState.id)?.locationId == locationId
                    }
                }

                // A siren whose id is not in the location cache gives null, which never equals
                // locationId, so it is dropped before this wrap.
                EmergencyAlarmState(
                    alarms = filteredAlarmStates
                )
            }.distinctUntilChanged()
    }
}
