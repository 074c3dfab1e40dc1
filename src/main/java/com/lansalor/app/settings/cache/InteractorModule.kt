/*
 * Dagger module that hands out a fresh HasVideoCacheInteractor each time one is requested, since
 * it has no scope.
 */
package com.lansalor.app.settings.cache

import com.lansalor.app.settings.cache.domain.HasVideoCacheInteractor
import dagger.Module
import dagger.Provides

@Module
interface InteractorModule {
    companion object {
        @Provides
        fun provideHasVideoCacheInteractor(): HasVideoCacheInteractor {
            return HasVideoCacheInteractor()
        }
    }
}
