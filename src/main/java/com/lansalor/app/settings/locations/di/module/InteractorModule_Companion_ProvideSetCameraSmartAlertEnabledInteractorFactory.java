/*
 * Supplies a SetCameraSmartAlertEnabledInteractor. Each get() resolves an HttpApi from the stored
 * provider and hands it to the static provide method. That method builds the interactor through
 * InteractorModule.Companion and throws NullPointerException if that returns null.
 */
package com.lansalor.app.settings.locations.di.module;

import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.settings.packagedetection.SetCameraSmartAlertEnabledInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideSetCameraSmartAlertEnabledInteractorFactory implements Factory<SetCameraSmartAlertEnabledInteractor> {
  private final Provider<HttpApi> httpApiProvider;

  public InteractorModule_Companion_ProvideSetCameraSmartAlertEnabledInteractorFactory(
      Provider<HttpApi> httpApiProvider) {
    this.httpApiProvider = httpApiProvider;
  }

  @Override
  public SetCameraSmartAlertEnabledInteractor get() {
    // The HttpApi is fetched at build time, so each newly built interactor gets whatever instance
    // the provider yields at that moment.
    return provideSetCameraSmartAlertEnabledInteractor(httpApiProvider.get());
  }

  public static InteractorModule_Companion_ProvideSetCameraSmartAlertEnabledInteractorFactory create(
      Provider<HttpApi> httpApiProvider) {
    return new InteractorModule_Companion_ProvideSetCameraSmartAlertEnabledInteractorFactory(httpApiProvider);
  }

  public static SetCameraSmartAlertEnabledInteractor provideSetCameraSmartAlertEnabledInteractor(
      HttpApi httpApi) {
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideSetCameraSmartAlertEnabledInteractor(httpApi));
  }
}
