/*
 * Declares how locations code gets a whitelist-country check interactor from a Context; the
 * nullable return allows an implementation to supply none.
 */
package com.lansalor.app.main.locations.di

import android.content.Context
import com.lansalor.app.main.locations.domain.CheckUserFromWhiteListCountriesInteractor

interface InternalUserLocationDependencies {

    fun provideCheckUserFromE911WhiteListCountriesInteractor(
        context: Context
    ): CheckUserFromWhiteListCountriesInteractor?
}
