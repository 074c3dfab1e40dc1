/*
 * Creates the routines domain graph with DependenciesImpl and serves it as the public component
 * through FeatureComponentHolder.
 */
package com.lansalor.routines.domain.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder
import com.lansalor.routines.domain.di.dependencies.DependenciesImpl

object RoutinesApiPublicComponentHolder : FeatureComponentHolder<RoutinesApiPublicComponent>() {

    override fun build(): RoutinesApiPublicComponent = DaggerRoutinesApiComponentInternal.factory()
        .create(DependenciesImpl())

    /**
     * The cast holds because build always creates the generated internal component.
     */
    internal val internal: RoutinesApiComponentInternal
        get() = get() as RoutinesApiComponentInternal
}
