/*
 * Fills two fields of an EnterPhoneNumberFragment: a factory for EnterPhoneNumberPresenter and a
 * router. injectMembers resolves the factory Provider before the router Provider and passes each
 * result to a public static setter that writes the field. The fragment receives a factory rather
 * than a presenter, so it builds its presenter itself once it has the two strings the factory's
 * create method takes.
 */
package com.lansalor.settings.emergency.ui.setup.enterphone;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnterPhoneNumberFragment_MembersInjector implements MembersInjector<EnterPhoneNumberFragment> {
  private final Provider<EnterPhoneNumberPresenter.EnterPhoneNumberPresenterFactory> enterPhoneNumberPresenterFactoryProvider;

  private final Provider<EnterPhoneNumberRouter> routerProvider;

  public EnterPhoneNumberFragment_MembersInjector(
      Provider<EnterPhoneNumberPresenter.EnterPhoneNumberPresenterFactory> enterPhoneNumberPresenterFactoryProvider,
      Provider<EnterPhoneNumberRouter> routerProvider) {
    this.enterPhoneNumberPresenterFactoryProvider = enterPhoneNumberPresenterFactoryProvider;
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<EnterPhoneNumberFragment> create(
      Provider<EnterPhoneNumberPresenter.EnterPhoneNumberPresenterFactory> enterPhoneNumberPresenterFactoryProvider,
      Provider<EnterPhoneNumberRouter> routerProvider) {
    return new EnterPhoneNumberFragment_MembersInjector(enterPhoneNumberPresenterFactoryProvider, routerProvider);
  }

  @Override
  public void injectMembers(EnterPhoneNumberFragment instance) {
    injectEnterPhoneNumberPresenterFactory(instance, enterPhoneNumberPresenterFactoryProvider.get());
    injectRouter(instance, routerProvider.get());
  }

  public static void injectEnterPhoneNumberPresenterFactory(EnterPhoneNumberFragment instance,
      EnterPhoneNumberPresenter.EnterPhoneNumberPresenterFactory enterPhoneNumberPresenterFactory) {
    // Assigned as given with no null check, so a null from the provider ends up in the field.
    instance.enterPhoneNumberPresenterFactory = enterPhoneNumberPresenterFactory;
  }

  public static void injectRouter(EnterPhoneNumberFragment instance, EnterPhoneNumberRouter router) {
    instance.router = router;
  }
}
