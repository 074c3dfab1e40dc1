/*
 * Supplies the component's one external dependency by delegating to the app-level repository
 * provider.
 */
package com.lansalor.app.settings.callafriend.di.dependencies

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.callafriend.di.component.CallAFriendComponentInternal
import com.lansalor.locations.data.repo.UserLocationsRepository

class DependenciesImpl() : CallAFriendComponentInternal.Dependencies {

    /**
     * This is a getter, so each read calls provideUserLocationsRepository again instead of keeping
     * one result.
     */
    override val locationRepository: UserLocationsRepository
        get() = provideUserLocationsRepository()

}
