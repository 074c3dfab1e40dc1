/*
 * Keys for panic-light and sensor exception articles; toString yields the key text, not the
 * constant name.
 */
package com.lansalor.app.setup.enums

enum class PanicArticles(private val text: String) {
    PANIC_LIGHT_KEY("panicLights"),
    EXCEPTION_SENSOR_OFFLINE("exceptionSensorOffline"),
    EXCEPTION_SENSOR_OPEN("exceptionSensorOpen");

    override fun toString() = text
}
