/*
 * Dagger singleton component that assembles the feed graph from its data, repository and
 * interactor modules and uses that graph to implement FeedApiPublicComponent. Its only outside
 * input is a Dependencies object with the application context, passed in through the factory.
 */
package com.lansalor.feed.di.component

import android.content.Context
import com.lansalor.feed.di.module.DataModule
import com.lansalor.feed.di.module.InteractorModule
import com.lansalor.feed.di.module.RepositoryModule
import dagger.Component
import javax.inject.Singleton

/**
 * Feed API Dagger component; the feed API and database are kept once per component.
 */
@Singleton
@Component(
    modules = [DataModule::class, RepositoryModule::class, InteractorModule::class],
    dependencies = [FeedApiComponentInternal.Dependencies::class]
)
internal interface FeedApiComponentInternal : FeedApiPublicComponent {

    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): FeedApiComponentInternal
    }

    interface Dependencies {
        val applicationContext: Context
    }
}
