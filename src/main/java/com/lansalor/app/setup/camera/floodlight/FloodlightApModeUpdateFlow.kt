/*
 * Runs an access-point-mode firmware update for a floodlight camera as a series of setup pages.
 * Showing the initial page starts a CameraApModeUpdateController, which reports back through
 * onUpdateStatusChanged. The flow stores that status in updateStatus and calls onNext.
 * getNextSetupPageModel then picks the next page from the current page type and the stored status.
 * Failure pages lead back to the initial page, which restarts the controller, and
 * FloodlightFirmwareUpdatePageModelFactory builds every page.
 */
package com.lansalor.app.setup.camera.floodlight

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.firmwareupdate.FirmwareUpdateController
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener
import com.lansalor.app.setup.camera.firmwareupdate.ap.CameraApModeUpdateController
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class FloodlightApModeUpdateFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    val serialNumber: String,
    val followingProductType: ProductType,
    ) :
    SetupFlow(resources, setupSessionModel, setupFlowHandler), UpdateStatusListener {

    private val pageFactory = FloodlightFirmwareUpdatePageModelFactory(resources)
    /**
     * Kept so that a restart can stop the previous controller before replacing it.
     */
    private var updateController: FirmwareUpdateController? = null


    /**
     * Last status reported by the controller, and null until its first callback; only
     * getNextSetupPageModel reads it.
     */
    private var updateStatus: UpdateStatus? = null

    /**
     * Both failure pages also route here, so every retry starts a fresh controller and shows the
     * checking page again.
     */
    override fun getInitialSetupPageModel(): SetupPageModel? {
        startUpdateProcess()
        return pageFactory.createCheckFirmwareUpdatesSetupPageModel(
            SetupPageType.firmwareCheck
        )
    }

    /**
     * Reports the product type given at construction, not one derived from the camera.
     */
    override fun getProductType(): ProductType {
        return followingProductType
    }

    // Stops any running update before starting a fresh one
    private fun startUpdateProcess() {
        updateController?.stop()
        updateController = CameraApModeUpdateController(serialNumber)
        updateController?.start(this)
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        // A null page type means no page is shown yet, and that case is handed to the superclass.
        val currentSetupPageType = currentSetupPageModel?.setupPageType
        return when (currentSetupPageType) {
            SetupPageType.firmwareUpgradeFailure, SetupPageType.firmwareCheckFailure -> {
                getInitialSetupPageModel()
            }
            SetupPageType.firmwareCheck -> {
                // From the checking page, AVAILABLE leads to the updating page and UP_TO_DATE to
                // an auto-advancing up-to-date page. FAILED leads to the check-failure page and
                // SUSPENDED shows the checking page again. A null status throws.
                when (updateStatus) {
                    UpdateStatus.AVAILABLE -> {
                        pageFactory.createProcessFirmwareUpdatesSetupPageModel(
                            SetupPageType.firmwareUpgrading
                        )
                    }
                    UpdateStatus.UP_TO_DATE -> {
                        pageFactory.createFirmwareUpToDateSetupPageModel(
                            SetupPageType.firmwareUpToDate,
                            NEXT_PAGE_TIMEOUT_MILLIS
                        )
                    }
                    UpdateStatus.FAILED -> {
                        pageFactory.createFirmwareUpdateFailedSetupPageModel(
                            SetupPageType.firmwareCheckFailure
                        )
                    }
                    UpdateStatus.SUSPENDED -> {
                        pageFactory.createCheckFirmwareUpdatesSetupPageModel(SetupPageType.firmwareCheck)
                    }
                    else -> {
                        throw IllegalStateException("unexpected camera update status $updateStatus")
                    }
                }
            }
            SetupPageType.firmwareUpgrading -> {
                when (updateStatus) {
                    // Once the update has run, UP_TO_DATE means it finished. The completed page
                    // still carries the type firmwareUpToDate, so the next step after it takes the
                    // terminal branch below.
                    UpdateStatus.UP_TO_DATE -> {
                        pageFactory.createFirmwareUpdateCompletedSetupPageModel(
                            SetupPageType.firmwareUpToDate,
                            NEXT_PAGE_TIMEOUT_MILLIS
                        )
                    }
                    UpdateStatus.FAILED -> {
                        pageFactory.createFirmwareUpdateFailedSetupPageModel(
                            SetupPageType.firmwareUpgradeFailure
                        )
                    }
                    UpdateStatus.SUSPENDED -> {
                        pageFactory.createCheckFirmwareUpdatesSetupPageModel(SetupPageType.firmwareCheck)
                    }
                    else -> {
                        pageFactory.createFirmwareUpdateFailedSetupPageModel(SetupPageType.firmwareCheck)
                    }
                }
            }
            // Both the up-to-date and completed pages end here with no following page.
            SetupPageType.firmwareUpToDate -> {
                null
            }
            null -> {
                super.getNextSetupPageModel()
            }
            else -> {
                throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
            }
        }
    }

    /**
     * The status is stored before onNext so that any page choice made during that call reads the
     * new value.
     */
    override fun onUpdateStatusChanged(status: UpdateStatus) {
        updateStatus = status
        onNext()
    }

    /**
     * Only the two failure pages have secondary action text, so null is returned there and any
     * other page type throws.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            SetupPageType.firmwareUpgradeFailure, SetupPageType.firmwareCheckFailure -> {
                null
            }
            else -> {
                throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
            }
        }
    }

    companion object {
        /**
         * Display time in milliseconds before the up-to-date and completed pages move on; 3000 ms
         * is 3 seconds.
         */
        private const val NEXT_PAGE_TIMEOUT_MILLIS = 3000
    }
}
