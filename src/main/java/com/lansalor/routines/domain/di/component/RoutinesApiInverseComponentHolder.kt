/*
 * Builds the inverse component from dependencies the caller supplies, using the Dagger-generated
 * factory. It returns the result under its public interface.
 */
package com.lansalor.routines.domain.di.component

import com.lansalor.commondi.holder.DataComponentHolder

object RoutinesApiInverseComponentHolder :
    DataComponentHolder<RoutinesApiInverseComponent, RoutinesApiInverseComponentDependencies>() {

    override fun build(data: RoutinesApiInverseComponentDependencies): RoutinesApiInverseComponent =
        DaggerRoutinesApiInverseComponentInternal.factory().create(data)
}
