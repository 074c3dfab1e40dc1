package com.lansalor.feed.module

import android.content.Context
import com.lansalor.feed.data.model.ViewClipRequest
import com.lansalor.feed.ui.main.FeedNavArgument

/**
 * Opens a feed event's clip in the app's player screens.
 */
interface FeedViewClipProvider {
    fun viewClip(context: Context, item: ViewClipRequest, screenParams: FeedNavArgument)

    fun peekClip(context: Context, item: ViewClipRequest)
}
