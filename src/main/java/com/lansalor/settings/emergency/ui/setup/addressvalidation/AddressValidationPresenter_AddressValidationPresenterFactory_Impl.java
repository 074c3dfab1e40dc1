/*
 * Adapts the one-argument AddressValidationPresenterFactory onto
 * AddressValidationPresenter_Factory: create(String) passes the string straight to the delegate's
 * get, which supplies the remaining dependencies from its providers.
 */
package com.lansalor.settings.emergency.ui.setup.addressvalidation;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AddressValidationPresenter_AddressValidationPresenterFactory_Impl
        implements AddressValidationPresenter.AddressValidationPresenterFactory {

    @Override
    public AddressValidationPresenter create(String s) {
        return delegateFactory.get(s);
    }

    public static Provider<AddressValidationPresenter.AddressValidationPresenterFactory> create(AddressValidationPresenter_Factory factory) {
        // InstanceFactory wraps this single adapter, so every get on the returned Provider yields
        // the same object.
        return InstanceFactory.create(new AddressValidationPresenter_AddressValidationPresenterFactory_Impl(factory));
    }

    AddressValidationPresenter_AddressValidationPresenterFactory_Impl(AddressValidationPresenter_Factory factory) {
        delegateFactory = factory;
    }

    private final AddressValidationPresenter_Factory delegateFactory;
}
