package com.lansalor.servicesfactories.di.component

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.servicesfactories.geo.places.GetPlaceDetailsInteractor
import com.lansalor.servicesfactories.geo.places.GetPlacePredictionsInteractor

/**
 * Places lookups backed by whichever places service the current configuration selects.
 */
interface ExternalServicesFactoriesPublicComponent : BaseComponent {

    fun provideGetPlaceDetailsInteractor(): GetPlaceDetailsInteractor

    fun provideGetPlacePredictionsInteractor(): GetPlacePredictionsInteractor
}
