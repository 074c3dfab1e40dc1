package com.lansalor.routines.ui.modes.adapter

import com.lansalor.routines.domain.modes.ModeType

/**
 * Data model class for a single mode card item.
 */
data class ModeCardItem(
  val iconDrawableId: Int,
  val title: String,
  val statusLabel: String,
  val description: String,
  val bottomDescription: String,
  val domainModeType: ModeType?
)
