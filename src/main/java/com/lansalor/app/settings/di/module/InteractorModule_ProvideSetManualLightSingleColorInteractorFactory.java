/*
 * Gives Dagger a SetManualLightSingleColorInteractor on demand, asking the InteractorModule
 * singleton again each time and checking the result for null.
 */
package com.lansalor.app.settings.di.module;

import com.lansalor.app.settings.lights.color.interactor.SetManualLightSingleColorInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_ProvideSetManualLightSingleColorInteractorFactory implements Factory<SetManualLightSingleColorInteractor> {
  @Override
  public SetManualLightSingleColorInteractor get() {
    // Nothing is cached, so two get() calls reach the module twice.
    return provideSetManualLightSingleColorInteractor();
  }

  public static InteractorModule_ProvideSetManualLightSingleColorInteractorFactory create() {
    // Returns the lazily initialised shared instance; JVM class initialization creates it only
    // once, even when first calls arrive concurrently.
    return InstanceHolder.INSTANCE;
  }

  public static SetManualLightSingleColorInteractor provideSetManualLightSingleColorInteractor(
      ) {
    return Preconditions.checkNotNullFromProvides(InteractorModule.INSTANCE.provideSetManualLightSingleColorInteractor());
  }

  private static final class InstanceHolder {
    private static final InteractorModule_ProvideSetManualLightSingleColorInteractorFactory INSTANCE = new InteractorModule_ProvideSetManualLightSingleColorInteractorFactory();
  }
}
