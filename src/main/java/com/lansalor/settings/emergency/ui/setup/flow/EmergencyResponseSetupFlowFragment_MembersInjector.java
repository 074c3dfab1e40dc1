/*
 * Fills a PhoneVerification-free fragment field, the presenter of
 * EmergencyResponseSetupFlowFragment, from a Dagger Provider. The injection graph builds this
 * injector through create and then calls injectMembers on a fragment, which asks the provider for
 * one presenter and writes it straight into the fragment's field. The static inject method
 * performs the same assignment for a caller that already holds a presenter.
 */
package com.lansalor.settings.emergency.ui.setup.flow;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmergencyResponseSetupFlowFragment_MembersInjector implements MembersInjector<EmergencyResponseSetupFlowFragment> {
  // Queried once per injectMembers call; whether two fragments share a presenter depends on how
  // this provider is bound, not on this class.
  private final Provider<EmergencyResponseSetupFlowPresenter> emergencyResponseSetupFlowPresenterProvider;

  public EmergencyResponseSetupFlowFragment_MembersInjector(
      Provider<EmergencyResponseSetupFlowPresenter> emergencyResponseSetupFlowPresenterProvider) {
    this.emergencyResponseSetupFlowPresenterProvider = emergencyResponseSetupFlowPresenterProvider;
  }

  public static MembersInjector<EmergencyResponseSetupFlowFragment> create(
      Provider<EmergencyResponseSetupFlowPresenter> emergencyResponseSetupFlowPresenterProvider) {
    return new EmergencyResponseSetupFlowFragment_MembersInjector(emergencyResponseSetupFlowPresenterProvider);
  }

  @Override
  public void injectMembers(EmergencyResponseSetupFlowFragment instance) {
    injectEmergencyResponseSetupFlowPresenter(instance, emergencyResponseSetupFlowPresenterProvider.get());
  }

  public static void injectEmergencyResponseSetupFlowPresenter(
      EmergencyResponseSetupFlowFragment instance,
      EmergencyResponseSetupFlowPresenter emergencyResponseSetupFlowPresenter) {
    // Plain field write, so the fragment's field must be visible from this package; nothing here
    // checks for null.
    instance.emergencyResponseSetupFlowPresenter = emergencyResponseSetupFlowPresenter;
  }
}
