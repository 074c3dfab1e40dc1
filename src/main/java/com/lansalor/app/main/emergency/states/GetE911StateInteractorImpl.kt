package com.lansalor.app.main.emergency.states

import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.e911.interactor.E911EmergencyOptionAvailableForLocationInteractor
import com.lansalor.app.e911.interactor.E911ServiceAvailableForLocationInteractor
import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.emergencyaccess.domain.e911.GetE911StateInteractor
import com.lansalor.emergencyaccess.domain.model.E911State
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor

/**
 * The E911 state of the location [userId] names (the selected location's id), or of the selected
 * location when it is null. E911 is AVAILABLE when the plan has it and an E911 location is set up
 * for the location, SIGN_UP_REQUIRED when the plan or an offer has it but nothing is set up yet,
 * and UNAVAILABLE otherwise or without any location.
 */
class GetE911StateInteractorImpl(
    private val locationsRepository: UserLocationsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val userId: String?,
    private val servicePlanRepository: ServicePlanRepository,
    private val offersRepository: OffersRepository,
    private val e911LocationStorage: E911LocationStorage
) : GetE911StateInteractor {

    override fun invoke(): E911State {
        val locationId = userId ?: currentSelectedLocationIdRepository.getCurrentSelectedLocationIdFromCache()
            ?: return E911State.UNAVAILABLE
        if (E911ServiceAvailableForLocationInteractor(locationId, servicePlanRepository)()) {
            val e911LocationId = GetUserLocationByIdFromCacheInteractor(locationsRepository)(locationId)?.e911LocationId
            return if (e911LocationId != null && e911LocationStorage.getEmergencyLocation(e911LocationId) != null) {
                E911State.AVAILABLE
            } else {
                E911State.SIGN_UP_REQUIRED
            }
        }
        return if (E911EmergencyOptionAvailableForLocationInteractor(locationId, servicePlanRepository, offersRepository)()) {
            E911State.SIGN_UP_REQUIRED
        } else {
            E911State.UNAVAILABLE
        }
    }
}
