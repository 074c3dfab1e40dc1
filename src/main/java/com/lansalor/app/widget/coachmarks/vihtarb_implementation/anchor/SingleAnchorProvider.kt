package com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import com.lansalor.ui.extensions.view.isViewVisibleOnScreen

/**
 * Wrapper around anchor view that is used as anchor for tooltip.
 * If anchor is not initially visible on the screen, this class adds a layout listener which waits
 * for change from invisible to visible. The property 'anchorChangeListener' is used
 * for getting that notification.
 */
class SingleAnchorProvider(private val viewAnchor: View) : VisibleAnchorProvider() {
    override val anchorView: View
        get() = viewAnchor

    override val context: Context
        get() = viewAnchor.context

    /**
     * An anchor that is already visible gets no listener and no onAnchorChanged call. Callers must
     * then read anchorView directly.
     */
    override fun startAnchorVisibilityListening() {
        // only do this work if the anchor view is not visible on the screen
        if (!viewAnchor.isViewVisibleOnScreen()) {
            viewAnchor.viewTreeObserver.addOnGlobalLayoutListener(mAnchorLayoutListener)
        }
    }

    override fun stopAnchorVisibilityListening() {
        viewAnchor.viewTreeObserver.removeOnGlobalLayoutListener(mAnchorLayoutListener)
    }

    /**
     * One-shot: it notifies once, on the first visible layout pass, then unregisters itself.
     */
    private val mAnchorLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            // check for visibility of anchor view
            if (viewAnchor.isViewVisibleOnScreen()) {
                // send callback to notify that the anchor view has become visible
                anchorChangeListener?.onAnchorChanged(viewAnchor)

                // stop listening for visibility changes
                stopAnchorVisibilityListening()
            }
        }
}
