/*
 * Three entry points pass the same thirteen arguments and differ only in which
 * PrivacyCenterLauncher screen they open. On each call the module is read afresh from
 * AppSingleton, and the logout factory is built anew by createLogoutInteractorFactory. The
 * arguments are passed by position, so all three lists must keep the same order.
 */
package com.lansalor.app.privacycenter

import android.app.NotificationManager
import android.content.Context
import com.lansalor.app.account.UserAccountManager
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.devices.DeviceUtils
import com.lansalor.privacycenter.PrivacyCenterLauncher
import com.lansalor.privacycenter.domain.LogoutInteractorFactory
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter

/**
 * Opens the privacy center's screens with the app's implementations of what the privacy center
 * needs, taken from the app's PrivacyCenterModule at the time of the call.
 */
object AppPrivacyCenterLauncher {

    @JvmStatic
    fun launchPrivacyCenter(context: Context, externalRouter: ArloExternalRouter) {
        // The module is read on every call and not kept in the object.
        val module = AppSingleton.getInstance().moduleProvider.privacyCenterModule
        // Two of the arguments are not taken from the module: EraseLocalStoragesInteractorFactory,
        // built on the shared DeviceUtils instance, and PrivacyCenterCapabilitiesInteractorImpl
        // are both created here.
        PrivacyCenterLauncher.launchPrivacyCenter(
            context,
            module.configuration,
            module.getSortedArloDevicesProvider(),
            EraseLocalStoragesInteractorFactory(DeviceUtils.getInstance()),
            module.getReloadDevicesInteractorFactory(),
            externalRouter,
            module.getArloSubscriptionExistInteractor(),
            module.getClearCacheDayRecordingsInteractor(),
            createLogoutInteractorFactory(module),
            PrivacyCenterCapabilitiesInteractorImpl(),
            module.getUserProfilePicturePathInteractor(),
            module.getHasCloudContentInteractor(),
            module.getInternetAvailableFlowFactory()
        )
    }

    /**
     * Takes the same arguments as launchPrivacyCenter and opens the manage-sessions screen
     * instead.
     */
    @JvmStatic
    fun launchManageSessions(context: Context, externalRouter: ArloExternalRouter) {
        val module = AppSingleton.getInstance().moduleProvider.privacyCenterModule
        PrivacyCenterLauncher.launchManageSessions(
            context,
            module.configuration,
            module.getSortedArloDevicesProvider(),
            EraseLocalStoragesInteractorFactory(DeviceUtils.getInstance()),
            module.getReloadDevicesInteractorFactory(),
            externalRouter,
            module.getArloSubscriptionExistInteractor(),
            module.getClearCacheDayRecordingsInteractor(),
            createLogoutInteractorFactory(module),
            PrivacyCenterCapabilitiesInteractorImpl(),
            module.getUserProfilePicturePathInteractor(),
            module.getHasCloudContentInteractor(),
            module.getInternetAvailableFlowFactory()
        )
    }

    /**
     * Takes the same arguments again and opens the geofence devices screen.
     */
    @JvmStatic
    fun launchMangeGeofenceDevices(context: Context, externalRouter: ArloExternalRouter) {
        val module = AppSingleton.getInstance().moduleProvider.privacyCenterModule
        PrivacyCenterLauncher.launchManageGeofenceDevices(
            context,
            module.configuration,
            module.getSortedArloDevicesProvider(),
            EraseLocalStoragesInteractorFactory(DeviceUtils.getInstance()),
            module.getReloadDevicesInteractorFactory(),
            externalRouter,
            module.getArloSubscriptionExistInteractor(),
            module.getClearCacheDayRecordingsInteractor(),
            createLogoutInteractorFactory(module),
            PrivacyCenterCapabilitiesInteractorImpl(),
            module.getUserProfilePicturePathInteractor(),
            module.getHasCloudContentInteractor(),
            module.getInternetAvailableFlowFactory()
        )
    }

    /**
     * With locations on, the logout also clears the selected location (the same choice the
     * sign-in's logout makes).
     */
    private fun createLogoutInteractorFactory(module: PrivacyCenterModule): LogoutInteractorFactory {
        val app = AppSingleton.getInstance()
        // The system service registered under NOTIFICATION_SERVICE is a NotificationManager, so
        // this cast holds.
        val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The locations switch is read on every call, so a change takes effect at the next launch.
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
            // This overload also takes the repository of the currently selected location, which is
            // what lets logout clear it.
            module.getLogoutInteractorFactory(
                notificationManager,
                app.geoLocationManager,
                CommonAccountManager.getInstance(),
                UserAccountManager.getInstance(),
                provideCurrentSelectedLocationIdRepository()
            )
        } else {
            // This is the same overload without the repository, so the selected location is left
            // alone.
            module.getLogoutInteractorFactory(
                notificationManager,
                app.geoLocationManager,
                CommonAccountManager.getInstance(),
                UserAccountManager.getInstance()
            )
        }
    }
}
