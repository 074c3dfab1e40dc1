/*
 * Internal Dagger component with no modules, created through its argument-free factory.
 */
package com.lansalor.app.di.component

import dagger.Component

@Component
internal interface SmsUtilsComponentInternal : SmsUtilsPublicComponent {

    @Component.Factory
    interface Factory {
        fun create(): SmsUtilsComponentInternal
    }
}
