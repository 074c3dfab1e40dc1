/*
 * Public face of the locations component, listing what other code may obtain from it. Dagger
 * generates each method's body. Neither the component nor InteractorModule's providers are scoped,
 * so each call to an interactor method builds a new instance. The repository method returns
 * whatever the Dependencies getter supplies at that moment.
 */
package com.lansalor.locations.di.component

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCachedLocationByLocationIdentifierInteractor
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.locations.domain.GetPostalCodeTypeInteractor
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.locations.domain.GetUserLocationsFromCacheInteractor
import com.lansalor.locations.domain.RefreshUserLocationsInteractor

interface LocationsApiPublicComponent : BaseComponent {

    fun provideGetCurrentSelectedLocationIdFromCacheInteractor():
        GetCurrentSelectedLocationIdFromCacheInteractor

    fun provideGetUserLocationByIdFromCacheInteractor():
        GetUserLocationByIdFromCacheInteractor

    /**
     * Hands out the repository itself rather than an interactor, taken from the component's
     * Dependencies.
     */
    fun provideUserLocationsRepository():
        UserLocationsRepository

    fun provideGetCachedLocationByLocationIdentifierInteractor():
        GetCachedLocationByLocationIdentifierInteractor

    /**
     * Backed by provideGetCurrentSelectedUserLocationFromCacheInteractor, which combines the
     * selected-id and user-locations repositories.
     */
    fun provideGerCurrentUserLocationInteractor():
        GetCurrentSelectedUserLocationFromCacheInteractor

    fun provideGetPostalCodeTypeInteractor():
        GetPostalCodeTypeInteractor

    fun provideGetUserLocationsFromCacheInteractor():
        GetUserLocationsFromCacheInteractor

    fun provideRefreshUserLocationsInteractor():
        RefreshUserLocationsInteractor
}
