/*
 * Declares the Dagger component behind EmergencyApiInverseComponent, whose factory receives the
 * dependencies object that supplies bindings from outside the graph.
 */
package com.lansalor.emergencyaccess.di.inverse

import dagger.Component

@Component(dependencies = [EmergencyApiInverseDependencies::class])
interface EmergencyApiInverseInternalComponent : EmergencyApiInverseComponent {
    @Component.Factory
    interface Factory {
        fun create(dependencies: EmergencyApiInverseDependencies): EmergencyApiInverseComponent
    }
}
