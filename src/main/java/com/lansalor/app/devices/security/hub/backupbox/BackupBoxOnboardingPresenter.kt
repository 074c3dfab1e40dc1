/*
 * Decides what the backup box onboarding screen shows once visible, reading the hub's monitoring
 * and LTE plan state through ArloSmartUtils and pushing the result to the attached view.
 */
package com.lansalor.app.devices.security.hub.backupbox

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.locations.data.repo.UserLocationsRepository

class BackupBoxOnboardingPresenter(
    val securityHub: SecurityHub,
    val servicePlanRepository: ServicePlanRepository,
    val userLocationsRepository: UserLocationsRepository
) : SetupBasePresenter<BackupBoxOnboardingView>() {
    override fun onViewVisible() {
        if (ArloSmartUtils.isProfessionalMonitoringEnabled(securityHub)) {
            // With no LTE plan or no SIM status the screen is closed; with a null view neither
            // call runs.
            ArloSmartUtils.getLteDataPlan(securityHub)?.simStatus?.let {
                view?.setSimState(it)
            } ?: view?.finish()
        } else {
            view?.setSubscriptionRequired(true)
        }
    }
}
