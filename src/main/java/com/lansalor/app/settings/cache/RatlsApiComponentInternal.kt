/*
 * Dagger component that wires InteractorModule and exposes its bindings through the public
 * component interface.
 */
package com.lansalor.app.settings.cache

import dagger.Component

@Component(
    modules = [
        InteractorModule::class
    ]
)
interface RatlsApiComponentInternal : RatlsApiPublicComponent {
    @Component.Factory
    interface Factory {
        fun create(): RatlsApiComponentInternal
    }
}
