/*
 * Module-free Dagger component implementing the public account API, created through a no-argument
 * factory.
 */
package com.lansalor.app.account.di

import dagger.Component

@Component
internal interface AccountApiInternalComponent : AccountApiPublicComponent {

    @Component.Factory
    interface Factory {

        fun create(): AccountApiInternalComponent
    }
}
