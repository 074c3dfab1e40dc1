/*
 * Supplies GetPhoneCodeByCountryCodeInteractor through Dagger's Factory interface. The factory
 * holds no state and is a singleton created lazily in InstanceHolder, while each get() still
 * builds a fresh interactor.
 */
package com.lansalor.location.countrycode.domain.interactor;

import dagger.internal.Factory;

public final class GetPhoneCodeByCountryCodeInteractor_Factory implements Factory<GetPhoneCodeByCountryCodeInteractor> {
  @Override
  public GetPhoneCodeByCountryCodeInteractor get() {
    return newInstance();
  }

  public static GetPhoneCodeByCountryCodeInteractor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetPhoneCodeByCountryCodeInteractor newInstance() {
    return new GetPhoneCodeByCountryCodeInteractor();
  }

  private static final class InstanceHolder {
    private static final GetPhoneCodeByCountryCodeInteractor_Factory INSTANCE = new GetPhoneCodeByCountryCodeInteractor_Factory();
  }
}
