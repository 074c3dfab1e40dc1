/*
 * Fixes the dialog's height and width ratios at 0.9 and 0.92 for the
 * ScreenSizeRationBaseViewDialogFragment base, which keeps the layout id passed to the constructor
 * and the presenter type parameters.
 */
package com.lansalor.ui.mvp

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView
import androidx.annotation.LayoutRes

/**
 * [ScreenSizeRationBaseViewDialogFragment] that takes up most of the screen.
 */
abstract class FullScreenDialogBaseViewFragment<V: BaseView, P: BasePresenter<V>>(
	@LayoutRes contentLayoutId: Int,
) : ScreenSizeRationBaseViewDialogFragment<V, P>(contentLayoutId) {

	companion object {

		private const val FULL_SCREEN_DIALOG_HEIGHT_RATIO = 0.9F
		private const val FULL_SCREEN_DIALOG_WIDTH_RATIO = 0.92F
	}

	override val heightRatio = FULL_SCREEN_DIALOG_HEIGHT_RATIO
	override val widthRatio = FULL_SCREEN_DIALOG_WIDTH_RATIO
}
