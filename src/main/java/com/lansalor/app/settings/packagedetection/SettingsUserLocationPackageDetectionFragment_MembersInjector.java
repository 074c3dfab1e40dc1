/*
 * Injects the presenter factory into the package detection settings fragment through Dagger's
 * MembersInjector contract. The provider is held from construction. Each injectMembers call pulls
 * one factory from it and writes that factory straight into the fragment's field, so injection
 * must run before the fragment reads that field.
 */
package com.lansalor.app.settings.packagedetection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsUserLocationPackageDetectionFragment_MembersInjector implements MembersInjector<SettingsUserLocationPackageDetectionFragment> {
  private final Provider<SettingsUserLocationPackageDetectionPresenter.SettingsPackageDetectionPresenterFactory> settingsPackageDetectionPresenterFactoryProvider;

  public SettingsUserLocationPackageDetectionFragment_MembersInjector(
      Provider<SettingsUserLocationPackageDetectionPresenter.SettingsPackageDetectionPresenterFactory> settingsPackageDetectionPresenterFactoryProvider) {
    this.settingsPackageDetectionPresenterFactoryProvider = settingsPackageDetectionPresenterFactoryProvider;
  }

  public static MembersInjector<SettingsUserLocationPackageDetectionFragment> create(
      Provider<SettingsUserLocationPackageDetectionPresenter.SettingsPackageDetectionPresenterFactory> settingsPackageDetectionPresenterFactoryProvider) {
    return new SettingsUserLocationPackageDetectionFragment_MembersInjector(settingsPackageDetectionPresenterFactoryProvider);
  }

  @Override
  public void injectMembers(SettingsUserLocationPackageDetectionFragment instance) {
    // This calls get() on every injection, so whether fragments share one factory depends on how
    // the provider was bound.
    injectSettingsPackageDetectionPresenterFactory(instance, settingsPackageDetectionPresenterFactoryProvider.get());
  }

  public static void injectSettingsPackageDetectionPresenterFactory(SettingsUserLocationPackageDetectionFragment instance,
      SettingsUserLocationPackageDetectionPresenter.SettingsPackageDetectionPresenterFactory settingsPackageDetectionPresenterFactory) {
    // This is a direct field write, so the fragment's field must be visible to this package and
    // cannot be private.
    instance.settingsPackageDetectionPresenterFactory = settingsPackageDetectionPresenterFactory;
  }
}
