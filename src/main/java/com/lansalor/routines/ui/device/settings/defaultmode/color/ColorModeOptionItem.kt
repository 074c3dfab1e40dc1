/*
 * Sealed base for rows shown under a colour mode; each row has a title.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color

sealed interface ColorModeOptionItem {
  val titleText: String
}
