/*
 * Provides UpdatePatternInteractor to Dagger: get() defers to the static provider, which asks
 * InteractorModule.INSTANCE each time and fails with a NullPointerException on null.
 */
package com.lansalor.app.settings.di.module;

import com.lansalor.app.settings.lights.lightsettings.interactor.UpdatePatternInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_ProvideUpdatePatternInteractorFactory implements Factory<UpdatePatternInteractor> {
  @Override
  public UpdatePatternInteractor get() {
    // Nothing is cached, so each call reaches the module.
    return provideUpdatePatternInteractor();
  }

  public static InteractorModule_ProvideUpdatePatternInteractorFactory create() {
    // Returns one lazily created instance, shared because the factory keeps no fields.
    return InstanceHolder.INSTANCE;
  }

  public static UpdatePatternInteractor provideUpdatePatternInteractor() {
    return Preconditions.checkNotNullFromProvides(InteractorModule.INSTANCE.provideUpdatePatternInteractor());
  }

  private static final class InstanceHolder {
    private static final InteractorModule_ProvideUpdatePatternInteractorFactory INSTANCE = new InteractorModule_ProvideUpdatePatternInteractorFactory();
  }
}
