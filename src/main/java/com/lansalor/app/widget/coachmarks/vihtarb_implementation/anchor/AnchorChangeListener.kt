package com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor

import android.view.View

/**
 * Listener is called whenever provider's anchor changes
 */
interface AnchorChangeListener {
    /**
     * May fire more than once, including with the same view again.
     */
    fun onAnchorChanged(anchor: View)
}
