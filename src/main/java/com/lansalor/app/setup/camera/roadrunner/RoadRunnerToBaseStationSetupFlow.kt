/*
 * Decides the order of pages for adding a camera to a base station. Each call to
 * getNextSetupPageModel or getSecondaryActionSetupPageModel reads the current page's type and
 * builds the next SetupPageModel. Any case it does not handle goes to the base class. Pages run
 * from sync to discovery, naming, firmware check, update and placement, and branch on how many
 * cameras were discovered. Naming starts a CameraUpdateController with this object as its
 * listener. The controller's callback stores its result in updateStatus and asks the flow handler
 * to move on, and the firmware branches then choose their page from that stored status.
 */
package com.lansalor.app.setup.camera.roadrunner

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.CameraSetupFlow
import com.lansalor.app.setup.camera.update.CameraUpdateController
import com.lansalor.app.setup.camera.update.UpdateStatus
import com.lansalor.app.setup.camera.update.UpdateStatusListener
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.multipledevice.SetupDevicesFoundFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.widget.SetupAnimationPosition

/**
 * RoadRunner to BaseStation setup flow.
 */
class RoadRunnerToBaseStationSetupFlow(resources: Resources,
                                       setupSessionModel: SetupSessionModel,
                                       setupFlowHandler: SetupFlowHandler,
                                       gatewayId: String)
    : CameraSetupFlow(resources, setupSessionModel, setupFlowHandler, gatewayId), UpdateStatusListener {

    /**
     * Result of the latest firmware check. It is null until the controller reports, and it is
     * reset to null after a failed update so that leaving the failure page starts a new check.
     */
    private var updateStatus: UpdateStatus? = null

    override fun getCameraType(): ProductType {
        return ProductType.roadRunner;
    }

    override fun getProductType(): ProductType {
        return ProductType.roadRunner
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        // The description is looked up under the generic cameras product type, not under
        // roadRunner.
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras)
    }

    override fun getInitialSetupPageModel(): SetupPageModel {
        // The flow begins at the sync page built by getCameraSyncPageModel. It returns there after
        // a failed discovery or an add-another request.
        return cameraSyncPageModel
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        // A null current page or a null page type skips the table and goes to the base class. So
        // does any branch that yields null.
        currentSetupPageModel?.let { current ->
            current.setupPageType?.let { pageType ->
                val nextPage = when (pageType) {
                    SetupPageType.cameraPressSync ->
                        createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery)
                    SetupPageType.cameraDiscovery -> {
                        // Zero discovered cameras leads to the failure page. Any other count
                        // selects a camera first, so that later pages act on it.
                        if (discoveredCamerasCount == 0) {
                            createDiscoveryFailedSetupPageModel(SetupPageType.cameraDiscoveryFailed)
                        } else {
                            setCameraSelected()
                            createDiscoverySuccessSetupPageModel(SetupPageType.discoverySuccess)
                        }
                    }
                    // Returns straight out of the method to the sync page, so the user can press
                    // sync and search again.
                    SetupPageType.cameraDiscoveryFailed ->
                        return initialSetupPageModel
                    // Exactly one camera goes straight to naming. With two or more, the user first
                    // picks one from the found list.
                    SetupPageType.discoverySuccess ->
                        if (discoveredCamerasCount == 1) {
                            createNameCameraSetupPageModel(SetupPageType.nameCamera)
                        } else {
                            createSelectFoundCameraSetupPageModel(SetupPageType.multipleCameras)
                        }

                    // Only a rename request from the found list leads anywhere here, and the flag
                    // is cleared so it fires once. A camera already in addedDeviceIds gets a name
                    // page typed discoverySuccess, so afterwards the flow goes back through that
                    // branch instead of into the firmware check.
                    SetupPageType.multipleCameras ->
                        if (isRenamingCamera) {
                            isRenamingCamera = false
                            createNameCameraSetupPageModel(if (isCameraPaired()) SetupPageType.discoverySuccess else SetupPageType.nameCamera)
                        } else {
                            null
                        }

                    // Starts the firmware check before showing its waiting page. The result comes
                    // back through onUpdateStatusChanged.
                    SetupPageType.nameCamera -> {
                        val controller = CameraUpdateController(selectedCameraDeviceId, selectedBaseStation)
                        controller.start(this)
                        createCheckFirmwareUpdatesSetupPageModel(SetupPageType.firmwareCheck)
                    }

                    // Reached from the waiting page and also from the failed-update page, which is
                    // typed firmwareCheck. AVAILABLE leads to the update page. Any other non-null
                    // status is treated as up to date.
                    SetupPageType.firmwareCheck ->
                        if (updateStatus == null) {
                            // Leaving the failed-update page starts a new check.
                            CameraUpdateController(selectedCameraDeviceId, selectedBaseStation).start(this)
                            createCheckFirmwareUpdatesSetupPageModel(SetupPageType.firmwareCheck)
                        } else if (updateStatus == UpdateStatus.AVAILABLE) {
                            createProcessFirmwareUpdatesSetupPageModel(SetupPageType.firmwareUpgrading)
                        } else {
                            createFirmwareUpToDateSetupPageModel(SetupPageType.firmwareUpToDate)
                        }

                    // With one camera, the placement page is typed finish and ends the flow. With,
                    // say, three cameras, it is typed discoverySuccess, so the next step lands on
                    // the found-camera list.
                    SetupPageType.firmwareUpToDate ->
                        if (discoveredCamerasCount == 1) {
                            createPlaceCameraSetupPageModel(SetupPageType.finish)
                        } else {
                            createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)
                        }

                    // Only UP_TO_DATE counts as success, and its completed page is typed
                    // firmwareUpToDate so placement follows. Any other status clears updateStatus
                    // and shows the failure page typed firmwareCheck, whose button then triggers a
                    // fresh check.
                    SetupPageType.firmwareUpgrading ->
                        if (updateStatus == UpdateStatus.UP_TO_DATE) {
                            createFirmwareUpdateCompleted(SetupPageType.firmwareUpToDate)
                        } else {
                            updateStatus = null
                            createFirmwareUpdateFailed(SetupPageType.firmwareCheck)
                        }

                    // The last page yields null and so falls through to the base class.
                    SetupPageType.finish ->
                        null

                    else -> throw IllegalStateException("Unexpected setupPageType value " + currentSetupPageModel?.setupPageType)
                }

                if (nextPage != null) {
                    return nextPage
                }

            }
        }

        return super.getNextSetupPageModel()
    }

    /**
     * True when the selected device id is already among the devices added in this session.
     */
    private fun isCameraPaired() = setupSessionModel.addedDeviceIds.contains(selectedDeviceId)

    /**
     * Maps the current page's secondary button the same way getNextSetupPageModel maps the primary
     * one. Page types with no secondary action here throw NotImplementedError.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        currentSetupPageModel?.let { current ->
            current.setupPageType?.let { pageType ->
                val nextPage = when (pageType) {
                    SetupPageType.cameraDiscoveryFailed ->
                        createHelpSetupPageModel(SetupPageType.help)
                    // The add-another action on the found list goes back to the sync page.
                    SetupPageType.multipleCameras ->
                        initialSetupPageModel
                    // Try-again-later on the failed-update page skips the update and goes to
                    // placement. It uses the same one-camera or several-camera split as the
                    // up-to-date page.
                    SetupPageType.firmwareCheck ->
                        if (discoveredCamerasCount == 1) {
                            createPlaceCameraSetupPageModel(SetupPageType.finish)
                        } else {
                            createPlaceCameraSetupPageModel(SetupPageType.discoverySuccess)
                        }
                    SetupPageType.discoverySuccess,
                    SetupPageType.cameraPressSync,
                    SetupPageType.cameraDiscovery,
                    SetupPageType.firmwareUpgrading,
                    SetupPageType.nameCamera,
                    SetupPageType.firmwareUpToDate,
                    SetupPageType.finish ->
                        throw NotImplementedError("Secondary action for $pageType is not implemented")

                    else -> throw IllegalStateException("Unexpected setupPageType value " + pageType)
                }

                if (nextPage != null) {
                    return nextPage
                }

            }
        }

        return super.getSecondaryActionSetupPageModel()
    }

    /**
     * Stores the status before asking the flow handler to move on. This way the firmware branches
     * read the new value when the next page is built.
     */
    override fun onUpdateStatusChanged(status: UpdateStatus) {
        updateStatus = status

        flowHandler.onNext()
    }

    override fun createSelectFoundCameraSetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupDevicesFoundFragment::class.java)
                .setTitle(resources.getString(R.string.setup_cam_title_select_arlo_cam_to_place))
                .setDescription(resources.getString(R.string.rr_camera_multiple_cameras_found_description))
                .setSecondaryActionText(resources.getString(R.string.system_setup_activity_add_another_arlo).uppercase())
                .setButtonText(resources.getString(R.string.activity_continue))
                .setClearStackTop(true)
                .create()
    }

    /**
     * Serves both the nameCamera and discoverySuccess types. The type passed in, not the page's
     * content, decides what follows.
     */
    override fun createNameCameraSetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupDeviceNameFragment::class.java)
                .setTitle(resources.getString(R.string.setup_cam_title_name_arlo_cam))
                .setDescription(resources.getString(R.string.rr_camera_setup_name_camera))
                .create()
    }

    /**
     * The only page built here that allows back navigation. None of the firmware pages do.
     */
    override fun getCameraSyncPageModel(): SetupPageModel {
        return SetupPageModel.Builder(SetupPageType.cameraPressSync, SetupInformationalFragment::class.java)
                .setBackNavigationAvailable(true)
                .setTitle(resources.getString(R.string.rr_camera_setup_sync_title))
                .setDescription(resources.getString(R.string.rr_camera_setup_sync_description))
                .setClearStackTop(true)
                .setImageResourceId(R.drawable.img_onboarding_road_runner_syncbutton)
                .setAnimationResourceId(R.raw.anim_pulse_big)
                .setAnimationPosition(SetupAnimationPosition(0.25f, 0.85f))
                .setButtonText(resources.getString(R.string.activity_continue))
                .create()
    }


    private fun createCheckFirmwareUpdatesSetupPageModel(type: SetupPageType): SetupPageModel {
        // camera is null when no camera matches the selected id, and then null is passed as the
        // image id. The update and up-to-date pages use the same lookup.
        val camera = DeviceUtils.getInstance().getCamera(selectedCameraDeviceId)

        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
                .setTitle(resources.getString(R.string.bridge_fw_update_title_checking_for_updates))
                .setDescription(resources.getString(R.string.bridge_fw_update_info_wait_till_update_found))
                .setImageResourceId(camera?.drawableIdBig)
                .setAnimationResourceId(R.raw.anim_pulse_big)
                .setBackNavigationAvailable(false)
                .create()
    }

    private fun createProcessFirmwareUpdatesSetupPageModel(type: SetupPageType): SetupPageModel {
        val camera = DeviceUtils.getInstance().getCamera(selectedCameraDeviceId)

        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
                .setTitle(resources.getString(R.string.bs_fw_update_title_updating_fw))
                .setDescription(resources.getString(R.string.rr_camera_fw_update_process_description))
                .setImageResourceId(camera?.drawableIdBig)
                .setAnimationResourceId(R.raw.anim_pulse_big)
                .setBackNavigationAvailable(false)
                .create()
    }

    /**
     * Has no button. It is set to go next by itself after its 3000 display timeout, and the
     * firmwareUpToDate branch turns that into placement.
     */
    private fun createFirmwareUpToDateSetupPageModel(type: SetupPageType): SetupPageModel {
        val camera = DeviceUtils.getInstance().getCamera(selectedCameraDeviceId)

        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
                .setTitle(resources.getString(R.string.setup_firmware_title_arlo_device_up_to_date))
                .setImageResourceId(camera?.drawableIdBig)
                .setAnimationResourceId(R.raw.anim_pulse_big)
                .setBackNavigationAvailable(false)
                .setGoNextOnTimeout(true)
                .setPageDisplayTimeout(3000)
                .create()
    }

    /**
     * Typed firmwareCheck. Search-again goes through the null-status branch to a new check, and
     * try-again-later goes through the secondary action to placement.
     */
    private fun createFirmwareUpdateFailed(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
                .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_incompleted))
                .setDescription(resources.getString(R.string.rr_camera_fw_update_failed_description))
                .setBackNavigationAvailable(false)
                .setAnimationResourceId(R.raw.anim_search_negative)
                .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                .setSecondaryActionText(resources.getString(R.string.setup_firmware_link_try_again_later))
                .create()
    }

    /**
     * Typed firmwareUpToDate and set to go next after the same 3000 timeout, so a finished update
     * continues to placement like an up-to-date camera.
     */
    private fun createFirmwareUpdateCompleted(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
                .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_completed))
                .setDescription(resources.getString(R.string.rr_camera_fw_update_success_description))
                .setAnimationResourceId(R.raw.anim_search_positive)
                .setBackNavigationAvailable(false)
                .setGoNextOnTimeout(true)
                .setPageDisplayTimeout(3000)
                .create()
    }

    override fun shouldDelayDiscovery(): Boolean {
        return false
    }
}
