package com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import com.lansalor.ui.extensions.view.isViewVisibleOnScreen

/**
 * Takes list of views as source for Tooltip anchors and finds out which views are visible.
 * The property 'anchorChangeListener' is used for getting notifications about view where tooltip
 * should be bound to
 */
class FirstVisibleAnchorProvider(private val anchors: MutableList<View>) : VisibleAnchorProvider() {

    /**
     * anchors must not be empty, or first() throws. Until a visible view is found, the first
     * anchor is used even if hidden.
     */
    private var currentAnchor: View = anchors.first()
    private var currentAnchorWasVisible = false

    /**
     * Gets currently tracked anchor
     */
    override val anchorView: View
        get() = currentAnchor

    /**
     * Gets context from any of the anchors.
     * For simplicity, make sure all anchors have same context.
     * (we shouldn't exist with situation where there are different anchor views in different activities)
     */
    override val context: Context
        get() = currentAnchor.context

    /**
     * Starts listening for currentAnchor visibility changes
     */
    override fun startAnchorVisibilityListening() {
        for (view in anchors) {
            view.viewTreeObserver.addOnGlobalLayoutListener(mAnchorLayoutListener)
        }
        findFirstVisibleAndUpdate()
    }

    /**
     * Stops listening for currentAnchor visibility changes
     */
    override fun stopAnchorVisibilityListening() {
        for (view in anchors) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(mAnchorLayoutListener)
        }
        // Clears the listener, so later updates go nowhere until a new one is set.
        anchorChangeListener = null
    }

    init {
        // The listener is still null here, so this only picks currentAnchor. mAnchorLayoutListener
        // is not yet initialised at this point and must not be used.
        findFirstVisibleAndUpdate()
    }

    private fun findFirstVisibleAndUpdate() {
        val first = anchors.firstOrNull {
            it.isViewVisibleOnScreen()
        }

        first?.run {
            setCurrentAndSendUpdate(this)
        }
    }

    private fun setCurrentAndSendUpdate(newAnchor: View) {
        currentAnchor = newAnchor
        anchorChangeListener?.onAnchorChanged(currentAnchor)
    }

    private val mAnchorLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            // The flag limits notifications to one per switch to visible, not one per layout pass.
            if (!currentAnchorWasVisible && currentAnchor.isViewVisibleOnScreen()) {
                currentAnchorWasVisible = true
                setCurrentAndSendUpdate(currentAnchor)
            } else if (!currentAnchor.isViewVisibleOnScreen()) {
                currentAnchorWasVisible = false
                findFirstVisibleAndUpdate()
            }
        }

    /**
     * Add another view to be tracked
     */
    fun addNewAnchor(anchor: View) {
        // Duplicates are ignored so the layout listener is never registered twice on one view.
        if (anchors.contains(anchor)) return
        anchors.add(anchor)
        // Registers immediately, even if startAnchorVisibilityListening has not been called.
        anchor.viewTreeObserver.addOnGlobalLayoutListener(mAnchorLayoutListener)
        findFirstVisibleAndUpdate()
    }
}
