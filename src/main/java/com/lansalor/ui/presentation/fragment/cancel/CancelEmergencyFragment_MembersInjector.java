/*
 * Dagger members injector for the cancel fragment: injectMembers takes a presenter from the
 * provider and the static setter assigns it straight to the fragment's field, which therefore
 * cannot be private.
 */
package com.lansalor.ui.presentation.fragment.cancel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CancelEmergencyFragment_MembersInjector implements MembersInjector<CancelEmergencyFragment> {
  private final Provider<CancelEmergencyPresenter> cancelEmergencyPresenterProvider;

  public CancelEmergencyFragment_MembersInjector(
      Provider<CancelEmergencyPresenter> cancelEmergencyPresenterProvider) {
    this.cancelEmergencyPresenterProvider = cancelEmergencyPresenterProvider;
  }

  public static MembersInjector<CancelEmergencyFragment> create(
      Provider<CancelEmergencyPresenter> cancelEmergencyPresenterProvider) {
    return new CancelEmergencyFragment_MembersInjector(cancelEmergencyPresenterProvider);
  }

  @Override
  public void injectMembers(CancelEmergencyFragment instance) {
    // One provider call per injection, so re-injecting can give a different presenter if the
    // binding is unscoped.
    injectCancelEmergencyPresenter(instance, cancelEmergencyPresenterProvider.get());
  }

  public static void injectCancelEmergencyPresenter(CancelEmergencyFragment instance,
      CancelEmergencyPresenter cancelEmergencyPresenter) {
    instance.cancelEmergencyPresenter = cancelEmergencyPresenter;
  }
}
