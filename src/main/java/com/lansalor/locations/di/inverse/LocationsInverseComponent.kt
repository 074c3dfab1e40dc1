/*
 * Contract of the inverse component: the two repositories it hands out, which DependenciesImpl
 * forwards into the locations component.
 */
package com.lansalor.locations.di.inverse

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository

interface LocationsInverseComponent : BaseComponent {
    fun provideUserLocationsRepository(): UserLocationsRepository
    fun provideCurrentSelectedLocationIdRepository(): CurrentSelectedLocationIdRepository
}
