/*
 * Hands Dagger a StopRangeFinderTestInteractor, fetched from the InteractorModule singleton on
 * every get() and never stored by this factory.
 */
package com.lansalor.app.settings.di.module;

import com.lansalor.app.settings.lights.lightsettings.interactor.StopRangeFinderTestInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_ProvideStopRangeFinderTestInteractorFactory implements Factory<StopRangeFinderTestInteractor> {
  @Override
  public StopRangeFinderTestInteractor get() {
    return provideStopRangeFinderTestInteractor();
  }

  public static InteractorModule_ProvideStopRangeFinderTestInteractorFactory create() {
    // Every caller shares one instance, created only when InstanceHolder is first referenced here.
    return InstanceHolder.INSTANCE;
  }

  public static StopRangeFinderTestInteractor provideStopRangeFinderTestInteractor() {
    // A null result is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(InteractorModule.INSTANCE.provideStopRangeFinderTestInteractor());
  }

  private static final class InstanceHolder {
    private static final InteractorModule_ProvideStopRangeFinderTestInteractorFactory INSTANCE = new InteractorModule_ProvideStopRangeFinderTestInteractorFactory();
  }
}
