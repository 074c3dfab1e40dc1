/*
 * Sets the presenter field of an EmergencyResponseFragment through Dagger member injection. create
 * wraps a presenter Provider, and injectMembers takes one presenter from it and passes it to the
 * static setter, which writes the field directly.
 */
package com.lansalor.ui.presentation.fragment.response;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmergencyResponseFragment_MembersInjector implements MembersInjector<EmergencyResponseFragment> {
  private final Provider<EmergencyResponsePresenter> emergencyResponsePresenterProvider;

  public EmergencyResponseFragment_MembersInjector(
      Provider<EmergencyResponsePresenter> emergencyResponsePresenterProvider) {
    this.emergencyResponsePresenterProvider = emergencyResponsePresenterProvider;
  }

  public static MembersInjector<EmergencyResponseFragment> create(
      Provider<EmergencyResponsePresenter> emergencyResponsePresenterProvider) {
    return new EmergencyResponseFragment_MembersInjector(emergencyResponsePresenterProvider);
  }

  @Override
  public void injectMembers(EmergencyResponseFragment instance) {
    // Calls get on every injection, so whether fragments share a presenter depends on how the
    // provider's binding is scoped.
    injectEmergencyResponsePresenter(instance, emergencyResponsePresenterProvider.get());
  }

  public static void injectEmergencyResponsePresenter(EmergencyResponseFragment instance,
      EmergencyResponsePresenter emergencyResponsePresenter) {
    // This is a direct field write, so the fragment's field must not be private and must stay
    // visible from this package.
    instance.emergencyResponsePresenter = emergencyResponsePresenter;
  }
}
