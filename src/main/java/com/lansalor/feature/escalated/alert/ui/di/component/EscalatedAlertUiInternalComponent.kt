/*
 * Defines the internal Dagger component for the escalated alert UI; one instance implements both
 * the public and subject interfaces, and it is built only through its factory from a Dependencies
 * object.
 */
package com.lansalor.feature.escalated.alert.ui.di.component

import com.lansalor.feature.escalated.alert.ui.di.subject.EscalatedAlertSubjectComponent
import dagger.Component

@Component(
    dependencies = [EscalatedAlertUiInternalComponent.Dependencies::class]
)
interface EscalatedAlertUiInternalComponent : EscalatedAlertUiPublicComponent, EscalatedAlertSubjectComponent {

    interface Dependencies

    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): EscalatedAlertUiInternalComponent
    }

}
