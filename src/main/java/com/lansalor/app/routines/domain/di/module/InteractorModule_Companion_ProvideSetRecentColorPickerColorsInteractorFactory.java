/*
 * Supplies a SetRecentColorPickerColorsInteractor from a LightColorRepository through
 * InteractorModule.Companion. get() resolves the repository from its Provider and then calls the
 * static method. The API component here calls that static method directly with a repository it has
 * already null-checked, so this instance path is not used there.
 */
package com.lansalor.app.routines.domain.di.module;

import com.lansalor.app.devices.lights.LightColorRepository;
import com.lansalor.app.settings.lights.colorpicker.routines.SetRecentColorPickerColorsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideSetRecentColorPickerColorsInteractorFactory implements Factory<SetRecentColorPickerColorsInteractor> {
  private final Provider<LightColorRepository> repositoryProvider;

  public InteractorModule_Companion_ProvideSetRecentColorPickerColorsInteractorFactory(
      Provider<LightColorRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetRecentColorPickerColorsInteractor get() {
    // Each get() resolves a repository anew and forwards it to the static method below.
    return provideSetRecentColorPickerColorsInteractor(repositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideSetRecentColorPickerColorsInteractorFactory create(
      Provider<LightColorRepository> repositoryProvider) {
    return new InteractorModule_Companion_ProvideSetRecentColorPickerColorsInteractorFactory(repositoryProvider);
  }

  public static SetRecentColorPickerColorsInteractor provideSetRecentColorPickerColorsInteractor(
      LightColorRepository repository) {
    // A null return from the module method is turned into a NullPointerException here, so callers
    // never receive null.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideSetRecentColorPickerColorsInteractor(repository));
  }
}
