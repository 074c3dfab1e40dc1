/*
 * Declares the view contract for the connected-to-location settings screen: showing the location
 * name or a location-changed message, toggling the change action, registering its listener and
 * creating the router.
 */
package com.lansalor.app.settings.locations.connectedto

import com.lansalor.app.settings.base.view.SettingsView

interface SettingsConnectedToLocationView : SettingsView {

    fun setLocationName(locationName: String)

    fun showLocationChangedMessage(gatewayName: String, locationName: String, numberOfConnectedDevices: Int)

    fun setChangeDeviceLocationAvailable(isVisible: Boolean)

    fun setActionListener(listener: OnActionListener)

    fun createRouter(): SettingsConnectedToLocationRouter

    fun interface OnActionListener {
        fun onChangeLocationAction()
    }
}
