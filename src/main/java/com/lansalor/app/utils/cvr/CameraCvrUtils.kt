/*
 * Checks on CameraInfo that decide whether the charger fits CVR, whether CVR is disabled because
 * of it, and whether the camera can stream now. The object at the end wraps the same checks as
 * static methods. isCvrDisabledDueToWrongChanger relies on getChargerCorrectnessForCvr. Every
 * property that isCameraAvailableForStreaming reads is taken inside runCatching, so any exception
 * is logged and gives false.
 */
package com.lansalor.app.utils.cvr

import com.lansalor.app.timeline.IsCvrEnabledInteractor
import com.lansalor.app.utils.ChargerCorrectState
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.power.isDeviceHasWiredPowerOnly
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.ActivityState
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.network.NetworkUtils
import com.lansalor.logger.ArloLog

/**
 * Used only when capabilities give no charger list; entries are matched ignoring case.
 */
private val DEFAULT_CVR_CHARGER_TECHS = listOf("QuickCharger", "Regular")

fun CameraInfo.getChargerCorrectnessForCvr(): ChargerCorrectState {

    // Get in priority chargers that were returned from capabilities,
    // otherwise take hardcoded values as fail-over
    val correctChargerTechs = this.getDeviceCapabilities()?.activityZonesChargerTechs
        ?: DEFAULT_CVR_CHARGER_TECHS
    val connectedCharger = propertiesData.chargerTech
    return when {
        // A blank charger value is checked first and gives UNKNOWN. Otherwise "quickcharger"
        // matches "QuickCharger" and gives CORRECT, while "Solar" gives INCORRECT.
        connectedCharger.isBlank() -> ChargerCorrectState.UNKNOWN
        correctChargerTechs.any { it.equals(connectedCharger, true) } -> ChargerCorrectState.CORRECT
        else -> ChargerCorrectState.INCORRECT
    }
}

/**
 * The && chain stops at the first false check, so the CVR interactor runs only for owners whose
 * model is not wired-only. An UNKNOWN charger state never disables CVR here.
 */
fun CameraInfo.isCvrDisabledDueToWrongChanger(): Boolean =
    userRole == USER_ROLE.OWNER &&
            !isDeviceHasWiredPowerOnly(modelId) &&
            IsCvrEnabledInteractor(this, VuezoneModel.getArloSmart()).invoke() &&
            getChargerCorrectnessForCvr() == ChargerCorrectState.INCORRECT
// __________________________________________________________________________
// region Static checks

fun CameraInfo.isCameraAvailableForStreaming(): Boolean {
    return runCatching {
        val basestation = parentBasestation
        val properties = propertiesData
        val arloMobileStatistics = arloMobileStatistics
        // True only when neither the camera nor its parent basestation, if it has one, reports an
        // urgent update.
        val isUpdateRequired = (!isUrgentUpdateRequired && (basestation == null || !basestation.isUrgentUpdateRequired))
        // A camera with no basestation passes this check; otherwise the basestation must be
        // neither pending an update nor upgrading.
        val isBasestationActivityStateAvailable =
            (basestation == null || (basestation.activityState != ActivityState.updatePending && basestation.activityState != ActivityState.upgradeInProgress))
        // Needs both the phone's internet connection and the camera's own connection state to be
        // available.
        val isInternetAvailableForCamera = NetworkUtils.getInstance()
            .isInternetAvailable() && properties?.connectionState == IBSNotification.ConnectionState.available
        // This local hides the camera property of the same name and is true if either the camera
        // or its basestation is restricted.
        val isRestricted = (isRestricted || (basestation != null && basestation.isRestricted))
        // Only Arlo Mobile plans with statistics can block streaming here: 100 percent used blocks
        // it, 99.9 does not.
        val isMobilePlanAndMaxUsage = (isArloMobilePlan && arloMobileStatistics != null
                && arloMobileStatistics.percentUsed >= 100)

        isInternetAvailableForCamera &&
                isUpdateRequired &&
                isBasestationActivityStateAvailable &&
                !isRestricted &&
                !isMobilePlanAndMaxUsage &&
                properties != null &&
                !properties.isPrivacyActive
    }.onFailure { throwable ->
        ArloLog.e(TAG, "Error while checking camera availability for streaming", throwable)
    }.getOrDefault(false)
}

// endregion
// __________________________________________________________________________

/**
 * Static forms of the functions above, for callers that write
 * `CameraCvrUtils.isCvrDisabledDueToWrongChanger(camera)`.
 */
object CameraCvrUtils {
    @JvmStatic
    fun getChargerCorrectnessForCvr(camera: CameraInfo): ChargerCorrectState = camera.getChargerCorrectnessForCvr()

    @JvmStatic
    fun isCvrDisabledDueToWrongChanger(camera: CameraInfo): Boolean = camera.isCvrDisabledDueToWrongChanger()

    @JvmStatic
    fun isCameraAvailableForStreaming(camera: CameraInfo): Boolean = camera.isCameraAvailableForStreaming()
}
