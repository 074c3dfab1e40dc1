package com.lansalor.app.utils.swrve

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.logger.ArloLog
import java.util.SortedMap

val TAG = "SwrveServiceLevelAuxiliaryProcessor"

// Fallback for the MFA attribute when no user info is available
private val logAndGenerateDefaultUserInfoValue = {
    if (CommonAccountManager.getInstance().userInfo == null) {
        // Logs only when userInfo itself is null; a null mfa on existing userInfo defaults to
        // false silently.
        ArloLog.e(
            TAG,
            "UserInfo is null, setting Swrve attribute 'mfaEnabled' as false by default."
        )
    }
    false
}

/**
 * When a new service level object data key is introduced, it should get added to this function;
 * any other custom swrve attributes can also be added to this function as needed
 *
 * @param input The serviceLevel object data which needs to be put into the target
 *
 * @return The processed resultant service level information
 */

fun processSwrveInfoEventPayload(input: SortedMap<String, String>): SortedMap<String, String> {

    // With no active paid plan, numberSmartPlans is 0 and hasSmartPlan is false.
    var activePlan = VuezoneModel.getActiveAnalyticsPaidPlan()
    val numberOfSmartPlans = activePlan?.let {
        it.maxCameras
    } ?: 0

    // True only when analytics is available and no trial URL is offered.
    val isPlanInUse =
        VuezoneModel.isAnalyticsAvailable() && VuezoneModel.getTryAnalyticsTrialUrl() == null
    val featureName = "hasSmartPlan"

    val xcloudId = VuezoneModel.getUserID()
    val mfaSetting = CommonAccountManager.getInstance().userInfo?.mfa ?: logAndGenerateDefaultUserInfoValue()

    // Counts only owner-provisioned devices that are CameraInfo instances.
    val numberOfDevices = getProvisionedDeviceForOwnerCount()

    val keyValMap: HashMap<String, String> = hashMapOf(
        featureName to (activePlan != null).toString(),
        "numberSmartPlans" to numberOfSmartPlans.toString(),
        "usedSmartTrial" to isPlanInUse.toString(),
        "xcloud_id" to xcloudId,
        "MFA_enabled" to mfaSetting.toString(),
        "Number_of_devices" to numberOfDevices.toString()
    )

    // Mutates and returns the same map; these keys overwrite any same-named service-level
    // attributes.
    input.putAll(keyValMap)

    return input
}

private fun getProvisionedDeviceForOwnerCount(): Int {
    return DeviceUtils.getInstance()
        .getProvisionedDevicesForOwner(ArloSmartDevice::class.java)
        .filterNotNull()
        .filter { device -> device is CameraInfo }
        .count()
}
