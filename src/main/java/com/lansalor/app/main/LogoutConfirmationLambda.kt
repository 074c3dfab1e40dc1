/*
 * Logs the user out from the main screen, then always opens the login screen with the given menu
 * item id. When locations are enabled it uses the locations-aware interactor; otherwise it uses
 * the plain one. Both interactors get the same notification manager, geo-location manager, account
 * managers and invalidateLogoutToken. runCatching wraps both building and invoking the interactor,
 * so any thrown exception still ends in navigation.
 */
package com.lansalor.app.main

import android.app.NotificationManager
import android.content.Context
import com.lansalor.app.account.UserAccountManager
import com.lansalor.app.account.logout.fatal.LogoutInteractor
import com.lansalor.app.account.logout.fatal.LogoutLocationsInteractor
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonaccount.CommonAccountManager

/**
 * The receiver is the activity, so getSystemService and goToLoginScreen resolve on it. The Int is
 * only passed on to goToLoginScreen.
 */
internal val logoutConfirmation: suspend MainScreenActivity.(Int) -> Unit = { menuItemId: Int ->
    runCatching {
        // If the cast fails, the exception is caught by runCatching and the user still reaches the
        // login screen.
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // logout
        val geoLocationManager = AppSingleton.getInstance().geoLocationManager
        val commonAccountManager = CommonAccountManager.getInstance()
        val userAccountManager = UserAccountManager.getInstance()

        // Only the locations-aware logout is given the current-selected-location repository.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            LogoutLocationsInteractor(
                notificationManager = notificationManager,
                geoLocationManager = geoLocationManager,
                commonAccountManager = commonAccountManager,
                userAccountManager = userAccountManager,
                invalidateTokenInteractor = invalidateLogoutToken,
                currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository()
            ).invoke()
        } else {
            // This branch takes the same dependencies as the locations branch, minus the
            // selected-location repository.
            LogoutInteractor(
                notificationManager = notificationManager,
                geoLocationManager = geoLocationManager,
                commonAccountManager = commonAccountManager,
                userAccountManager = userAccountManager,
                invalidateTokenInteractor = invalidateLogoutToken
            ).invoke()
        }
    }.onSuccess {
        // Redirect to LoginScreen
        goToLoginScreen(menuItemId)
    }.onFailure {
        // always redirect even when exception happens
        goToLoginScreen(menuItemId)
    }
}
