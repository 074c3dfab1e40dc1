package com.lansalor.routines.ui.modes.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The mode item of the dashboard mode switch; it shows and behaves as a ModeItemView.
 */
class DashboardModeItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defaultStyle: Int = 0
) : ModeItemView(context, attrs, defaultStyle)
