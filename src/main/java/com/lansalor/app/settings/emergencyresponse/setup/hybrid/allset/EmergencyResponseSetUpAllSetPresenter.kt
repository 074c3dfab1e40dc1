/*
 * Drives the all-set screen: continue marks onboarding done and closes setup, and page changes
 * decide whether continue is visible.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.allset

import com.lansalor.app.settings.emergencyresponse.setup.domain.SetEmergencyResponseOnboardedAtLeastOnceInteractor
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.base.clean.ui.BasePresenter

internal class EmergencyResponseSetUpAllSetPresenter(val preferenceManager: AppPreferencesManager) :
    BasePresenter<EmergencyResponseSetUpAllSetContracts.View>(),
    EmergencyResponseSetUpAllSetContracts.Presenter {

    override fun onContinueAction() {
        // Runs before the router call, so the flag is saved even if no router is available.
        SetEmergencyResponseOnboardedAtLeastOnceInteractor(preferenceManager).invoke()
        view?.router?.closeSetup()
    }

    override fun onPageChange(position: AllSetPage) {
        view?.showContinueButton(isVisible = AllSetPage.VIDEO == position)
    }
}
