/*
 * Builds the feed API component with DependenciesImpl and exposes it as the public type, while
 * getInternal returns the same component as its internal type.
 */
package com.lansalor.feed.di.component

import com.lansalor.commondi.holder.ComponentHolder
import com.lansalor.feed.di.dependencies.DependenciesImpl

object FeedApiComponentHolder : ComponentHolder<FeedApiPublicComponent>() {

    override fun build(): FeedApiPublicComponent {
        return DaggerFeedApiComponentInternal.factory().create(
            DependenciesImpl()
        )
    }

    internal fun getInternal(): FeedApiComponentInternal {
        // The cast succeeds only because build creates the component through
        // DaggerFeedApiComponentInternal.
        return FeedApiComponentHolder.get() as FeedApiComponentInternal
    }
}
