/*
 * Models ambient light sensor sensitivity as either a current value with bounds, or absent.
 */
package com.lansalor.app.settings.lights.lightsettings

sealed interface AlsSensitivity {

    class Available(val alsSensitivity: Int, val minAlsSensitivity: Int, val maxAlsSensitivity: Int) : AlsSensitivity
    object Unavailable : AlsSensitivity
}
