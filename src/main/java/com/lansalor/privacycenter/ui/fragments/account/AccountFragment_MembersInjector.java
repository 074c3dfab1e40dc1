/*
 * Sets an AccountFragment's injectedPresenter field. injectMembers() takes the value from a stored
 * provider, while the static method lets a caller pass a presenter it already has.
 */
package com.lansalor.privacycenter.ui.fragments.account;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountFragment_MembersInjector implements MembersInjector<AccountFragment> {
  private final Provider<AccountPresenter> injectedPresenterProvider;

  public AccountFragment_MembersInjector(Provider<AccountPresenter> injectedPresenterProvider) {
    this.injectedPresenterProvider = injectedPresenterProvider;
  }

  public static MembersInjector<AccountFragment> create(
      Provider<AccountPresenter> injectedPresenterProvider) {
    return new AccountFragment_MembersInjector(injectedPresenterProvider);
  }

  @Override
  public void injectMembers(AccountFragment instance) {
    // The provider is queried on every call, so whether fragments share one presenter depends on
    // that provider.
    injectInjectedPresenter(instance, injectedPresenterProvider.get());
  }

  public static void injectInjectedPresenter(AccountFragment instance,
      AccountPresenter injectedPresenter) {
    // The field is assigned directly from this class, so it cannot be private in AccountFragment.
    instance.injectedPresenter = injectedPresenter;
  }
}
