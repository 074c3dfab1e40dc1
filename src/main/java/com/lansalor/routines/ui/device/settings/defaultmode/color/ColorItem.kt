/*
 * Row model for one colour swatch; its callback receives the ColorIndex of the slot to change.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color

data class ColorItem(
  override val titleText: String,
  val isArrowVisible: Boolean,
  val colorTint: Int,
  val colorIndex: ColorIndex,
  val action: OnChangeColorTint
) : ColorModeOptionItem {
  fun interface OnChangeColorTint {
    operator fun invoke(colorIndex: ColorIndex)
  }
}
