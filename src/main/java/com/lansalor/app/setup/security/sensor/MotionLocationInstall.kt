/*
 * Two mounting options for a motion sensor: a corner or a flat surface.
 */
package com.lansalor.app.setup.security.sensor

enum class MotionLocationInstall {
    CORNER,
    FLAT_SURFACE
}
