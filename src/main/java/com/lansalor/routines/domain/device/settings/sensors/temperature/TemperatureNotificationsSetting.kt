/*
 * Carries the three temperature notification switches as one sensor setting, whose value is a
 * nested record.
 */
package com.lansalor.routines.domain.device.settings.sensors.temperature

import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

import java.io.Serializable

class TemperatureNotificationsSetting(
    override val value: NotificationsSettings
) : SensorSetting<TemperatureNotificationsSetting.NotificationsSettings> {

    /**
     * As a Serializable data class, two records with the same three flags compare equal.
     */
    data class NotificationsSettings(
        val isNotificationsEnabled: Boolean,
        val isLowTemperatureNotificationEnabled: Boolean,
        val isHighTemperatureNotificationEnabled: Boolean,
    ) : Serializable
}
