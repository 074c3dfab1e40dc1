/*
 * Tells Dagger how to build the locations interactors whose constructors lack @Inject. Every
 * provider sits in the companion object, so Dagger calls them statically without an
 * InteractorModule instance. Repositories arrive either directly or as Provider. Each
 * Provider.get() is called at once inside the method, so both styles resolve the repository when
 * the interactor is built. Nothing here is scoped, so each request yields a fresh interactor.
 */
package com.lansalor.locations.di.module

import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.locations.domain.GetPostalCodeTypeInteractor
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.locations.domain.GetUserLocationsFromCacheInteractor
import com.lansalor.locations.domain.RefreshUserLocationsInteractor
import dagger.Module
import dagger.Provides
import javax.inject.Provider

@Module
internal class InteractorModule {

    companion object {
        /**
         * Both Providers are read immediately; through DependenciesImpl, each get() goes back to
         * the inverse holder for the current repository.
         */
        @Provides
        fun provideRefreshUserLocationsInteractor(
            userLocationsRepositoryProvider: Provider<UserLocationsRepository>,
            currentSelectedLocationIdRepositoryProvider: Provider<CurrentSelectedLocationIdRepository>
        ): RefreshUserLocationsInteractor {
            return RefreshUserLocationsInteractor(
                userLocationsRepository = userLocationsRepositoryProvider.get(),
                currentSelectedLocationIdRepository = currentSelectedLocationIdRepositoryProvider.get()
            )
        }

        /**
         * Takes no dependencies, so its result does not depend on the Dependencies object.
         */
        @Provides
        fun provideGetPostalCodeTypeInteractor(
        ): GetPostalCodeTypeInteractor {
            return GetPostalCodeTypeInteractor()
        }

        /**
         * Uses the same repository and parameter name as
         * provideGetUserLocationsFromCacheInteractor, but builds a different interactor.
         */
        @Provides
        fun provideGetUserLocationByIdFromCacheInteractor(
            repository: UserLocationsRepository
        ): GetUserLocationByIdFromCacheInteractor {
            return GetUserLocationByIdFromCacheInteractor(
                userLocationsRepository = repository
            )
        }

        /**
         * The repository arrives as a Provider and is unwrapped at once, so it stays fixed for
         * this interactor's lifetime.
         */
        @Provides
        fun provideGetCurrentSelectedLocationIdFromCacheInteractor(
            repository: Provider<CurrentSelectedLocationIdRepository>
        ): GetCurrentSelectedLocationIdFromCacheInteractor {
            return GetCurrentSelectedLocationIdFromCacheInteractor(
                currentSelectedLocationIdRepository = repository.get()
            )
        }

        @Provides
        fun provideGetUserLocationsFromCacheInteractor(
            repository: UserLocationsRepository
        ): GetUserLocationsFromCacheInteractor {
            return GetUserLocationsFromCacheInteractor(
                userLocationsRepository = repository
            )
        }

        /**
         * The only provider here that needs both repositories; each is passed by name, which keeps
         * the two from being swapped.
         */
        @Provides
        fun provideGetCurrentSelectedUserLocationFromCacheInteractor(
            currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
            userLocationsRepository: UserLocationsRepository
        ): GetCurrentSelectedUserLocationFromCacheInteractor {
            return GetCurrentSelectedUserLocationFromCacheInteractor(
                currentSelectedLocationIdRepository = currentSelectedLocationIdRepository,
                userLocationsRepository = userLocationsRepository
            )
        }
    }
}
