/*
 * Exposes AddressCreationPresenter_Factory through the AddressCreationPresenterFactory interface.
 * It forwards the location id and event type to the delegate, which adds the injected interactors.
 */
package com.lansalor.settings.emergency.ui.setup.addresscreation;

import com.lansalor.settings.emergency.ui.setup.addresscreation.AddressCreationPresenter.AddressCreationPresenterFactory;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class AddressCreationPresenter_AddressCreationPresenterFactory_Impl implements AddressCreationPresenterFactory {
  private final AddressCreationPresenter_Factory delegateFactory;

  AddressCreationPresenter_AddressCreationPresenterFactory_Impl(
      AddressCreationPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AddressCreationPresenter create(String locationId, String locationEventType) {
    return delegateFactory.get(locationId, locationEventType);
  }

  /**
   * Returns a provider that always hands out the same adapter. Every fragment injected from it
   * therefore shares one delegate factory.
   */
  public static Provider<AddressCreationPresenterFactory> create(
      AddressCreationPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new AddressCreationPresenter_AddressCreationPresenterFactory_Impl(delegateFactory));
  }
}
