/*
 * Five fixed float fractions from 0.1 to 0.8, each read through value.
 */
package com.lansalor.device.zones.model

enum class InitialDeviceZonePointConstants(val value: Float) {
    FLOAT_0_1(0.1f),
    FLOAT_0_35(0.35f),
    FLOAT_0_4(0.4f),
    FLOAT_0_7(0.7f),
    FLOAT_0_8(0.8f)
}
