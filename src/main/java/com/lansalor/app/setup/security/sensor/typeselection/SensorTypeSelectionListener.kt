/*
 * Callback through which a setup flow receives the sensor type picked on the selection screen.
 */
package com.lansalor.app.setup.security.sensor.typeselection

import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType

interface SensorTypeSelectionListener {
    fun onSensorTypeSelected(setupSensorType: SetupSensorType)
}
