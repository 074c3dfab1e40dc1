package com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor

import android.content.Context
import android.view.View

/**
 * Should provide data about visible anchor view for Tooltip
 */
abstract class VisibleAnchorProvider {
    /**
     * Set by the consumer. FirstVisibleAnchorProvider clears it on stop; SingleAnchorProvider does
     * not.
     */
    var anchorChangeListener : AnchorChangeListener? = null

    /**
     * Gets currently tracked anchor
     */
    abstract val anchorView : View

    /**
     * Gets context from any of the anchors.
     * For simplicity, make sure all anchors have same context.
     * (we shouldn't exist with situation where there are different anchor views in different activities)
     */
    abstract val context : Context

    /**
     * Starts listening for currentAnchor visibility changes
     */
    abstract fun startAnchorVisibilityListening()

    /**
     * Stops listening for currentAnchor visibility changes
     */
    abstract fun stopAnchorVisibilityListening()
}
