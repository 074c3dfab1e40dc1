/*
 * Registers the emergency domain interactors with Dagger, building each one from PanicRepository,
 * EmergencyAlarmStateRepository or EmergencyLocationsRepository, which the graph must already
 * provide. DeactivateAllSirensInteractor is the only composite: it is assembled from four
 * interactors provided elsewhere in this module. Three of them sit over PanicRepository and one
 * sits over EmergencyAlarmStateRepository. No binding here carries a scope annotation, so each
 * injection point gets a newly constructed interactor. Where a Provider is accepted, get() is
 * called at once, so the repository is resolved when the interactor is built and is not deferred.
 */
package com.lansalor.emergencyaccess.di.module

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.alarm.dispatch.LegacyActivateEmergencyResponseInteractor
import com.lansalor.emergencyaccess.domain.alarm.siren.LegacyDeactivateAllSirensInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.ActivateEmergencyResponseInteractor
import com.lansalor.emergencyaccess.domain.location.CreateEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.DeleteEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.DeleteEmergencyContactInteractorImpl
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.SaveEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.SaveVerificationDevicesInteractor
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationAddressInteractor
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor
import com.lansalor.emergencyaccess.domain.siren.DeactivateAllSirensInteractor
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.interactor.ActivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.DeactivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.DeactivateEmergencyResponseInteractor
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Provider

@Module
interface InteractorModule {

    /**
     * Maps requests for DeleteEmergencyContactInteractor to its implementation without a factory
     * method, so Dagger must be able to construct DeleteEmergencyContactInteractorImpl by itself.
     */
    @Binds
    fun bindDeleteEmergencyContactInteractor(impl: DeleteEmergencyContactInteractorImpl): DeleteEmergencyContactInteractor

    companion object {
        /**
         * Dagger keys this binding by its inferred return type,
         * DeactivateEmergencyResponseInteractor, so the method name has no effect on what it
         * provides.
         */
        @Provides
        fun provideDeactivateDirectDispatchInteractor(panicRepository: Provider<PanicRepository>) =
            DeactivateEmergencyResponseInteractor(panicRepository.get())

        @Provides
        fun provideActivateAudibleEmergencyInteractor(panicRepository: Provider<PanicRepository>) =
            ActivateAudibleEmergencyInteractor(panicRepository.get())

        /**
         * The legacy activation path reads from EmergencyAlarmStateRepository and not from
         * PanicRepository.
         */
        @Provides
        fun provideLegacyActivateEmergencyResponseInteractor(
            repository: Provider<EmergencyAlarmStateRepository>
        ) = LegacyActivateEmergencyResponseInteractor(repository.get())

        @Provides
        fun provideActivateEmergencyResponseInteractor(panicRepository: Provider<PanicRepository>) =
            ActivateEmergencyResponseInteractor(panicRepository.get())

        @Provides
        fun provideGetEmergencySettingsInteractor(
            panicRepository: Provider<PanicRepository>
        ) = GetEmergencySettingsInteractor(panicRepository.get())

        @Provides
        fun provideGetPanicStateInteractor(
            panicRepository: Provider<PanicRepository>
        ) = GetPanicStateInteractor(panicRepository.get())

        @Provides
        fun provideDeactivateAudibleEmergencyInteractor(
            panicRepository: Provider<PanicRepository>
        ) = DeactivateAudibleEmergencyInteractor(panicRepository.get())

        /**
         * The parameter named panicRepository is in fact a provider of GetPanicStateInteractor and
         * is served by provideGetPanicStateInteractor. Together with the settings,
         * audible-deactivation and legacy interactors, it gives DeactivateAllSirensInteractor both
         * the panic path and the legacy alarm path. All four providers are read immediately, so
         * building one instance calls each dependency's provider method once.
         */
        @Provides
        fun provideDeactivateAllSirensInteractor(
            panicRepository: Provider<GetPanicStateInteractor>,
            getEmergencySettingsInteractor: Provider<GetEmergencySettingsInteractor>,
            deactivateAudibleEmergencyInteractor: Provider<DeactivateAudibleEmergencyInteractor>,
            legacyDeactivateAllSirensInteractor: Provider<LegacyDeactivateAllSirensInteractor>
        ) = DeactivateAllSirensInteractor(
            getPanicStateInteractor = panicRepository.get(),
            getEmergencySettingsInteractor = getEmergencySettingsInteractor.get(),
            deactivateAudibleEmergencyInteractor = deactivateAudibleEmergencyInteractor.get(),
            legacyDeactivateAllSirensInteractor = legacyDeactivateAllSirensInteractor.get()
        )

        /**
         * Feeds the legacy argument of DeactivateAllSirensInteractor above, wrapping
         * EmergencyAlarmStateRepository.
         */
        @Provides
        fun provideLegacyDeactivateAllSirensInteractor(
            emergencyAlarmStateRepository: Provider<EmergencyAlarmStateRepository>
        ) = LegacyDeactivateAllSirensInteractor(emergencyAlarmStateRepository.get())

        /**
         * From here on the return types are declared explicitly, so the bound key stays fixed even
         * if the constructor expression changes.
         */
        @Provides
        fun provideGetEmergencyLocationFromCacheInteractor(
            emergencyLocationsRepositoryProvider:  Provider<EmergencyLocationsRepository>,
        ): GetEmergencyLocationFromCacheInteractor =
            GetEmergencyLocationFromCacheInteractor(emergencyLocationsRepositoryProvider.get())

        /**
         * Takes the repository directly instead of through a Provider. Dagger resolves it before
         * calling this method, which for this binding has the same effect as calling get() at
         * once.
         */
        @Provides
        fun provideUpdateEmergencyLocationInteractor(
            emergencyLocationsRepository: EmergencyLocationsRepository
        ): UpdateEmergencyLocationInteractor =
            UpdateEmergencyLocationInteractor(emergencyLocationsRepository)

        @Provides
        fun provideRefreshEmergencyLocationsInteractor(
            emergencyLocationsRepositoryProvider:  Provider<EmergencyLocationsRepository>,
        ): RefreshEmergencyLocationsInteractor =
            RefreshEmergencyLocationsInteractor(emergencyLocationsRepositoryProvider.get())

        @Provides
        fun provideUpdateEmergencyLocationAddressInteractor(
            emergencyLocationsRepositoryProvider:  Provider<EmergencyLocationsRepository>,
        ): UpdateEmergencyLocationAddressInteractor =
            UpdateEmergencyLocationAddressInteractor(emergencyLocationsRepositoryProvider.get())

        @Provides
        fun provideSaveEmergencyContactInteractor(
            emergencyLocationsRepository: EmergencyLocationsRepository
        ): SaveEmergencyContactInteractor =
            SaveEmergencyContactInteractor(emergencyLocationsRepository)

        @Provides
        fun provideGetEmergencyLocationsInteractor(
            emergencyLocationsRepository: EmergencyLocationsRepository
        ): GetEmergencyLocationsInteractor =
            GetEmergencyLocationsInteractor(emergencyLocationsRepository)

        @Provides
        fun provideCreateEmergencyContactInteractor(
            emergencyLocationsRepository: EmergencyLocationsRepository
        ): CreateEmergencyContactInteractor =
            CreateEmergencyContactInteractor(emergencyLocationsRepository)

        @Provides
        fun provideSaveVerificationDevicesInteractor(
            emergencyLocationsRepository: EmergencyLocationsRepository
        ): SaveVerificationDevicesInteractor =
            SaveVerificationDevicesInteractor(emergencyLocationsRepository)
    }
}
