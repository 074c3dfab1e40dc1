package com.lansalor.app.settings.sensor.fwtest

/**
 * Which sensor firmware test setup runs; passed to setup as the
 * "com.lansalor.app.FAST_FORWARD_SECURITY_SENSOR_FW_TEST_TYPE" extra.
 */
enum class SettingsSensorFwTestType {
    Motion,
    Rangefinder,
    Smoke
}
