/*
 * Fills the three dependency fields of an AllSetFragment: its presenter, its router and an outer
 * setup router. injectMembers resolves each Provider once per call, in presenter, router,
 * outer-router order, and hands each result to the matching static setter. The setters can also be
 * called alone with objects the caller already holds.
 */
package com.lansalor.settings.emergency.ui.setup.allset;

import com.lansalor.settings.emergency.routers.EmergencyResponseSetupOuterRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllSetFragment_MembersInjector implements MembersInjector<AllSetFragment> {
  private final Provider<AllSetPresenter> allSetPresenterProvider;

  private final Provider<AllSetRouter> routerProvider;

  private final Provider<EmergencyResponseSetupOuterRouter> outerRouterProvider;

  public AllSetFragment_MembersInjector(Provider<AllSetPresenter> allSetPresenterProvider,
      Provider<AllSetRouter> routerProvider,
      Provider<EmergencyResponseSetupOuterRouter> outerRouterProvider) {
    this.allSetPresenterProvider = allSetPresenterProvider;
    this.routerProvider = routerProvider;
    this.outerRouterProvider = outerRouterProvider;
  }

  public static MembersInjector<AllSetFragment> create(
      Provider<AllSetPresenter> allSetPresenterProvider, Provider<AllSetRouter> routerProvider,
      Provider<EmergencyResponseSetupOuterRouter> outerRouterProvider) {
    return new AllSetFragment_MembersInjector(allSetPresenterProvider, routerProvider, outerRouterProvider);
  }

  @Override
  public void injectMembers(AllSetFragment instance) {
    // Providers are resolved at injection time rather than when the injector is built, so
    // injecting a fragment twice can give it new objects if the providers return new ones per get.
    injectAllSetPresenter(instance, allSetPresenterProvider.get());
    injectRouter(instance, routerProvider.get());
    injectOuterRouter(instance, outerRouterProvider.get());
  }

  public static void injectAllSetPresenter(AllSetFragment instance,
      AllSetPresenter allSetPresenter) {
    // These direct field writes require the fields to be non-private members visible from this
    // package.
    instance.allSetPresenter = allSetPresenter;
  }

  public static void injectRouter(AllSetFragment instance, AllSetRouter router) {
    instance.router = router;
  }

  public static void injectOuterRouter(AllSetFragment instance,
      EmergencyResponseSetupOuterRouter outerRouter) {
    instance.outerRouter = outerRouter;
  }
}
