/*
 * Turns each list of user locations from the repository into pairs of a location and a plan name
 * to display. For each location, getServicePlanName first checks that a service plan exists and
 * that the location is owned. It then reads the main plan metadata and the add-on plans, and picks
 * the first plan that is not basic.
 */
package com.lansalor.app.main.account.domain

import com.lansalor.app.feed.interactor.HasServicePlanForLocationInteractor
import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.account.model.UserLocationWithServicePlan
import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.offers.model.isBasic
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.locations.details.ui4.domain.repository.AddonsPlanMetadataRepository
import com.lansalor.app.settings.locations.details.ui4.domain.repository.PlanMetadataRepository
import com.lansalor.app.settings.locations.details.ui4.domain.repository.impl.AddonsPlanMetadataRepositoryImpl
import com.lansalor.app.settings.locations.details.ui4.domain.repository.impl.ServicePlanMetadataRepository
import com.lansalor.devices.di.component.DevicesApiComponentHolder
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.di.component.LocationsApiComponentHolder
import com.lansalor.locations.domain.model.UserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Defaults build the repositories from global providers and component holders, and any of them can
 * be replaced through the constructor.
 */
internal class GetUserLocationsWithServicePlanFlowInteractorImpl(
    private val userLocationsRepository: UserLocationsRepository = provideUserLocationsRepository(),
    private val addonsPlanRepository: AddonsPlanMetadataRepository = AddonsPlanMetadataRepositoryImpl(
        repository = provideServicePlanRepository(),
        getDevicesForLocationInteractor = DevicesApiComponentHolder.get().getLocationDevicesInteractor(),
        cachedLocationByLocationIdentifierInteractor = LocationsApiComponentHolder.get().provideGetCachedLocationByLocationIdentifierInteractor()
    ),
    private val planMetadataRepository: PlanMetadataRepository = ServicePlanMetadataRepository(
        repository = provideServicePlanRepository()
    )
) : GetUserLocationsWithServicePlanFlowInteractor {

    override fun invoke(): Flow<List<UserLocationWithServicePlan>> {
        // The plan name lookups run one location after another inside the suspend transform, so a
        // list is emitted only after every location's lookup has finished.
        return userLocationsRepository.getUserLocations().map { list ->
            list.allLocations().map { location ->
                UserLocationWithServicePlan(location, getServicePlanName(location))
            }
        }
    }

    private suspend fun getServicePlanName(userLocation: UserLocation): String? {
        // Returns null without reading any metadata when there is no service plan or the location
        // is not owned; ownership is checked only when a plan exists.
        if (!HasServicePlanForLocationInteractor(userLocation.locationIdentifier.id).invoke() || !UserLocationUtils.isOwned(userLocation)) {
            return null
        }
        val planMetadata: PlanMetadata? = planMetadataRepository.execute(userLocation.locationIdentifier.id)
        val addonsPlans = addonsPlanRepository.execute(userLocation.locationIdentifier.id)

        // The main plan comes first, so it wins if it is not basic; for example, a basic main plan
        // with add-ons [basic, X] yields X's name, and all-basic or empty plans yield null.
        return (listOfNotNull(planMetadata) + addonsPlans).firstOrNull { !it.isBasic() }?.planName
    }
}
