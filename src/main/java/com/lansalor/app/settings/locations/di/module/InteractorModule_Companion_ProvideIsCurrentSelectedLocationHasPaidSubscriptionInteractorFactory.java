/*
 * Supplies an IsCurrentSelectedLocationHasPaidSubscriptionInteractor built from three
 * repositories: a ServicePlanRepository, a UserLocationsRepository and a
 * CurrentSelectedLocationIdRepository. create() only stores the three providers. Each get()
 * resolves all three, in that order, and passes them to the static provide method. That method
 * builds the interactor through InteractorModule.Companion and throws NullPointerException on a
 * null result.
 */
package com.lansalor.app.settings.locations.di.module;

import com.lansalor.app.locations.domain.IsCurrentSelectedLocationHasPaidSubscriptionInteractor;
import com.lansalor.app.serviceplan.data.ServicePlanRepository;
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository;
import com.lansalor.locations.data.repo.UserLocationsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideIsCurrentSelectedLocationHasPaidSubscriptionInteractorFactory implements Factory<IsCurrentSelectedLocationHasPaidSubscriptionInteractor> {
  /**
   * This provider and the other two are set once in the constructor and resolved anew on every
   * get(). The factory keeps no repository instances of its own.
   */
  private final Provider<ServicePlanRepository> servicePlanRepositoryProvider;

  private final Provider<UserLocationsRepository> userLocationsRepositoryProvider;

  private final Provider<CurrentSelectedLocationIdRepository> currentSelectedLocationIdRepositoryProvider;

  public InteractorModule_Companion_ProvideIsCurrentSelectedLocationHasPaidSubscriptionInteractorFactory(
      Provider<ServicePlanRepository> servicePlanRepositoryProvider,
      Provider<UserLocationsRepository> userLocationsRepositoryProvider,
      Provider<CurrentSelectedLocationIdRepository> currentSelectedLocationIdRepositoryProvider) {
    this.servicePlanRepositoryProvider = servicePlanRepositoryProvider;
    this.userLocationsRepositoryProvider = userLocationsRepositoryProvider;
    this.currentSelectedLocationIdRepositoryProvider = currentSelectedLocationIdRepositoryProvider;
  }

  @Override
  public IsCurrentSelectedLocationHasPaidSubscriptionInteractor get() {
    // All three providers are resolved before the module method runs. If any of them throws, the
    // build stops and no interactor is created.
    return provideIsCurrentSelectedLocationHasPaidSubscriptionInteractor(servicePlanRepositoryProvider.get(), userLocationsRepositoryProvider.get(), currentSelectedLocationIdRepositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideIsCurrentSelectedLocationHasPaidSubscriptionInteractorFactory create(
      Provider<ServicePlanRepository> servicePlanRepositoryProvider,
      Provider<UserLocationsRepository> userLocationsRepositoryProvider,
      Provider<CurrentSelectedLocationIdRepository> currentSelectedLocationIdRepositoryProvider) {
    return new InteractorModule_Companion_ProvideIsCurrentSelectedLocationHasPaidSubscriptionInteractorFactory(servicePlanRepositoryProvider, userLocationsRepositoryProvider, currentSelectedLocationIdRepositoryProvider);
  }

  /**
   * The three parameters are positional and must match the order in InteractorModule.Companion's
   * method. Because each has a distinct type, a mismatch fails to compile instead of silently
   * swapping repositories.
   */
  public static IsCurrentSelectedLocationHasPaidSubscriptionInteractor provideIsCurrentSelectedLocationHasPaidSubscriptionInteractor(
      ServicePlanRepository servicePlanRepository,
      UserLocationsRepository userLocationsRepository,
      CurrentSelectedLocationIdRepository currentSelectedLocationIdRepository) {
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideIsCurrentSelectedLocationHasPaidSubscriptionInteractor(servicePlanRepository, userLocationsRepository, currentSelectedLocationIdRepository));
  }
}
