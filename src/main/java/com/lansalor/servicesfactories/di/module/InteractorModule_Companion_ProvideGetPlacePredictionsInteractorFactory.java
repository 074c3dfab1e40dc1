/*
 * Supplies a GetPlacePredictionsInteractor by passing a PlacesFetcherFactory to
 * InteractorModule.Companion.provideGetPlacePredictionsInteractor. The stored provider feeds that
 * call through get. The component shown skips this path and calls the static method with a
 * PlacesFetcherFactory it creates itself.
 */
package com.lansalor.servicesfactories.di.module;

import com.lansalor.servicesfactories.geo.places.GetPlacePredictionsInteractor;
import com.lansalor.servicesfactories.geo.places.PlacesFetcherFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetPlacePredictionsInteractorFactory implements Factory<GetPlacePredictionsInteractor> {
  private final Provider<PlacesFetcherFactory> placesFetcherFactoryProvider;

  public InteractorModule_Companion_ProvideGetPlacePredictionsInteractorFactory(
      Provider<PlacesFetcherFactory> placesFetcherFactoryProvider) {
    this.placesFetcherFactoryProvider = placesFetcherFactoryProvider;
  }

  @Override
  public GetPlacePredictionsInteractor get() {
    // Each call asks the provider again, so every interactor is built from the
    // PlacesFetcherFactory the provider gives at that time.
    return provideGetPlacePredictionsInteractor(placesFetcherFactoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideGetPlacePredictionsInteractorFactory create(
      Provider<PlacesFetcherFactory> placesFetcherFactoryProvider) {
    return new InteractorModule_Companion_ProvideGetPlacePredictionsInteractorFactory(placesFetcherFactoryProvider);
  }

  public static GetPlacePredictionsInteractor provideGetPlacePredictionsInteractor(
      PlacesFetcherFactory placesFetcherFactory) {
    // A null from the module method causes an exception here, so neither get nor the component's
    // direct call can hand out a null interactor.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetPlacePredictionsInteractor(placesFetcherFactory));
  }
}
