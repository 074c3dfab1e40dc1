/*
 * Models an emergency-response payload decoded from JSON with Gson and turns it into the domain
 * Alarm.EmergencyResponse. parse builds the instance, and toAlarm then needs every field it reads
 * to be non-null.
 */
package com.lansalor.emergencyaccess.data.notification

import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.google.gson.Gson
import java.io.Serializable

data class EmergencyResponse(
    val locationId: String?,
    val locationName: String?,
    val address: Address?,

    val alarmId: String?,
    val alarmType: EmergencyResponseType?,
    val alarmStatus: Status?,
    val createdTime: Long?,

    val ownerId: String?,
    val alarmCreatedBy: String?
) : Serializable {
    data class Address (
        val line1: String,
        val line2: String,
        val city: String,
        val state: String,
        val zip: String
    ): Serializable

    /**
     * Gson matches enum constants by name, so a JSON status must read exactly like ACTIVE or
     * PSAP_CONTACTED. Each constant carries the AlarmState that toAlarm copies.
     */
    @Suppress("unused")
    enum class Status(val alarmState: AlarmState) {
        ACTIVE(AlarmState.ACTIVATED),
        CANCELED(AlarmState.CANCELLED),
        CLOSED(AlarmState.CLOSED),
        PSAP_CONTACTED(AlarmState.PSAP_CONTACTED),
    }

    companion object {
        @JvmStatic
        fun parse(json: String): EmergencyResponse = Gson().fromJson(json, EmergencyResponse::class.java)

        @JvmStatic
        fun EmergencyResponse.toAlarm(): Alarm.EmergencyResponse = Alarm.EmergencyResponse(
            id = alarmId!!,
            state = alarmStatus!!.alarmState,
            lastUpdateTimestamp = createdTime!!,
            type = alarmType!!,
            locationId = locationId!!,
            ownerId = ownerId!!,
            initiatorId = alarmCreatedBy!!,
        )
    }
}
