/*
 * Declares the Dagger component that assembles the escalated-alert feature-flag bindings from
 * three modules, needing only an Android Context from outside.
 */
package com.lansalor.feature.escalated.alert.api.di.component

import android.content.Context
import com.lansalor.feature.escalated.alert.api.di.module.FeatureFlagModule
import com.lansalor.feature.escalated.alert.api.di.module.InteractorModule
import com.lansalor.feature.escalated.alert.api.di.module.RepositoryModule
import dagger.Component

@Component(
    dependencies = [EscalatedAlertDomainInternalComponent.Dependencies::class],
    modules = [
        FeatureFlagModule::class,
        InteractorModule::class,
        RepositoryModule::class
    ]
)
internal interface EscalatedAlertDomainInternalComponent : EscalatedAlertDomainPublicComponent {

    /**
     * An implementation of this supplies the Context that the bound classes may inject.
     */
    interface Dependencies {
        fun getContext(): Context
    }

    /**
     * The generated factory's create is the component's entry point.
     */
    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): EscalatedAlertDomainInternalComponent
    }
}
