/*
 * Names the colour slot being edited, single or multi-colour.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color

enum class ColorIndex {
  SingleColor,
  MultiColor1,
  MultiColor2,
  MultiColor3
}
