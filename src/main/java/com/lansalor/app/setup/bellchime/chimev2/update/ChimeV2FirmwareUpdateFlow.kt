/*
 * Runs the Chime v2 firmware update pages as a small state machine driven by a firmware update
 * controller. The first page starts the controller with this flow as its listener. Each status
 * callback stores the status and calls onNext. getNextSetupPageModel then picks the next page from
 * the current page type and that stored status. The failure page loops back to the first page, and
 * the up-to-date page ends the flow.
 */
package com.lansalor.app.setup.bellchime.chimev2.update

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.firmwareupdate.FirmwareUpdateController
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * The firmware update flow for Chime v2.
 */
class ChimeV2FirmwareUpdateFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    val chime: ChimeInfo
) : SetupFlow(resources, setupSessionModel, setupFlowHandler), UpdateStatusListener {

    /**
     * Created once for the flow, so every retry from the failure page calls start on this same
     * controller.
     */
    private val updateController: FirmwareUpdateController = ChimeApModeUpdateController(chime)
    private val pageFactory = ChimeV2FirmwareUpdatePageModelFactory(resources)
    /**
     * Holds the last status reported by the controller and stays null until the first callback.
     */
    private var updateStatus: UpdateStatus? = null

    override fun getInitialSetupPageModel(): SetupPageModel {
        // The controller starts before the check page is returned, and a retry from the failure
        // page runs this method again, which starts the controller again.
        updateController.start(this)
        return pageFactory.createCheckFirmwareUpdatesSetupPageModel(SetupPageType.firmwareCheck)
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            // No page is shown yet, so the base flow decides the next page.
            null -> {
                super.getNextSetupPageModel()
            }
            SetupPageType.firmwareCheck -> {
                when (updateStatus) {
                    // A pending update and an update already under way both lead to the upgrading
                    // page.
                    UpdateStatus.AVAILABLE,
                    UpdateStatus.IN_PROGRESS -> {
                        pageFactory.createProcessFirmwareUpdatesSetupPageModel(SetupPageType.firmwareUpgrading)
                    }
                    UpdateStatus.UP_TO_DATE -> {
                        // The up-to-date page gets a 5000 ms timeout.
                        pageFactory.createFirmwareUpToDateSetupPageModel(SetupPageType.firmwareUpToDate, INFORMATIONAL_PAGE_TIMEOUT_MILLIS)
                    }
                    UpdateStatus.FAILED -> {
                        pageFactory.createFirmwareUpdateFailedSetupPageModel(SetupPageType.firmwareCheckFailure)
                    }
                    else -> {
                        // Also hit when updateStatus is still null, meaning the flow advanced from
                        // the check page before any status callback.
                        throw IllegalStateException("Unexpected update status $updateStatus")
                    }
                }
            }
            SetupPageType.firmwareUpgrading -> {
                // Only UP_TO_DATE counts as success here. Any other status, including another
                // IN_PROGRESS callback, leads to the failure page.
                if (updateStatus == UpdateStatus.UP_TO_DATE) {
                    pageFactory.createFirmwareUpdateCompletedSetupPageModel(SetupPageType.firmwareUpToDate, INFORMATIONAL_PAGE_TIMEOUT_MILLIS)
                } else {
                    pageFactory.createFirmwareUpdateFailedSetupPageModel(SetupPageType.firmwareCheckFailure)
                }
            }
            SetupPageType.firmwareCheckFailure -> {
                // Retrying restarts the controller and shows the check page again.
                getInitialSetupPageModel()
            }
            // Last page of the flow
            SetupPageType.firmwareUpToDate -> {
                // Returning null ends the flow.
                null
            }
            else -> {
                throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
            }
        }
    }

    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            // The failure page is the only page that accepts a secondary action, and it returns no
            // page; every other page type throws.
            SetupPageType.firmwareCheckFailure -> {
                null
            }
            else -> {
                throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
            }
        }
    }

    override fun getProductType(): ProductType = ProductType.chimeV2

    override fun onUpdateStatusChanged(status: UpdateStatus) {
        // The status is stored before onNext so that getNextSetupPageModel reads the new value.
        updateStatus = status
        onNext()
    }

    companion object {
        /**
         * Shared by the up-to-date page and the update-completed page.
         */
        private const val INFORMATIONAL_PAGE_TIMEOUT_MILLIS = 5000
    }
}
