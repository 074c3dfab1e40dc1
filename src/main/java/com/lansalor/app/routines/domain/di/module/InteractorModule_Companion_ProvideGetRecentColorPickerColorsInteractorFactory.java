/*
 * Supplies a GetRecentColorPickerColorsInteractor from a LightColorRepository by delegating to
 * InteractorModule.Companion. Instances pull the repository from a Provider inside get(). The
 * static method serves callers that already hold a repository, which is how the API component in
 * this document uses it.
 */
package com.lansalor.app.routines.domain.di.module;

import com.lansalor.app.devices.lights.LightColorRepository;
import com.lansalor.app.settings.lights.colorpicker.routines.GetRecentColorPickerColorsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetRecentColorPickerColorsInteractorFactory implements Factory<GetRecentColorPickerColorsInteractor> {
  private final Provider<LightColorRepository> repositoryProvider;

  public InteractorModule_Companion_ProvideGetRecentColorPickerColorsInteractorFactory(
      Provider<LightColorRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetRecentColorPickerColorsInteractor get() {
    // The repository provider is queried on each get(), so nothing is cached between calls.
    return provideGetRecentColorPickerColorsInteractor(repositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideGetRecentColorPickerColorsInteractorFactory create(
      Provider<LightColorRepository> repositoryProvider) {
    return new InteractorModule_Companion_ProvideGetRecentColorPickerColorsInteractorFactory(repositoryProvider);
  }

  public static GetRecentColorPickerColorsInteractor provideGetRecentColorPickerColorsInteractor(
      LightColorRepository repository) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetRecentColorPickerColorsInteractor(repository));
  }
}
