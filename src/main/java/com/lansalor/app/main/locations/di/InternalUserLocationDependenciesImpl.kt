/*
 * Builds the whitelist check on each call by creating a country code whitelist from the given
 * Context and wrapping it in a new interactor.
 */
package com.lansalor.app.main.locations.di

import android.content.Context
import com.lansalor.app.communication.E911CountryCodeWhiteListFactory
import com.lansalor.app.main.locations.domain.CheckUserFromWhiteListCountriesInteractor

class InternalUserLocationDependenciesImpl : InternalUserLocationDependencies {

    /**
     * Narrows the interface's nullable return to non-null, so this implementation always returns
     * an interactor.
     */
    override fun provideCheckUserFromE911WhiteListCountriesInteractor(context: Context): CheckUserFromWhiteListCountriesInteractor {
        return CheckUserFromWhiteListCountriesInteractor(
            E911CountryCodeWhiteListFactory(
                context = context
            ).create()
        )
    }
}
