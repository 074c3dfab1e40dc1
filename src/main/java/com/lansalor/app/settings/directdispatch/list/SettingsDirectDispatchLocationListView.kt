/*
 * Contract the presenter uses to get its router, push the loaded locations and register the tap
 * callback. startLoading and stopLoading come from SettingsView.
 */
package com.lansalor.app.settings.directdispatch.list

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

interface SettingsDirectDispatchLocationListView : SettingsView {

    fun createRouter(): SettingsDirectDispatchLocationListRouter

    fun setLocations(locations: List<EmergencyLocation>)

    fun setOnLocationClickListener(listener: (EmergencyLocation) -> Unit)

}
