package com.lansalor.app.settings.devicezones

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager whose list never scrolls vertically itself, for lists laid out inside a
 * scrolling parent.
 */
class NoScrollVerticalLinearLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun canScrollVertically(): Boolean = false
}
