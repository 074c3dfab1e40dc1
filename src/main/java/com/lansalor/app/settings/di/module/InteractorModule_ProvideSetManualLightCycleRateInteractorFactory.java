/*
 * Provides SetManualLightCycleRateInteractor instances for Dagger by forwarding get() to
 * InteractorModule.INSTANCE, so the module, not this factory, decides scope and instance reuse.
 */
package com.lansalor.app.settings.di.module;

import com.lansalor.app.settings.lights.color.interactor.SetManualLightCycleRateInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_ProvideSetManualLightCycleRateInteractorFactory implements Factory<SetManualLightCycleRateInteractor> {
  @Override
  public SetManualLightCycleRateInteractor get() {
    return provideSetManualLightCycleRateInteractor();
  }

  public static InteractorModule_ProvideSetManualLightCycleRateInteractorFactory create() {
    // Returns the same shared instance on every call; the holder's static initializer runs once,
    // on first use.
    return InstanceHolder.INSTANCE;
  }

  public static SetManualLightCycleRateInteractor provideSetManualLightCycleRateInteractor() {
    // A null from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(InteractorModule.INSTANCE.provideSetManualLightCycleRateInteractor());
  }

  private static final class InstanceHolder {
    private static final InteractorModule_ProvideSetManualLightCycleRateInteractorFactory INSTANCE = new InteractorModule_ProvideSetManualLightCycleRateInteractorFactory();
  }
}
