/*
 * Maps a device model ID string to a drawable resource ID in two sizes: a small icon and a larger
 * detailed image. Each lookup uppercases the ID and compares it against uppercased string
 * literals, so matching ignores case. A null or unlisted ID is logged as an error and gets a fixed
 * fallback drawable instead of failing. Extension functions on BaseArloDeviceModule pass the
 * module's modelId to these lookups, and the DeviceIconFactory object wraps all four functions as
 * static methods. Nothing is stored between calls; apart from the error log, each call is a pure
 * lookup.
 */
package com.lansalor.devices

import androidx.annotation.DrawableRes
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.logger.ArloLog
import com.lansalor.ui.extensions.string.toUpperCaseLocaleInsensitive

/**
 * Only the module's modelId is read, so two modules with the same ID always get the same small
 * icon.
 */
@DrawableRes
fun BaseArloDeviceModule.getDeviceIcon(): Int {
    // A null modelId reaches the null-tolerant fallback below.
    return getDeviceIconByModelId(modelId)
}

/**
 * The detailed image can differ from the small icon for the same module: VMC3040 gives
 * ux_4_q_qplus_on_icon from the small table but img_q from the detailed one.
 */
@DrawableRes
fun BaseArloDeviceModule.getDeviceDetailedIcon(): Int {
    // As in getDeviceIcon, a null modelId falls back to the default image.
    return getDeviceDetailedIconByModelId(modelId)
}

/**
 * Small-icon table. Many IDs share one branch, and several branches return the same drawable:
 * every listed AVD doorbell ID gets the video doorbell icon, and all eight hub IDs from VMB3010 to
 * VMB4540 get the smarthub icon. The siren branch uses the unqualified R, which resolves to this
 * package's own resources; the other branches use the common resources.
 */
@DrawableRes
fun getDeviceIconByModelId(modelId: String?): Int {
    // Both the subject and every label go through the same uppercasing, so labels with lowercase
    // letters such as VMC4040p or VMB3010r2 still match. For example, input "vmc4040P" becomes
    // "VMC4040P", equals the uppercased label and yields the pro3 icon. A null modelId makes the
    // subject null, which equals no label and falls to else. Branches are tried top to bottom and
    // the first equal label wins. "VMB4000-siren" is a separate string from "VMB4000", so it
    // reaches the siren branch, not the hub branch.
    return when (modelId?.toUpperCaseLocaleInsensitive()) {
        "VMC3040".toUpperCaseLocaleInsensitive(),
        "VMC3040S".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_q_qplus_on_icon
        "ABC1000".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_baby_cam_on_icon
        "FB1001B".toUpperCaseLocaleInsensitive(),
        "FB1001A".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_floodlight_on_icon
        "AVD1001A".toUpperCaseLocaleInsensitive(),
        "AVD1001B".toUpperCaseLocaleInsensitive(),
        "AVD2001A".toUpperCaseLocaleInsensitive(),
        "AVD2001B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_videodoorbell_on_icon
        "AVD4001A".toUpperCaseLocaleInsensitive(),
        "AVD4001B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_videodoorbell_on_icon
        "AVD3001A".toUpperCaseLocaleInsensitive(),
        "AVD3001B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_videodoorbell_on_icon
        "VMC2050A".toUpperCaseLocaleInsensitive(),
        "VMC2050B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_xl
        "VMC2052A".toUpperCaseLocaleInsensitive(),
        "VMC2052B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_xl
        "VMC3050A".toUpperCaseLocaleInsensitive(),
        "VMC3050B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_xl
        "VMC3052A".toUpperCaseLocaleInsensitive(),
        "VMC3052B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_xl
        "AAD1001".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_audiodoorbell_on_icon
        "AC1001".toUpperCaseLocaleInsensitive(),
        "AC2001A".toUpperCaseLocaleInsensitive(),
        "AC2001B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_chime_on_icon
        "ABB1000".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_bridge_on_icon
        "MR1100".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_mobilerouter_on_icon
        "VMC2020A".toUpperCaseLocaleInsensitive(),
        "VMC2020B".toUpperCaseLocaleInsensitive(),
        "VMC2030B".toUpperCaseLocaleInsensitive(),
        "VMC2030A".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_essentialwf_on_icon
        "VMC2040B".toUpperCaseLocaleInsensitive(),
        "VMC2040A".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_essentiaindoor_on_icon
        "VMC5040".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_camera_ultra_on_icon
        "VZC3010".toUpperCaseLocaleInsensitive(),
        "VZC3030".toUpperCaseLocaleInsensitive(),
        "VMC4041PA".toUpperCaseLocaleInsensitive(),
        "VMC4041PB".toUpperCaseLocaleInsensitive(),
        "VMC4040p".toUpperCaseLocaleInsensitive(),
        "VMC4060A".toUpperCaseLocaleInsensitive(),
        "VMC4060B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_camera_pro3_on_icon
        "VMC4030".toUpperCaseLocaleInsensitive(),
        "VML4030".toUpperCaseLocaleInsensitive(),
        "VML2030A".toUpperCaseLocaleInsensitive(),
        "VMC3030".toUpperCaseLocaleInsensitive(),
        "VMC4030p".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_camera_pro_on_icon
        "AL1101".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_arlo_light_on_icon
        "R7000".toUpperCaseLocaleInsensitive(),
        "RBR50".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_orbi_on_icon
        "VMB3010".toUpperCaseLocaleInsensitive(),
        "VMB3010r2".toUpperCaseLocaleInsensitive(),
        "VMB4000".toUpperCaseLocaleInsensitive(),
        "VMB5000".toUpperCaseLocaleInsensitive(),
        "VMB4010".toUpperCaseLocaleInsensitive(),
        "VMB3500".toUpperCaseLocaleInsensitive(),
        "VMB4500".toUpperCaseLocaleInsensitive(),
        "VMB4540".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_smarthub_on_icon
        "KB1001".toUpperCaseLocaleInsensitive(),
        "SH1001".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_security_hub_icon
        "MS1001".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_sensor_icon
        "SLB1001".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.security_siren_icon
        "VMB4000-siren".toUpperCaseLocaleInsensitive(),
        "VMB4500-siren".toUpperCaseLocaleInsensitive(),
        "VMB5000-siren".toUpperCaseLocaleInsensitive() -> R.drawable.ic_siren_ui_color_icon
        else -> {
            // Reached for null, empty and unlisted IDs. The message interpolates the raw input, so
            // a null ID logs as "null" and the original casing is kept.
            ArloLog.e("DeviceIconFactory", "Unknown model id: $modelId")
            // Every path returns a drawable, so callers never need a null check. An unknown ID
            // looks the same on screen as the VMC4030-family pro icon, and only the log shows the
            // difference.
            com.lansalor.commonresources.R.drawable.ux_4_camera_pro_on_icon
        }
    }
}

/**
 * Returns the detailed version of device icon
 */
@DrawableRes
fun getDeviceDetailedIconByModelId(modelId: String?): Int {
    // Detailed table, using the same case-insensitive, first-match rules as the small table. It
    // lists every ID in the small table plus VMC2060A/B and VMC3060A/B. Those four IDs therefore
    // get img_xl here but hit the fallback and error log in getDeviceIconByModelId. The hub IDs
    // are also split here: VMB5000 and VMB4540 get img_smart_hub, and the other six get
    // img_base_station.
    return when (modelId?.toUpperCaseLocaleInsensitive()) {
        "VMC3040".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_q
        "VMC3040S".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_q_plus
        "ABC1000".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_baby
        "FB1001B".toUpperCaseLocaleInsensitive(),
        "FB1001A".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_floodlight
        "AVD1001A".toUpperCaseLocaleInsensitive(),
        "AVD1001B".toUpperCaseLocaleInsensitive(),
        "AVD2001A".toUpperCaseLocaleInsensitive(),
        "AVD2001B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_video_doorbell
        "AAD1001".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_doorbell
        "AC1001".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_chime
        "AC2001A".toUpperCaseLocaleInsensitive(),
        "AC2001B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_chime_2
        "ABB1000".toUpperCaseLocaleInsensitive() -> R.drawable.img_onboarding_bridge
        "MR1100".toUpperCaseLocaleInsensitive() -> R.drawable.img_onboarding_mobilerouter
        "VMC2020A".toUpperCaseLocaleInsensitive(),
        "VMC2020B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_xl
        "VMC2060A".toUpperCaseLocaleInsensitive(),
        "VMC2060B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_xl
        "VMC3060A".toUpperCaseLocaleInsensitive(),
        "VMC3060B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_xl
        "AVD4001A".toUpperCaseLocaleInsensitive(),
        "AVD4001B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_video_doorbell
        "AVD3001A".toUpperCaseLocaleInsensitive(),
        "AVD3001B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_video_doorbell
        "VMC2050A".toUpperCaseLocaleInsensitive(),
        "VMC2050B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_xl
        "VMC2052A".toUpperCaseLocaleInsensitive(),
        "VMC2052B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_xl
        "VMC3050A".toUpperCaseLocaleInsensitive(),
        "VMC3050B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_xl
        "VMC3052A".toUpperCaseLocaleInsensitive(),
        "VMC3052B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_xl
        "VMC2030B".toUpperCaseLocaleInsensitive(),
        "VMC2030A".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_essential_security
        "VMC2040B".toUpperCaseLocaleInsensitive(),
        "VMC2040A".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_indoor
        "VMC4041PA".toUpperCaseLocaleInsensitive(),
        "VMC4041PB".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_pro_4
        "VMC4040p".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_pro_3
        "VMC4060A".toUpperCaseLocaleInsensitive(),
        "VMC4060B".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_pro_5
        "VMC3030".toUpperCaseLocaleInsensitive(),
        "VZC3010".toUpperCaseLocaleInsensitive(),
        "VZC3030".toUpperCaseLocaleInsensitive() -> R.drawable.ic_device_camera_vmc3030_big
        "VMC4030".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_pro
        "VMC5040".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_ultra_2
        "VML4030".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_go_1
        "VML2030A".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_go_2
        "VMC4030p".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_pro_2
        "AL1101".toUpperCaseLocaleInsensitive() -> R.drawable.img_onboarding_arlolight_threequarter
        "R7000".toUpperCaseLocaleInsensitive(),
        "RBR50".toUpperCaseLocaleInsensitive() -> R.drawable.img_onboarding_orbi_front
        "VMB3010".toUpperCaseLocaleInsensitive(),
        "VMB3010r2".toUpperCaseLocaleInsensitive(),
        "VMB4000".toUpperCaseLocaleInsensitive(),
        "VMB4010".toUpperCaseLocaleInsensitive(),
        "VMB3500".toUpperCaseLocaleInsensitive(),
        "VMB4500".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_base_station
        "VMB5000".toUpperCaseLocaleInsensitive(),
        "VMB4540".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.img_smart_hub
        "KB1001".toUpperCaseLocaleInsensitive(),
        "SH1001".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_security_hub_product_icon
        "MS1001".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.ux_4_sensor_product_icon
        "SLB1001".toUpperCaseLocaleInsensitive() -> com.lansalor.commonresources.R.drawable.maple_security_siren_icon
        "VMB4000-siren".toUpperCaseLocaleInsensitive(),
        "VMB4500-siren".toUpperCaseLocaleInsensitive(),
        "VMB5000-siren".toUpperCaseLocaleInsensitive() -> R.drawable.ic_siren_ui_color_icon
        else -> {
            // The same log tag and message as the small-icon fallback, so a single unknown ID may
            // be logged twice if a screen asks for both sizes.
            ArloLog.e("DeviceIconFactory", "Unknown model id: $modelId")
            // img_pro_4 is also the image for VMC4041PA/B, so an unknown ID cannot be told apart
            // from those models by its picture.
            com.lansalor.commonresources.R.drawable.img_pro_4
        }
    }
}

/**
 * The icons as DeviceIconFactory.getX(...), the form that Java and Kotlin callers use.
 */
object DeviceIconFactory {
    @JvmStatic @DrawableRes fun getDeviceIcon(receiver: BaseArloDeviceModule) = receiver.getDeviceIcon()
    /**
     * Forwards to the detailed extension function, with the same null-modelId fallback.
     */
    @JvmStatic @DrawableRes fun getDeviceDetailedIcon(receiver: BaseArloDeviceModule) = receiver.getDeviceDetailedIcon()
    /**
     * The fully qualified name is required: an unqualified getDeviceIconByModelId(modelId) inside
     * this object would resolve to this member itself and recurse until the stack overflows.
     */
    @JvmStatic @DrawableRes fun getDeviceIconByModelId(modelId: String?) = com.lansalor.devices.getDeviceIconByModelId(modelId)
    /**
     * Qualified for the same reason as the line above; a null modelId passes straight through to
     * the detailed table's fallback.
     */
    @JvmStatic @DrawableRes fun getDeviceDetailedIconByModelId(modelId: String?) = com.lansalor.devices.getDeviceDetailedIconByModelId(modelId)
}
