/*
 * Holds a direct dispatch notification payload, parsed from JSON with Gson, and turns it into the
 * domain alarm. Status maps each payload status name to an AlarmState, which toAlarm uses as the
 * alarm's state.
 */
package com.lansalor.emergencyaccess.data.notification

import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.DirectDispatchType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.google.gson.Gson
import java.io.Serializable

/**
 * Notification data model for a direct dispatch alarm.
 */
data class DirectDispatch(
    val locationId: String?,
    val locationName: String?,
    val address: Address?,
    val alarmId: String?,
    val alarmType: DirectDispatchType?,
    val alarmStatus: Status?,
    val createdTime: Long?,
    val ownerId: String?,
) : Serializable {
    data class Address(
        val line1: String,
        val line2: String,
        val city: String,
        val state: String,
        val zip: String,
    ) : Serializable

    enum class Status(
        val alarmState: AlarmState,
    ) {
        ACTIVE(AlarmState.ACTIVATED),

        CANCELED(AlarmState.CANCELLED),

        CLOSED(AlarmState.CLOSED),

        PSAP_CONTACTED(AlarmState.PSAP_CONTACTED),
    }

    companion object {
        /**
         * Gson sets fields by reflection, so a field missing from the JSON stays null even where
         * the type says otherwise. A status string matching no Status constant also leaves
         * alarmStatus null.
         */
        @JvmStatic
        fun parse(json: String): DirectDispatch = Gson().fromJson(json, DirectDispatch::class.java)

        /**
         * Throws NullPointerException if any of the six fields it reads is null. createdTime
         * becomes lastUpdateTimestamp. As an extension declared in the companion, Kotlin callers
         * need the companion in scope.
         */
        @JvmStatic
        fun DirectDispatch.toAlarm() =
            Alarm.DirectDispatch(
                id = alarmId!!,
                state = alarmStatus!!.alarmState,
                lastUpdateTimestamp = createdTime!!,
                type = alarmType!!,
                locationId = locationId!!,
                ownerId = ownerId!!,
            )
    }
}
