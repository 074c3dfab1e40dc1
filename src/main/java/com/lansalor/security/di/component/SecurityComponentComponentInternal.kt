/*
 * Declares the security Dagger graph, which exposes the public component, takes its bindings from
 * the interactor, manager and repository modules, and gets its Context from a Dependencies object
 * passed to the factory.
 */
package com.lansalor.security.di.component

import android.content.Context
import com.lansalor.security.di.module.InteractorModule
import com.lansalor.security.di.module.ManagerModule
import com.lansalor.security.di.module.RepositoryModule
import dagger.Component

@Component(
    dependencies = [SecurityComponentComponentInternal.Dependencies::class],
    modules = [InteractorModule::class, ManagerModule::class, RepositoryModule::class]
)
internal interface SecurityComponentComponentInternal : SecurityPublicComponentComponent {
    @Component.Factory
    interface Factory {
        fun create(
            dependencies: Dependencies
        ): SecurityComponentComponentInternal
    }

    interface Dependencies {
        fun getContext(): Context
    }
}
