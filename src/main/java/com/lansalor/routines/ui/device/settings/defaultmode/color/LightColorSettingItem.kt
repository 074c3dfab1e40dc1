/*
 * Common contract for light color setting rows, each exposing a title text.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color

interface LightColorSettingItem {
    val titleText: String
}
