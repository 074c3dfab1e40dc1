/*
 * Callbacks the feed adapter calls when a camera event row is tapped or long-pressed.
 */
package com.lansalor.feed.ui.main

import com.lansalor.feed.database.model.Event

interface EventClickListener {
    fun onClickCameraEvent(item: Event)
    fun onLongClickCameraEvent(item: Event)
}
