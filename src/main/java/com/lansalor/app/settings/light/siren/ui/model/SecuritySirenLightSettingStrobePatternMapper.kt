package com.lansalor.app.settings.light.siren.ui.model

import android.content.Context

import com.lansalor.commonresources.R

class SecuritySirenLightSettingStrobePatternMapper {
    /**
     * Seekbar positions 0, 1 and 2 become the Slow, Medium and Fast labels, the same positions
     * SecuritySirenLightSettingFlashSpeedMapper maps to speeds; any other position throws.
     */
    fun map(entity: Int, context: Context): String = when (entity) {
        0 ->
            context.getString(R.string.lights_controls_flash_slow)
        1 ->
            context.getString(R.string.lights_controls_flash_medium)
        2 ->
            context.getString(R.string.lights_controls_flash_fast)
        else ->
            throw IllegalArgumentException("Unsupported strobe pattern value")
    }
}
