/*
 * Dagger definition of the inverse component; its factory returns the public interface type, and
 * provision methods resolve from LocationsInverseDependencies properties.
 */
package com.lansalor.locations.di.inverse

import dagger.Component

@Component(
    dependencies = [LocationsInverseDependencies::class]
)
internal interface LocationsInverseDaggerComponent : LocationsInverseComponent {
    @Component.Factory
    interface Factory {
        fun create(dependencies: LocationsInverseDependencies): LocationsInverseComponent
    }
}
