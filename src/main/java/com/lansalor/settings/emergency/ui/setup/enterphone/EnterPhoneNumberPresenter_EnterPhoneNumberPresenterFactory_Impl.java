/*
 * Implements the two-string EnterPhoneNumberPresenterFactory by forwarding both strings, in the
 * same order, to EnterPhoneNumberPresenter_Factory.get, which adds six providers' dependencies and
 * builds the presenter.
 */
package com.lansalor.settings.emergency.ui.setup.enterphone;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class EnterPhoneNumberPresenter_EnterPhoneNumberPresenterFactory_Impl
        implements EnterPhoneNumberPresenter.EnterPhoneNumberPresenterFactory {

    @Override
    public EnterPhoneNumberPresenter create(String s, String s1) {
        return delegateFactory.get(s, s1);
    }

    public static Provider<EnterPhoneNumberPresenter.EnterPhoneNumberPresenterFactory> create(EnterPhoneNumberPresenter_Factory factory) {
        // The returned Provider always gives back this one adapter, since InstanceFactory holds a
        // fixed value.
        return InstanceFactory.create(new EnterPhoneNumberPresenter_EnterPhoneNumberPresenterFactory_Impl(factory));
    }

    EnterPhoneNumberPresenter_EnterPhoneNumberPresenterFactory_Impl(EnterPhoneNumberPresenter_Factory factory) {
        delegateFactory = factory;
    }

    private final EnterPhoneNumberPresenter_Factory delegateFactory;
}
