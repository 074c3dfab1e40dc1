/*
 * Builds the locations API component from an external Dependencies object and assembles
 * interactors from the two repositories it exposes. The factory rejects a null Dependencies, and
 * then the component wraps each repository getter in a Provider during initialize(). Interactors
 * that take a Provider receive these wrappers and read the repository later. The other interactors
 * get the repository read at once and checked for null. Nothing is cached here: each provide
 * method builds a new interactor, and every Provider.get() asks Dependencies again.
 */
package com.lansalor.locations.di.component;

import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository;
import com.lansalor.locations.data.repo.UserLocationsRepository;
import com.lansalor.locations.di.module.InteractorModule_Companion_ProvideGetCurrentSelectedLocationIdFromCacheInteractorFactory;
import com.lansalor.locations.di.module.InteractorModule_Companion_ProvideGetCurrentSelectedUserLocationFromCacheInteractorFactory;
import com.lansalor.locations.di.module.InteractorModule_Companion_ProvideGetPostalCodeTypeInteractorFactory;
import com.lansalor.locations.di.module.InteractorModule_Companion_ProvideGetUserLocationByIdFromCacheInteractorFactory;
import com.lansalor.locations.di.module.InteractorModule_Companion_ProvideGetUserLocationsFromCacheInteractorFactory;
import com.lansalor.locations.di.module.InteractorModule_Companion_ProvideRefreshUserLocationsInteractorFactory;
import com.lansalor.locations.domain.GetCachedLocationByLocationIdentifierInteractor;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor;
import com.lansalor.locations.domain.GetPostalCodeTypeInteractor;
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor;
import com.lansalor.locations.domain.GetUserLocationsFromCacheInteractor;
import com.lansalor.locations.domain.RefreshUserLocationsInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerLocationsApiComponentInternal {
  private DaggerLocationsApiComponentInternal() {
  }

  public static LocationsApiComponentInternal.Factory factory() {
    return new Factory();
  }

  // There is no no-argument create(), so callers must go through factory() and pass a Dependencies
  // instance.
  private static final class Factory implements LocationsApiComponentInternal.Factory {
    @Override
    public LocationsApiComponentInternal create(LocationsApiComponentInternal.Dependencies dependencies) {
      // A null dependencies object fails here with a NullPointerException at creation, rather than
      // on the first provide call.
      Preconditions.checkNotNull(dependencies);
      return new LocationsApiComponentInternalImpl(dependencies);
    }
  }

  private static final class LocationsApiComponentInternalImpl implements LocationsApiComponentInternal {
    /**
     * Kept so that provide methods can call the repository getters directly on each request.
     */
    private final LocationsApiComponentInternal.Dependencies dependencies;

    private final LocationsApiComponentInternalImpl locationsApiComponentInternalImpl = this;

    /**
     * Holds only a lazy wrapper around the Dependencies getter; no repository instance is stored
     * in the component.
     */
    private Provider<CurrentSelectedLocationIdRepository> getCurrentSelectedLocationIdRepositoryProvider;

    private Provider<UserLocationsRepository> getUserLocationsRepositoryProvider;

    private LocationsApiComponentInternalImpl(LocationsApiComponentInternal.Dependencies dependencies) {
      this.dependencies = dependencies;
      // initialize must run in the constructor so both Provider fields are set before any provide
      // method passes them on; if it were skipped, those methods would hand null Providers to the
      // module.
      initialize(dependencies);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LocationsApiComponentInternal.Dependencies dependencies) {
      this.getUserLocationsRepositoryProvider = new GetUserLocationsRepositoryProvider(dependencies);
      this.getCurrentSelectedLocationIdRepositoryProvider = new GetCurrentSelectedLocationIdRepositoryProvider(dependencies);
    }

    @Override
    public RefreshUserLocationsInteractor provideRefreshUserLocationsInteractor() {
      // Passes the Provider wrappers rather than repositories, so the repositories are fetched
      // only when the interactor calls get(). A null from Dependencies therefore throws at that
      // point, not here.
      return InteractorModule_Companion_ProvideRefreshUserLocationsInteractorFactory.provideRefreshUserLocationsInteractor(getUserLocationsRepositoryProvider, getCurrentSelectedLocationIdRepositoryProvider);
    }

    @Override
    public GetPostalCodeTypeInteractor provideGetPostalCodeTypeInteractor() {
      return InteractorModule_Companion_ProvideGetPostalCodeTypeInteractorFactory.provideGetPostalCodeTypeInteractor();
    }

    @Override
    public GetUserLocationByIdFromCacheInteractor provideGetUserLocationByIdFromCacheInteractor() {
      // The repository is read now, and checkNotNullFromComponent throws if Dependencies returns
      // null, so a missing repository fails at this call.
      return InteractorModule_Companion_ProvideGetUserLocationByIdFromCacheInteractorFactory.provideGetUserLocationByIdFromCacheInteractor(Preconditions.checkNotNullFromComponent(dependencies.getUserLocationsRepository()));
    }

    @Override
    public GetCurrentSelectedLocationIdFromCacheInteractor provideGetCurrentSelectedLocationIdFromCacheInteractor() {
      // Like the refresh interactor, this one gets the lazy Provider, so the selected-id
      // repository is not read during this call.
      return InteractorModule_Companion_ProvideGetCurrentSelectedLocationIdFromCacheInteractorFactory.provideGetCurrentSelectedLocationIdFromCacheInteractor(getCurrentSelectedLocationIdRepositoryProvider);
    }

    @Override
    public GetUserLocationsFromCacheInteractor provideGetUserLocationsFromCacheInteractor() {
      return InteractorModule_Companion_ProvideGetUserLocationsFromCacheInteractorFactory.provideGetUserLocationsFromCacheInteractor(Preconditions.checkNotNullFromComponent(dependencies.getUserLocationsRepository()));
    }

    @Override
    public GetCurrentSelectedUserLocationFromCacheInteractor provideGerCurrentUserLocationInteractor() {
      // Reads the selected-id repository first and then the user-locations repository, and checks
      // each for null before the module method runs.
      return InteractorModule_Companion_ProvideGetCurrentSelectedUserLocationFromCacheInteractorFactory.provideGetCurrentSelectedUserLocationFromCacheInteractor(Preconditions.checkNotNullFromComponent(dependencies.getCurrentSelectedLocationIdRepository()), Preconditions.checkNotNullFromComponent(dependencies.getUserLocationsRepository()));
    }

    @Override
    public GetCachedLocationByLocationIdentifierInteractor provideGetCachedLocationByLocationIdentifierInteractor() {
      // Built directly with its constructor instead of through a module factory, with the same
      // null check on the repository.
      return new GetCachedLocationByLocationIdentifierInteractor(Preconditions.checkNotNullFromComponent(dependencies.getUserLocationsRepository()));
    }

    @Override
    public UserLocationsRepository provideUserLocationsRepository() {
      // Hands the external repository straight through after the null check, so consumers of this
      // component get whatever Dependencies returns.
      return Preconditions.checkNotNullFromComponent(dependencies.getUserLocationsRepository());
    }

    /**
     * Adapts the Dependencies getter to a Provider. Each get() calls the getter again and checks
     * the result, so the instance used is whatever Dependencies returns at that moment.
     */
    private static final class GetCurrentSelectedLocationIdRepositoryProvider implements Provider<CurrentSelectedLocationIdRepository> {
      private final LocationsApiComponentInternal.Dependencies dependencies;

      GetCurrentSelectedLocationIdRepositoryProvider(LocationsApiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public CurrentSelectedLocationIdRepository get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getCurrentSelectedLocationIdRepository());
      }
    }

    /**
     * Same lazy adapter as above, for the user-locations repository.
     */
    private static final class GetUserLocationsRepositoryProvider implements Provider<UserLocationsRepository> {
      private final LocationsApiComponentInternal.Dependencies dependencies;

      GetUserLocationsRepositoryProvider(LocationsApiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public UserLocationsRepository get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getUserLocationsRepository());
      }
    }
  }
}
