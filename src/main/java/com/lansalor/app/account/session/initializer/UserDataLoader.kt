/*
 * Refreshes the signed-in user's data in one pass. It first handles geofencing reports and starts
 * device communication. It then launches concurrent jobs inside a supervisor scope for locations,
 * devices and their dependent settings, and emergency response state. All jobs are awaited
 * together and a failure is logged rather than rethrown. Mute-notification state is then
 * invalidated and a routines refresh is started. invoke drives the whole sequence, and the private
 * methods are the per-task loaders it launches.
 */
package com.lansalor.app.account.session.initializer

import com.lansalor.app.arlosmart.mute.LocationMuteNotificationClient
import com.lansalor.app.arlosmart.mute.MuteNotificationClient
import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.app.geofencing.util.isGeofencingPermissionsGranted
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.domain.RefreshServicePlansInteractor
import com.lansalor.app.stream.local.LocalStreamingUtils
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.feature.access.isEmergencyResponseGlobalFeaturePresent
import com.lansalor.app.utils.feature.access.isEmergencyResponseGlobalFeaturePresentForAnyLocation
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.DevicesDataPresenceState
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.network.NetworkUtils
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.emergencyaccess.domain.EmergencyAccessTransactionException
import com.lansalor.emergencyaccess.domain.alarm.dispatch.RefreshEmergencyResponseStateInteractor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.RefreshUserLocationsInteractor
import com.lansalor.locations.domain.model.UserLocations
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.documents.RoutinesDocumentsRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class UserDataLoader(
    private val servicePlanRepository: ServicePlanRepository,
    private val userLocationsRepository: UserLocationsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val routinesDocumentsRepositoryProvider: () -> RoutinesDocumentsRepository,
) {
    suspend operator fun invoke() {
        val geoLocationManager = AppSingleton.getInstance().geoLocationManager
        // onLocationPermissionGranted runs when the permission check passes or when no
        // geolocations are tracked yet. Pending reports are sent in every case.
        if (isGeofencingPermissionsGranted(AppSingleton.getInstance()) || !geoLocationManager.hasTrackedGeoLocations()) {
            geoLocationManager.onLocationPermissionGranted()
        }
        geoLocationManager.sendPendingReports()

        // Device communication is started before any loader is launched, so the device fetch below
        // always runs after it.
        AppSingleton.getInstance().moduleProvider.deviceCommunicationModule.start()

        // The deferreds are kept outside the scope so they can be awaited after it closes.
        // supervisorScope already waits for every child, and one failing child does not cancel its
        // siblings.
        val loaders = ArrayList<Deferred<Any?>>()
        supervisorScope {
            if (UserLocationsStateUtils.isLocationsEnabled()) loaders.add(async { getLocations() })

            // When devices are not fetched yet, the fetch and the dependency refresh run in order
            // in one job, so a failed fetch skips the dependency refresh. When devices are already
            // fetched, only the dependencies are refreshed.
            if (DeviceUtils.getInstance().devicesDataPresenceState != DevicesDataPresenceState.FETCHED) {
                loaders.add(
                    async {
                        getDevices()
                        // The devices-added event is raised only when the fetch flagged a change.
                        if (AppSingleton.getInstance().isDevicesChanged) {
                            VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.DEVICES_ADDED)
                        }

                        refreshDevicesDependencies()
                    },
                )
            } else {
                loaders.add(async { refreshDevicesDependencies() })
            }

            // The two emergency loaders run when no ArloSmart data is loaded, or when either
            // emergency feature check passes.
            if (VuezoneModel.getArloSmart() == null ||
                isEmergencyResponseGlobalFeaturePresent() ||
                isEmergencyResponseGlobalFeaturePresentForAnyLocation()
            ) {
                loaders.add(async { EmergencyResponseApiComponentHolder.get().refreshEmergencyLocationsInteractor() })
                loaders.add(
                    async {
                        RefreshEmergencyResponseStateInteractor(
                            AppSingleton.getInstance().moduleProvider.emergencyAccessModule.emergencyAlarmStateRepository,
                        ).invoke()
                    },
                )
            }
        }

        // By this point every job has finished. awaitAll rethrows the first failure it meets, so
        // if several jobs fail only one exception is logged here.
        runCatching { loaders.awaitAll() }
            .onFailure {
                // Emergency access failures are only logged as warnings
                if (it is EmergencyAccessTransactionException) {
                    ArloLog.w(TAG, "Failed locations update after transition to foreground.", it)
                } else {
                    ArloLog.e(TAG, "Exception during loading data", it)
                }
            }

        // This runs whether or not the loaders failed. The locations flag picks which mute client
        // gets invalidated.
        if (FeatureAvailability.isMuteNotificationsEnabled()) {
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                LocationMuteNotificationClient(HttpApi.getInstance()).invalidate()
            } else {
                MuteNotificationClient().invalidate()
            }
        }

        // The callback only logs, and its outcome does not change what invoke does.
        RoutinesInitializer(
            routinesDocumentsRepositoryProvider = routinesDocumentsRepositoryProvider,
        ).start { success, _, message ->
            if (success) {
                ArloLog.d(TAG, "Routines documents refreshed successfully")
            } else {
                ArloLog.e(TAG, "Routines refresh failed: $message")
            }
        }
    }

    @Suppress("SuspendFunctionOnCoroutineScope")
    suspend fun getDevices() = suspendCoroutine { continuation ->
        DevicesFetcher.callGetDevices(
            true,
            object : IAsyncResponseProcessor {
                override fun onHttpFinished(result: Boolean, code: Int, response: String?) {
                    if (result) {
                        continuation.resume(true)
                    } else {
                        continuation.resumeWithException(RuntimeException(response))
                    }
                }
            },
        )
    }

    private suspend fun getLocations(): UserLocations {
        // A new interactor is built on each call, and the locations it returns become the result
        // of the job's deferred.
        return RefreshUserLocationsInteractor(
            userLocationsRepository = userLocationsRepository,
            currentSelectedLocationIdRepository = currentSelectedLocationIdRepository,
        )()
    }

    private suspend fun refreshDevicesDependencies() {
        // Wi-Fi availability is first reported as false, then set to the current state read from
        // NetworkUtils.
        LocalStreamingUtils.getInstance().onWiFiConnectionAvailable(false)
        LocalStreamingUtils.getInstance().onWiFiConnectionAvailable(NetworkUtils.getInstance().isWiFiAvailable)

        ArloAutomationConfig.getInstance().fetchAutomationConfiguration(null)

        // With locations enabled, service plans come from the interactor, and its failures are
        // logged as warnings instead of failing this job. Otherwise only the plan level is
        // requested from HttpApi.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            try {
                refreshServicePlans()
            } catch (exception: Throwable) {
                ArloLog.w(TAG, "Failed to refresh service plans after transition to  foreground.", exception)
            }
        } else {
            HttpApi.getInstance()
                .getCurrentServicePlanLevel(null)
        }

        // ArloSmart features are requested last, on both branches.
        HttpApi.getInstance().getArloSmartFeatures(null)
    }

    private suspend fun refreshServicePlans() {
        RefreshServicePlansInteractor(servicePlanRepository).invoke()
    }
}
