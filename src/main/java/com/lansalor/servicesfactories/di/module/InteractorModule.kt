/*
 * Dagger module that supplies the place details and place predictions interactors, each wrapping
 * the places fetcher PlacesFetcherFactory chooses for the current configuration.
 */
package com.lansalor.servicesfactories.di.module

import com.lansalor.servicesfactories.geo.places.GetPlaceDetailsInteractor
import com.lansalor.servicesfactories.geo.places.GetPlacePredictionsInteractor
import com.lansalor.servicesfactories.geo.places.PlacesFetcherFactory
import dagger.Module
import dagger.Provides

/**
 * The [InteractorModule] is used to expose Interactors built from the current configuration
 */
@Module
internal class InteractorModule {

    /**
     * Provides methods sit in the companion so Dagger can call them without creating a module
     * instance.
     */
    companion object {
        /**
         * There is no scope annotation, so the fetcher is chosen again on each injection, and a
         * later configuration change affects only later injections.
         */
        @Provides
        fun provideGetPlaceDetailsInteractor(placesFetcherFactory: PlacesFetcherFactory): GetPlaceDetailsInteractor =
            GetPlaceDetailsInteractor(placesFetcherFactory.getByCurrentConfiguration())

        @Provides
        fun provideGetPlacePredictionsInteractor(placesFetcherFactory: PlacesFetcherFactory): GetPlacePredictionsInteractor =
            GetPlacePredictionsInteractor(placesFetcherFactory.getByCurrentConfiguration())
    }
}
