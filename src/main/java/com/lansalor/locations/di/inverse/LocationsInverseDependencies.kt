/*
 * Data the inverse holder is built from: the two repositories that reach the locations interactors
 * through DependenciesImpl.
 */
package com.lansalor.locations.di.inverse

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository

interface LocationsInverseDependencies : BaseComponent {
    val userLocationsRepository: UserLocationsRepository
    val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
}
