/*
 * Gives a LightSettingsFragment its presenter factory through Dagger member injection. The
 * injector holds a Provider, and each injectMembers call takes one factory from it and writes that
 * factory into the fragment's field.
 */
package com.lansalor.app.settings.lights.lightsettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LightSettingsFragment_MembersInjector implements MembersInjector<LightSettingsFragment> {
  private final Provider<LightSettingsPresenter.LightSettingsPresenterFactory> lightSettingsPresenterFactoryProvider;

  public LightSettingsFragment_MembersInjector(
      Provider<LightSettingsPresenter.LightSettingsPresenterFactory> lightSettingsPresenterFactoryProvider) {
    this.lightSettingsPresenterFactoryProvider = lightSettingsPresenterFactoryProvider;
  }

  public static MembersInjector<LightSettingsFragment> create(
      Provider<LightSettingsPresenter.LightSettingsPresenterFactory> lightSettingsPresenterFactoryProvider) {
    return new LightSettingsFragment_MembersInjector(lightSettingsPresenterFactoryProvider);
  }

  @Override
  public void injectMembers(LightSettingsFragment instance) {
    injectLightSettingsPresenterFactory(instance, lightSettingsPresenterFactoryProvider.get());
  }

  /**
   * Static, so a caller that already has a factory can set the field directly. It assigns the
   * fragment's field without a setter, so that field must stay visible to this package.
   */
  public static void injectLightSettingsPresenterFactory(LightSettingsFragment instance,
      LightSettingsPresenter.LightSettingsPresenterFactory lightSettingsPresenterFactory) {
    instance.lightSettingsPresenterFactory = lightSettingsPresenterFactory;
  }
}
