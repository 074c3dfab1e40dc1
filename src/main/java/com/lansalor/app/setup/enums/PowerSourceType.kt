/*
 * Describes the wired and battery power options offered during onboarding, each as an icon, a
 * title and three description string resources taken from the app and common resource modules.
 */
package com.lansalor.app.setup.enums

import com.lansalor.app.R
import com.lansalor.commonresources.R as CommonR

import kotlin.Triple

enum class PowerSourceType(
    val iconResId: Int,
    val titleResId: Int,
    val subTitleResId: Int? = null,
    val descriptionResIds: Triple<Int, Int, Int>
) {
    WIRED(
        iconResId = R.drawable.img_onboarding_wirefreevd_option_wired,
        titleResId = CommonR.string.wired_title,
        subTitleResId = CommonR.string.wired_subtitle,
        descriptionResIds = Triple(CommonR.string.wired_description_1, CommonR.string.wired_description_2, CommonR.string.wired_description_3)
    ),
    BATTERY(
        iconResId = R.drawable.img_onboarding_wirefreevd_option_battery,
        titleResId = CommonR.string.system_settings_camera_label_battery,
        descriptionResIds = Triple(CommonR.string.battery_description_1, CommonR.string.battery_description_2, CommonR.string.battery_description_3)
    )
}
