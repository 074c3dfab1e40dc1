/*
 * Creates a ConfirmEmergencyPresenter whose only constructor argument is an
 * ActivateAudibleEmergencyInteractor. The factory keeps a Provider for that interactor. On every
 * get it fetches one and passes it to newInstance, which calls the presenter constructor.
 */
package com.lansalor.ui.presentation.fragment.confirm;

import com.lansalor.routines.domain.panic.interactor.ActivateAudibleEmergencyInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfirmEmergencyPresenter_Factory implements Factory<ConfirmEmergencyPresenter> {
  private final Provider<ActivateAudibleEmergencyInteractor> activateAudibleInteractorProvider;

  public ConfirmEmergencyPresenter_Factory(
      Provider<ActivateAudibleEmergencyInteractor> activateAudibleInteractorProvider) {
    this.activateAudibleInteractorProvider = activateAudibleInteractorProvider;
  }

  @Override
  public ConfirmEmergencyPresenter get() {
    // Each presenter gets whatever the Provider returns at that moment, which is a shared or a new
    // interactor depending on its binding.
    return newInstance(activateAudibleInteractorProvider.get());
  }

  public static ConfirmEmergencyPresenter_Factory create(
      Provider<ActivateAudibleEmergencyInteractor> activateAudibleInteractorProvider) {
    return new ConfirmEmergencyPresenter_Factory(activateAudibleInteractorProvider);
  }

  public static ConfirmEmergencyPresenter newInstance(
      ActivateAudibleEmergencyInteractor activateAudibleInteractor) {
    return new ConfirmEmergencyPresenter(activateAudibleInteractor);
  }
}
