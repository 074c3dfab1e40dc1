/*
 * Decides whether per-location E911 setup and CAF setup count as complete. E911 uses the
 * location's service plan, whether E911 is offered there, and the stored emergency locations. CAF
 * uses the pending engagements, telephony support and saved friend contacts. isCafSetup suspends,
 * so it must be called from a coroutine.
 */
package com.lansalor.app.utils

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.e911.interactor.E911ServiceAvailableForLocationInteractor
import com.lansalor.app.e911.interactor.E911ServiceAvailableInteractor
import com.lansalor.app.serviceplan.domain.GetPlanByLocationIdInteractor
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.ui.utils.Dialer

/**
 * @deprecated We are going to replace it due to Locations integration, with isE911SetUp(locationId: String)
 */
@Deprecated("We are going to replace it due to Locations integration, with isE911SetUp(locationId: String)")
val isE911Setup: Boolean get() = VuezoneModel.getCurrentServicePlan() != null &&
        (!E911ServiceAvailableInteractor().invoke() || !E911LocationStorage.getInstance().ownedEmergencyLocations.isEmpty())

/**
 * Complete only when the location has a plan and either E911 is not offered there or at least one
 * owned emergency location exists. For example, plan present, E911 offered and no owned locations
 * gives false. Owned locations come from the shared storage and are not filtered by locationId.
 */
fun isE911Setup(locationId: String): Boolean {
    val getPlanByLocationIdInteractor = GetPlanByLocationIdInteractor(provideServicePlanRepository(), locationId)
    val currentServicePlan = getPlanByLocationIdInteractor.invoke()

    val e911ServiceAvailableForLocationInteractor =
        E911ServiceAvailableForLocationInteractor(locationId, provideServicePlanRepository())
    val e911ServiceAvailable = e911ServiceAvailableForLocationInteractor.invoke()
    val ownedLocationsEmpty = E911LocationStorage.getInstance().ownedEmergencyLocations.isEmpty()

    return currentServicePlan != null && (!e911ServiceAvailable || !ownedLocationsEmpty)
}

suspend fun isCafSetup(): Boolean {
    val arloSmart = VuezoneModel.getArloSmart()
    // Comparing with true turns a null from the safe call into false, so a missing getArloSmart()
    // result counts as CAF unavailable.
    val cafAvailable = arloSmart?.engagementsPending?.has(Engagement.CALL_FRIEND) == true &&
            Dialer.hasTelephonyFeature(AppSingleton.getInstance().applicationContext)

    if (!cafAvailable) {
        // We consider that the CAF setup is completed if CAF is not available.
        return true
    }

    val dataBase = DatabaseModelController()

    val friendsContacts = dataBase.getFriendsContacts()
    // When CAF is available, setup counts as done only if at least one friend contact is saved.
    return !friendsContacts.isEmpty()
}
