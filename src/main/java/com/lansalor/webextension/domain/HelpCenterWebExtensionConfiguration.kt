package com.lansalor.webextension.domain

import androidx.appcompat.app.AppCompatActivity

/**
 * The help center's web extension, with its network-diagnostics (RouteThis) settings and the way
 * back to the app's main screen.
 */
interface HelpCenterWebExtensionConfiguration : WebExtensionConfiguration {
    val routeThisApiKey: String
    val isRouteThisEnabled: Boolean

    fun openAppMainScreen(activity: AppCompatActivity)
}
