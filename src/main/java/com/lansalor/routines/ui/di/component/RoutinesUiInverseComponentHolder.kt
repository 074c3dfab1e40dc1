/*
 * Creates the routines UI inverse component through its Dagger factory, passing the dependencies
 * this holder receives as data straight into it.
 */
package com.lansalor.routines.ui.di.component

import com.lansalor.commondi.holder.DataComponentHolder

object RoutinesUiInverseComponentHolder :
    DataComponentHolder<RoutinesUiInverseComponent, RoutinesUiInverseComponentDependencies>() {

  override fun build(data: RoutinesUiInverseComponentDependencies): RoutinesUiInverseComponent {
    return DaggerRoutinesUiInverseInternalComponent.factory().create(data)
  }
}
