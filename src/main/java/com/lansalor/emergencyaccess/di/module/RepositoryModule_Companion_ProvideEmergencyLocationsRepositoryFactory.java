/*
 * Builds the EmergencyLocationsRepository that the interactor factories in this package take as
 * their dependency. It combines three inputs: a network client configuration interactor, a user
 * country code interactor and a user id interactor. Each input is held as a Provider and resolved
 * only when get runs. All three are then passed in a fixed order to RepositoryModule.Companion,
 * and the result is checked for null before it is returned.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.domain.user.GetUserCountryCodeInteractor;
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor;
import com.lansalor.networking.di.GetNetworkClientConfigurationInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_Companion_ProvideEmergencyLocationsRepositoryFactory implements Factory<EmergencyLocationsRepository> {
  private final Provider<GetNetworkClientConfigurationInteractor> baseNetworkClientConfigurationInteractorProvider;

  private final Provider<GetUserCountryCodeInteractor> userCountryCodeInteractorProvider;

  private final Provider<GetUserIdInteractor> userIdInteractorProvider;

  /**
   * The three providers are stored unchanged and none is invoked here, so constructing the factory
   * resolves nothing.
   */
  public RepositoryModule_Companion_ProvideEmergencyLocationsRepositoryFactory(
      Provider<GetNetworkClientConfigurationInteractor> baseNetworkClientConfigurationInteractorProvider,
      Provider<GetUserCountryCodeInteractor> userCountryCodeInteractorProvider,
      Provider<GetUserIdInteractor> userIdInteractorProvider) {
    this.baseNetworkClientConfigurationInteractorProvider = baseNetworkClientConfigurationInteractorProvider;
    this.userCountryCodeInteractorProvider = userCountryCodeInteractorProvider;
    this.userIdInteractorProvider = userIdInteractorProvider;
  }

  @Override
  public EmergencyLocationsRepository get() {
    // Java evaluates arguments left to right, so the network configuration interactor is resolved
    // first, then the country code and then the user id. If an earlier provider throws, the later
    // ones are never called.
    return provideEmergencyLocationsRepository(baseNetworkClientConfigurationInteractorProvider.get(), userCountryCodeInteractorProvider.get(), userIdInteractorProvider.get());
  }

  public static RepositoryModule_Companion_ProvideEmergencyLocationsRepositoryFactory create(
      Provider<GetNetworkClientConfigurationInteractor> baseNetworkClientConfigurationInteractorProvider,
      Provider<GetUserCountryCodeInteractor> userCountryCodeInteractorProvider,
      Provider<GetUserIdInteractor> userIdInteractorProvider) {
    // Takes the providers in the same order as the constructor and get: network configuration,
    // country code, then user id.
    return new RepositoryModule_Companion_ProvideEmergencyLocationsRepositoryFactory(baseNetworkClientConfigurationInteractorProvider, userCountryCodeInteractorProvider, userIdInteractorProvider);
  }

  public static EmergencyLocationsRepository provideEmergencyLocationsRepository(
      GetNetworkClientConfigurationInteractor baseNetworkClientConfigurationInteractor,
      GetUserCountryCodeInteractor userCountryCodeInteractor, GetUserIdInteractor userIdInteractor) {
    // Callers that already hold the three interactors can use this static method directly. A null
    // return from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.Companion.provideEmergencyLocationsRepository(baseNetworkClientConfigurationInteractor, userCountryCodeInteractor, userIdInteractor));
  }
}
