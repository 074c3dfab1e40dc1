/*
 * Builds the CountryCodeModule at construction: a state-names repository backed by an in-memory
 * local source and an HTTP remote source, and an address-metadata repository backed by a JSON
 * converter. Property initializers run top to bottom, so the local-source delegate must exist
 * before countryCodeModule is assigned. The remote source and both repositories are created only
 * inside that single initializer call.
 */
package com.lansalor.app.settings.locations.di

import com.lansalor.app.settings.locations.edit.domain.data.repository.AddressMetadataJsonConverter
import com.lansalor.app.settings.locations.edit.domain.data.repository.AddressMetadataRepositoryImpl
import com.lansalor.app.settings.locations.edit.domain.data.repository.CountryStateNamesRepositoryImpl
import com.lansalor.app.settings.locations.edit.domain.data.source.HttpApiRemoteCountryCodeStatesDataSource
import com.lansalor.app.settings.locations.edit.domain.data.source.InMemoryCountryStatesNamesDataSource
import com.lansalor.app.settings.locations.edit.domain.data.source.LocalCountryStatesNameDataSource
import com.lansalor.app.settings.locations.edit.domain.data.source.RemoteCountryCodeStatesDataSource
import com.lansalor.location.countrycode.domain.di.CountryCodeModule
import com.lansalor.location.countrycode.domain.di.CountryCodeModuleProvider
import com.lansalor.location.countrycode.domain.repository.AddressMetadataRepository
import com.lansalor.location.countrycode.domain.repository.CountryStateNamesRepository
import com.lansalor.ui.utils.lazyUnsafe

internal class CountryCodeModuleProviderImpl : CountryCodeModuleProvider {

    // Declared before countryCodeModule, whose initializer reads it
    private val localCountryStatesNameDataSource: LocalCountryStatesNameDataSource by lazyUnsafe {
        InMemoryCountryStatesNamesDataSource()
    }

    /**
     * Assigned eagerly when the provider is constructed, so each provider instance holds one
     * module with one repository of each kind.
     */
    override val countryCodeModule: CountryCodeModule =
        CountryCodeModule(
            provideCountryStateNamesRepository(),
            provideAddressMetadataRepository()
        )

    /**
     * A getter with no backing field, so it is safe to declare after countryCodeModule; each read
     * builds a new remote source. If it became an initialized val, it would still be null when
     * countryCodeModule's initializer reads it.
     */
    private val remoteCountryCodeStatesDataSource: RemoteCountryCodeStatesDataSource
        get() = HttpApiRemoteCountryCodeStatesDataSource()

    /**
     * Reading localCountryStatesNameDataSource here is what triggers its delegate.
     */
    private fun provideCountryStateNamesRepository(): CountryStateNamesRepository =
        CountryStateNamesRepositoryImpl(localCountryStatesNameDataSource, remoteCountryCodeStatesDataSource)

    /**
     * Independent of the state-name sources, with a new converter per call.
     */
    private fun provideAddressMetadataRepository(): AddressMetadataRepository =
        AddressMetadataRepositoryImpl(AddressMetadataJsonConverter())
}
