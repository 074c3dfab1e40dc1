/*
 * Models an alarm on the emergency overlay as one of two closed variants that share type,
 * location, status and a cancel callback. Only the emergency-response variant also carries a
 * timestamp and a cancellable flag.
 */
package com.lansalor.app.main.emergency.overlay

sealed class EmergencyOverlayAlarm {

    abstract val alarmType: EmergencyOverlayAlarmType
    abstract val location: EmergencyOverlayLocation
    abstract val currentStatus: EmergencyOverlayAlarmStatus
    /**
     * Data-class equality compares this lambda by reference.
     */
    abstract val onCancel: () -> Unit

    data class EmergencyResponse(
        override val alarmType: EmergencyOverlayAlarmType,
        override val currentStatus: EmergencyOverlayAlarmStatus,
        val lastUpdateTimestamp: Long,
        override val location: EmergencyOverlayLocation,
        val canBeCancelled: Boolean,
        override val onCancel: () -> Unit,
    ) : EmergencyOverlayAlarm()

    data class Siren(
        override val alarmType: EmergencyOverlayAlarmType,
        override val currentStatus: EmergencyOverlayAlarmStatus,
        override val location: EmergencyOverlayLocation,
        override val onCancel: () -> Unit,
    ) : EmergencyOverlayAlarm()
}
