/*
 * Exposes the floodlight screen's title resource, background drawable and whether resetting
 * duration to default is offered, with a factory that picks the implementation.
 */
package com.lansalor.app.settings.floodlight.provider

import androidx.annotation.DrawableRes
import com.lansalor.app.utils.VuezoneModel

interface FloodlightUIConfigProvider {

    val titleRes: Int

    val resetToDefaultDurationSettingsAvailable: Boolean

    @get:DrawableRes
    val backgroundDrawableRes: Int

    companion object {

        fun create(): FloodlightUIConfigProvider {
            // Read on every create call, so each call follows the current multi-location flag.
            return if (VuezoneModel.getSupportsMultiLocation()) {
                UX4FloodlightUIConfigProvider()
            } else {
                UX3FloodlightUIConfigProvider()
            }
        }

    }

}
