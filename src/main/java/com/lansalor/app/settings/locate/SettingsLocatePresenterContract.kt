package com.lansalor.app.settings.locate

/**
 * Contract for the location settings screen's presenter.
 */
interface SettingsLocatePresenterContract {
    /**
     * To be used when switch is toggled for location setting
     */
    fun onLocationToggleClick(enabled: Boolean)

    /**
     * To be used when the map view is clicked
     */
    fun gpsLocationClick(mapLabel: String)
}
