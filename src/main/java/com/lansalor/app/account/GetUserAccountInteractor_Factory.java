/*
 * Dagger factory for GetUserAccountInteractor, which takes no dependencies. create hands out one
 * shared factory from a lazily loaded holder class, while get builds a new interactor each call.
 */
package com.lansalor.app.account;

import dagger.internal.Factory;

public final class GetUserAccountInteractor_Factory implements Factory<GetUserAccountInteractor> {
  @Override
  public GetUserAccountInteractor get() {
    return newInstance();
  }

  public static GetUserAccountInteractor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetUserAccountInteractor newInstance() {
    return new GetUserAccountInteractor();
  }

  private static final class InstanceHolder {
    private static final GetUserAccountInteractor_Factory INSTANCE = new GetUserAccountInteractor_Factory();
  }
}
