/*
 * Dagger component with no modules. Its one binding comes from
 * RoutinesApiInverseComponentDependencies, so the generated class forwards that provision method.
 */
package com.lansalor.routines.domain.di.component

import dagger.Component

@Component(
    dependencies = [RoutinesApiInverseComponentDependencies::class]
)
interface RoutinesApiInverseComponentInternal : RoutinesApiInverseComponent {

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: RoutinesApiInverseComponentDependencies
        ): RoutinesApiInverseComponentInternal
    }
}
