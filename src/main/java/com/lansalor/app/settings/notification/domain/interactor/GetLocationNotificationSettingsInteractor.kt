/*
 * Declares the query that builds notification settings for the user's locations. create wraps
 * construction in a Lazy, so the repository and Account.current() are resolved only on first
 * access to its value.
 */
package com.lansalor.app.settings.notification.domain.interactor

import com.lansalor.app.account.Account
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.notification.domain.model.LocationNotificationResult

interface GetLocationNotificationSettingsInteractor {
    fun execute(): LocationNotificationResult
    companion object {
        @JvmStatic
        fun create() : Lazy<GetLocationNotificationSettingsInteractor> = lazy {
            GetLocationNotificationSettingsInteractorImpl(provideUserLocationsRepository(), Account.current())
        }
    }
}
