/*
 * Serves SetManualLightMultiColorInteractor to Dagger: each get() runs the static provider, which
 * calls the InteractorModule singleton and rejects a null result.
 */
package com.lansalor.app.settings.di.module;

import com.lansalor.app.settings.lights.color.interactor.SetManualLightMultiColorInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_ProvideSetManualLightMultiColorInteractorFactory implements Factory<SetManualLightMultiColorInteractor> {
  @Override
  public SetManualLightMultiColorInteractor get() {
    return provideSetManualLightMultiColorInteractor();
  }

  /**
   * The factory holds no state, so a single lazily created instance is enough for every binding
   * that needs it.
   */
  public static InteractorModule_ProvideSetManualLightMultiColorInteractorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetManualLightMultiColorInteractor provideSetManualLightMultiColorInteractor() {
    // checkNotNullFromProvides passes the module's value through unchanged unless it is null.
    return Preconditions.checkNotNullFromProvides(InteractorModule.INSTANCE.provideSetManualLightMultiColorInteractor());
  }

  private static final class InstanceHolder {
    private static final InteractorModule_ProvideSetManualLightMultiColorInteractorFactory INSTANCE = new InteractorModule_ProvideSetManualLightMultiColorInteractorFactory();
  }
}
