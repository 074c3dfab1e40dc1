/*
 * Builds the country-code component, whose one binding hands out a
 * GetPhoneCodeByCountryCodeInteractor. The component needs no dependencies, and factory() and
 * create() both lead to the same private Factory, so create() is a shortcut for
 * factory().create().
 */
package com.lansalor.location.countrycode.domain.di.component;

import com.lansalor.location.countrycode.domain.interactor.GetPhoneCodeByCountryCodeInteractor;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerCountryCodeComponentInternal {
  private DaggerCountryCodeComponentInternal() {
  }

  public static CountryCodeComponentInternal.Factory factory() {
    return new Factory();
  }

  public static CountryCodeComponentInternal create() {
    return new Factory().create();
  }

  private static final class Factory implements CountryCodeComponentInternal.Factory {
    @Override
    public CountryCodeComponentInternal create() {
      return new CountryCodeComponentInternalImpl();
    }
  }

  private static final class CountryCodeComponentInternalImpl implements CountryCodeComponentInternal {
    private final CountryCodeComponentInternalImpl countryCodeComponentInternalImpl = this;

    private CountryCodeComponentInternalImpl() {
    }

    @Override
    public GetPhoneCodeByCountryCodeInteractor provideGetPhoneCodeByCountryCodeInteractor() {
      // Each call builds a new interactor and nothing is cached, so two callers never share an
      // instance.
      return new GetPhoneCodeByCountryCodeInteractor();
    }
  }
}
