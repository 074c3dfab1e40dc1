package com.lansalor.app.utils.keyboard

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.lansalor.app.R
import kotlin.math.abs
import kotlin.math.min

/**
 * Changes the margins of the container view every time the software keyboard shows and hides.
 *
 * container view - root view, for example root view of activity, what you want to move in accordance with the keyboard
 * viewThatHiddenByKeyboard - view (for example, editText where request focus) that risk to be hidden by keyboard.
 * If viewThatHiddenByKeyboard will hidden when keyboard shown - container view will be shifted up by difference of keyboard height
 * and new position of bottom of viewThatHiddenByKeyboard. The shift is limited so that the currently focused view
 * is not moved above the top system window inset.
 */
class KeyboardMarginHelper(
        private val window: Window,
        private val containerView: View,
        private val viewThatHiddenByKeyboard: View
): LifecycleObserver {
    private var originalSoftInput = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
    private var originalTopMargin = 0
    private var originalBottomMargin = 0
    private var bottomPadding = 0

    init {
        val windowAttributes = window.attributes
        originalSoftInput = windowAttributes.softInputMode
        val containerMarginParams = containerView.layoutParams as ViewGroup.MarginLayoutParams
        originalTopMargin = containerMarginParams.topMargin
        originalBottomMargin = containerMarginParams.bottomMargin
        bottomPadding = window.context.resources.getDimension(R.dimen.bottom_padding_above_keyboard).toInt()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        // ADJUST_RESIZE makes the keyboard appear as a bottom window inset, which the insets
        // listener below measures.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window.decorView.setOnApplyWindowInsetsListener { view, windowInsets ->
            val allowedDistanceToMoveFocusedView = getAllowedDistanceToMoveFocusedView(windowInsets)
            // Positive when the guarded view's bottom, plus padding, lies below the top of the
            // bottom inset. Example: bottom 1500, decor height 1800, inset bottom 900 gives 1500 -
            // 900 = 600.
            val deltaY = bottomPositionOfViewThatHiddenByKeyboard() - getTopYPositionOfBottomInsets(windowInsets)
            // Caps the shift so the focused view stays below the top system inset. Example:
            // focused view at y 400 with top inset 80 allows 320, so a delta of 600 becomes 320.
            val allowedDeltaY = min(allowedDistanceToMoveFocusedView, abs(deltaY))
            changeMarginsWithParams(isKeyboardShown(windowInsets), deltaY > 0, allowedDeltaY)
            // Passes the insets on to the decor view so its default handling still runs.
            view.onApplyWindowInsets(windowInsets)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        // Restores the mode captured at construction, so the helper must be built before anything
        // else changes the window's soft input mode.
        window.setSoftInputMode(originalSoftInput)
        window.decorView.setOnApplyWindowInsetsListener(null)
    }

    private fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        if (v.layoutParams is MarginLayoutParams) {
            val p = v.layoutParams as MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }

    private fun getAllowedDistanceToMoveFocusedView(windowInsets: WindowInsets): Int {
        val currentFocusedView = window.currentFocus
        if (currentFocusedView == null) {
            // With no focused view the cap does not apply, and the shift is limited only by the
            // delta.
            return Int.MAX_VALUE
        } else {
            val currentFocusedViewPosition = IntArray(2)
            currentFocusedView.getLocationInWindow(currentFocusedViewPosition)
            return currentFocusedViewPosition[1] - windowInsets.systemWindowInsetTop
        }
    }

    private fun bottomPositionOfViewThatHiddenByKeyboard(): Int {
        val viewPosition = IntArray(2)
        viewThatHiddenByKeyboard.getLocationInWindow(viewPosition)
        val bottomYOfViewThatHiddenByKeyboard = viewPosition[1] + viewThatHiddenByKeyboard.height
        return bottomYOfViewThatHiddenByKeyboard + bottomPadding
    }

    private fun getTopYPositionOfBottomInsets(windowInsets: WindowInsets): Int {
        return window.decorView.height - windowInsets.systemWindowInsetBottom
    }

    private fun isKeyboardShown(windowInsets: WindowInsets): Boolean {
        // The keyboard counts as shown when the bottom inset grows beyond the stable inset, such
        // as the navigation bar.
        return windowInsets.systemWindowInsetBottom > windowInsets.stableInsetBottom
    }

    private fun changeMarginsWithParams(
        keyboardIsShown: Boolean,
        isKeyboardCoverView: Boolean,
        allowedDeltaY: Int
    ) {
        val marginParams = containerView.layoutParams as MarginLayoutParams
        val newTopMargin = when {
            !keyboardIsShown -> originalTopMargin
            // The keyboard does not cover the view, so the current top margin is kept as it is.
            !isKeyboardCoverView -> marginParams.topMargin
            else -> marginParams.topMargin - allowedDeltaY
        }
        // The bottom margin is zeroed while the keyboard is shown and restored once it hides.
        val newBottomMargin = if (keyboardIsShown) 0 else originalBottomMargin
        setMargins(
            containerView, marginParams.leftMargin, newTopMargin, marginParams.rightMargin,
            newBottomMargin
        )
    }
}
