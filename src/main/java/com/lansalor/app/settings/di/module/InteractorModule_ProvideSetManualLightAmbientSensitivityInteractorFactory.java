/*
 * Hands Dagger a SetManualLightAmbientSensitivityInteractor by delegating to the InteractorModule
 * singleton on every get(), keeping nothing between calls.
 */
package com.lansalor.app.settings.di.module;

import com.lansalor.app.settings.lights.lightsettings.interactor.SetManualLightAmbientSensitivityInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_ProvideSetManualLightAmbientSensitivityInteractorFactory implements Factory<SetManualLightAmbientSensitivityInteractor> {
  @Override
  public SetManualLightAmbientSensitivityInteractor get() {
    return provideSetManualLightAmbientSensitivityInteractor();
  }

  public static InteractorModule_ProvideSetManualLightAmbientSensitivityInteractorFactory create(
      ) {
    // The factory holds no state, so one instance serves every caller; the JVM creates it when
    // InstanceHolder is first touched.
    return InstanceHolder.INSTANCE;
  }

  public static SetManualLightAmbientSensitivityInteractor provideSetManualLightAmbientSensitivityInteractor(
      ) {
    // If the module returns null, the call fails here with a NullPointerException instead of
    // injecting null.
    return Preconditions.checkNotNullFromProvides(InteractorModule.INSTANCE.provideSetManualLightAmbientSensitivityInteractor());
  }

  private static final class InstanceHolder {
    private static final InteractorModule_ProvideSetManualLightAmbientSensitivityInteractorFactory INSTANCE = new InteractorModule_ProvideSetManualLightAmbientSensitivityInteractorFactory();
  }
}
