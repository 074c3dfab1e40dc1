/*
 * Thin pass-through from callers to RatlsCacheDataStore, keeping callers off the file system code.
 */
package com.lansalor.app.settings.cache.data

import com.lansalor.app.utils.AppSingleton
import java.io.File

object RatlsCacheRepository {
    fun clearVideoCache(): Boolean = RatlsCacheDataStore.clearVideoCache()

    fun clearOutdateCache(): Boolean = RatlsCacheDataStore.clearOutdateCache()

    /**
     * Builds the same "ratls" cache path that RatlsCacheDataStore uses for clearing.
     */
    fun hasVideoCache(): Boolean =
        RatlsCacheDataStore.hasVideoCache(
            File(
                AppSingleton.getInstance().applicationContext.cacheDir.path, "ratls"
            ).path
        )
}
