/*
 * Builds the Dagger component for the external services factories through FeatureComponentHolder,
 * and lets internal code reach it as the internal component type.
 */
package com.lansalor.servicesfactories.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder

object ExternalServicesFactoriesComponentHolder :
    FeatureComponentHolder<ExternalServicesFactoriesPublicComponent>() {

    override fun build(): ExternalServicesFactoriesPublicComponent =
        DaggerExternalServicesFactoriesComponentInternal.factory().create()

    /**
     * The cast relies on build creating the component through the generated factory of the
     * internal component.
     */
    internal fun getInternal(): ExternalServicesFactoriesComponentInternal = get() as ExternalServicesFactoriesComponentInternal
}
