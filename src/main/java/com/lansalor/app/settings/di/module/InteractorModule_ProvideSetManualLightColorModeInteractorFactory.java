/*
 * Lets Dagger obtain a SetManualLightColorModeInteractor: get() forwards to the static provider,
 * which asks the InteractorModule singleton each time and caches nothing.
 */
package com.lansalor.app.settings.di.module;

import com.lansalor.app.settings.lights.color.interactor.SetManualLightColorModeInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_ProvideSetManualLightColorModeInteractorFactory implements Factory<SetManualLightColorModeInteractor> {
  @Override
  public SetManualLightColorModeInteractor get() {
    return provideSetManualLightColorModeInteractor();
  }

  public static InteractorModule_ProvideSetManualLightColorModeInteractorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetManualLightColorModeInteractor provideSetManualLightColorModeInteractor() {
    // Dagger's Preconditions throw a NullPointerException if the module yields null, so callers
    // never receive null.
    return Preconditions.checkNotNullFromProvides(InteractorModule.INSTANCE.provideSetManualLightColorModeInteractor());
  }

  /**
   * This holder class defers creating the single factory until create() first runs.
   */
  private static final class InstanceHolder {
    private static final InteractorModule_ProvideSetManualLightColorModeInteractorFactory INSTANCE = new InteractorModule_ProvideSetManualLightColorModeInteractorFactory();
  }
}
