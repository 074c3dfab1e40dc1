/*
 * Fills the two injected fields of a ConfirmEmergencyFragment: its presenter and its E911Router.
 * Both values come from Providers passed in through the constructor or create. injectMembers pulls
 * one value from each Provider and assigns it with the matching static helper. Each static helper
 * writes a single field and can be called on its own.
 */
package com.lansalor.ui.presentation.fragment.confirm;

import com.lansalor.ui.presentation.router.e911.E911Router;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmEmergencyFragment_MembersInjector implements MembersInjector<ConfirmEmergencyFragment> {
  private final Provider<ConfirmEmergencyPresenter> confirmEmergencyPresenterProvider;

  private final Provider<E911Router> e911RouterProvider;

  public ConfirmEmergencyFragment_MembersInjector(
      Provider<ConfirmEmergencyPresenter> confirmEmergencyPresenterProvider,
      Provider<E911Router> e911RouterProvider) {
    this.confirmEmergencyPresenterProvider = confirmEmergencyPresenterProvider;
    this.e911RouterProvider = e911RouterProvider;
  }

  public static MembersInjector<ConfirmEmergencyFragment> create(
      Provider<ConfirmEmergencyPresenter> confirmEmergencyPresenterProvider,
      Provider<E911Router> e911RouterProvider) {
    return new ConfirmEmergencyFragment_MembersInjector(confirmEmergencyPresenterProvider, e911RouterProvider);
  }

  @Override
  public void injectMembers(ConfirmEmergencyFragment instance) {
    // The presenter is set before the router, and each field is assigned separately, so if the
    // router Provider throws, the presenter has already been written.
    injectConfirmEmergencyPresenter(instance, confirmEmergencyPresenterProvider.get());
    injectE911Router(instance, e911RouterProvider.get());
  }

  public static void injectConfirmEmergencyPresenter(ConfirmEmergencyFragment instance,
      ConfirmEmergencyPresenter confirmEmergencyPresenter) {
    instance.confirmEmergencyPresenter = confirmEmergencyPresenter;
  }

  public static void injectE911Router(ConfirmEmergencyFragment instance, E911Router e911Router) {
    instance.e911Router = e911Router;
  }
}
