/*
 * Sets the presenter factory field on an AddressValidationFragment through Dagger's
 * MembersInjector contract. The instance path keeps a Provider and resolves it again on each
 * injectMembers call. The static injectPresenterFactory writes an already obtained factory
 * directly, so callers can inject without building this object.
 */
package com.lansalor.settings.emergency.ui.setup.addressvalidation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressValidationFragment_MembersInjector implements MembersInjector<AddressValidationFragment> {
  private final Provider<AddressValidationPresenter.AddressValidationPresenterFactory> presenterFactoryProvider;

  public AddressValidationFragment_MembersInjector(
      Provider<AddressValidationPresenter.AddressValidationPresenterFactory> presenterFactoryProvider) {
    this.presenterFactoryProvider = presenterFactoryProvider;
  }

  public static MembersInjector<AddressValidationFragment> create(
      Provider<AddressValidationPresenter.AddressValidationPresenterFactory> presenterFactoryProvider) {
    return new AddressValidationFragment_MembersInjector(presenterFactoryProvider);
  }

  @Override
  public void injectMembers(AddressValidationFragment instance) {
    injectPresenterFactory(instance, presenterFactoryProvider.get());
  }

  public static void injectPresenterFactory(AddressValidationFragment instance,
      AddressValidationPresenter.AddressValidationPresenterFactory presenterFactory) {
    // The field is written directly, so it must be a non-private member visible from this package.
    instance.presenterFactory = presenterFactory;
  }
}
