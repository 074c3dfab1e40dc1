/*
 * Injects an EmergencyResponseFlowPresenter into the emergencyResponsePresenter field of an
 * EmergencyResponseFlowContainerFragment. The instance built by create keeps the presenter
 * provider. injectMembers asks that provider for a presenter each time and hands it to the static
 * setter, which can also be called directly with a presenter of the caller's choosing.
 */
package com.lansalor.ui.presentation.fragment.response.wrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmergencyResponseFlowContainerFragment_MembersInjector implements MembersInjector<EmergencyResponseFlowContainerFragment> {
  private final Provider<EmergencyResponseFlowPresenter> emergencyResponsePresenterProvider;

  public EmergencyResponseFlowContainerFragment_MembersInjector(
      Provider<EmergencyResponseFlowPresenter> emergencyResponsePresenterProvider) {
    this.emergencyResponsePresenterProvider = emergencyResponsePresenterProvider;
  }

  public static MembersInjector<EmergencyResponseFlowContainerFragment> create(
      Provider<EmergencyResponseFlowPresenter> emergencyResponsePresenterProvider) {
    return new EmergencyResponseFlowContainerFragment_MembersInjector(emergencyResponsePresenterProvider);
  }

  @Override
  public void injectMembers(EmergencyResponseFlowContainerFragment instance) {
    injectEmergencyResponsePresenter(instance, emergencyResponsePresenterProvider.get());
  }

  public static void injectEmergencyResponsePresenter(
      EmergencyResponseFlowContainerFragment instance,
      EmergencyResponseFlowPresenter emergencyResponsePresenter) {
    // The field is named emergencyResponsePresenter but holds a flow presenter, so renaming it on
    // the fragment means changing this assignment too.
    instance.emergencyResponsePresenter = emergencyResponsePresenter;
  }
}
