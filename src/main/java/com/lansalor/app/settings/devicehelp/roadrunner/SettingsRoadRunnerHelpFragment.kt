/*
 * Supplies the roadrunner help presenter, passing this fragment as the help-page view together
 * with the fragment's arguments unchanged.
 */
package com.lansalor.app.settings.devicehelp.roadrunner

import android.os.Bundle

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.devicehelp.SettingsDeviceHelpFragment

class SettingsRoadRunnerHelpFragment : SettingsDeviceHelpFragment() {

    override fun createPresenter(arguments: Bundle?): SettingsPresenter<*> {
        return SettingsRoadRunnerHelpPresenterImpl(this, arguments)
    }
}
