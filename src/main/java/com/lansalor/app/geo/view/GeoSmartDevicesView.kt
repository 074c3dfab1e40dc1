/*
 * Declares what the geo smart devices presenter calls on its screen: device lists, edit mode, exit
 * confirmation and errors.
 */
package com.lansalor.app.geo.view

import com.lansalor.app.geo.GeoSmartDevice
import com.lansalor.app.settings.base.view.SettingsView

interface GeoSmartDevicesView : SettingsView {
    fun bindPresenter(presenter: GeoSmartDevicesPresenter)
    fun setDevices(my: List<GeoSmartDevice>, friend: List<GeoSmartDevice>)

    fun setEditMode(isEditMode: Boolean)
    fun showExitConfirmation()

    fun showError(text: String)
}
