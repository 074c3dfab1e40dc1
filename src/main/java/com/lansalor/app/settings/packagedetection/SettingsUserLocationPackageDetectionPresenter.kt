/*
 * Drives a settings screen that lists the package-detection-capable cameras at one location and
 * lets the user turn package detection on or off for each one. When bound, it loads the cached
 * location and picks the suitable cameras. If an engagement is pending and the plan has room, it
 * first routes through a tutorial and a camera picker. It then pushes the location name and a data
 * model to the view. Every toggle goes through one coroutine that shows loading, calls the
 * smart-alert interactor, reports failures and re-renders the view.
 */
package com.lansalor.app.settings.packagedetection

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.serviceplan.domain.GetAddonsPlanMetadataByLocationIdInteractor
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByLocationIdInteractor
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.smartdevices.PackageDetectionDevicesDataModel
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

/**
 * Presents "smart" cameras settings with ability to enable or disable package detection.
 */
class SettingsUserLocationPackageDetectionPresenter @AssistedInject constructor(
    @Assisted(LOCATION_ID) private val locationId: String,
    private val getUserLocationByIdFromCacheInteractor: GetUserLocationByIdFromCacheInteractor,
    private val getPackageDetectionSuitableCamerasInteractor: GetPackageDetectionSuitableCamerasInteractor,
    private val setCameraSmartAlertEnabledInteractor: SetCameraSmartAlertEnabledInteractor,
    getMaxCameraPackageDetectionFromPlanInteractor: GetMaxCameraPackageDetectionFromPlanInteractor,
    getPlanMetadataByLocationIdInteractor: GetPlanMetadataByLocationIdInteractor,
    getAddonsPlanMetadataByLocationIdInteractor: GetAddonsPlanMetadataByLocationIdInteractor
) : SettingsPresenter<SettingsUserLocationPackageDetectionView>(),
    SettingsUserLocationPackageDetectionView.OnActionListener {

    /**
     * Lets callers supply the location id at runtime; the qualifier must match the constructor's
     * assisted parameter.
     */
    @AssistedFactory
    interface SettingsPackageDetectionPresenterFactory {
        fun create(@Assisted(LOCATION_ID) locationId: String): SettingsUserLocationPackageDetectionPresenter
    }

    private var router: SettingsUserLocationPackageDetectionRouter? = null
    private var devices: List<CameraInfo> = emptyList()
    /**
     * These three values are computed once at construction, so the plan limit stays fixed for the
     * presenter's lifetime.
     */
    private val planMetadata = getPlanMetadataByLocationIdInteractor(locationId)
    private val addonsPlanMetadata = getAddonsPlanMetadataByLocationIdInteractor(locationId)
    private val maxActiveCamerasPlanCount = getMaxCameraPackageDetectionFromPlanInteractor(planMetadata, addonsPlanMetadata)

    /**
     * Rebuilds the model from the current devices list and the fresh smart model on each call.
     */
    private fun getData(): PackageDetectionDevicesDataModel {
        return PackageDetectionDevicesDataModel(
            devices,
            smartModel = VuezoneModel.getArloSmart(),
            maxActiveCamerasPlanCount = maxActiveCamerasPlanCount
        )
    }

    override fun bind(view: SettingsUserLocationPackageDetectionView) {
        super.bind(view)
        router = view.createRouter()
        view.setActionListener(this)
        presenterScope.launch {
            // A missing location throws inside the coroutine, so the view never gets the location
            // name or data.
            val location = getUserLocationByIdFromCacheInteractor(locationId)
                ?: error("Could not find location with $locationId")
            devices = getPackageDetectionSuitableCamerasInteractor(location, VuezoneModel.getArloSmart())

            // The tutorial shows only when the flag is true and fewer cameras are active than
            // allowed, where -1 means no plan cap and the limit becomes the device count. For
            // example, with 3 devices and 1 active, a cap of -1 gives 1 < 3 and shows it, while a
            // cap of 1 gives 1 < 1 and skips it.
            VuezoneModel.getArloSmart()?.engagementsPending?.get(Engagement.PACKAGE_DETECTION)?.let {
                if (it && devices.filter { camera -> ArloSmartUtils.isPackageDetectionOn(camera) }.size <
                    if (maxActiveCamerasPlanCount == -1) devices.size else maxActiveCamerasPlanCount) {
                    router?.toTutorialScreen {
                        // The picker offers only cameras with smart enabled, and picking one
                        // enables package detection for it.
                        router?.toSelectCameraScreen(
                            devices.filter { camera ->
                                ArloSmartUtils.isArloSmartEnabledForDevice(camera)
                            }
                        ) { camera ->
                            setPackageDetectionEnabled(camera.uniqueId!!, true)
                        }
                    }
                }
            }

            view.setLocationName(location.locationName)
            view.setData(getData())
        }
    }

    override fun onHelpAction() {
        // The help screen's callback opens the package detection knowledge base article.
        router?.toHelpScreen {
            router?.toPackageDetectionKbArticleScreen()
        }
    }

    override fun onActivateCameraAction(uniqueId: String) {
        setPackageDetectionEnabled(uniqueId, true)
    }

    override fun onDeactivateCameraAction(uniqueId: String) {
        setPackageDetectionEnabled(uniqueId, false)
    }

    private fun setPackageDetectionEnabled(uniqueId: String, isEnabled: Boolean) {
        presenterScope.launch {
            view?.startLoading()
            runCatching {
                // If no loaded camera has this id, first throws, and runCatching turns that into
                // the failure branch.
                val camera = devices.first { it.uniqueId == uniqueId }
                val type = CameraInfo.SMART_FEATURES.packageDetection
                val context = ArloContext.withNewTransId()
                setCameraSmartAlertEnabledInteractor(camera, type, isEnabled, context)
            }.onFailure { exception ->
                ArloLog.e(TAG, "", exception)
                view?.displayOperationFailedError()
            }
            // Runs after both success and failure, and re-renders from the same devices list
            // without reloading the cameras.
            view?.apply {
                stopLoading()
                setData(getData())
            }
        }
    }

    override fun unbind() {
        // Clearing the listener and router here means later router calls in pending callbacks do
        // nothing.
        view?.setActionListener(null)
        router = null
        super.unbind()
    }

    private companion object {
        const val LOCATION_ID: String = "locationId"
    }
}
