/*
 * Holds a light sensor's notification options as one SensorSetting whose value bundles three
 * Boolean flags.
 */
package com.lansalor.routines.domain.device.settings.sensors.light

import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

import java.io.Serializable

internal data class LightNotificationsSetting(
    override val value: NotificationsSettings,
) : SensorSetting<LightNotificationsSetting.NotificationsSettings> {
    /**
     * Serializable, so the bundle of flags can go through Java serialization.
     */
    data class NotificationsSettings(
        val isNotificationsEnabled: Boolean,
        val isBrightLightNotificationEnabled: Boolean,
        val isDarkLightNotificationEnabled: Boolean,
    ) : Serializable
}
