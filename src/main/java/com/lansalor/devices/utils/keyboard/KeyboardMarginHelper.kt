package com.lansalor.devices.utils.keyboard

import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.lansalor.commonresources.R
import kotlin.math.abs
import kotlin.math.min

/**
 * KeyboardMarginHelper is designed to shift view margins if keyboard is shown and it covers some part of our view.
 * So, the main idea to shift container view. And add Lifecycle observer to native Activity/Dialog to perform it in the required lifecycle.
 *
 * @param window - window of activity or dialog for change behaviour of soft input.
 * @param containerView - the container view which will be shifted to accessible our important view.
 * @param viewThatHiddenByKeyboard - view that should be displayed above the keyboard.
 * */
class KeyboardMarginHelper(
    private val window: Window,
    private val containerView: View,
    private val viewThatHiddenByKeyboard: View
) : LifecycleObserver {

    private var originalSoftInput = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

    private var originalTopMargin: Int = 0
    private var originalBottomMargin: Int = 0

    private var bottomPadding: Int = 0

    /**
     * Both margin reads cast to MarginLayoutParams, so the container must use margin layout params
     * or construction throws.
     */
    init {
        originalSoftInput = window.attributes.softInputMode
        originalTopMargin = (containerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        originalBottomMargin =
            (containerView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        bottomPadding =
            window.context.resources.getDimension(R.dimen.bottom_padding_above_keyboard).toInt()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        window.run {
            // Resize mode makes the keyboard show up in the window insets this listener measures.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            decorView.setOnApplyWindowInsetsListener { view, windowInsets ->
                //check how much can be moved the container view up
                val allowedDistanceToMoveFocusedView =
                    getAllowedDistanceToMoveFocusedView(windowInsets)

                //calculate how much we should move the container view up.
                //deltaY = bottom of viewThatHiddenByKeyboard (with padding) - top position of bottomInsets
                val deltaY =
                    bottomPositionOfViewThatHiddenByKeyboard() - getTopYPositionOfBottomInsets(
                        windowInsets
                    )
                //make sure that the focused view is not moved under the top inset
                val allowedDeltaY = min(allowedDistanceToMoveFocusedView, abs(deltaY))

                // For example, if the view's bottom plus padding is at 1300 and the keyboard top
                // is at 1100, deltaY is 200 and the container moves up at most 200.
                changeMarginsWithParams(
                    isKeyboardShown = isKeyboardShown(windowInsets),
                    isKeyboardCoverView = (deltaY > 0),
                    allowedDeltaY = allowedDeltaY
                )
                // Passes the insets on to the decor view's default handling after the margins
                // change.
                view.onApplyWindowInsets(windowInsets)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        window.run {
            // Restores the mode read at construction and drops the listener set in start().
            setSoftInputMode(originalSoftInput)
            decorView.setOnApplyWindowInsetsListener(null)
        }
    }

    //--------- private section -----------//

    private fun setMargins(
        v: View, l: Int, t: Int, r: Int, b: Int
    ) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }

    private fun getAllowedDistanceToMoveFocusedView(windowInsets: WindowInsets): Int {
        // With nothing focused, the shift is limited only by deltaY.
        val focusedView = window.currentFocus ?: return Int.MAX_VALUE

        val intArray = IntArray(2)
        focusedView.apply {
            getLocationInWindow(intArray)
            // The distance from the focused view's top to the top inset, e.g. 300 - 80 = 220, so
            // the focused view never slides under it.
            return intArray[1] - windowInsets.systemWindowInsetTop
        }
    }

    @Suppress("IntroduceWhenSubject")
    private fun bottomPositionOfViewThatHiddenByKeyboard(): Int {
        IntArray(2).run {
            viewThatHiddenByKeyboard.getLocationInWindow(this)
            viewThatHiddenByKeyboard.apply {
                return this@run[1] + height + bottomPadding
            }
        }
    }

    private fun getTopYPositionOfBottomInsets(windowInsets: WindowInsets): Int {
        // For example, a decor height of 2000 with a bottom inset of 900 puts the keyboard top at
        // 1100.
        return window.decorView.height - windowInsets.systemWindowInsetBottom
    }

    /**
     * The keyboard counts as shown when the bottom inset grows past the stable bottom inset.
     */
    private fun isKeyboardShown(windowInsets: WindowInsets) =
        windowInsets.systemWindowInsetBottom > windowInsets.stableInsetBottom

    private fun changeMarginsWithParams(
        isKeyboardShown: Boolean,
        isKeyboardCoverView: Boolean,
        allowedDeltaY: Int
    ) {
        (containerView.layoutParams as ViewGroup.MarginLayoutParams).run {
            setMargins(
                containerView, leftMargin,
                when {
                    // Hiding the keyboard restores the top margin saved at construction.
                    !isKeyboardShown -> originalTopMargin // keyboard was hidden,
                    isKeyboardCoverView.not() -> topMargin //keyboard was shown but it not cover any important part of view
                    else -> {
                        // Shifts from the current top margin, not the original one.
                        topMargin - allowedDeltaY
                    }
                }, rightMargin,
                if (isKeyboardShown) 0 else originalBottomMargin
            )
        }
    }
}
