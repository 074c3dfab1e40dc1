/*
 * Models the sensor kinds offered during setup as a closed hierarchy. Each leaf also carries a
 * detection interface and a profile interface, so callers can branch on either one. Every leaf
 * holds a mutable sensorStatus that starts from a default taken from the imported
 * SetupSensorFwTestState types.
 */
package com.lansalor.devices.setup.security.sensor.typeselection

import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState.ContactSensorState
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState.MotionSensorState
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState.RangeSensorState
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState.TiltSensorState

/**
 * The private constructor and the sealed modifier keep all subclasses inside this class, so a when
 * over it can be exhaustive.
 */
sealed class SetupSensorType private constructor() {

    class Motion(
        var sensorStatus: MotionSensorState = MotionSensorState.MotionDetected
    ) : SetupSensorType(), MotionDetection, MotionBased

    class WaterLeak(
        var sensorStatus: RangeSensorState = RangeSensorState.OutOfRange
    ) : SetupSensorType(), WaterLeakDetection, WaterLeakBased

    /**
     * Garage and Window each group a tilt variant and a contact variant, so a single is check
     * matches both.
     */
    sealed class Garage : SetupSensorType(), OpenCloseDetection
    class TiltBasedGarage(var sensorStatus: TiltSensorState = TiltSensorState.TiltCloseDetected) : Garage(), AccessTiltBased
    class ContactGarage(var sensorStatus: ContactSensorState = ContactSensorState.NoMagnetContact) : Garage(), AccessContactBased

    sealed class Window : SetupSensorType(), OpenCloseDetection
    class TiltBasedWindow(var sensorStatus: TiltSensorState = TiltSensorState.TiltCloseDetected) : Window(), AccessTiltBased
    class ContactWindow(var sensorStatus: ContactSensorState = ContactSensorState.NoMagnetContact) : Window(), AccessContactBased

    class Door(var sensorStatus: ContactSensorState = ContactSensorState.NoMagnetContact) : SetupSensorType(), OpenCloseDetection, AccessContactBased

    companion object {
        /**
         * This is a getter and not a stored value, so every read returns a new Door, and
         * sensorStatus changes on one Door are not shared with the next.
         */
        val defaultAccessSensorType: SetupSensorType
            get() = Door()
    }
}
