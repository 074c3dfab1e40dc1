/*
 * Provides interactors without a scope, so the provider runs again for each injection.
 */
package com.lansalor.feed.di.module

import com.lansalor.feed.data.interactor.IsFeedFilterAppliedInteractor
import com.lansalor.feed.data.interactor.ResetUnreadFeedCountInteractor
import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.module.FeedModuleInstance
import dagger.Module
import dagger.Provides

@Module
internal class InteractorModule {

    companion object {
        @Provides
        fun provideResetUnreadFeedCountInteractor(
            feedRepository: FeedRepository
        ): ResetUnreadFeedCountInteractor {
            // Both the module instance and its devicesInteractorFactory must be non-null, or
            // requireNotNull throws IllegalArgumentException. The factory is invoked once per
            // provision, and its result goes to the interactor along with the repository.
            return ResetUnreadFeedCountInteractor(
                feedRepository,
                requireNotNull(FeedModuleInstance.instance?.devicesInteractorFactory)()
            )
        }

        @Provides
        fun provideIsFilterAppliedInteractor(

        ): IsFeedFilterAppliedInteractor {
            // Built with no injected dependencies.
            return IsFeedFilterAppliedInteractor()
        }
    }
}
