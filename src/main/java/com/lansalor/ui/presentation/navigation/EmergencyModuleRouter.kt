package com.lansalor.ui.presentation.navigation

import com.lansalor.ui.presentation.banner.controller.EmergencyBannerController

/**
 * Implemented by the activity that hosts the emergency screens: gives them its emergency banner
 * and opens the settings they link to.
 */
interface EmergencyModuleRouter {

    fun getEmergencyBannerController(): EmergencyBannerController?

    fun startUserLocationCallAFriendSettings()

    fun startLocationSettings()
}
