/*
 * Finishes wire-free doorbell setup with a single page. Requesting the initial page records
 * onboarding as finished for the selected device and marks that camera active, then shows a page
 * saying the doorbell is active. Once that finish page is current, the next-page logic defers to
 * the base class, and any other page type throws. Marking the camera active runs
 * SetSetupActiveInteractor under a fresh transaction context, does nothing on success and logs any
 * error as a warning.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.ap

import android.content.res.Resources
import com.lansalor.app.data.setup.devices.SetSetupActiveInteractor
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeApModeSetupPageModelFactory
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext

class VideoDoorbellWireFreeMountingFinishedFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    var selectedDeviceId: String,
) : SetupFlow(resources, setupSessionModel, setupFlowHandler) {

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree)
    }

    /**
     * The tracking and activation run on every call, so requesting the initial page twice records
     * and activates twice.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        setupSessionModel.onboardingFlowTrackingRepo.trackOnboardingFinished(
            DEVICE_TYPE.doorbell, selectedDeviceId
        )
        // If no camera matches selectedDeviceId, setCameraActive does nothing, but the finish page
        // is still shown.
        setCameraActive(DeviceUtils.getInstance().getCamera(selectedDeviceId))
        return factory.createDoorbellIsActiveSetupPageModel(SetupPageType.finish)
    }

    /**
     * Only the finish page or no page is expected, and both go to the base class.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            SetupPageType.finish -> null
            null -> null
            else -> throw IllegalStateException("Unexpected setupPageType value ${currentSetupPageModel?.setupPageType}")
        } ?: super.getNextSetupPageModel()
    }

    private val factory = VideoDoorbellWireFreeApModeSetupPageModelFactory(resources)


    /**
     * The context from withNewTransId goes both to the interactor and to the warning log, so the
     * update and its failure share one transaction id.
     */
    fun setCameraActive(camera: CameraInfo?) {
        camera?.let {
            val updateContext = ArloContext.withNewTransId()
            val interactor = SetSetupActiveInteractor(
                camera,
                updateContext,
                { },
                { error ->
                    error?.also { ArloLog.w(TAG, it, arloContext = updateContext) }
                })

            // The interactor is run through its invoke operator; its success callback is empty and
            // a null error is not logged.
            interactor()
        }
    }

    override fun getProductType(): ProductType = ProductType.videoDoorbellWireFree

    /**
     * This flow offers no help article for any page.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType): String? = null
}
