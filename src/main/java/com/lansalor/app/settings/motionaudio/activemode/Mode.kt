/*
 * Active-mode states shown on the motion and audio settings screen; Geofencing and Schedule also
 * record whether the mode is overridden.
 */
package com.lansalor.app.settings.motionaudio.activemode

sealed class Mode {
    object Armed : Mode()
    object Disarmed : Mode()
    object Overridden : Mode()
    class Geofencing(
            val isOverridden: Boolean,
            val isHome: Boolean
    ) : Mode()
    class Custom(val name: String) : Mode()
    class Schedule(
        val isOverridden: Boolean,
        val modeName: String
    ) : Mode()
}
