package com.lansalor.app.settings.emergencyresponse.list

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

/**
 * View for the Emergency Locations List screen.
 */
interface SettingsEmergencyResponseLocationListView : SettingsView {
    /**
     * Creates router for this view.
     */
    fun createRouter(): SettingsEmergencyResponseLocationListRouter

    /**
     * Display list of [locations] on the view.
     */
    fun setLocations(locations: List<EmergencyLocation>)

    /**
     * Sets click listener that will be invoked when user clicks location in the list.
     */
    fun setOnLocationClickListener(listener: ((EmergencyLocation) -> Unit))
}
