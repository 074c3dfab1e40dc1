/*
 * Dagger factory for IsLocationSubscriptionSupportsERInteractor: it holds a Provider of
 * ServicePlanRepository, and on each get() it pulls a repository from that provider and passes it
 * to the interactor's constructor, so every call yields a new interactor.
 */
package com.lansalor.app.offers.domain;

import com.lansalor.app.serviceplan.data.ServicePlanRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsLocationSubscriptionSupportsERInteractor_Factory implements Factory<IsLocationSubscriptionSupportsERInteractor> {
  /**
   * Resolved lazily in get(), not in the constructor.
   */
  private final Provider<ServicePlanRepository> servicePlanRepositoryProvider;

  public IsLocationSubscriptionSupportsERInteractor_Factory(
      Provider<ServicePlanRepository> servicePlanRepositoryProvider) {
    this.servicePlanRepositoryProvider = servicePlanRepositoryProvider;
  }

  @Override
  public IsLocationSubscriptionSupportsERInteractor get() {
    return newInstance(servicePlanRepositoryProvider.get());
  }

  public static IsLocationSubscriptionSupportsERInteractor_Factory create(
      Provider<ServicePlanRepository> servicePlanRepositoryProvider) {
    return new IsLocationSubscriptionSupportsERInteractor_Factory(servicePlanRepositoryProvider);
  }

  /**
   * Static path used by get(); it needs an already resolved repository and no Provider.
   */
  public static IsLocationSubscriptionSupportsERInteractor newInstance(
      ServicePlanRepository servicePlanRepository) {
    return new IsLocationSubscriptionSupportsERInteractor(servicePlanRepository);
  }
}
