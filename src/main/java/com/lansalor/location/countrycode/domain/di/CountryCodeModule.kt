/*
 * Builds the common interactor implementations from the two repositories passed to its
 * constructor. Each provide call constructs a new interactor, so a caller that needs one shared
 * instance must keep the result itself. The repositories, in contrast, are shared by every
 * interactor this module creates.
 */
package com.lansalor.location.countrycode.domain.di

import com.lansalor.location.countrycode.domain.interactor.CommonGetLocalizedAddressMetadataInteractor
import com.lansalor.location.countrycode.domain.interactor.CommonGetStatesModeByCountryCodeInteractor
import com.lansalor.location.countrycode.domain.interactor.GetLocalizedAddressMetadataInteractor
import com.lansalor.location.countrycode.domain.interactor.GetStatesModeByCountryCodeInteractor
import com.lansalor.location.countrycode.domain.repository.AddressMetadataRepository
import com.lansalor.location.countrycode.domain.repository.CountryStateNamesRepository

class CountryCodeModule(
    private val countryStateNamesRepository: CountryStateNamesRepository,
    private val addressMetadataRepository: AddressMetadataRepository
){

    /**
     * The returned interactor yields ManualEntry for a null country without calling the
     * repository.
     */
    fun provideGetStatesModeByCountryCodeInteractor(): GetStatesModeByCountryCodeInteractor {
        return CommonGetStatesModeByCountryCodeInteractor(countryStateNamesRepository)
    }

    fun provideGetLocalizedAddressMetadataInteractor(): GetLocalizedAddressMetadataInteractor {
        return CommonGetLocalizedAddressMetadataInteractor(addressMetadataRepository)
    }
}
