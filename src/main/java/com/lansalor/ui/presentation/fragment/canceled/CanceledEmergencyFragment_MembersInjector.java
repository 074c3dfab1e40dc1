/*
 * Supplies a CanceledEmergencyFragment with its presenter through Dagger member injection. The
 * injector holds one Provider, and injectMembers asks it for a presenter and writes that presenter
 * straight into the fragment's field.
 */
package com.lansalor.ui.presentation.fragment.canceled;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CanceledEmergencyFragment_MembersInjector implements MembersInjector<CanceledEmergencyFragment> {
  private final Provider<CanceledEmergencyPresenter> cancelEmergencyPresenterProvider;

  public CanceledEmergencyFragment_MembersInjector(
      Provider<CanceledEmergencyPresenter> cancelEmergencyPresenterProvider) {
    this.cancelEmergencyPresenterProvider = cancelEmergencyPresenterProvider;
  }

  public static MembersInjector<CanceledEmergencyFragment> create(
      Provider<CanceledEmergencyPresenter> cancelEmergencyPresenterProvider) {
    return new CanceledEmergencyFragment_MembersInjector(cancelEmergencyPresenterProvider);
  }

  @Override
  public void injectMembers(CanceledEmergencyFragment instance) {
    // A fresh get() runs on each injectMembers call, so whether two fragments share one presenter
    // depends on how the Provider is bound.
    injectCancelEmergencyPresenter(instance, cancelEmergencyPresenterProvider.get());
  }

  public static void injectCancelEmergencyPresenter(CanceledEmergencyFragment instance,
      CanceledEmergencyPresenter cancelEmergencyPresenter) {
    instance.cancelEmergencyPresenter = cancelEmergencyPresenter;
  }
}
