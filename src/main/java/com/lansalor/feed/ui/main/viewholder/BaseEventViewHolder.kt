/*
 * Base holder that keeps the feed id of the last bound event.
 */
package com.lansalor.feed.ui.main.viewholder

import android.view.View
import com.lansalor.feed.database.model.Event

abstract class BaseEventViewHolder(rootView: View) : FeedBaseViewHolder(rootView) {

    private lateinit var _id: String

    /**
     * Id of the attached event.
     */
    val id: String
        get() = _id

    /**
     * Overrides must call super, or reading id throws.
     */
    open fun bind(event: Event) {
        _id = event.feedId
    }
}
