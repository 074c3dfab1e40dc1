/*
 * Declares one call that gathers the settings for one user's location into a
 * UserLocationSettingsData. The companion factory assembles the implementation from many sources:
 * user locations, time zones, location devices, service-plan and add-on metadata, global
 * smart-model features, emergency-response state, and E911 location storage.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor

import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.offers.provideOffersRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl.GetUserLocationSettingsInteractorImpl
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData
import com.lansalor.app.settings.locations.details.ui4.domain.repository.impl.AddonsPlanMetadataRepositoryImpl
import com.lansalor.app.settings.locations.details.ui4.domain.repository.impl.EmergencyResponseStateRepositoryImpl
import com.lansalor.app.settings.locations.details.ui4.domain.repository.impl.LocationDeviceRepositoryImpl
import com.lansalor.app.settings.locations.details.ui4.domain.repository.impl.ServicePlanMetadataRepository
import com.lansalor.app.settings.locations.details.ui4.domain.repository.impl.SmartModelGlobalFeaturesRepository
import com.lansalor.app.settings.timezone.GetTimeZonesInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.di.component.DevicesApiComponentHolder
import com.lansalor.locations.di.component.LocationsApiComponentHolder

interface GetUserLocationSettingsInteractor {
    /**
     * The contract has no result type with a failure case. A null return is its declared way to
     * report that no settings data was produced, so callers must handle null.
     */
    suspend fun execute(userId: String, locationId: String): UserLocationSettingsData?

    companion object {
        // Constructs new repository wrappers on every call. provideServicePlanRepository() is
        // invoked twice, once for the service-plan metadata and once for the add-ons metadata. The
        // add-ons repository also pulls interactors from DevicesApiComponentHolder.get() and
        // LocationsApiComponentHolder.get(), so create() relies on both holders being reachable
        // when it runs.
        fun create(): GetUserLocationSettingsInteractor = GetUserLocationSettingsInteractorImpl(
            provideUserLocationsRepository(),
            GetTimeZonesInteractor(),
            LocationDeviceRepositoryImpl(),
            ServicePlanMetadataRepository(provideServicePlanRepository()),
            AddonsPlanMetadataRepositoryImpl(
                provideServicePlanRepository(),
                DevicesApiComponentHolder.get().locationDevicesInteractor,
                LocationsApiComponentHolder.get().provideGetCachedLocationByLocationIdentifierInteractor(),
            ),
            SmartModelGlobalFeaturesRepository(VuezoneModel.getArloSmart()),
            EmergencyResponseStateRepositoryImpl(
                provideEmergencyLocationsRepository(),
                provideOffersRepository()
            ),
            E911LocationStorage.getInstance()
        )
    }
}
