/*
 * Supplies the feed API component's application context, fetching it from the application
 * component on every read instead of storing it.
 */
package com.lansalor.feed.di.dependencies

import android.content.Context
import com.lansalor.commondi.component.app.ApplicationComponentHolder
import com.lansalor.feed.di.component.FeedApiComponentInternal

internal class DependenciesImpl : FeedApiComponentInternal.Dependencies {
    override val applicationContext: Context
        get() = ApplicationComponentHolder.get().applicationContext()
}
