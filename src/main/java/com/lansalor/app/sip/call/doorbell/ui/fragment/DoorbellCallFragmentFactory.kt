/*
 * Picks which call screen to open for a doorbell call. It looks up the doorbell's device module by
 * the call's unique id, falls back to default call settings when none is found, and passes only
 * the call id and a square-video flag to the fragment factories.
 */
package com.lansalor.app.sip.call.doorbell.ui.fragment

import com.lansalor.app.sip.call.doorbell.DoorbellCallInfo
import com.lansalor.app.sip.call.doorbell.ui.mvp.DoorbellCallView
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.device.DeviceModelUtils

/**
 * Creates a video call fragment when the call has video and the live feed preference is on,
 * otherwise an audio call fragment.
 * */
fun createCallFragment(doorbellCallInfo: DoorbellCallInfo): DoorbellCallFragment<out DoorbellCallView, *> {
    val deviceUtils = DeviceUtils.getInstance()
    val deviceModule = deviceUtils.getModuleByUniqueId(doorbellCallInfo.doorbellUniqueId, DoorbellModule::class.java)
    // A missing module or missing capabilities both end in a default CallSettings, whose
    // isLiveFeed is still passed to the preference lookup.
    val deviceCaps = deviceModule?.getDeviceCapabilities()?.callSettings ?: DeviceCapabilities.CallSettings()
    // The preference read takes the capability's isLiveFeed value. Both this and hasVideo must be
    // true to choose video.
    val fragment: DoorbellCallFragment<*, *> = if (doorbellCallInfo.hasVideo() && PreferencesManagerProvider.getPreferencesManager().getCallSettingsLiveFeed(deviceCaps.isLiveFeed)) {
        DoorbellVideoCallFragment.newInstance(doorbellCallInfo.id, isSquareVideo(doorbellCallInfo.doorbellUniqueId))
    } else {
        DoorbellAudioCallFragment.newInstance(doorbellCallInfo.id)
    }
    return fragment
}

/**
 * Returns true only when a module exists for the id and its model is a video doorbell. An unknown
 * id gives false.
 */
private fun isSquareVideo(deviceId: String): Boolean {
    return DeviceUtils.getInstance().getModuleByUniqueId(deviceId, BaseArloDeviceModule::class.java)?.let {
        DeviceModelUtils.isVideoDoorbell(it)
    } ?: false
}
