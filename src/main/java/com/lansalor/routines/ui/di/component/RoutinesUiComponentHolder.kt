/*
 * Lazily builds and holds the routines UI Dagger component, wiring it to a new DependenciesImpl.
 */
package com.lansalor.routines.ui.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder
import com.lansalor.routines.ui.di.dependencies.DependenciesImpl

internal object RoutinesUiComponentHolder : FeatureComponentHolder<RoutinesUiPublicComponent>() {
  override fun build(): RoutinesUiPublicComponent =
      DaggerRoutinesUiComponentInternal.factory().create(DependenciesImpl())

  /**
   * The cast throws a ClassCastException if the held instance is not the internal component type.
   */
  internal val internal: RoutinesUiComponentInternal
      get() = get() as RoutinesUiComponentInternal
}
