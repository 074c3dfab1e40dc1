/*
 * Sets the presenter-factory field on an AddressCreationFragment. injectMembers reads the provider
 * once per call and passes the value to the static setter. The setter writes the fragment's field
 * directly, so the field must be visible from this package. The field stays unset until
 * injectMembers or the setter has run on that fragment.
 */
package com.lansalor.settings.emergency.ui.setup.addresscreation;

import com.lansalor.settings.emergency.ui.setup.addresscreation.AddressCreationPresenter.AddressCreationPresenterFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class AddressCreationFragment_MembersInjector implements MembersInjector<AddressCreationFragment> {
  private final Provider<AddressCreationPresenterFactory> addressCreationPresenterFactoryProvider;

  public AddressCreationFragment_MembersInjector(
      Provider<AddressCreationPresenterFactory> addressCreationPresenterFactoryProvider) {
    this.addressCreationPresenterFactoryProvider = addressCreationPresenterFactoryProvider;
  }

  public static MembersInjector<AddressCreationFragment> create(
      Provider<AddressCreationPresenterFactory> addressCreationPresenterFactoryProvider) {
    return new AddressCreationFragment_MembersInjector(addressCreationPresenterFactoryProvider);
  }

  @Override
  public void injectMembers(AddressCreationFragment instance) {
    injectAddressCreationPresenterFactory(instance, addressCreationPresenterFactoryProvider.get());
  }

  /**
   * Static, so the field can be set without an injector object. Whatever value is passed, null
   * included, is assigned as is.
   */
  public static void injectAddressCreationPresenterFactory(AddressCreationFragment instance,
      AddressCreationPresenterFactory addressCreationPresenterFactory) {
    instance.addressCreationPresenterFactory = addressCreationPresenterFactory;
  }
}
