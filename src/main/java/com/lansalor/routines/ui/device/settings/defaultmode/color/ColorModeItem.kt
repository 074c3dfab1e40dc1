/*
 * Row model for one colour mode choice, holding whether it is selected and the option rows listed
 * under it.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color

data class ColorModeItem(
  override val titleText: String,
  val selected: Boolean,
  val action: OnColorModeChanged,
  val options: List<ColorModeOptionItem>,
  val mode: ColorMode
) : LightColorSettingItem {

  enum class ColorMode { White, Single, Multi }

  fun interface OnColorModeChanged {
    operator fun invoke(colorMode: ColorMode)
  }
}
