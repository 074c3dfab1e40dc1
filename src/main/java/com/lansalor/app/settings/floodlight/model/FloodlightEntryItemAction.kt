/*
 * Defines the events a floodlight settings screen can emit: plain objects for clicks, and data
 * classes carrying a chosen animation or a seek bar value.
 */
package com.lansalor.app.settings.floodlight.model

import com.lansalor.devices.capabilities.DeviceCapabilities

sealed class FloodlightEntryItemAction {

    data class BehaviorItemSelected(val behaviorValue: DeviceCapabilities.SpotlightAnimation) :
        FloodlightEntryItemAction()

    object BehaviorClicked : FloodlightEntryItemAction()

    object DuskToDownClicked : FloodlightEntryItemAction()

    object DurationClicked : FloodlightEntryItemAction()

    object ResetToDefaultClicked : FloodlightEntryItemAction()

    /**
     * Carries the raw seek bar position, not a converted brightness level.
     */
    data class BrightnessChanged(val seekBarValue: Int) : FloodlightEntryItemAction()

    data class DurationChanged(val seekBarValue: Int) : FloodlightEntryItemAction()

}
