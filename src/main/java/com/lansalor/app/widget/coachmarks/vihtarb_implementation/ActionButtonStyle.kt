/*
 * Bundles stroke width, tint, padding and text size for a tooltip action button.
 */
package com.lansalor.app.widget.coachmarks.vihtarb_implementation

data class ActionButtonStyle(
    val strokeWidthDp: Int,
    val backgroundColorTint: Int,
    val paddingDp: Int,
    val textSizeRes: Int
)
