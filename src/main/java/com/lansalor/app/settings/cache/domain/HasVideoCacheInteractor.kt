/*
 * Forwards to RatlsCacheRepository.hasVideoCache synchronously, on the caller's thread.
 */
package com.lansalor.app.settings.cache.domain

import com.lansalor.app.settings.cache.data.RatlsCacheRepository

class HasVideoCacheInteractor {
    operator fun invoke() = RatlsCacheRepository.hasVideoCache()
}
