/*
 * Empty Dependencies implementation that the component holder passes to the internal component's
 * factory.
 */
package com.lansalor.feature.escalated.alert.ui.di.dependencies

import com.lansalor.feature.escalated.alert.ui.di.component.EscalatedAlertUiInternalComponent

class DependenciesImpl: EscalatedAlertUiInternalComponent.Dependencies {

}
