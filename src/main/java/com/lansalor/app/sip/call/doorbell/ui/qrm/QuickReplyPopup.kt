package com.lansalor.app.sip.call.doorbell.ui.qrm

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * Each show call builds a fresh PopupWindow from getPopupView(). Only the latest one is kept in
 * popupWindow.
 */
abstract class QuickReplyPopup {
    protected abstract fun getPopupView(): View

    protected var popupWindow: PopupWindow? = null

    /**
     * Dismisses the currently shown popup window, if any.
     */
    fun dismiss() {
        popupWindow?.dismiss()
        // Cleared so that a second dismiss() does nothing.
        popupWindow = null
    }
    /**
     * Displays [getPopupView] at the given location of the window.
     * @param parent a parent view to get the [View.getWindowToken] token from
     * @param gravity the expected gravity of the popup window
     */
    fun showAtLocation(parent: View, gravity: Int, positionX: Int, positionY: Int) =
        createPopupAndRun { it.showAtLocation(parent, gravity, positionX, positionY) }

    /**
     * Displays [getPopupView] as a drop-down. The popup will be attached to `parent`
     * view.
     */
    fun showAsDropDown(parent: View) = createPopupAndRun { it.showAsDropDown(parent) }

    /**
     * Displays [getPopupView] as a drop-down of the given offset. The popup will
     * be attached to `parent` view. If the popup does not fit on-screen, other vertical
     * offsets will be considered.
     */
    fun showAsDropDown(parent: View, xOffset: Int, yOffset: Int) {
        createPopupAndRun { it.showAsDropDown(parent, xOffset, yOffset) }
    }

    /**
     * Displays [getPopupView] as a drop-down of the given offset. The popup will
     * be attached to `parent` view.
     */
    fun showAsDropDown(parent: View, xOffset: Int, yOffset: Int, gravity: Int) {
        createPopupAndRun { it.showAsDropDown(parent, xOffset, yOffset, gravity) }
    }

    private fun createPopupAndRun(block: (PopupWindow) -> Unit) {
        // Full width, height fitted to the content. Not focusable (last argument false).
        val popup = PopupWindow(getPopupView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,false)
        block.invoke(popup)
        // Stored only after the block returns, so if showing throws, the previous reference stays.
        popupWindow = popup
    }
}
