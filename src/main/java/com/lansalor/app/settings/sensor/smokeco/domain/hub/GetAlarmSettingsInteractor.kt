/*
 * Reads the hub's alarm mode directly as the alarm-enabled flag.
 */
package com.lansalor.app.settings.sensor.smokeco.domain.hub

import com.lansalor.devices.security.hub.SecurityHub

class GetAlarmSettingsInteractor(private val hub: SecurityHub) {

    suspend operator fun invoke(): Boolean = hub.alarm.mode
}
