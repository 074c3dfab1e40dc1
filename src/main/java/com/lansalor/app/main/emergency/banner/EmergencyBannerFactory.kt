/*
 * Builds an emergency banner view and its controller in a UX4 or a UX3 variant. The view from
 * createEmergencyBanner is meant to be passed into createEmergencyBannerController. The two
 * methods take separate flags and never check them against each other, so callers must pass
 * matching values. The UX4 controller takes its interactors from EmergencyApiModule.dependencies
 * and reads the current location id from a cache. The UX3 controller only needs an alarm-state
 * repository from AppSingleton.
 */
package com.lansalor.app.main.emergency.banner

import android.content.Context
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.GetDeviceNameFromUniqueIdInteractor
import com.lansalor.emergencyaccess.di.EmergencyApiModule
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.ui.presentation.banner.controller.EmergencyBannerController
import com.lansalor.ui.presentation.banner.controller.GetDeviceNameCallback
import com.lansalor.ui.presentation.banner.controller.ux3.EmergencyBannerControllerUX3
import com.lansalor.ui.presentation.banner.controller.ux4.EmergencyBannerControllerUX4
import com.lansalor.ui.presentation.banner.view.EmergencyBannerView
import com.lansalor.ui.presentation.banner.view.ux3.EmergencyBannerUx3
import com.lansalor.ui.presentation.banner.view.ux4.EmergencyBannerUx4

object EmergencyBannerFactory {
    fun createEmergencyBanner(
        isUx4Enabled: Boolean,
        context: Context,
    ): EmergencyBannerView {
        return if (isUx4Enabled) {
            EmergencyBannerUx4(context)
        } else {
            EmergencyBannerUx3(context)
        }
    }

    fun createEmergencyBannerController(
        emergencyBannerView: EmergencyBannerView,
        isUX4Available: Boolean,
        onNavigateToEmergencyScreen: () -> Unit
    ): EmergencyBannerController {
        // Nothing stops a UX3 view from being paired with the UX4 controller here, since only the
        // view's interface type is required.
        return if (isUX4Available) {
            // run puts the dependency members, such as getAlarmsForLocationInteractor and
            // currentSelectedLocationIdRepository, in scope without qualification.
            EmergencyApiModule.dependencies.run {
                EmergencyBannerControllerUX4(
                    getEmergencyAlarmStateInteractor = getAlarmsForLocationInteractor,
                    getPanicStateInteractorProvider = ::getPanicStateInteractor,
                    userLocationId = requireNotNull(
                        GetCurrentSelectedLocationIdFromCacheInteractor(
                            currentSelectedLocationIdRepository
                        ).invoke()
                    ),
                    emergencyBanner = emergencyBannerView,
                    getDeviceNameCallback = object : GetDeviceNameCallback {
                        // A new interactor is built on each lookup, and the result is null when
                        // the unique id matches no device name.
                        override fun getDeviceNameByUniqueId(uniqueId: String): String? =
                            GetDeviceNameFromUniqueIdInteractor(DeviceUtils.getInstance()).invoke(
                                uniqueId
                            )
                    },
                    onNavigateToEmergencyScreen = { onNavigateToEmergencyScreen() }
                )
            }
        } else {
            // The UX3 controller takes no location id, so this branch does not depend on the
            // location cache.
            EmergencyBannerControllerUX3(
                emergencyAlarmStateRepository = AppSingleton.getInstance().moduleProvider.emergencyAccessModule.emergencyAlarmStateRepository,
                emergencyBannerView,
                onNavigateToEmergencyScreen = { onNavigateToEmergencyScreen() }
            )
        }
    }
}
