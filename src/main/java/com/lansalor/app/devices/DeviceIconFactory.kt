/*
 * Maps a device model id to a drawable resource id, either a small icon or a larger detailed
 * image. The two extension functions on BaseArloDeviceModule only pass their modelId to the two
 * top-level lookups, which do the matching. Each lookup puts the incoming id and every case label
 * through the same toUpperCaseLocaleInsensitive call, so an id matches a label when both convert
 * to the same string. Null or unmatched ids are logged as errors and get a camera image as a
 * fallback. JvmName makes Java callers see these functions as static methods of DeviceIconFactory.
 */
@file:JvmName("DeviceIconFactory")

package com.lansalor.app.devices

import androidx.annotation.DrawableRes
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog
import com.lansalor.ui.extensions.string.toUpperCaseLocaleInsensitive

/**
 * A null modelId is passed to the lookup, which falls back to a default for null.
 */
@DrawableRes
fun BaseArloDeviceModule.getDeviceIcon(): Int =
    getDeviceIconByModelId(modelId)

/**
 * A null modelId here too reaches the lookup's default image.
 */
@DrawableRes
fun BaseArloDeviceModule.getDeviceDetailedIcon(): Int =
    getDeviceDetailedIconByModelId(modelId)

/**
 * Groups whole device families under one icon: for example, all eight VMB hub ids share the
 * smarthub icon, while the detailed lookup splits them between two images. A null id makes the
 * when subject null, which equals no label, so it reaches else. The siren ids take their drawable
 * from the app module's R rather than the imported commonresources R, and they get the same
 * drawable in both lookups.
 */
@DrawableRes
fun getDeviceIconByModelId(modelId: String?): Int =
    when (modelId?.toUpperCaseLocaleInsensitive()) {
        "VMC3040".toUpperCaseLocaleInsensitive(), "VMC3040S".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_q_qplus_on_icon
        "ABC1000".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_baby_cam_on_icon
        "FB1001B".toUpperCaseLocaleInsensitive(), "FB1001A".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_floodlight_on_icon
        "AVD1001A".toUpperCaseLocaleInsensitive(), "AVD1001B".toUpperCaseLocaleInsensitive(),
        "AVD2001A".toUpperCaseLocaleInsensitive(), "AVD2001B".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_videodoorbell_on_icon
        "AAD1001".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_audiodoorbell_on_icon
        "AC1001".toUpperCaseLocaleInsensitive(), "AC2001A".toUpperCaseLocaleInsensitive(), "AC2001B".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_chime_on_icon
        "ABB1000".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_bridge_on_icon
        "MR1100".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_mobilerouter_on_icon
        "VMC2020A".toUpperCaseLocaleInsensitive(), "VMC2020B".toUpperCaseLocaleInsensitive(), "VMC2030B".toUpperCaseLocaleInsensitive(), "VMC2030A".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_essentialwf_on_icon
        "VMC2040B".toUpperCaseLocaleInsensitive(), "VMC2040A".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_essentiaindoor_on_icon
        "VMC5040".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_camera_ultra_on_icon
        "VZC3010".toUpperCaseLocaleInsensitive(), "VZC3030".toUpperCaseLocaleInsensitive(), "VMC4041PA".toUpperCaseLocaleInsensitive(),
        "VMC4041PB".toUpperCaseLocaleInsensitive(), "VMC4040p".toUpperCaseLocaleInsensitive(), "VMC4060A".toUpperCaseLocaleInsensitive(), "VMC4060B".toUpperCaseLocaleInsensitive(),
        -> R.drawable.ux_4_camera_pro3_on_icon
        "VMC4030".toUpperCaseLocaleInsensitive(), "VML4030".toUpperCaseLocaleInsensitive(), "VML2030A".toUpperCaseLocaleInsensitive(),
        "VMC3030".toUpperCaseLocaleInsensitive(), "VMC4030p".toUpperCaseLocaleInsensitive(),
        -> R.drawable.ux_4_camera_pro_on_icon
        "AL1101".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_arlo_light_on_icon
        "R7000".toUpperCaseLocaleInsensitive(), "RBR50".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_orbi_on_icon
        "VMB3010".toUpperCaseLocaleInsensitive(), "VMB3010r2".toUpperCaseLocaleInsensitive(), "VMB4000".toUpperCaseLocaleInsensitive(), "VMB5000".toUpperCaseLocaleInsensitive(), "VMB4010".toUpperCaseLocaleInsensitive(), "VMB3500".toUpperCaseLocaleInsensitive(), "VMB4500".toUpperCaseLocaleInsensitive(), "VMB4540".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_smarthub_on_icon
        "SH1001".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_security_hub_icon
        "MS1001".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_sensor_icon
        "SLB1001".toUpperCaseLocaleInsensitive() -> R.drawable.security_siren_icon
        "VMB4000-siren".toUpperCaseLocaleInsensitive(), "VMB4500-siren".toUpperCaseLocaleInsensitive(),
        "VMB5000-siren".toUpperCaseLocaleInsensitive(), -> com.lansalor.app.R.drawable.ic_siren_ui_color_icon
        else -> {
            // Logs the id as the caller passed it, before upper-casing, so the log shows its
            // original spelling; a null id appears as "null".
            ArloLog.e("DeviceIconFactory", "Unknown model id: $modelId")
            // This is the same icon the VMC4030 group gets, so an unknown or null id shows that
            // camera's icon rather than failing.
            R.drawable.ux_4_camera_pro_on_icon
        }
    }

/**
 * Finer grained than the icon lookup: for example, VMC3040 and VMC3040S share one icon there but
 * get img_q and img_q_plus here, and AC1001 is split from AC2001A/B. Fully qualified ids come from
 * the app module's resources, the others from the imported commonresources R; both are plain Int
 * ids. An id must be listed in both lookups to avoid the error log in either one.
 */
@DrawableRes
fun getDeviceDetailedIconByModelId(modelId: String?): Int =
    when (modelId?.toUpperCaseLocaleInsensitive()) {
        "VMC3040".toUpperCaseLocaleInsensitive() -> R.drawable.img_q
        "VMC3040S".toUpperCaseLocaleInsensitive() -> R.drawable.img_q_plus
        "ABC1000".toUpperCaseLocaleInsensitive() -> R.drawable.img_baby
        "FB1001B".toUpperCaseLocaleInsensitive(), "FB1001A".toUpperCaseLocaleInsensitive() -> R.drawable.img_floodlight
        "AVD1001A".toUpperCaseLocaleInsensitive(), "AVD1001B".toUpperCaseLocaleInsensitive(), "AVD2001A".toUpperCaseLocaleInsensitive(), "AVD2001B".toUpperCaseLocaleInsensitive() -> R.drawable.img_video_doorbell
        "AAD1001".toUpperCaseLocaleInsensitive() -> R.drawable.img_doorbell
        "AC1001".toUpperCaseLocaleInsensitive() -> R.drawable.img_chime
        "AC2001A".toUpperCaseLocaleInsensitive(), "AC2001B".toUpperCaseLocaleInsensitive() -> R.drawable.img_chime_2
        "ABB1000".toUpperCaseLocaleInsensitive() -> com.lansalor.app.R.drawable.img_onboarding_bridge
        "MR1100".toUpperCaseLocaleInsensitive() -> com.lansalor.app.R.drawable.img_onboarding_mobilerouter
        "VMC2020A".toUpperCaseLocaleInsensitive(), "VMC2020B".toUpperCaseLocaleInsensitive() -> R.drawable.img_xl
        "VMC2030B".toUpperCaseLocaleInsensitive(), "VMC2030A".toUpperCaseLocaleInsensitive() -> R.drawable.img_essential_security
        "VMC2040B".toUpperCaseLocaleInsensitive(), "VMC2040A".toUpperCaseLocaleInsensitive() -> R.drawable.img_indoor
        "VMC4041PA".toUpperCaseLocaleInsensitive(), "VMC4041PB".toUpperCaseLocaleInsensitive() -> R.drawable.img_pro_4
        "VMC4040p".toUpperCaseLocaleInsensitive() -> R.drawable.img_pro_3
        "VMC4060A".toUpperCaseLocaleInsensitive(), "VMC4060B".toUpperCaseLocaleInsensitive() -> R.drawable.img_pro_5_floodlight
        "VMC3030".toUpperCaseLocaleInsensitive(), "VZC3010".toUpperCaseLocaleInsensitive(), "VZC3030".toUpperCaseLocaleInsensitive() -> com.lansalor.app.R.drawable.ic_device_camera_vmc3030_big
        "VMC4030".toUpperCaseLocaleInsensitive() -> R.drawable.img_pro
        "VMC5040".toUpperCaseLocaleInsensitive() -> R.drawable.img_ultra_2
        "VML4030".toUpperCaseLocaleInsensitive() -> R.drawable.img_go_1
        "VML2030A".toUpperCaseLocaleInsensitive() -> R.drawable.img_go_2
        "VMC4030p".toUpperCaseLocaleInsensitive() -> R.drawable.img_pro_2
        "AL1101".toUpperCaseLocaleInsensitive() -> com.lansalor.app.R.drawable.img_onboarding_arlolight_threequarter
        "R7000".toUpperCaseLocaleInsensitive(), "RBR50".toUpperCaseLocaleInsensitive() -> com.lansalor.app.R.drawable.img_onboarding_orbi_front
        "VMB3010".toUpperCaseLocaleInsensitive(), "VMB3010r2".toUpperCaseLocaleInsensitive(), "VMB4000".toUpperCaseLocaleInsensitive(), "VMB4010".toUpperCaseLocaleInsensitive(), "VMB3500".toUpperCaseLocaleInsensitive(), "VMB4500".toUpperCaseLocaleInsensitive() -> R.drawable.img_base_station
        "VMB5000".toUpperCaseLocaleInsensitive(), "VMB4540".toUpperCaseLocaleInsensitive() -> R.drawable.img_smart_hub
        "SH1001".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_security_hub_product_icon
        "MS1001".toUpperCaseLocaleInsensitive() -> R.drawable.ux_4_sensor_product_icon
        "SLB1001".toUpperCaseLocaleInsensitive() -> R.drawable.maple_security_siren_icon
        "VMB4000-siren".toUpperCaseLocaleInsensitive(), "VMB4500-siren".toUpperCaseLocaleInsensitive(),
        "VMB5000-siren".toUpperCaseLocaleInsensitive(), -> com.lansalor.app.R.drawable.ic_siren_ui_color_icon
        else -> {
            // As in the icon lookup, the id is logged before conversion, and a null id reaches
            // this branch too.
            ArloLog.e("DeviceIconFactory", "Unknown model id: $modelId")
            // The fallback image is the same one VMC4041PA and VMC4041PB get, so an unknown id
            // shows that camera's image.
            R.drawable.img_pro_4
        }
    }
