/*
 * Runs the device setup that follows sign-in and reports to the caller whether it succeeded.
 * start() requests the automation configuration, then launches a coroutine on initializerScope
 * that fetches devices and, when locations are enabled, user locations in parallel. It posts the
 * combined result to the processor on the main thread. Afterwards it runs the time zone, library,
 * activity zone, subscription, pinger and doorbell QRM steps, whether the fetch succeeded or
 * failed. stop() cancels whatever that coroutine is still doing.
 */
package com.lansalor.app.account.session.initializer

import com.lansalor.app.activityzones.ActivityZonesUtil
import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.camera.Library
import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.initializer.Initializer
import com.lansalor.app.utils.qrm.QrmFilesObtainedCallback
import com.lansalor.app.utils.qrm.QrmManager
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.doorbell.AudioFileInfo
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.utils.TimeZoneUtils
import com.lansalor.locations.domain.RefreshUserLocationsInteractor
import com.lansalor.locations.domain.model.UserLocations
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

public class DevicesInitializer : Initializer {

    /**
     * Shared by start() and stop(). Each start() adds a new child job to this scope.
     */
    val initializerScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    override fun start(processor: IAsyncResponseProcessor?) {
        ArloAutomationConfig.getInstance().fetchAutomationConfiguration(null)

        initializerScope.launch {
            try {
                // coroutineScope waits for both async children. If one of them fails, the other is
                // cancelled and the exception is rethrown into the catch below, so the processor
                // hears of a failure only once.
                coroutineScope {
                    val devices: Deferred<Boolean> = async {
                        getDevices()
                    }

                    // With locations disabled this is null, and only the device fetch decides the
                    // result.
                    val locations: Deferred<UserLocations>? =
                        if (UserLocationsStateUtils.isLocationsEnabled()) {
                            async {
                                getLocations()
                            }
                        } else {
                            null
                        }

                    devices.await()
                    locations?.await()

                    // The callback goes to the main thread. With a null processor the result is
                    // dropped, but the steps after the try still run.
                    withContext(Dispatchers.Main) {
                        processor?.onHttpFinished(true, 0, null)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // The exception message is passed on as the error text. For a failed device
                    // fetch this is the error string that DevicesFetcher reported.
                    processor?.onHttpFinished(false, 0, e.message)
                }
            }

            // From here on, each step runs after the result has been delivered, whether it was a
            // success or a failure.
            TimeZoneUtils.setTimeZoneForGatewayDevicesIfNotSet()

            VuezoneModel.setLibrary(Library())

            ActivityZonesUtil.performActivityZoneMigrationForRequiredDevices(
                AppSingleton.getInstance().moduleProvider.deviceZonesModule.activityZonesRepository,
                AppSingleton.getInstance().moduleProvider.deviceZonesModule.provideActivityZoneMapper()
            )

            SseUtils.setGatewayDevicesUnsubscribed()
            AppSingleton.getInstance().moduleProvider.deviceCommunicationModule.getDevicePinger().start()
            loadVideoDoorbellQRM()
        }
    }

    /**
     * Turns DevicesFetcher's callback into a suspending call. A failure resumes the coroutine with
     * a RuntimeException that carries the callback's error text, and that exception reaches
     * start()'s catch block through the async.
     */
    private suspend fun getDevices(): Boolean = suspendCoroutine { continuation ->
        DevicesFetcher.callGetDevices(true, object : IAsyncResponseProcessor {
            override fun onHttpFinished(success: Boolean, code: Int, error: String?) {
                if (success) {
                    continuation.resume(true)
                } else {
                    continuation.resumeWithException(RuntimeException(error))
                }
            }
        })
    }

    /**
     * Builds a new interactor on each call and runs it through its invoke operator.
     */
    private suspend fun getLocations(): UserLocations {
        val refreshUserLocationsInteractor = RefreshUserLocationsInteractor(
            provideUserLocationsRepository(),
            provideCurrentSelectedLocationIdRepository()
        )

        return refreshUserLocationsInteractor()
    }

    /**
     * Downloads QRM files for the provisioned video doorbells.
     */
    private fun loadVideoDoorbellQRM() {
        val video_doorbells = DeviceUtils.getInstance().getDevicesByModule(DoorbellModule::class.java)

        // Doorbells in any other state get no QRM download.
        val provisionedDoorbells = video_doorbells.filter {
                videoDoorbell -> videoDoorbell.state == DEVICE_STATE.provisioned
        }

        // Download Qrm files for all provisioned video doorbells.
        for (doorbell in provisionedDoorbells) {
            loadQrm(doorbell)
        }
    }

    /**
     * If the device or its uniqueId is null, QrmManager.init is skipped, but the listener is still
     * registered. The listener only logs the outcome.
     */
    private fun loadQrm(device: ArloSmartDevice?) {
        device?.uniqueId?.let {
            QrmManager.init(it)
        }

        QrmManager.registerDownloadListener(object: QrmFilesObtainedCallback {
            override fun onQrmInfoObtained(fileInfoList: ArrayList<AudioFileInfo>) {
                ArloLog.d(TAG, "onQrmInfoObtained")
            }

            override fun onQrmObtainFailed() {
                ArloLog.d(TAG, "onQrmObtainFailed")
            }
        })
    }

    override fun stop() {
        // Only the running work is cancelled; the scope stays active, so a later start() launches again.
        initializerScope.coroutineContext.cancelChildren()
    }
}
