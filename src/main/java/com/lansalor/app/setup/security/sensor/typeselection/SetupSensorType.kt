/*
 * Lists the sensor types a user can choose during setup. Each concrete class carries a mutable
 * firmware-test status from its own family, with a preset starting value. Marker interfaces add
 * two independent tags, one for how the sensor detects and one for which profile it uses. An
 * extension maps the access types to an access configuration.
 */
package com.lansalor.app.setup.security.sensor.typeselection

import com.lansalor.devices.sensors.SensorAccessConfiguration
import com.lansalor.app.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState

internal sealed class SetupSensorType {

    /**
     * Sealed and without its own status, so its only concrete cases are ContactWindow and
     * TiltBasedWindow; Garage works the same way with its contact and tilt subclasses.
     */
    sealed class Window : SetupSensorType(), OpenCloseDetection

    sealed class Garage : SetupSensorType(), OpenCloseDetection

    class Door(var sensorStatus: SetupSensorFwTestState.ContactSensorState =
                   SetupSensorFwTestState.ContactSensorState.NoMagnetContact): SetupSensorType(), OpenCloseDetection, AccessContactBased

    class ContactGarage(var sensorStatus: SetupSensorFwTestState.ContactSensorState =
                            SetupSensorFwTestState.ContactSensorState.NoMagnetContact) : Garage(), AccessContactBased

    class TiltBasedGarage(var sensorStatus: SetupSensorFwTestState.TiltSensorState =
                              SetupSensorFwTestState.TiltSensorState.TiltCloseDetected) : Garage(), AccessTiltBased

    class ContactWindow( var sensorStatus: SetupSensorFwTestState.ContactSensorState =
                             SetupSensorFwTestState.ContactSensorState.NoMagnetContact) : Window(), AccessContactBased

    class TiltBasedWindow(var sensorStatus: SetupSensorFwTestState.TiltSensorState =
                              SetupSensorFwTestState.TiltSensorState.TiltCloseDetected) : Window(), AccessTiltBased

    class Motion(var sensorStatus: SetupSensorFwTestState.MotionSensorState =
                     SetupSensorFwTestState.MotionSensorState.MotionDetected) : SetupSensorType(), MotionDetection, MotionBased

    class WaterLeak(var sensorStatus: SetupSensorFwTestState.RangeSensorState =
                        SetupSensorFwTestState.RangeSensorState.OutOfRange) : SetupSensorType(), WaterLeakDetection, WaterLeakBased

    companion object {
         /**
          * The getter builds a new Door on every read, so separate callers never share one mutable
          * sensorStatus.
          */
         val defaultAccessSensorType: SetupSensorType
             get() = Door()
    }
}

internal fun SetupSensorType.getSensorAccessConfiguration(): SensorAccessConfiguration? {
    // The Garage and Window checks catch both their contact and tilt subclasses; Motion and
    // WaterLeak fall through to null.
    return when (this) {
        is SetupSensorType.Garage -> SensorAccessConfiguration.Garage
        is SetupSensorType.Door -> SensorAccessConfiguration.Door
        is SetupSensorType.Window -> SensorAccessConfiguration.Window
        else -> null
    }
}
