/*
 * Callbacks that the view fires when the user picks a behavior or asks to restore the default.
 */
package com.lansalor.app.settings.floodlight.behavior

interface SettingsFloodlightBehaviorChangeListener {
    fun onBehaviorChanged(behavior:String)

    fun onBehaviorDefault()
}
