/*
 * Supplies StartRangeFinderTestInteractor objects to Dagger by routing both get() and the static
 * provider to InteractorModule.INSTANCE, which decides whether instances are new or shared.
 */
package com.lansalor.app.settings.di.module;

import com.lansalor.app.settings.lights.lightsettings.interactor.StartRangeFinderTestInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_ProvideStartRangeFinderTestInteractorFactory implements Factory<StartRangeFinderTestInteractor> {
  @Override
  public StartRangeFinderTestInteractor get() {
    return provideStartRangeFinderTestInteractor();
  }

  public static InteractorModule_ProvideStartRangeFinderTestInteractorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StartRangeFinderTestInteractor provideStartRangeFinderTestInteractor() {
    // Throws a NullPointerException rather than return null from the module.
    return Preconditions.checkNotNullFromProvides(InteractorModule.INSTANCE.provideStartRangeFinderTestInteractor());
  }

  /**
   * Holds the one stateless factory, which is built when this class is first loaded.
   */
  private static final class InstanceHolder {
    private static final InteractorModule_ProvideStartRangeFinderTestInteractorFactory INSTANCE = new InteractorModule_ProvideStartRangeFinderTestInteractorFactory();
  }
}
