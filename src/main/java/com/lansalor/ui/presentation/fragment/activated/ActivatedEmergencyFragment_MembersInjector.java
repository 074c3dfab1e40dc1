/*
 * Dagger members injector that fills the fragment's presenter-factory field: injectMembers takes
 * one factory from the provider and passes it to the static setter, which writes the field
 * directly. Because it assigns the field from another class, the field cannot be private.
 */
package com.lansalor.ui.presentation.fragment.activated;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivatedEmergencyFragment_MembersInjector implements MembersInjector<ActivatedEmergencyFragment> {
  private final Provider<ActivatedEmergencyPresenter.ActivatedEmergencyPresenterFactory> activatedEmergencyPresenterFactoryProvider;

  public ActivatedEmergencyFragment_MembersInjector(
      Provider<ActivatedEmergencyPresenter.ActivatedEmergencyPresenterFactory> activatedEmergencyPresenterFactoryProvider) {
    this.activatedEmergencyPresenterFactoryProvider = activatedEmergencyPresenterFactoryProvider;
  }

  public static MembersInjector<ActivatedEmergencyFragment> create(
      Provider<ActivatedEmergencyPresenter.ActivatedEmergencyPresenterFactory> activatedEmergencyPresenterFactoryProvider) {
    return new ActivatedEmergencyFragment_MembersInjector(activatedEmergencyPresenterFactoryProvider);
  }

  @Override
  public void injectMembers(ActivatedEmergencyFragment instance) {
    // The provider is queried on every injection; whether the same factory object returns depends
    // on how it was bound.
    injectActivatedEmergencyPresenterFactory(instance, activatedEmergencyPresenterFactoryProvider.get());
  }

  public static void injectActivatedEmergencyPresenterFactory(
      ActivatedEmergencyFragment instance,
      ActivatedEmergencyPresenter.ActivatedEmergencyPresenterFactory activatedEmergencyPresenterFactory) {
    instance.activatedEmergencyPresenterFactory = activatedEmergencyPresenterFactory;
  }
}
