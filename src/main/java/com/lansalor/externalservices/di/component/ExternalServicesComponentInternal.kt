/*
 * Defines the Dagger component, with no modules or dependencies, whose generated factory builds
 * the external-services component.
 */
package com.lansalor.externalservices.di.component

import dagger.Component

@Component(dependencies = [], modules = [])
internal interface ExternalServicesComponentInternal : ExternalServicesPublicComponent {

    @Component.Factory
    interface Factory {
        fun create(): ExternalServicesComponentInternal
    }
}
