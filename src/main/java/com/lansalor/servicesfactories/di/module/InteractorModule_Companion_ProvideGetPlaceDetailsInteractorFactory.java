/*
 * Supplies a GetPlaceDetailsInteractor by passing a PlacesFetcherFactory from the stored provider
 * to InteractorModule.Companion.provideGetPlaceDetailsInteractor. The component shown calls the
 * static provideGetPlaceDetailsInteractor directly with a new PlacesFetcherFactory rather than
 * going through create and get.
 */
package com.lansalor.servicesfactories.di.module;

import com.lansalor.servicesfactories.geo.places.GetPlaceDetailsInteractor;
import com.lansalor.servicesfactories.geo.places.PlacesFetcherFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetPlaceDetailsInteractorFactory implements Factory<GetPlaceDetailsInteractor> {
  private final Provider<PlacesFetcherFactory> placesFetcherFactoryProvider;

  public InteractorModule_Companion_ProvideGetPlaceDetailsInteractorFactory(
      Provider<PlacesFetcherFactory> placesFetcherFactoryProvider) {
    this.placesFetcherFactoryProvider = placesFetcherFactoryProvider;
  }

  @Override
  public GetPlaceDetailsInteractor get() {
    // The provider is asked on every call, so each interactor is built from whatever
    // PlacesFetcherFactory the provider returns at that moment.
    return provideGetPlaceDetailsInteractor(placesFetcherFactoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideGetPlaceDetailsInteractorFactory create(
      Provider<PlacesFetcherFactory> placesFetcherFactoryProvider) {
    return new InteractorModule_Companion_ProvideGetPlaceDetailsInteractorFactory(placesFetcherFactoryProvider);
  }

  public static GetPlaceDetailsInteractor provideGetPlaceDetailsInteractor(
      PlacesFetcherFactory placesFetcherFactory) {
    // checkNotNullFromProvides throws when the module method returns null, so both get and the
    // component's direct call receive a non-null interactor.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetPlaceDetailsInteractor(placesFetcherFactory));
  }
}
