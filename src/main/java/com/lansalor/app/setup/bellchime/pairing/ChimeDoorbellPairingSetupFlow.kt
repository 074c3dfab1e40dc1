/*
 * Lets the user choose which doorbells a chime rings with, then pairs or unpairs each candidate
 * doorbell on a background coroutine and reports one combined result. Navigation starts on a
 * doorbell-selection page of type finish. Leaving that page by the primary or the secondary action
 * sets isAddDoorbellSetupFlowRequested before deferring to SetupFlow. Both the pairing job and the
 * notification handler rebuild the candidate list from getAvailableDoorbells each time they run.
 * While a DeviceStatusUpdateListener is set, the flow is registered for SSE notifications and
 * forwards updates for candidate doorbells to that listener.
 */
package com.lansalor.app.setup.bellchime.pairing

import android.content.res.Resources

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.doorbell.getPairableDoorbellModules
import com.lansalor.app.settings.doorbell.isAlreadyPaired
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.chimev2.pairing.ChimeDoorbellPairingController
import com.lansalor.app.setup.bellchime.chimev2.pairing.ChimeV2PairOfflineDeviceSetupAlertModel
import com.lansalor.app.setup.bellchime.chimev2.pairing.DeviceStatusUpdateListener
import com.lansalor.app.setup.bellchime.chimev2.pairing.PairChimeToDoorbellInteractor
import com.lansalor.app.setup.bellchime.chimev2.pairing.UnpairChimeFromDoorbellInteractor
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.utils.CancellableJob
import com.lansalor.base.async.Cancellable
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.enums.ConnectionState
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.devices.utils.alert.AlertModel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as its own pairing controller and SSE listener, so setDeviceStatusUpdateListener adds and
 * removes this instance from SseUtils.
 */
class ChimeDoorbellPairingSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    private val chime: ChimeInfo
) :
    SetupFlow(
        resources,
        setupSessionModel,
        setupFlowHandler
    ), ChimeDoorbellPairingController, INotificationListener {

    /**
     * Pairing jobs run here off the main thread and are stopped through the Cancellable that
     * onDoorbellsSelectedForPairing returns.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val factory = ChimeDoorbellPairingPageModelFactory(resources)
    private var deviceStatusUpdateListener: DeviceStatusUpdateListener? = null

    /**
     * Only a finish page changes this value: leaving by the next action sets it false, and leaving
     * by the secondary action sets it true.
     */
    var isAddDoorbellSetupFlowRequested = false
        private set

    override fun getProductType(): ProductType? = null

    /**
     * The page is tagged finish so that the navigation overrides below accept it as the selection
     * page.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createDoorbellSelectionPage(SetupPageType.finish)
    }

    override fun getNextSetupPageModel(): SetupPageModel {
        // Only a finish page or no page is expected here, and any other page type throws before
        // SetupFlow navigates.
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.finish ->
                isAddDoorbellSetupFlowRequested = false

            null -> {}

            else -> {
                throw IllegalStateException(
                    "Unexpected setupPageType value " +
                            currentSetupPageModel?.setupPageType
                )
            }
        }
        return super.getNextSetupPageModel()
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        // This mirrors getNextSetupPageModel, except that a finish page records true.
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.finish ->
                isAddDoorbellSetupFlowRequested = true

            null -> {}

            else -> {
                throw IllegalStateException(
                    "Unexpected setupPageType value " +
                            currentSetupPageModel?.setupPageType
                )
            }
        }
        return super.getSecondaryActionSetupPageModel()
    }

    override fun getAvailableDoorbells(): List<DoorbellModule> {
        // For example, take three pairable entries with locations enabled, two of them in the
        // current location, and one of those two already paired with this chime. Only one doorbell
        // is returned. The location filter runs on the pairable entries before they are mapped to
        // their doorbellModule.
        return chime.getPairableDoorbellModules()
            .filter {
                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    DeviceUtils.isDeviceBelongToCurrentSelectedLocation(
                        it,
                        provideCurrentSelectedLocationIdRepository(),
                        provideUserLocationsRepository()
                    )
                } else {
                    // With locations disabled, every pairable doorbell passes this filter.
                    true
                }
            }
            .map { it.doorbellModule }
            .filter { !it.isAlreadyPaired(chime) }
    }

    override fun getPairedDoorbells(): List<DoorbellModule> {
        return emptyList()
    }

    override fun onDoorbellsSelectedForPairing(
        doorbells: List<DoorbellModule>,
        callback: OperationCallback
    ): Cancellable {
        val job = scope.launch {
            // onLoading is called on the IO dispatcher, whereas the completion callback below is
            // switched to Main.
            callback.onLoading(true)
            val results = mutableListOf<Result<Unit>>()
            // Online doorbells are paired when selected and unpaired otherwise
            getAvailableDoorbells()
                .filter { it.connectionState == ConnectionState.available }
                .forEach { doorbell ->
                    val result = try {
                        // Each exception other than cancellation becomes a failed Result, so one doorbell failing does not
                        // stop the remaining doorbells from being processed. Offline doorbells are
                        // neither paired nor unpaired.
                        if (doorbells.contains(doorbell)) {
                            // The candidate list is rebuilt when the job runs, so a selected
                            // doorbell that is no longer available or no longer unpaired is
                            // skipped.
                            pairChimeToDoorbell(chime, doorbell)
                        } else {
                            unpairChimeFromDoorbell(chime, doorbell)
                        }
                        Result.success(Unit)
                    } catch (e: CancellationException) {
                        // Rethrowing ends the loop when the CancellableJob is cancelled, so a
                        // cancellation is not recorded as a failed Result.
                        throw e
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                    results.add(result)
                }

            withContext(Dispatchers.Main) {
                // Only the first failure supplies the message. If the second and third doorbells
                // fail, the second one's message is shown, and the generic string is used when
                // that exception has no message.
                val failure = results.firstOrNull { it.isFailure }
                val errorMessage = failure?.exceptionOrNull()?.message
                    ?: resources.getString(R.string.base_station_settings_message_failed_to_apply_changes)

                if (results.any { it.isFailure }) {
                    callback.onCompleteAndLoadingFinish(false, errorMessage)
                } else {
                    callback.onCompleteAndLoadingFinish(true, null)
                }
            }
        }
        // Cancelling the returned object cancels the launched coroutine.
        return CancellableJob(job)
    }

    override fun onOfflineDeviceSelected() {
        val alertModel: AlertModel = ChimeV2PairOfflineDeviceSetupAlertModel(resources)
        flowHandler.showDialog(alertModel)
    }

    override fun setDeviceStatusUpdateListener(listener: DeviceStatusUpdateListener?) {
        // Passing null unregisters this flow from SSE and clears the stored listener.
        deviceStatusUpdateListener = listener
        if (listener != null) {
            SseUtils.addSSEListener(this)
        } else SseUtils.removeSSEListener(this)
    }

    override fun onNotification(notification: IBSNotification) {
        if (notification.resource == DeviceResource.Doorbell) {
            val matchingDevice = getAvailableDoorbells().find {
                // This cast assumes that every notification for the Doorbell resource is a
                // DeviceNotification.
                it.uniqueId == (notification as DeviceNotification).uniqueId
            }

            if (matchingDevice != null) {
                // Notifications for doorbells already paired with this chime are dropped, because
                // getAvailableDoorbells filters those doorbells out.
                deviceStatusUpdateListener?.onDeviceStatusUpdated()
            }
        }
    }

    internal suspend fun pairChimeToDoorbell(
        chime: ChimeInfo,
        doorbell: DoorbellModule
    ) {
        // A new interactor is created for each call, and its exceptions propagate to the
        // per-doorbell catch in onDoorbellsSelectedForPairing.
        PairChimeToDoorbellInteractor(chime, doorbell).invoke()
    }

    internal suspend fun unpairChimeFromDoorbell(
        chime: ChimeInfo,
        doorbell: DoorbellModule
    ) {
        UnpairChimeFromDoorbellInteractor(chime, doorbell).invoke()
    }
}
