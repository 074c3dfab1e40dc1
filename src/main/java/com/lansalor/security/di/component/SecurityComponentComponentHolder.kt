/*
 * Supplies the security feature's Dagger graph to the shared holder base, building it through the
 * generated factory with DependenciesImpl.
 */
package com.lansalor.security.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder
import com.lansalor.security.di.dependencies.DependenciesImpl

object SecurityComponentComponentHolder :
    FeatureComponentHolder<SecurityPublicComponentComponent>() {

    override fun build(): SecurityPublicComponentComponent {
        return DaggerSecurityComponentComponentInternal
            .factory()
            .create(
                DependenciesImpl()
            )
    }

    /**
     * The cast succeeds because build only returns the internal component.
     */
    internal val internal: SecurityComponentComponentInternal
        get() = get() as SecurityComponentComponentInternal
}
