/*
 * Screen models for the siren light: a flash setting with a value and a range, and a strobe
 * switch.
 */
package com.lansalor.app.settings.light.siren.ui.model

sealed class SecuritySirenLightSetting {
    data class FlashSetting(val isEnabled: Boolean, val value: Int, val min: Int, val max: Int, val step: Int): SecuritySirenLightSetting()
    data class StrobeLightSetting(val isEnabled: Boolean, val isChangeable: Boolean): SecuritySirenLightSetting()
}
