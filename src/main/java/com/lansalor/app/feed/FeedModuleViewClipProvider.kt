/*
 * Opens the screen for a feed clip picked by the feed module. viewClip starts the swipeable
 * recordings screen when feed swiping is enabled and the plain single-event screen otherwise,
 * while peekClip always starts the peek screen. Each request is turned into an intent by the
 * target activity's newInstance and started from the given context.
 */
package com.lansalor.app.feed

import android.content.Context
import com.lansalor.app.feed.ui.PeekEventActivity
import com.lansalor.app.feed.ui.ViewEventActivity
import com.lansalor.app.feed.ui.clip.FeedRecordingsViewActivity
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.feed.data.model.ViewClipRequest
import com.lansalor.feed.module.FeedViewClipProvider
import com.lansalor.feed.ui.main.FeedNavArgument

class FeedModuleViewClipProvider:FeedViewClipProvider
{
    override fun viewClip(context: Context, item: ViewClipRequest, feedParams: FeedNavArgument) {
        context.startActivity(if(FeatureAvailability.isFeedsSwipingEnabled())
        {
            // Only a device-scoped feed passes its device id, so swiping stays within that
            // device's recordings; any other argument opens the screen with just the feed id and
            // date.
            if(feedParams is FeedNavArgument.Device) {
                FeedRecordingsViewActivity.newInstance(
                    context, item.feedId, feedParams.deviceId, item.date
                )
            }
            else {
                FeedRecordingsViewActivity.newInstance(
                    context, item.feedId, item.date
                )
            }
        }
        else
        {
            ViewEventActivity.newInstance(
                context, item
            )
        })
    }

    override fun peekClip(context: Context, item: ViewClipRequest) {
        context.startActivity(
            PeekEventActivity.newInstance(
                context, item
            )
        )
    }
}
