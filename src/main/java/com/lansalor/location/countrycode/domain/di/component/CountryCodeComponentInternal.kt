/*
 * A Dagger component with no modules, whose parameterless factory returns the internal type that
 * inherits the public provisions.
 */
package com.lansalor.location.countrycode.domain.di.component

import dagger.Component

@Component
internal interface CountryCodeComponentInternal : CountryCodePublicComponent {

    @Component.Factory
    interface Factory {

        /**
         * Creates the component.
         */
        fun create(): CountryCodeComponentInternal
    }
}
