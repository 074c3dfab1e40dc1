/*
 * Callbacks for a change to the ambient light setting and for resetting it to default.
 */
package com.lansalor.app.settings.floodlight.dusktodawn

interface SettingsFloodlightDuskToDawnChangeListener {
    fun onALSChanged(brightness: Int)
    fun onALSDefault()
}
