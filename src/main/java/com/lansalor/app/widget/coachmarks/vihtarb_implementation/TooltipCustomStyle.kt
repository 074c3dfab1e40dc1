package com.lansalor.app.widget.coachmarks.vihtarb_implementation

import com.lansalor.app.R

/**
 * Tooltip styles to apply based on user UX type:
 * UX3 - default old Arlo style
 * UX4 - locations style
 */
enum class TooltipCustomStyle(
    val textSizeRes: Int,
    val closeIconRes: Int,
    val backgroundColorAttr: Int,
    val verticalPaddingDp : Float,
    val horizontalPaddingDp : Float,
    val actionButtonStyle: ActionButtonStyle?

) {
    // textSizeRes values are dimen resource ids
    UX3(R.dimen.arlo_text_size_medium, R.drawable.ic_coachmark_close, android.R.attr.textColorLink, 8f, 8f, null),
    /**
     * Only UX4 has an action button style; UX3 passes null. Padding fields are in dp and are
     * converted to pixels only when the tooltip is built.
     */
    UX4(R.dimen.arlo_text_size_small, R.drawable.ic_coachmark_closev4, com.lansalor.commonresources.R.attr.tooltipBackgroundColor, 8f, 16f, ActionButtonStyle(strokeWidthDp = 0, backgroundColorTint = android.R.color.transparent, paddingDp = 0, textSizeRes = com.lansalor.commonresources.R.dimen.arlo_text_size_default))
}
