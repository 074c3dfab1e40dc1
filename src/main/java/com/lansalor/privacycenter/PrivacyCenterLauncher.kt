/*
 * Entry points that open the privacy center activity at one of four destinations: the main screen,
 * session management, connected accounts or geofence devices. Every entry point takes the same
 * configuration plus the same set of interactors, factories and router, hands them all to
 * PrivacyCenterDependenciesProviderImpl.init, and only then calls a PrivacyCenterActivity starter.
 * Because init runs before the start call, anything it records is in place before the activity is
 * requested. The four functions differ only in which starter they call, so a change to the
 * parameter list or to the init call has to be repeated in all four.
 */
package com.lansalor.privacycenter

import android.content.Context

import com.lansalor.privacycenter.domain.ArloSubscriptionExistInteractor
import com.lansalor.privacycenter.domain.ClearCacheDayRecordingsInteractor
import com.lansalor.privacycenter.domain.EraseLocalStorageInteractorFactory
import com.lansalor.privacycenter.domain.GetAllSortedArloDevicesInteractor
import com.lansalor.privacycenter.domain.GetProfilePicturePathInteractor
import com.lansalor.privacycenter.domain.HasOwnRemoteContentInteractor
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.domain.LogoutInteractorFactory
import com.lansalor.privacycenter.domain.PrivacyCenterCapabilitiesInteractor
import com.lansalor.privacycenter.domain.ReloadDevicesInteractor
import com.lansalor.privacycenter.ui.PrivacyCenterActivity
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter

/**
 * Holds no state of its own; each call simply repeats init with whatever arguments it receives and
 * then starts the activity.
 */
object PrivacyCenterLauncher {

    /**
     * JvmStatic lets Java callers call these functions directly on PrivacyCenterLauncher instead
     * of through its INSTANCE field. The reload interactor comes in as a function, not an
     * instance, and is forwarded to init unchanged, so no ReloadDevicesInteractor is created here.
     */
    @JvmStatic
    fun launchPrivacyCenter(
        context: Context,
        configuration: PrivacyCenterConfiguration,
        getAllSortedArloDevicesInteractor: GetAllSortedArloDevicesInteractor,
        eraseLocalStorageInteractorFactory: EraseLocalStorageInteractorFactory,
        reloadDeviceInteractorFactory: () -> ReloadDevicesInteractor,
        arloExternalRouter: ArloExternalRouter,
        arloSubscriptionExistInteractor: ArloSubscriptionExistInteractor,
        clearCacheDayRecordingsInteractor: ClearCacheDayRecordingsInteractor,
        logoutInteractorFactory: LogoutInteractorFactory,
        privacyCenterCapabilitiesInteractor: PrivacyCenterCapabilitiesInteractor,
        userPicturePathInteractor: GetProfilePicturePathInteractor,
        hasCloudContentInteractor: HasOwnRemoteContentInteractor,
        isInternetAvailableFlowFactory: InternetAvailabilityFlowFactory
    ) {
        // Arguments go to init by position in the same order as this function's parameters; keep
        // the two lists in step whenever either signature changes, since any two neighbours
        // sharing a type could be swapped without an error.
        PrivacyCenterDependenciesProviderImpl.init(
            configuration, getAllSortedArloDevicesInteractor,
            eraseLocalStorageInteractorFactory, reloadDeviceInteractorFactory,
            arloExternalRouter, arloSubscriptionExistInteractor,
            clearCacheDayRecordingsInteractor, logoutInteractorFactory,
            privacyCenterCapabilitiesInteractor, userPicturePathInteractor,
            hasCloudContentInteractor, isInternetAvailableFlowFactory
        )

        // Called only after init has returned, so the dependencies are handed over before the
        // activity start is requested.
        PrivacyCenterActivity.start(context)
    }

    /**
     * Takes exactly the same inputs as launchPrivacyCenter but opens the session-management entry
     * of the activity instead of the main screen.
     */
    @JvmStatic
    fun launchManageSessions(
        context: Context,
        configuration: PrivacyCenterConfiguration,
        getAllSortedArloDevicesInteractor: GetAllSortedArloDevicesInteractor,
        eraseLocalStorageInteractorFactory: EraseLocalStorageInteractorFactory,
        reloadDeviceInteractorFactory: () -> ReloadDevicesInteractor,
        arloExternalRouter: ArloExternalRouter,
        arloSubscriptionExistInteractor: ArloSubscriptionExistInteractor,
        clearCacheDayRecordingsInteractor: ClearCacheDayRecordingsInteractor,
        logoutInteractorFactory: LogoutInteractorFactory,
        privacyCenterCapabilitiesInteractor: PrivacyCenterCapabilitiesInteractor,
        userPicturePathInteractor: GetProfilePicturePathInteractor,
        hasCloudContentInteractor: HasOwnRemoteContentInteractor,
        isInternetAvailableFlowFactory: InternetAvailabilityFlowFactory
    ) {
        // Same init call as in the other launchers; the screen that opens is chosen only by the
        // starter call that follows it.
        PrivacyCenterDependenciesProviderImpl.init(
            configuration, getAllSortedArloDevicesInteractor,
            eraseLocalStorageInteractorFactory, reloadDeviceInteractorFactory,
            arloExternalRouter, arloSubscriptionExistInteractor,
            clearCacheDayRecordingsInteractor, logoutInteractorFactory,
            privacyCenterCapabilitiesInteractor, userPicturePathInteractor,
            hasCloudContentInteractor, isInternetAvailableFlowFactory
        )
        PrivacyCenterActivity.startManageSessions(context)
    }

    /**
     * Opens the connected-accounts entry with the same init-then-start order as the other
     * launchers.
     */
    @JvmStatic
    fun launchConnectedAccounts(
        context: Context,
        configuration: PrivacyCenterConfiguration,
        getAllSortedArloDevicesInteractor: GetAllSortedArloDevicesInteractor,
        eraseLocalStorageInteractorFactory: EraseLocalStorageInteractorFactory,
        reloadDeviceInteractorFactory: () -> ReloadDevicesInteractor,
        arloExternalRouter: ArloExternalRouter,
        arloSubscriptionExistInteractor: ArloSubscriptionExistInteractor,
        clearCacheDayRecordingsInteractor: ClearCacheDayRecordingsInteractor,
        logoutInteractorFactory: LogoutInteractorFactory,
        privacyCenterCapabilitiesInteractor: PrivacyCenterCapabilitiesInteractor,
        userPicturePathInteractor: GetProfilePicturePathInteractor,
        hasCloudContentInteractor: HasOwnRemoteContentInteractor,
        isInternetAvailableFlowFactory: InternetAvailabilityFlowFactory
    ) {
        PrivacyCenterDependenciesProviderImpl.init(
            configuration, getAllSortedArloDevicesInteractor,
            eraseLocalStorageInteractorFactory, reloadDeviceInteractorFactory,
            arloExternalRouter, arloSubscriptionExistInteractor,
            clearCacheDayRecordingsInteractor, logoutInteractorFactory,
            privacyCenterCapabilitiesInteractor, userPicturePathInteractor,
            hasCloudContentInteractor, isInternetAvailableFlowFactory
        )
        PrivacyCenterActivity.startConnectedAccounts(context)
    }
    /**
     * Opens the geofence-device management entry after the same init step that the other three
     * launchers perform.
     */
    @JvmStatic
    fun launchManageGeofenceDevices(
        context: Context,
        configuration: PrivacyCenterConfiguration,
        getAllSortedArloDevicesInteractor: GetAllSortedArloDevicesInteractor,
        eraseLocalStorageInteractorFactory: EraseLocalStorageInteractorFactory,
        reloadDeviceInteractorFactory: () -> ReloadDevicesInteractor,
        arloExternalRouter: ArloExternalRouter,
        arloSubscriptionExistInteractor: ArloSubscriptionExistInteractor,
        clearCacheDayRecordingsInteractor: ClearCacheDayRecordingsInteractor,
        logoutInteractorFactory: LogoutInteractorFactory,
        privacyCenterCapabilitiesInteractor: PrivacyCenterCapabilitiesInteractor,
        userPicturePathInteractor: GetProfilePicturePathInteractor,
        hasCloudContentInteractor: HasOwnRemoteContentInteractor,
        isInternetAvailableFlowFactory: InternetAvailabilityFlowFactory
    ) {
        PrivacyCenterDependenciesProviderImpl.init(
            configuration, getAllSortedArloDevicesInteractor,
            eraseLocalStorageInteractorFactory, reloadDeviceInteractorFactory,
            arloExternalRouter, arloSubscriptionExistInteractor,
            clearCacheDayRecordingsInteractor, logoutInteractorFactory,
            privacyCenterCapabilitiesInteractor, userPicturePathInteractor,
            hasCloudContentInteractor, isInternetAvailableFlowFactory
        )
        PrivacyCenterActivity.startMangeGeofenceDevices(context)
    }
}
