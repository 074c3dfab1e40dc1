/*
 * Help screen that creates a SettingsSparrowHelpPresenter and passes itself as the view that opens
 * the chosen help page.
 */
package com.lansalor.app.settings.devicehelp.sparrow

import android.os.Bundle

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.devicehelp.SettingsDeviceHelpFragment

class SettingsSparrowHelpFragment : SettingsDeviceHelpFragment() {

    override fun createPresenter(arguments: Bundle?): SettingsPresenter<*> {
        return SettingsSparrowHelpPresenter(this)
    }
}
