/*
 * Sets the fragment's presenterFactory field under Dagger's MembersInjector contract: create wraps
 * one Provider, and injectMembers takes a factory from it and hands it to the static setter.
 */
package com.lansalor.settings.emergency.ui.location;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationInformationFragment_MembersInjector implements MembersInjector<LocationInformationFragment> {
  private final Provider<LocationInformationPresenter.LocationInformationPresenterFactory> presenterFactoryProvider;

  public LocationInformationFragment_MembersInjector(
      Provider<LocationInformationPresenter.LocationInformationPresenterFactory> presenterFactoryProvider) {
    this.presenterFactoryProvider = presenterFactoryProvider;
  }

  public static MembersInjector<LocationInformationFragment> create(
      Provider<LocationInformationPresenter.LocationInformationPresenterFactory> presenterFactoryProvider) {
    return new LocationInformationFragment_MembersInjector(presenterFactoryProvider);
  }

  @Override
  public void injectMembers(LocationInformationFragment instance) {
    // Each injectMembers call makes a fresh get() on the Provider, so whether two fragments share
    // a factory depends on the Provider passed to create.
    injectPresenterFactory(instance, presenterFactoryProvider.get());
  }

  public static void injectPresenterFactory(LocationInformationFragment instance,
      LocationInformationPresenter.LocationInformationPresenterFactory presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }
}
