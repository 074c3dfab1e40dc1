/*
 * Dagger factory that builds a GetInstallerToolbarDecoratorDataInteractor from a provider of
 * GetUserAccountInteractor.
 */
package com.lansalor.app.account;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetInstallerToolbarDecoratorDataInteractor_Factory implements Factory<GetInstallerToolbarDecoratorDataInteractor> {
  private final Provider<GetUserAccountInteractor> getUserAccountInteractorProvider;

  public GetInstallerToolbarDecoratorDataInteractor_Factory(
      Provider<GetUserAccountInteractor> getUserAccountInteractorProvider) {
    this.getUserAccountInteractorProvider = getUserAccountInteractorProvider;
  }

  @Override
  public GetInstallerToolbarDecoratorDataInteractor get() {
    // Asks the provider for the dependency and constructs a new interactor on every call; nothing
    // is cached here.
    return newInstance(getUserAccountInteractorProvider.get());
  }

  public static GetInstallerToolbarDecoratorDataInteractor_Factory create(
      Provider<GetUserAccountInteractor> getUserAccountInteractorProvider) {
    return new GetInstallerToolbarDecoratorDataInteractor_Factory(getUserAccountInteractorProvider);
  }

  public static GetInstallerToolbarDecoratorDataInteractor newInstance(
      GetUserAccountInteractor getUserAccountInteractor) {
    return new GetInstallerToolbarDecoratorDataInteractor(getUserAccountInteractor);
  }
}
