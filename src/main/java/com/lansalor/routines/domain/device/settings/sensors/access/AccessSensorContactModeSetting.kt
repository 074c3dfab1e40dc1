/*
 * A sensor setting whose value is an access sensor's contact mode: Contact, Tilt or Unknown.
 */
package com.lansalor.routines.domain.device.settings.sensors.access

import com.lansalor.routines.domain.device.settings.sensors.SensorSetting

data class AccessSensorContactModeSetting(override val value: Mode) :
    SensorSetting<AccessSensorContactModeSetting.Mode> {
    enum class Mode {
        Contact,
        Tilt,
        Unknown
    }
}
