/*
 * Declares the feature's Dagger component, which needs only a user locations repository from
 * outside and joins the public component type with the fragment injection entry point.
 */
package com.lansalor.app.settings.callafriend.di.component

import com.lansalor.app.settings.callafriend.di.subject.CallAFriendSubjectComponent
import com.lansalor.locations.data.repo.UserLocationsRepository
import dagger.Component

@Component(
    dependencies = [
        CallAFriendComponentInternal.Dependencies::class
    ]
)
internal interface CallAFriendComponentInternal  : CallAFriendPublicComponent, CallAFriendSubjectComponent{

    interface Dependencies {
        val locationRepository: UserLocationsRepository
    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): CallAFriendComponentInternal
    }
}
