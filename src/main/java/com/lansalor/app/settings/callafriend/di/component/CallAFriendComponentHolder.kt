/*
 * Creates the feature's Dagger component, through the generated factory, from a new
 * DependenciesImpl whenever the holder builds it.
 */
package com.lansalor.app.settings.callafriend.di.component

import com.lansalor.app.settings.callafriend.di.dependencies.DependenciesImpl
import com.lansalor.commondi.holder.FeatureComponentHolder

object CallAFriendComponentHolder : FeatureComponentHolder<CallAFriendPublicComponent>() {
    override fun build(): CallAFriendPublicComponent {
        val dependencies = DependenciesImpl()
        return DaggerCallAFriendComponentInternal.factory().create(dependencies)
    }


    internal fun getInternal(): CallAFriendComponentInternal {
        // The cast holds because build returns the generated internal component.
        return get() as CallAFriendComponentInternal
    }
}
