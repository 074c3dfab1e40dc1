/*
 * Assembles the places component. Both factory and create give a fresh implementation that hands
 * out place-details and place-predictions interactors. The implementation holds no shared state,
 * so each provide call makes a new PlacesFetcherFactory and passes it straight to the module's
 * static provider method instead of going through the Provider-based factory objects.
 */
package com.lansalor.servicesfactories.di.component;

import com.lansalor.servicesfactories.di.module.InteractorModule_Companion_ProvideGetPlaceDetailsInteractorFactory;
import com.lansalor.servicesfactories.di.module.InteractorModule_Companion_ProvideGetPlacePredictionsInteractorFactory;
import com.lansalor.servicesfactories.geo.places.GetPlaceDetailsInteractor;
import com.lansalor.servicesfactories.geo.places.GetPlacePredictionsInteractor;
import com.lansalor.servicesfactories.geo.places.PlacesFetcherFactory;

public final class DaggerExternalServicesFactoriesComponentInternal {
  private DaggerExternalServicesFactoriesComponentInternal() {
  }

  public static ExternalServicesFactoriesComponentInternal.Factory factory() {
    return new Factory();
  }

  public static ExternalServicesFactoriesComponentInternal create() {
    return new Factory().create();
  }

  /**
   * This Factory's create takes no arguments, so each component it builds is an equivalent
   * stateless object.
   */
  private static final class Factory implements ExternalServicesFactoriesComponentInternal.Factory {
    @Override
    public ExternalServicesFactoriesComponentInternal create() {
      return new ExternalServicesFactoriesComponentInternalImpl();
    }
  }

  private static final class ExternalServicesFactoriesComponentInternalImpl implements ExternalServicesFactoriesComponentInternal {
    private final ExternalServicesFactoriesComponentInternalImpl externalServicesFactoriesComponentInternalImpl = this;

    @Override
    public GetPlaceDetailsInteractor provideGetPlaceDetailsInteractor() {
      // Each call makes its own PlacesFetcherFactory, and nothing is cached between calls or
      // shared between the details and predictions methods.
      return InteractorModule_Companion_ProvideGetPlaceDetailsInteractorFactory.provideGetPlaceDetailsInteractor(new PlacesFetcherFactory());
    }

    @Override
    public GetPlacePredictionsInteractor provideGetPlacePredictionsInteractor() {
      return InteractorModule_Companion_ProvideGetPlacePredictionsInteractorFactory.provideGetPlacePredictionsInteractor(new PlacesFetcherFactory());
    }
  }
}
