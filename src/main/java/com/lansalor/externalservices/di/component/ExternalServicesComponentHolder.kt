/*
 * Builds the external-services Dagger component for FeatureComponentHolder and gives module code
 * access to its internal interface.
 */
package com.lansalor.externalservices.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder

object ExternalServicesComponentHolder :
    FeatureComponentHolder<ExternalServicesPublicComponent>() {
    override fun build(): ExternalServicesPublicComponent {
        return DaggerExternalServicesComponentInternal.factory().create()
    }

    /**
     * The cast relies on get returning what build created, an ExternalServicesComponentInternal.
     */
    internal fun getInternal(): ExternalServicesComponentInternal {
        return get() as ExternalServicesComponentInternal
    }
}
