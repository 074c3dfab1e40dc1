/*
 * Creates AccountPresenter instances from a PrivacyCenterDependenciesProvider. get() asks the
 * stored provider for a fresh value each time and passes it to newInstance(). Callers that already
 * hold a provider value can call newInstance() directly.
 */
package com.lansalor.privacycenter.ui.fragments.account;

import com.lansalor.privacycenter.PrivacyCenterDependenciesProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountPresenter_Factory implements Factory<AccountPresenter> {
  private final Provider<PrivacyCenterDependenciesProvider> dataProvider;

  public AccountPresenter_Factory(Provider<PrivacyCenterDependenciesProvider> dataProvider) {
    this.dataProvider = dataProvider;
  }

  @Override
  public AccountPresenter get() {
    // Every call builds a new presenter, so no instance is shared between callers.
    return newInstance(dataProvider.get());
  }

  public static AccountPresenter_Factory create(
      Provider<PrivacyCenterDependenciesProvider> dataProvider) {
    return new AccountPresenter_Factory(dataProvider);
  }

  public static AccountPresenter newInstance(PrivacyCenterDependenciesProvider dataProvider) {
    return new AccountPresenter(dataProvider);
  }
}
