/*
 * Injects the presenter factory into a Ux4ManualLightColorSettingsFragment by assigning its field
 * directly. The injector keeps a Provider rather than a value, so each injectMembers call asks the
 * provider again. The static inject method lets callers set the field with an instance they
 * already hold, bypassing the provider.
 */
package com.lansalor.app.settings.lights.color.ux4;

import com.lansalor.app.settings.lights.color.ux4.Ux4ManualLightColorSettingsPresenter.Ux4ManualLightColorSettingsPresenterFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Ux4ManualLightColorSettingsFragment_MembersInjector implements MembersInjector<Ux4ManualLightColorSettingsFragment> {
  private final Provider<Ux4ManualLightColorSettingsPresenterFactory> ux4ManualLightColorSettingsPresenterFactoryProvider;

  public Ux4ManualLightColorSettingsFragment_MembersInjector(
      Provider<Ux4ManualLightColorSettingsPresenterFactory> ux4ManualLightColorSettingsPresenterFactoryProvider) {
    this.ux4ManualLightColorSettingsPresenterFactoryProvider = ux4ManualLightColorSettingsPresenterFactoryProvider;
  }

  public static MembersInjector<Ux4ManualLightColorSettingsFragment> create(
      Provider<Ux4ManualLightColorSettingsPresenterFactory> ux4ManualLightColorSettingsPresenterFactoryProvider) {
    return new Ux4ManualLightColorSettingsFragment_MembersInjector(ux4ManualLightColorSettingsPresenterFactoryProvider);
  }

  @Override
  public void injectMembers(Ux4ManualLightColorSettingsFragment instance) {
    // The provider is resolved here, once per injected fragment, not when the injector is built.
    injectUx4ManualLightColorSettingsPresenterFactory(instance, ux4ManualLightColorSettingsPresenterFactoryProvider.get());
  }

  public static void injectUx4ManualLightColorSettingsPresenterFactory(
      Ux4ManualLightColorSettingsFragment instance,
      Ux4ManualLightColorSettingsPresenterFactory ux4ManualLightColorSettingsPresenterFactory) {
    // A plain field write, so the fragment's field must be non-private and reachable from this
    // package.
    instance.ux4ManualLightColorSettingsPresenterFactory = ux4ManualLightColorSettingsPresenterFactory;
  }
}
