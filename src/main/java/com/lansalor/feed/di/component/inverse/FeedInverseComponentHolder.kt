/*
 * Builds the feed UI inverse component through the Dagger-generated factory, using the
 * dependencies object that callers pass to the holder.
 */
package com.lansalor.feed.di.component.inverse

import com.lansalor.commondi.holder.DataComponentHolder

object FeedInverseComponentHolder : DataComponentHolder<FeedsUIInverseComponent, FeedUIInverseDependencies>() {

    override fun build(data: FeedUIInverseDependencies): FeedsUIInverseComponent {
        return DaggerFeedUIInverseDaggerComponent.factory().create(data)
    }
}
