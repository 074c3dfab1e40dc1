package com.lansalor.app.settings.lowlight.ui4.model

/**
 * A change the user made on the night vision list: the colour scheme, the light sensitivity or
 * night vision on/off.
 */
sealed class NightVisionAdapterItemAction {

    /** isColorEnabled is true for colour night vision, false for black and white. */
    data class ColorSchemeSwitched(val isColorEnabled: Boolean) : NightVisionAdapterItemAction()

    data class LightSensitivityChanged(val sensitivityValue: Int) : NightVisionAdapterItemAction()

    data class NightVisionModeSwitched(val isEnabled: Boolean) : NightVisionAdapterItemAction()
}
