/*
 * Declares the location-settings screen, which receives one ViewLocation state through setData and
 * asks the user to confirm through a dialog whose callback reports whether they cancelled.
 */
package com.lansalor.app.settings.locate

import com.lansalor.devices.camera.Location
import com.lansalor.app.settings.base.view.SettingsListView

interface SettingsLocateView : SettingsListView {

    /**
     * Each subclass fixes which fields are set: only UnnamedLocation and NamedLocation carry a
     * non-null location, LocationDisabled is never enabled, and NamedLocation is always enabled.
     */
    sealed class ViewLocation(
        val enabled: Boolean,
        val location: Location?,
        val isToday: Boolean = false
    ) {
        class LocationDisabled : ViewLocation(enabled = false, location = null, isToday = false)
        class LocationUnknown(enabled: Boolean) :
            ViewLocation(enabled = enabled, location = null, isToday = false)

        class UnnamedLocation(enabled: Boolean, location: Location, isToday: Boolean) :
            ViewLocation(enabled = enabled, location = location, isToday = isToday)

        class NamedLocation(location: Location, val locationName: String, isToday: Boolean) :
            ViewLocation(enabled = true, location = location, isToday = isToday)
    }

    /**
     * To set up data in the view
     */
    fun setData(location: ViewLocation)

    /**
     * Shows the location confirmation dialog and reports its result to [resultCallback]
     */
    fun showLocationConfirmationDialog(resultCallback: (cancel: Boolean) -> Unit)

}
