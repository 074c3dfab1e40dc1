/*
 * Injects into an EmergencyMapFragment a factory object rather than a presenter, since
 * EmergencyMapPresenter is built from a MapInfo that is passed to create. injectMembers takes the
 * factory from the stored Provider and writes it to the presenterFactory field.
 */
package com.lansalor.ui.presentation.fragment.map;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyMapFragment_MembersInjector implements MembersInjector<EmergencyMapFragment> {
  private final Provider<EmergencyMapPresenter.EmergencyMapPresenterFactory> presenterFactoryProvider;

  public EmergencyMapFragment_MembersInjector(
      Provider<EmergencyMapPresenter.EmergencyMapPresenterFactory> presenterFactoryProvider) {
    this.presenterFactoryProvider = presenterFactoryProvider;
  }

  public static MembersInjector<EmergencyMapFragment> create(
      Provider<EmergencyMapPresenter.EmergencyMapPresenterFactory> presenterFactoryProvider) {
    return new EmergencyMapFragment_MembersInjector(presenterFactoryProvider);
  }

  @Override
  public void injectMembers(EmergencyMapFragment instance) {
    // Only this one field is set; no presenter exists until create is called on the factory.
    injectPresenterFactory(instance, presenterFactoryProvider.get());
  }

  public static void injectPresenterFactory(EmergencyMapFragment instance,
      EmergencyMapPresenter.EmergencyMapPresenterFactory presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }
}
