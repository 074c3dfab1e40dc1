/*
 * Dagger component whose bindings all come from one RoutinesUiInverseComponentDependencies
 * instance, handed in through its factory.
 */
package com.lansalor.routines.ui.di.component

import dagger.Component

@Component(dependencies = [RoutinesUiInverseComponentDependencies::class])
interface RoutinesUiInverseInternalComponent : RoutinesUiInverseComponent {

  @Component.Factory
  interface Factory {
    fun create(dependencies: RoutinesUiInverseComponentDependencies): RoutinesUiInverseInternalComponent
  }
}
