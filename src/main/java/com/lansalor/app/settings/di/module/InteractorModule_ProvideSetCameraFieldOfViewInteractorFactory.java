/*
 * Supplies a SetCameraFieldOfViewInteractor to Dagger. Both get() and the static provide method
 * ask the InteractorModule singleton for one and cache nothing here, so each call reaches the
 * module again.
 */
package com.lansalor.app.settings.di.module;

import com.lansalor.app.settings.fieldofview.SetCameraFieldOfViewInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_ProvideSetCameraFieldOfViewInteractorFactory implements Factory<SetCameraFieldOfViewInteractor> {
  @Override
  public SetCameraFieldOfViewInteractor get() {
    return provideSetCameraFieldOfViewInteractor();
  }

  /**
   * Returns one shared factory, which is built the first time InstanceHolder is loaded.
   */
  public static InteractorModule_ProvideSetCameraFieldOfViewInteractorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetCameraFieldOfViewInteractor provideSetCameraFieldOfViewInteractor() {
    return Preconditions.checkNotNullFromProvides(InteractorModule.INSTANCE.provideSetCameraFieldOfViewInteractor());
  }

  private static final class InstanceHolder {
    private static final InteractorModule_ProvideSetCameraFieldOfViewInteractorFactory INSTANCE = new InteractorModule_ProvideSetCameraFieldOfViewInteractorFactory();
  }
}
