package com.lansalor.app.settings.floodlight.provider

import com.lansalor.commonresources.R

/**
 * UX4 titles the screen with the floodlight header and draws the UX4 background.
 */
class UX4FloodlightUIConfigProvider : FloodlightUIConfigProvider {

    override val titleRes: Int = R.string.ad93bda486fa7eb61f660b8f87cea00aa

    override val resetToDefaultDurationSettingsAvailable: Boolean = true

    override val backgroundDrawableRes: Int = R.drawable.cam_ux4_background
}
