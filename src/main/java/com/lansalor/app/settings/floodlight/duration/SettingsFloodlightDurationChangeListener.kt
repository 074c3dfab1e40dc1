package com.lansalor.app.settings.floodlight.duration

/**
 * Used to interact with floodlight duration settings.
 */
interface SettingsFloodlightDurationChangeListener {
    /**
     * Gets the stored value: for minute units the seek value is multiplied by 60 first.
     */
    fun onDurationChanged(duration: Int)
    fun onDurationDefault()
}
