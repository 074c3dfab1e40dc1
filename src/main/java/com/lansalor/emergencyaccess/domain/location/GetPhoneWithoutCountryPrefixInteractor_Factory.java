/*
 * Creates GetPhoneWithoutCountryPrefixInteractor objects, which take no dependencies. create()
 * always returns one shared factory, while get() builds a new interactor on each call.
 */
package com.lansalor.emergencyaccess.domain.location;

import dagger.internal.Factory;

public final class GetPhoneWithoutCountryPrefixInteractor_Factory implements Factory<GetPhoneWithoutCountryPrefixInteractor> {
  @Override
  public GetPhoneWithoutCountryPrefixInteractor get() {
    return newInstance();
  }

  public static GetPhoneWithoutCountryPrefixInteractor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetPhoneWithoutCountryPrefixInteractor newInstance() {
    return new GetPhoneWithoutCountryPrefixInteractor();
  }

  /**
   * Holder idiom: the JVM initializes INSTANCE once, on the first create() call, with no explicit
   * locking.
   */
  private static final class InstanceHolder {
    private static final GetPhoneWithoutCountryPrefixInteractor_Factory INSTANCE = new GetPhoneWithoutCountryPrefixInteractor_Factory();
  }
}
