/*
 * Describes one device for routines: its typed id, unique id, name, icon, category, and the motion
 * and audio smart-object types it supports.
 */
package com.lansalor.routines.domain.device

import com.lansalor.routines.domain.rules.settings.AudioTriggerSettings
import com.lansalor.routines.domain.rules.settings.MotionTriggerSettings

data class ArloDevice(
    val deviceId: DeviceId,
    val uniqueId: String,
    val name: String,
    val supportedMotionSmartObjects: List<MotionTriggerSettings.Type>,
    val supportedAudioSmartObjects: List<AudioTriggerSettings.Type>,
    val deviceIcon: Int,
    val deviceType: DeviceCategory
) {

    /**
     * Coarse device kind; it includes UNKNOWN, so any when over it must handle that case.
     */
    enum class DeviceCategory {
        UNKNOWN, CAMERA, SENSOR, SECURITY_HUB, SECURITY_SIREN, CHIME_V2
    }
}
