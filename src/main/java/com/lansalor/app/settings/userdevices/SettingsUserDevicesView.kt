/*
 * View contract that receives the device rows built by the presenter.
 */
package com.lansalor.app.settings.userdevices

import com.lansalor.app.settings.base.view.SettingsView

interface SettingsUserDevicesView : SettingsView {

    fun setItems(items: List<SettingsUserDevicesPresenter.DeviceItem>)
}
