/*
 * Turns a capability's default colour option into the matching light colour mode, seeding it with
 * that option's default values.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.adapter

import com.lansalor.base.function.Adapter
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting.ColorMode
import javax.inject.Inject

class DefaultCapabilitiesColorOptionToColorModeAdapter @Inject constructor() :
    Adapter<LightOnAutomationSettings.ColorOption, ColorMode> {

  override fun convert(input: LightOnAutomationSettings.ColorOption): ColorMode {
    // With no else branch, any new ColorOption subtype breaks compilation until a branch is added
    // here. A multi-colour option passes its three default colours and its default cycle.
    return when (input) {
      is LightOnAutomationSettings.ColorOption.MultiColor -> ColorMode.MultiColor(
          input.defaultColor1,
          input.defaultColor2,
          input.defaultColor3,
          input.cycle.default
      )
      is LightOnAutomationSettings.ColorOption.SingleColor -> ColorMode.SingleColor(
          input.default
      )
      is LightOnAutomationSettings.ColorOption.WhiteColor -> ColorMode.White(input.default)
    }
  }
}
