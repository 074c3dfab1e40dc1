/*
 * Row model for a cycle-rate spinner among the colour mode options; its callback receives the
 * chosen option's index.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color

import com.lansalor.ui.entryadapter.SpinnerModel

data class CycleRateItem(
  override val titleText: String,
  val subtitleText: String,
  val selectedOption: SpinnerModel,
  val options: List<SpinnerModel>,
  val action: OnCycleRateChanged
) : ColorModeOptionItem {

  fun interface OnCycleRateChanged {
    operator fun invoke(selectedOptionIndex: Int)
  }
}
