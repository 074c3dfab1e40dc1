package com.lansalor.emergencyaccess.domain.alarm.model

import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.DirectDispatchType
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType

/** Models for emergency states */
sealed class Alarm {
    /**
     * Sealed, so a `when` over alarms can cover Siren, EmergencyResponse and DirectDispatch
     * without an else branch.
     */
    abstract val id: String
    abstract val state: AlarmState
    abstract val lastUpdateTimestamp: Long

    data class Siren(
        override val id: String,
        override val state: AlarmState,
        override val lastUpdateTimestamp: Long
    ) : Alarm()

    /**
     * Only emergency responses carry type, location, owner and initiator; sirens share just id,
     * state and timestamp.
     */
    data class EmergencyResponse(
        override val id: String,
        override val state: AlarmState,
        override val lastUpdateTimestamp: Long,
        val type: EmergencyResponseType,
        val locationId: String,
        val ownerId: String,
        val initiatorId: String
    ) : Alarm()

    /**
     * A dispatch sent directly to one emergency service for a location; it carries the service
     * type, the location and its owner.
     */
    data class DirectDispatch(
        override val id: String,
        override val state: AlarmState,
        override val lastUpdateTimestamp: Long,
        val type: DirectDispatchType,
        val locationId: String,
        val ownerId: String
    ) : Alarm()
}
