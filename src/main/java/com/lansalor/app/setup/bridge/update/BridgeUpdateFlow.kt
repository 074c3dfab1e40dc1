/*
 * Runs a setup flow that checks a bridge's firmware, offers an update, runs it and ends on a
 * finish page. The check and the update run as coroutines on an IO scope. Each stores its result
 * in currentUpdateStatus and then calls onNext on the main dispatcher. That call makes
 * getNextSetupPageModel choose the next page from the current page type together with that status.
 * Restart and interrupt callbacks from the update listener relaunch or cancel those jobs. The
 * finish page's secondary action and onAddLightClick set a flag that callers read to start light
 * onboarding.
 */
package com.lansalor.app.setup.bridge.update

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStateChangeListener
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.bridge.BridgeInfo
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Supports the firmware update flow for a bridge
 *
 * @property deviceId id of bridge that needs firmware update
 * @property isFromLightsFlow True if the flow was started from the lights flow; then no finish page
 * follows the up-to-date page
 */
class BridgeUpdateFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel?,
    setupFlowHandler: SetupFlowHandler,
    val deviceId: String,
    val isFromLightsFlow: Boolean)
    : SetupFlow(resources, setupSessionModel, setupFlowHandler), UpdateStateChangeListener {

    /**
     * Runs the firmware check and update off the main thread. onUpdateInterrupted cancels only
     * the running jobs, so a check or update launched afterwards still runs.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val factory = BridgeUpdateSetupPageModelFactory(resources)
    /**
     * Looked up once from deviceId at construction; the controller below is bound to this same
     * bridge instance for the whole flow.
     */
    val bridge: BridgeInfo = DeviceUtils.getInstance().getBridge(deviceId)
    private val bridgeUpdateController = BridgeUpdateController(bridge)
    /**
     * Written from the IO coroutines and read on the main thread. It starts as IDLE, and
     * getNextSetupPageModel throws for IDLE on the firmwareCheck and firmwareUpgrading pages, so
     * advancing from those pages must wait for a job to finish.
     */
    private var currentUpdateStatus = UpdateStatus.IDLE
    /**
     * Set by the finish page's secondary action and by onAddLightClick, and never cleared in this
     * class.
     */
    var shouldStartLightOnboarding = false
        private set

    override fun getProductType(): ProductType {
        return ProductType.bridge
    }

    init {
        // Sets a fixed model id only when a session model was passed in.
        setupSessionModel?.modelID = "ABB1000"
        setIgnoreSetupFlowInStack(true)
    }

    override fun getInitialSetupPageModel(): SetupPageModel? {
        checkFirmwareAvailable()
        return factory.createCheckFirmwareSetupPageModel(SetupPageType.firmwareCheck)
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        var setupPageModel: SetupPageModel? = null
        when (currentSetupPageModel?.setupPageType) {
            null -> {}
            SetupPageType.finish -> {}
            SetupPageType.firmwareUpToDate -> {
                // When the flow started from the lights flow, this page builds no next page of its
                // own, so the superclass decides.
                if (!isFromLightsFlow) {
                    setupPageModel = factory.createDeviceIsActiveSetupPageModel(SetupPageType.finish)
                }
            }
            SetupPageType.firmwareCheck -> {
                // For example, a check that returned AVAILABLE leads to the firmwareAvailable
                // page. IDLE or any status other than the three listed throws.
                when (currentUpdateStatus) {
                    UpdateStatus.AVAILABLE -> {
                        setupPageModel = factory.createUpdateAvailableSetupPageModel(SetupPageType.firmwareAvailable)
                    }
                    UpdateStatus.UP_TO_DATE -> {
                        setupPageModel = factory.createUpToDateSetupPageModel(SetupPageType.firmwareUpToDate)
                    }
                    UpdateStatus.FAILED -> {
                        setupPageModel = factory.createFirmwareCheckFailedSetupPageModel(SetupPageType.firmwareCheckFailure)
                    }
                    else -> {
                        throw IllegalStateException("Unexpected firmware status $currentUpdateStatus for setupPageType ${currentSetupPageModel?.setupPageType}")
                    }
                }
            }
            SetupPageType.firmwareCheckFailure,
            SetupPageType.firmwareUpgradeFailure -> {
                setupPageModel = getInitialSetupPageModel()
            }
            SetupPageType.firmwareAvailable -> {
                // The update is launched before the upgrading page is returned. When the job ends,
                // its onNext arrives while the flow is on firmwareUpgrading and is handled by the
                // branch below.
                startFirmwareUpdate()
                setupPageModel =  factory.createUpdateInProgressSetupPageModel(SetupPageType.firmwareUpgrading)
            }
            SetupPageType.firmwareUpgrading -> {
                when (currentUpdateStatus) {
                    UpdateStatus.UP_TO_DATE -> {
                        // This page reuses the firmwareUpToDate type, so the next step goes to
                        // finish, or to the superclass when the flow came from the lights flow.
                        setupPageModel = factory.createFirmwareUpdatedSetupPageModel(SetupPageType.firmwareUpToDate)
                    }
                    UpdateStatus.FAILED -> {
                        // Resetting to IDLE makes onReadyToRestartUpdate run a new check rather
                        // than another update.
                        currentUpdateStatus = UpdateStatus.IDLE
                        setupPageModel = factory.createFirmwareUpateFailedSetupPageModel(SetupPageType.firmwareUpgradeFailure)
                    }
                    else -> {
                        throw IllegalStateException("Unexpected firmware status $currentUpdateStatus for setupPageType ${currentSetupPageModel?.setupPageType}")
                    }
                }
            }
            else -> {
                throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
            }
        }
        return setupPageModel ?: super.getNextSetupPageModel()
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        var setupPageModel: SetupPageModel? = null
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.finish -> {
                shouldStartLightOnboarding = true
                setupPageModel = null
            }
            else -> {
                setupPageModel = super.getSecondaryActionSetupPageModel()
            }
        }
        return setupPageModel ?: super.getSecondaryActionSetupPageModel()
    }

    /**
     * Asks [BridgeUpdateController] to check whether firmware update for [bridge] is available.
     * After checking is finished, notifies for onNext()
     */
    private fun checkFirmwareAvailable() {

        ArloLog.d(TAG, "Check is firmware update available for ${bridge.uniqueId}")

        // The status is written on the IO thread. onNext is then called on Main, so the page
        // change happens on the main thread.
        scope.launch {
            currentUpdateStatus = bridgeUpdateController.getFirmwareAvailableStatus()

            ArloLog.d(TAG, "Firmware update available check finished with $currentUpdateStatus")

            withContext(Dispatchers.Main) {
                onNext()
            }
        }

    }

    /**
     * Asks [BridgeUpdateController] to update firmware for [bridge]
     * After update is finished, notifies for onNext()
     */
    private fun startFirmwareUpdate() {

        ArloLog.d(TAG, "Start firmware update for ${bridge.uniqueId}")

        scope.launch {
            currentUpdateStatus = bridgeUpdateController.updateFirmware()

            ArloLog.d(TAG, "Firmware update process finished with $currentUpdateStatus")

            withContext(Dispatchers.Main) {
                onNext()
            }
        }
    }

    /**
     * Notified that the firmware update process is ready to be restarted
     */
    override fun onReadyToRestartUpdate() {
        when (currentUpdateStatus) {
            UpdateStatus.AVAILABLE -> {
                startFirmwareUpdate()
            }
            UpdateStatus.IDLE -> {
                checkFirmwareAvailable()
            }
            else -> {
                ArloLog.d(TAG, "unsupported status: $currentUpdateStatus")
            }
        }
    }

    /**
     * Notified that the firmware update process is interrupted.
     * Cancels the coroutines running in the scope used for the firmware check and update
     */
    override fun onUpdateInterrupted() {
        if (scope.isActive) {
            // A job cancelled before it reaches onNext does not advance, so the flow stays on its
            // current page.
            scope.coroutineContext.cancelChildren()
        }
    }

    fun onAddLightClick() {
        // The flag is set before onNext so it is already true when the flow advances.
        shouldStartLightOnboarding = true
        onNext()
    }
}
