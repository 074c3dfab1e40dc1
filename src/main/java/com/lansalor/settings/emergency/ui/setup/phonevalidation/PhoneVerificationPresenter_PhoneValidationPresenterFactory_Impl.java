/*
 * Exposes PhoneVerificationPresenter_Factory through the PhoneValidationPresenterFactory
 * interface. create forwards the phone number, country code and code provider unchanged, in the
 * same order, to the delegate's get, which adds the injected interactors. The static create wraps
 * one adapter in an InstanceFactory, so the Provider it returns gives back that one object on
 * every get.
 */
package com.lansalor.settings.emergency.ui.setup.phonevalidation;

import com.lansalor.app.OneTimeVerificationCodeProvider;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PhoneVerificationPresenter_PhoneValidationPresenterFactory_Impl implements PhoneVerificationPresenter.PhoneValidationPresenterFactory {
  private final PhoneVerificationPresenter_Factory delegateFactory;

  PhoneVerificationPresenter_PhoneValidationPresenterFactory_Impl(PhoneVerificationPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PhoneVerificationPresenter create(String phoneNumber, String countryCode,
      OneTimeVerificationCodeProvider oneTimeVerificationCodeProvider) {
    // Nothing is validated or copied here; the three arguments, nulls included, reach the delegate
    // as given.
    return delegateFactory.get(phoneNumber, countryCode, oneTimeVerificationCodeProvider);
  }

  public static Provider<PhoneVerificationPresenter.PhoneValidationPresenterFactory> create(
      PhoneVerificationPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new PhoneVerificationPresenter_PhoneValidationPresenterFactory_Impl(delegateFactory));
  }
}
