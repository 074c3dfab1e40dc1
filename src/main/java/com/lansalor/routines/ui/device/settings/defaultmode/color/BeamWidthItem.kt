/*
 * Row model for a beam-width spinner among the colour mode options; its callback receives the
 * chosen option's index.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color

import com.lansalor.ui.entryadapter.SpinnerModel

data class BeamWidthItem(
  override val titleText: String,
  val subtitleText: String,
  val selectedOption: SpinnerModel,
  val options: List<SpinnerModel>,
  val action: OnBeamWidthPatternSelected
) : ColorModeOptionItem {
  fun interface OnBeamWidthPatternSelected {
    operator fun invoke(selectedOptionIndex: Int)
  }
}
