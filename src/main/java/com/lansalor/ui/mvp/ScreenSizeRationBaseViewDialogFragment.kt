/*
 * Extends the presenter-bound dialog base with window sizing: once the base class has created and
 * bound the presenter in onViewCreated, the window is resized from the two ratios the subclass
 * declares.
 */
package com.lansalor.ui.mvp

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView
import com.lansalor.ui.dialog.applyDialogWindowChanges

/**
 * [BaseViewDialogFragment] whose window is [widthRatio] of the display wide and [heightRatio] of
 * it tall.
 */
abstract class ScreenSizeRationBaseViewDialogFragment<V : BaseView, P : BasePresenter<V>>(
    @LayoutRes contentLayoutId: Int
) : BaseViewDialogFragment<V, P>(contentLayoutId) {

    abstract val heightRatio: Float
    abstract val widthRatio: Float

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The width ratio goes first, matching the helper's parameter order.
        applyDialogWindowChanges(widthRatio, heightRatio)
    }
}
