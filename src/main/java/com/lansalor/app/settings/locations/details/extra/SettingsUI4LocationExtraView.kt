/*
 * Defines what the presenter calls on the screen: set the view data, attach or clear a listener
 * for temperature unit picks, and show an update error.
 */
package com.lansalor.app.settings.locations.details.extra

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.unit.TemperatureUnit

interface SettingsUI4LocationExtraView : SettingsView {
    fun setData(viewData: SettingsUI4LocationExtraViewData)

    fun setActionListener(listener: OnActionListener?)

    fun displayOperationFailedError()

    interface OnActionListener {
        fun onTemperatureUnitSelected(unit: TemperatureUnit)
    }
}
