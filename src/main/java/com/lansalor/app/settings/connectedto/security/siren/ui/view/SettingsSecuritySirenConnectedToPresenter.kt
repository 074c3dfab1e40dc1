/*
 * Feeds the siren's hub name and rangefinder capability to the view each time it becomes visible,
 * and forwards rangefinder clicks to the router.
 */
package com.lansalor.app.settings.connectedto.security.siren.ui.view

import com.lansalor.app.settings.connectedto.security.siren.ui.model.SettingsSecuritySirenConnectedToSetting
import com.lansalor.devices.security.siren.SecuritySirenInfo

class SettingsSecuritySirenConnectedToPresenter(private val siren: SecuritySirenInfo)
    : SettingsSecuritySirenConnectedToContract.Presenter()
    , SettingsSecuritySirenConnectedToContract.ActionListener {

    override fun bind(view: SettingsSecuritySirenConnectedToContract.View?) {
        super.bind(view)
        // The view drops settings until it has this listener.
        view?.setActionListener(this)
    }

    override fun onRangefinder() {
        // Throws IllegalArgumentException if the siren has no unique id.
        view?.router?.toDeviceRangefinder(requireNotNull(siren.uniqueId))
    }

    override fun onViewVisible() {
        super.onViewVisible()
        refresh()
    }

    private fun refresh() {
        view?.setConnectedToSettings(
            SettingsSecuritySirenConnectedToSetting(
                siren.parent?.deviceName ?: "",
                siren.getDeviceCapabilities()?.hasRangeFinderTest() ?: false))
    }
}
