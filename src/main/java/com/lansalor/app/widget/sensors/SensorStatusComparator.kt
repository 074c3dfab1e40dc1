/*
 * Orders sensor statuses by kind: access sensors (door, garage, window) first, then motion, water,
 * temperature, alarm, any other kind, and light last. Since the comparator is the companion
 * object, the class name itself can be passed wherever a Comparator of SensorStatus is expected.
 * Statuses of the same kind compare equal, so a stable sort keeps their incoming order.
 */
package com.lansalor.app.widget.sensors

import com.lansalor.devices.widget.sensors.SensorStatus

class SensorStatusComparator {

    companion object : Comparator<SensorStatus> {

        /**
         * The first six branches make same-kind pairs equal. The -1 branches then test whether
         * sensor1 ranks earlier, and the 1 branches whether sensor2 does, each kind checked
         * against the kinds ranked above it. For example, Water vs Door passes every -1 branch
         * because sensor2 is an access status, and the first 1 branch returns 1.
         */
        override fun compare(sensor1: SensorStatus, sensor2: SensorStatus) = when {
            isAccessStatus(sensor1) && isAccessStatus(sensor2) -> 0
            isMotionStatus(sensor1) && isMotionStatus(sensor2) -> 0
            isWaterStatus(sensor1) && isWaterStatus(sensor2) -> 0
            isTempStatus(sensor1) && isTempStatus(sensor2) -> 0
            isAlarmStatus(sensor1) && isAlarmStatus(sensor2) -> 0
            isLightStatus(sensor1) && isLightStatus(sensor2) -> 0

            isAccessStatus(sensor1) && !isAccessStatus(sensor2) -> -1
            isMotionStatus(sensor1) && !isAccessStatus(sensor2) -> -1

            isWaterStatus(sensor1) && !isAccessStatus(sensor2) && isWaterStatus(sensor1) && !isMotionStatus(
                sensor2
            ) -> -1

            isTempStatus(sensor1) && !isAccessStatus(sensor2) && isTempStatus(sensor1) && !isMotionStatus(
                sensor2
            ) && isTempStatus(sensor1) && !isWaterStatus(sensor2) -> -1

            isAlarmStatus(sensor1) && !isAccessStatus(sensor2) && isAlarmStatus(sensor1) && !isMotionStatus(
                sensor2
            ) && isAlarmStatus(sensor1) && !isWaterStatus(sensor2) && isAlarmStatus(sensor1) && !isTempStatus(
                sensor2
            ) -> -1

            // When sensor2 is light, this is reached only with sensor1 of a kind outside the five
            // ranked ones, so that kind sorts before light.
            isLightStatus(sensor2) -> -1

            isAccessStatus(sensor2) && !isAccessStatus(sensor1) -> 1
            isMotionStatus(sensor2) && !isAccessStatus(sensor1) -> 1

            isWaterStatus(sensor2) && !isAccessStatus(sensor1) && isWaterStatus(sensor2) && !isMotionStatus(
                sensor1
            ) -> 1

            isTempStatus(sensor2) && !isAccessStatus(sensor1) && isTempStatus(sensor2) && !isMotionStatus(
                sensor1
            ) && isTempStatus(sensor2) && !isWaterStatus(sensor1) -> 1

            isAlarmStatus(sensor2) && !isAccessStatus(sensor1) && isAlarmStatus(sensor2) && !isMotionStatus(
                sensor1
            ) && isAlarmStatus(sensor2) && !isWaterStatus(sensor1) && isAlarmStatus(sensor2) && !isTempStatus(
                sensor1
            ) -> 1

            isLightStatus(sensor1) -> 1

            else -> 0
        }

        private fun isAccessStatus(status: SensorStatus) =
            status is SensorStatus.Door || status is SensorStatus.Garage || status is SensorStatus.Window

        private fun isMotionStatus(status: SensorStatus) = status is SensorStatus.Motion
        private fun isWaterStatus(status: SensorStatus) = status is SensorStatus.Water
        private fun isTempStatus(status: SensorStatus) = status is SensorStatus.Temperature
        private fun isLightStatus(status: SensorStatus) = status is SensorStatus.Light
        private fun isAlarmStatus(status: SensorStatus) = status is SensorStatus.Alarm
    }
}
