/*
 * Builds the kingfisher help screen by creating a presenter that receives this fragment as the
 * view that shows help pages.
 */
package com.lansalor.app.settings.devicehelp.kingfisher

import android.os.Bundle

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.devicehelp.SettingsDeviceHelpFragment

class SettingsKingfisherHelpFragment : SettingsDeviceHelpFragment() {

    override fun createPresenter(arguments: Bundle?): SettingsPresenter<*> {
        return SettingsKingfisherHelpPresenter(this)
    }
}
