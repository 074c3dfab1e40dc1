/*
 * Called with the configuration after it resets or parses new times.
 */
package com.lansalor.app.arlosmart.mute

interface OnMuteConfigurationChangeListener {
    fun onMuteConfigurationChange(configuration: MuteConfiguration)
}
